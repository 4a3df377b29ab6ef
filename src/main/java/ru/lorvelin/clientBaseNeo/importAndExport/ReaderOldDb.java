/*
 * Loads all tables of an older-format database file on one background thread into per-type lists.
 * Callers read these lists after successLoadDB becomes true. load resets the flag and queues
 * runLoad on the executor. runLoad opens the file read-only, clears the lists, calls each abstract
 * readTable method in a fixed order and reports a row count after each. Progress text goes through
 * setMessage, which moves to the main thread before appendMessage updates the messages LiveData.
 * Each subclass reads one schema version, which the constructor checks against the file.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public abstract class ReaderOldDb {
    private final File fileDb;
    /**
     * A single thread means two load calls run one after another and never fill the shared lists
     * at the same time.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Profile> profiles = new ArrayList<>();
    private final List<Client> clients = new ArrayList<>();
    private final List<Phone> phones = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<ServiceTemplate> serviceTemplates = new ArrayList<>();
    private final List<Expense> expenses = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final List<Queue> queues = new ArrayList<>();
    private final List<Session> sessions = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    /**
     * Starts with an empty list, so the first appendMessage copies a non-null value.
     */
    private final MutableLiveData<List<String>> messages = new MutableLiveData<>(new ArrayList<>());
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Resources resources;
    /**
     * Reused by getAllModels on every call instead of building a new list.
     */
    private final List<Model> models = new ArrayList<>();
    /**
     * Stays false until a run reads every table without an exception.
     */
    private final MutableLiveData<Boolean> successLoadDB = new MutableLiveData<>(false);

    /**
     * A schema below 1 is rejected first. validationFile then requires the file to exist and its
     * stored version to equal versionSchema; for example, a ReaderDb14 given a version-13 file
     * throws, and the message ends with "14 13".
     */
    public ReaderOldDb(int versionSchema, File fileDb, Resources resources) {
        if (versionSchema < 1) {
            throw new IllegalArgumentException(resources.getString(R.string.reader_old_db_1));
        }
        validationFile(fileDb, versionSchema);
        this.fileDb = fileDb;
        this.resources = resources;
    }

    /**
     * Copies the list, adds the line and sets the new list, so observers always receive a fresh
     * instance. setValue must run on the main thread, which is why setMessage posts this through
     * mainHandler.
     */
    static public void appendMessage(ReaderOldDb readerDb, String message) {
        List<String> messages = new ArrayList<>(readerDb.messages.getValue());
        messages.add(message);
        readerDb.messages.setValue(messages);
    }

    /**
     * Runs on the executor thread. If the database is null or not open, it reports a failure and
     * returns, and the success flag stays false.
     */
    static public void runLoad(ReaderOldDb readerDb) {
        readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_2));
        SQLiteDatabase db = readerDb.connect();
        if (db == null || !db.isOpen()) {
            readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_4));
        } else {
            try {
                // readTable methods append, so clearing first makes a repeated load replace the
                // previous rows.
                readerDb.listClears();
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_3));
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_5));
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_21));
                // Each table gets a label line before it and a count line after it, so the
                // progress log follows this exact reading order, ending with payments.
                readerDb.readTableProfiles(db, readerDb.profiles);
                readerDb.setMessageCountLoad(readerDb.profiles.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_11));
                readerDb.readTableClients(db, readerDb.clients);
                readerDb.setMessageCountLoad(readerDb.clients.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_12));
                readerDb.readTablePhones(db, readerDb.phones);
                readerDb.setMessageCountLoad(readerDb.phones.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_15));
                readerDb.readTableNotes(db, readerDb.notes);
                readerDb.setMessageCountLoad(readerDb.notes.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_6));
                readerDb.readTableServiceTemplates(db, readerDb.serviceTemplates);
                readerDb.setMessageCountLoad(readerDb.serviceTemplates.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_9));
                readerDb.readTableExpenses(db, readerDb.expenses);
                readerDb.setMessageCountLoad(readerDb.expenses.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_16));
                readerDb.readTableListWait(db, readerDb.queues);
                readerDb.setMessageCountLoad(readerDb.queues.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_19));
                readerDb.readTableSessions(db, readerDb.sessions);
                readerDb.setMessageCountLoad(readerDb.sessions.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_20));
                readerDb.readTableServices(db, readerDb.services);
                readerDb.setMessageCountLoad(readerDb.services.size());
                readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_17));
                readerDb.readTablePayments(db, readerDb.payments);
                readerDb.setMessageCountLoad(readerDb.payments.size());
                // postValue is used because this is the background thread; it is reached only if
                // every table above was read.
                readerDb.successLoadDB.postValue(true);
            } catch (RuntimeException runtimeException) {
                readerDb.setMessage(readerDb.resources.getString(R.string.error_1));
                readerDb.setMessage(runtimeException.getLocalizedMessage());
                Sound.getInstance().error();
            }
            // The database is closed and the final line is reported after both success and a
            // caught failure.
            db.close();
            readerDb.setMessage(readerDb.resources.getString(R.string.reader_old_db_10));
        }
    }

    /**
     * Opening read-only means the import never writes to the chosen file.
     */
    private SQLiteDatabase connect() {
        return SQLiteDatabase.openDatabase(fileDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private void listClears() {
        profiles.clear();
        clients.clear();
        phones.clear();
        notes.clear();
        payments.clear();
        serviceTemplates.clear();
        sessions.clear();
        services.clear();
        expenses.clear();
        queues.clear();
    }

    /**
     * The count is appended directly to the label, so 42 rows show as that label followed by "42".
     */
    private void setMessageCountLoad(int countLoad) {
        String words = resources.getString(R.string.reader_old_db_7);
        setMessage(words + countLoad);
    }

    /**
     * DbManager.getSchemaVersion reads the version from the file itself. The first message says
     * the file cannot be accessed; the second says the base versions do not match, followed by the
     * expected and the found version.
     */
    private void validationFile(File file, int versionSchema) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("нет доступа к файлу");
        }

        int versionDb = DbManager.getSchemaVersion(file);

        if (versionSchema != versionDb) {
            throw new IllegalArgumentException("версии базы не совпадает " + versionSchema + " " + versionDb);
        }
    }

    /**
     * Refills the one shared list, so the result of an earlier call changes on the next call. The
     * order differs from the reading order: sessions, services and expenses come before payments
     * and queues.
     */
    public List<Model> getAllModels() {
        models.clear();
        models.addAll(profiles);
        models.addAll(clients);
        models.addAll(phones);
        models.addAll(notes);
        models.addAll(serviceTemplates);
        models.addAll(sessions);
        models.addAll(services);
        models.addAll(expenses);
        models.addAll(payments);
        models.addAll(queues);
        return models;
    }

    /**
     * This getter and the others below return the internal lists themselves, not copies. The next
     * load clears and refills them, so read them only after successLoadDB is true.
     */
    public List<Client> getClients() {
        return clients;
    }

    public List<Expense> getExpenses() {
        return expenses;
    }

    public LiveData<List<String>> getMessages() {
        return messages;
    }

    public List<Note> getNotes() {
        return notes;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public List<Profile> getProfiles() {
        return profiles;
    }

    public List<Queue> getQueues() {
        return queues;
    }

    public List<ServiceTemplate> getServiceTemplates() {
        return serviceTemplates;
    }

    public List<Service> getServices() {
        return services;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public LiveData<Boolean> getSuccessLoadDB() {
        return successLoadDB;
    }

    /**
     * Must be called on the main thread because setValue is used; resetting first lets observers
     * see false turn true for this run.
     */
    public void load() {
        successLoadDB.setValue(false);
        executor.execute(() -> runLoad(this));
    }

    public abstract void readTableClients(SQLiteDatabase db, List<Client> clients);

    public abstract void readTableExpenses(SQLiteDatabase db, List<Expense> expenses);

    public abstract void readTableListWait(SQLiteDatabase db, List<Queue> queues);

    public abstract void readTableNotes(SQLiteDatabase db, List<Note> notes);

    public abstract void readTablePayments(SQLiteDatabase db, List<Payment> payments);

    public abstract void readTablePhones(SQLiteDatabase db, List<Phone> phones);

    public abstract void readTableProfiles(SQLiteDatabase db, List<Profile> profiles);

    public abstract void readTableServiceTemplates(SQLiteDatabase db, List<ServiceTemplate> serviceTemplates);

    public abstract void readTableServices(SQLiteDatabase db, List<Service> services);

    public abstract void readTableSessions(SQLiteDatabase db, List<Session> sessions);

    /**
     * Null or blank text is dropped. All lines go through the one main-thread handler, so they
     * arrive in the order they were posted.
     */
    public void setMessage(String message) {
        if (message != null && !message.trim().isEmpty()) {
            mainHandler.post(() -> appendMessage(this, message));
        }
    }

}
