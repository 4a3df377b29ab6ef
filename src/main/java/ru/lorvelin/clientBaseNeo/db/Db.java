/*
 * Central data access point that builds one Tracker and a repository per model table, all sharing
 * that tracker. Writes go through save or saveImport, which note the time before the write and, on
 * success, fetch the tracker's changes since then and route them by table name to the matching
 * repository. timeUpdateDb is updated whenever such changes come back. getById searches the mapped
 * repositories, and backup copies the database file.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.models.Model;

//класс нужен для сохранения и считывания данных в БД
public class Db {
    /**
     * Starts at 0L; loadNewChange passes it the current epoch milliseconds, and
     * DatabaseChangeListener reads it through getTimeUpdateDb.
     */
    private final MutableLiveData<Long> timeUpdateDb = new MutableLiveData<>(0L);
    private final Context context;
    private final Tracker tracker;
    private final RepositoryProfiles repositoryProfiles;
    private final RepositoryServiceTemplates repositoryServiceTemplates;
    private final RepositoryClients repositoryClients;
    private final RepositoryPhones repositoryPhones;
    private final RepositorySessions repositorySessions;
    private final RepositoryQueue repositoryQueue;
    private final RepositoryService repositoryService;
    private final RepositoryNotes repositoryNotes;
    private final RepositoryPayments repositoryPayments;
    private final RepositoryExpenses repositoryExpenses;
    /**
     * Keyed by each repository's table name for routing changes and for id lookups;
     * repositoryServiceTables is kept outside it, so neither reaches it.
     */
    private final Map<String, Repository<? extends Model>> repositories;
    private final RepositoryServiceTables repositoryServiceTables;

    public Db(Context context) {
        this.context = context.getApplicationContext();
        // The tracker is obtained with the context as given, while this.context keeps only the
        // application context.
        this.tracker = Tracker.getTracker(context);

        this.repositoryProfiles = new RepositoryProfiles(tracker);

        this.repositoryServiceTemplates = new RepositoryServiceTemplates(tracker);

        this.repositoryClients = new RepositoryClients(tracker);

        this.repositoryPhones = new RepositoryPhones(context, tracker);

        this.repositorySessions = new RepositorySessions(tracker);

        this.repositoryQueue = new RepositoryQueue(tracker);

        this.repositoryService = new RepositoryService(tracker);

        this.repositoryNotes = new RepositoryNotes(tracker);

        this.repositoryPayments = new RepositoryPayments(tracker);

        this.repositoryExpenses = new RepositoryExpenses(tracker);

        // Map.ofEntries rejects duplicate and null keys, so two repositories reporting the same
        // table name make this constructor throw IllegalArgumentException.
        this.repositories = Map.ofEntries(
                Map.entry(repositoryProfiles.getNameTable(), repositoryProfiles),
                Map.entry(repositoryServiceTemplates.getNameTable(), repositoryServiceTemplates),
                Map.entry(repositoryClients.getNameTable(), repositoryClients),
                Map.entry(repositoryPhones.getNameTable(), repositoryPhones),
                Map.entry(repositorySessions.getNameTable(), repositorySessions),
                Map.entry(repositoryService.getNameTable(), repositoryService),
                Map.entry(repositoryQueue.getNameTable(), repositoryQueue),
                Map.entry(repositoryNotes.getNameTable(), repositoryNotes),
                Map.entry(repositoryPayments.getNameTable(), repositoryPayments),
                Map.entry(repositoryExpenses.getNameTable(), repositoryExpenses));

        this.repositoryServiceTables = new RepositoryServiceTables(tracker);
    }

    /**
     * Возвращает наименование таблицы, к которой относится изменение
     *
     * @param listChanges изменение
     * @return наименование таблицы изменения
     */
    private static String getChangeTable(Tracker.Change listChanges) {
        return listChanges.table;
    }

    private String getTime() {
        // Local time to whole seconds, in the form passed as the starting point to
        // tracker.getListChange.
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private void loadNewChange(String timeStart) {
        List<Tracker.Change> listChanges = tracker.getListChange(timeStart);
        // Only when at least one change came back, so a write that yields no changes leaves
        // timeUpdateDb as it was.
        if (!listChanges.isEmpty()) {
            timeUpdateDb.postValue(System.currentTimeMillis());
        }
        listChanges
                .stream()
                .collect(Collectors.groupingByConcurrent(Db::getChangeTable))
                .forEach((table, changesInTable) -> {
                    // Changes for a table with no entry in repositories are skipped.
                    if (repositories.containsKey(table)) {
                        repositories.get(table).setChange(changesInTable);
                    }
                });
    }

    /**
     * Копирует базу данных (clientBase.db) в указанный файл.
     *
     * @param fileBackup Файл, в который нужно скопировать базу.
     * @return true, если копирование прошло успешно; false, если произошла ошибка.
     */
    public boolean backup(File fileBackup) {
        if (fileBackup == null) {
            Log.w("debag", "file backup is null");
            return false;
        }

        // Always the default file name from DBOpen, whatever name a helper elsewhere might be
        // built with.
        File db = context.getDatabasePath(DBOpen.NAME_DATA_BASE);

        if (db != null && db.exists()) {
            try {
                File parentDir = fileBackup.getParentFile();
                // Missing parent directories are created; if that fails, false is returned before
                // any copy.
                if (parentDir != null && !parentDir.exists() && !parentDir.mkdirs()) {
                    Log.w("debag", "Cannot create directory: " + parentDir);
                    return false;
                }
                // REPLACE_EXISTING overwrites an earlier backup; Files.copy returns the target
                // path, so a normal return gives true, and failures arrive as IOException, which
                // is logged and turned into false.
                return Files.copy(db.toPath(), fileBackup.toPath(), StandardCopyOption.REPLACE_EXISTING) != null;
            } catch (IOException e) {
                Log.e("debag", e.getLocalizedMessage());
            }
        } else {
            Log.w("debag", "файл базы не существует");
        }
        return false;
    }

    public Model getById(String id) {
        // Null or empty ids return null without searching.
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        // The first repository, in the map's iteration order, that returns a non-null model wins;
        // Map.ofEntries does not fix that order.
        for (Repository<? extends Model> r : repositories.values()) {
            Model model = r.getById(id);
            if (model != null) {
                return model;
            }
        }

        return null;
    }

    public Context getContext() {
        return context.getApplicationContext();
    }

    public RepositoryClients getRepositoryClients() {
        return repositoryClients;
    }

    public RepositoryExpenses getRepositoryExpenses() {
        return repositoryExpenses;
    }

    public RepositoryNotes getRepositoryNotes() {
        return repositoryNotes;
    }

    public RepositoryPayments getRepositoryPayments() {
        return repositoryPayments;
    }

    public RepositoryPhones getRepositoryPhones() {
        return repositoryPhones;
    }

    public RepositoryProfiles getRepositoryProfiles() {
        return repositoryProfiles;
    }

    public RepositoryQueue getRepositoryQueue() {
        return repositoryQueue;
    }

    public RepositoryService getRepositoryService() {
        return repositoryService;
    }

    public RepositoryServiceTables getRepositoryServiceTables() {
        return repositoryServiceTables;
    }

    public RepositoryServiceTemplates getRepositoryServiceTemplates() {
        return repositoryServiceTemplates;
    }

    public RepositorySessions getRepositorySessions() {
        return repositorySessions;
    }

    public LiveData<Long> getTimeUpdateDb() {
        return timeUpdateDb;
    }

    /**
     * Сохраняет и удаляет модели в БД
     *
     * @param listSave список моделей для сохранения
     * @param listForDelete список моделей для удаления
     * @return true - если сохранение прошло успешно
     */
    public boolean save(List<? extends Model> listSave, Set<? extends Model> listForDelete) {
        // Taken before the write so the changes it produces come after this point; on failure no
        // changes are loaded and timeUpdateDb is left alone.
        String timeStart = getTime();
        boolean saveOk = tracker.save(listSave, listForDelete);
        if (saveOk) {
            loadNewChange(timeStart);
        }
        return saveOk;
    }

    /**
     * Сохраняет импортируемые модели в БД
     *
     * @param listSave список моделей для сохранения
     * @return true - если сохранение прошло успешно
     */
    public boolean saveImport(List<Model> listSave) {
        // Same flow as save, but through tracker.saveImport and with no deletions.
        String timeStart = getTime();
        boolean saveOk = tracker.saveImport(listSave);
        if (saveOk) {
            loadNewChange(timeStart);
        }
        return saveOk;
    }
}
