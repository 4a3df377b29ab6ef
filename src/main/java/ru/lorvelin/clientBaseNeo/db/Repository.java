/*
 * Provides reads and change accumulation for one SQLite table. Every query is a SELECT built from
 * nameTable and passed with its bound arguments to tracker.getModels, together with the reader
 * that turns rows into models. setChange takes a batch of Tracker.Change records and builds a
 * NewChanges from it, sorting them into inserts, updates and deletes and re-reading the inserted
 * and updated rows through getByIds. It then merges that batch into accumulatedChanges and passes
 * the result to changesMutableLiveData.k only when its timeOfChange is positive. NewChanges is
 * filled only inside this class, through its private constructor or by direct field writes in
 * mergeChanges; outside code sees only copies returned by its getters.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReader;
import ru.lorvelin.clientBaseNeo.models.Model;

/**
 * <p>
 * Это обертка вокруг Tracker.getModels, которая добавляет:
 * <ul>
 * <li>единую точку доступа для чтения моделей;</li>
 * <li>поддержку {@link LiveData} для наблюдения за изменениями таблицы.</li>
 * </ul>
 * Изменения, переданные в {@link #setChange(List)}, агрегируются в {@link NewChanges}
 * и публикуются через {@link #changesMutableLiveData}.
 *
 * @param <M> тип модели, с которой работает репозиторий (реализующий {@link ru.lorvelin.clientBaseNeo.models.Model}).
 */
public class Repository<M extends Model> {

    /**
     * <p>
     * Изменения, отслеживаемые для одной таблицы в пределах репозитория.
     * <p>
     * Объект аккумулирует данные, пришедшие от {@code Tracker}, и группирует их по типу операции:
     * <ul>
     *     <li>новые вставленные записи ({@link #newInserts});</li>
     *     <li>обновлённые записи ({@link #newUpdates});</li>
     *     <li>удалённые записи ({@link #newRemoved});</li>
     * </ul>
     * Внутренние данные защищены и выдаются наружу через неизменяемые представления или копии.
     *
     * @param <M> тип модели, реализующий {@link Model}.
     */
    public static class NewChanges<M extends Model> {

        /**
         * Время фиксации изменений в миллисекундах; 0, если изменений нет.
         */
        private long timeOfChange;

        /**
         * Карта вставленных записей: строковый идентификатор -> модель.
         * Используется для определения того, какие записи появились в таблице.
         */
        private final Map<String, M> newInserts = new HashMap<>();

        /**
         * Карта обновлённых записей: строковый идентификатор -> модель.
         * Используется для определения того, какие записи изменились.
         */
        private final Map<String, M> newUpdates = new HashMap<>();

        /**
         * Множество идентификаторов записей, которые были помечены как удалённые.
         */
        private final Set<String> newRemoved = new HashSet<>();

        /**
         * Создаёт набор изменений из списка записей трекера. Для вставок и обновлений модели
         * читаются через {@link Repository#getByIds(List)}, для удалений сохраняются только
         * идентификаторы. Пустой или {@code null} список даёт пустой набор.
         *
         * @param repository репозиторий, из которого читаются модели
         * @param change     список изменений, полученных от трекера
         */
        private NewChanges(Repository<M> repository, List<Tracker.Change> change) {
            // A null or empty list skips setup, so all three collections stay empty and
            // timeOfChange stays 0. mergeChanges relies on this to get a blank instance from an
            // empty list.
            if (change != null && !change.isEmpty()) {
                setup(repository, change);
            }
        }

        /**
         * Загружает по списку изменений (INSERT или UPDATE) полностью актуальные модели через
         * {@link Repository#getByIds(List)} и кладёт их в целевую карту.
         *
         * @param changes  список записей отслеживания для одной операции
         * @param target   целевая карта (newInserts или newUpdates), в неё попадут извлечённые модели
         * @param repository репозиторий, из которого выполняется pull моделей 
         */
        private void setNewAndUpdate(List<Tracker.Change> changes, Map<String, M> target, Repository<M> repository) {
            if (!changes.isEmpty()) {
                List<String> listIds = changes.stream().map(change -> change.rowId)
                        .toList();

                // All ids go into one IN query, so a row that no longer exists at read time is
                // simply absent from the result. An INSERT or UPDATE for such a row does not
                // appear in target, and no error is raised.
                List<M> models = repository.getByIds(listIds);

                for (M model : models) {
                    // Null models from the reader are skipped. Entries are keyed by whatever getId
                    // returns for the row that was read, not by the tracker's rowId, and a
                    // repeated id overwrites the earlier entry.
                    if (model != null) {
                        target.put(model.getId(), model);
                    }
                }
            }
        }

        /**
         * Сохраняет в {@link #newRemoved} идентификаторы удалённых записей из списка изменений.
         *
         * @param changes список записей отслеживания с операцией DELETE
         */
        private void setNewDelete(List<Tracker.Change> changes) {
            if (!changes.isEmpty()) {
                List<String> listDeleted = changes.stream()
                        .map(change -> change.rowId)
                        .toList();

                // Deleted ids are stored as the raw rowId strings without any read from the table,
                // and duplicates collapse in the set.
                newRemoved.addAll(listDeleted);
            }
        }

        /**
         * Устанавливает {@link #timeOfChange} текущим временем, если есть хоть одно вставленное,
         * обновлённое или удалённое изменение.
         */
        private void setTime() {
            // timeOfChange stays 0 when every collection is empty. That happens, for example, when
            // every inserted or updated row was missing on re-read and the batch held no deletes.
            // setChange checks this 0 before passing anything on.
            if (!newInserts.isEmpty() || !newUpdates.isEmpty() || !newRemoved.isEmpty()) {
                timeOfChange = System.currentTimeMillis();
            }
        }

        /**
         * Разбирает список изменений по типу операции (INSERT, UPDATE, DELETE), заполняет
         * {@link #newInserts}, {@link #newUpdates} и {@link #newRemoved} и при наличии изменений
         * обновляет {@link #timeOfChange}.
         *
         * @param repository репозиторий, из которого читаются модели
         * @param change     список записей отслеживания
         */
        private void setup(Repository<M> repository, List<Tracker.Change> change) {
            if (repository != null && change != null && !change.isEmpty()) {
                List<Tracker.Change> listNewInserts = new ArrayList<>();
                List<Tracker.Change> listNewUpdates = new ArrayList<>();
                List<Tracker.Change> listNewDelete = new ArrayList<>();

                for (Tracker.Change ch : change) {
                    // Operations are matched as exact, case-sensitive strings, and any other value
                    // falls through the switch and is dropped. A null operation throws
                    // NullPointerException, because a switch on a String dereferences it.
                    switch (ch.operation) {
                        case "INSERT": {
                            listNewInserts.add(ch);

                            break;
                        }
                        case "UPDATE": {
                            listNewUpdates.add(ch);

                            break;
                        }
                        case "DELETE": {
                            listNewDelete.add(ch);

                            break;
                        }
                    }
                }

                // Inserts are read before updates and deletes are recorded last. setTime has to
                // run after all three so that it sees the filled collections.
                setNewAndUpdate(listNewInserts, newInserts, repository);
                setNewAndUpdate(listNewUpdates, newUpdates, repository);

                setNewDelete(listNewDelete);

                setTime();
            }
        }

        @Override
        public String toString() {
            // Prints only the id keys of the two maps, not the models themselves.
            return "NewChanges{" +
                    "timeOfChange=" + timeOfChange +
                    ", newInserts=" + newInserts.keySet() +
                    ", newUpdates=" + newUpdates.keySet() +
                    ", newRemoved=" + newRemoved +
                    '}';
        }

        /**
         * Возвращает неизменяемый снимок отображения, где ключ — идентификатор новой вставленной записи,
         * значение — соответствующий объект модели.
         *
         * @return неизменяемый {@link Map}, в котором ключом является {@link String}, а значением — модель
         */
        public Map<String, M> getNewInserts() {
            // Builds a fresh copy on every call, so the returned map does not follow later changes
            // to this object. requireNonNull throws NullPointerException if a model was stored
            // under a null id from getId.
            Map<String, M> mapNewInserts = new HashMap<>(newInserts.size());
            for (Map.Entry<String, M> entry : newInserts.entrySet()) {
                mapNewInserts.put(
                        Objects.requireNonNull(entry.getKey()),
                        Objects.requireNonNull(entry.getValue())
                );
            }

            return Collections.unmodifiableMap(mapNewInserts);
        }

        /**
         * Возвращает неизменяемый набор идентификаторов объектов, которые были помечены как удалённые.
         *
         * @return неизменяемое {@link Set}, содержащее {@link String} идентификаторов
         */
        public Set<String> getNewRemoved() {
            // Uses the same copy-and-wrap scheme as getNewInserts, returning a new unmodifiable
            // set on every call.
            Set<String> setNewRemoved = new HashSet<>(newRemoved.size());
            for (String id : newRemoved) {
                setNewRemoved.add(Objects.requireNonNull(id));
            }

            return Collections.unmodifiableSet(setNewRemoved);
        }

        /**
         * Возвращает неизменяемый снимок отображения, где ключ — идентификатор обновлённой записи,
         * значение — соответствующий объект модели.
         *
         * @return неизменяемый {@link Map}, в котором ключом является {@link String}, а значением — модель
         */
        public Map<String, M> getNewUpdates() {
            // Copied the same way as the inserts. One id can appear here and in getNewInserts at
            // once when a batch held both an INSERT and an UPDATE for it.
            Map<String, M> mapNewUpdates = new HashMap<>(newUpdates.size());
            for (Map.Entry<String, M> entry : newUpdates.entrySet()) {
                mapNewUpdates.put(
                        Objects.requireNonNull(entry.getKey()),
                        Objects.requireNonNull(entry.getValue())
                );
            }

            return Collections.unmodifiableMap(mapNewUpdates);
        }

        /**
         * Возвращает время фиксации набора изменений (в миллисекундах) с момента Unix-эры.
         *
         * @return значение, установленное при наличии изменений; нулевое означает,
         * что изменений нет
         */
        public long getTimeOfChange() {
            return timeOfChange;
        }
    }

    /**
     * {@link MutableLiveData}, которая получает накопленные изменения, если их
     * {@code timeOfChange} в {@link NewChanges} больше нуля.
     */
    private final MutableLiveData<NewChanges<M>> changesMutableLiveData = new MutableLiveData<>();

    /** Имя таблицы этого репозитория (используется в запросах). */
    private final String nameTable;

    /**
     * Читает строку {@code Cursor} в модель.
     */
    private final DbCursorReader<M> reader;

    /** Трекер, который выполняет SELECT и возвращает модели. */
    private final Tracker tracker;

    /**
     * @param nameTable table in the DB that this repository will track
     * @param reader    maps a cursor row to a model instance
     * @param tracker   executes parameterized SELECTs through {@link Tracker#getModels(String, String[], DbCursorReader)}
     */
    public Repository(String nameTable, DbCursorReader<M> reader, Tracker tracker) {
        // There are no null checks here. A null tracker fails only on the first query, and a null
        // reader is checked only by getById.
        this.nameTable = nameTable;
        this.reader = reader;
        this.tracker = tracker;
    }

    /**
     * <p>
     * Набор накопленных изменений для данной таблицы. Накопление изменений
     * происходит в {@link #setChange(List)}.
     */
    private NewChanges<M> accumulatedChanges = null;

    /**
     * Объединяет два набора изменений. Идентификаторы, удалённые во втором наборе (или в первом,
     * если второй их не вставил и не обновил), исключаются из вставок и обновлений; при
     * совпадении ключей берётся значение второго набора.
     *
     * @param newChanges  первый набор изменений
     * @param newChanges1 второй набор изменений
     * @return новый {@link NewChanges} с наибольшим временем изменения из двух
     */
    private NewChanges<M> mergeChanges(NewChanges<M> newChanges, NewChanges<M> newChanges1) {
        // Starts from an empty instance. The empty list makes the constructor skip setup, so
        // nothing is read from the table here.
        NewChanges<M> cT = new NewChanges<>(this, new ArrayList<>());

        // Removals are collected first so that they can filter both maps. An id removed in the
        // first set but inserted or updated in the second is no longer treated as removed. For
        // example, if the first set inserts "a" and the second deletes "a", the result holds "a"
        // only in removed.
        Set<String> newRem = new HashSet<>(newChanges.getNewRemoved());
        newRem.removeAll(newChanges1.getNewInserts().keySet());
        newRem.removeAll(newChanges1.getNewUpdates().keySet());
        newRem.addAll(newChanges1.getNewRemoved());

        Map<String, M> newInsert = new HashMap<>();
        for (Map.Entry<String, M> entry : newChanges.getNewInserts().entrySet()) {
            if (!newRem.contains(entry.getKey())) {
                newInsert.put(entry.getKey(), entry.getValue());
            }
        }

        // Entries from the second set are written after those from the first, so for a shared id
        // the model from newChanges1 wins.
        for (Map.Entry<String, M> entry : newChanges1.getNewInserts().entrySet()) {
            if (!newRem.contains(entry.getKey())) {
                newInsert.put(entry.getKey(), entry.getValue());
            }
        }

        Map<String, M> newUpd = new HashMap<>();

        for (Map.Entry<String, M> entry : newChanges.getNewUpdates().entrySet()) {
            if (!newRem.contains(entry.getKey())) {
                newUpd.put(entry.getKey(), entry.getValue());
            }
        }

        for (Map.Entry<String, M> entry : newChanges1.getNewUpdates().entrySet()) {
            if (!newRem.contains(entry.getKey())) {
                newUpd.put(entry.getKey(), entry.getValue());
            }
        }

        // The private fields of cT are written directly, which works because NewChanges is nested
        // in this class; the getters would only hand back copies.
        cT.newInserts.putAll(newInsert);
        cT.newUpdates.putAll(newUpd);
        cT.newRemoved.addAll(newRem);
        // Taking the maximum keeps timeOfChange positive whenever either input had changes. Once
        // accumulatedChanges holds any change, every later merge passes the check in setChange.
        cT.timeOfChange = Math.max(newChanges.getTimeOfChange(), newChanges1.getTimeOfChange());

        return cT;
    }

    /**
     * Возвращает все записи таблицы, преобразованные в модели. Выполняет полный
     * {@code SELECT * FROM nameTable} без условий.
     *
     * @return список моделей
     */
    public List<M> getAllModels() {
        // RepositoryProfiles.getProfileByName scans every row through this method. RepositoryQueue
        // overrides it to sort by position.
        String query = "SELECT * FROM " + getNameTable();

        return tracker.getModels(query, null, reader);
    }

    /**
     * Возвращает все записи таблицы, преобразованные в модели, отсортированные
     * по указанному SQL-выражению {@code orderBy}.
     *
     * @param orderBy SQL-выражение для {@code ORDER BY}
     * @return список моделей
     */
    public List<M> getAllModelsByOrder(String orderBy) {
        // orderBy is appended to the SQL text as is, not bound as a ? parameter, so it must be a
        // valid ordering expression such as "position" or "time DESC". Null or blank text throws
        // IllegalArgumentException before any query runs.
        if (orderBy == null || orderBy.trim().isEmpty()) {
            throw new IllegalArgumentException("Параметр order не может быть пустым");
        }

        String query = "SELECT * FROM " + getNameTable() + " ORDER BY " + orderBy;

        return tracker.getModels(query, null, reader);
    }

    /**
     * Возвращает одну модель по её первичному ключу {@code id} или {@code null},
     * если строка не найдена.
     *
     * @param id первичный ключ
     * @return экземпляр модели или {@code null}, если записи нет
     */
    public M getById(String id) {
        M m = null;

        // TextUtils.isEmpty rejects only null and "", so a whitespace-only id still runs the
        // query.
        if (TextUtils.isEmpty(id)) {
            return m;
        }

        // With a null reader no query runs and the result is null, the same as for a missing row.
        if (reader != null) {
            // Because of LIMIT 1 and taking index 0, if several rows shared an id, whichever row
            // the database returns first is used.
            String sql = "SELECT * FROM " + getNameTable() + " WHERE id = ? LIMIT 1";
            String[] params = new String[]{id};

            List<M> list = tracker.getModels(sql, params, reader);
            if (!list.isEmpty()) {
                m = list.get(0);
            }
        }

        return m;
    }

    /**
     * Возвращает модели по набору идентификаторов одним параметризованным SELECT
     * (источник данных для обработки {@link NewChanges}).
     *
     * @param ids первичные ключи строк
     * @return список моделей (порядок строк не гарантируется)
     */
     public List<M> getByIds(List<String> ids) {
        boolean notEmpty = ids != null && !ids.isEmpty();
        if (!notEmpty) {
            // Collections.emptyList is immutable, so callers must not add to the returned list.
            return Collections.emptyList();
        }

        // One ? is written per id, so every value is bound rather than spliced into the SQL. For
        // ids ["a","b","c"], ph is "?,?,?" and args is {"a","b","c"}, in the same order.
        String ph = TextUtils.join(",", Collections.nCopies(ids.size(), "?"));
        String query = "SELECT * FROM " + getNameTable() + " WHERE id IN (" + ph + ")";

        String[] args = ids.toArray(new String[0]);

        return tracker.getModels(query, args, reader);
    }

    /**
     * Возвращает {@link LiveData}, отдающий накопленный {@link NewChanges} при каждом
     * поступлении изменений.
     *
     * @return потоковый обзор для наблюдателей
     */
    public LiveData<NewChanges<M>> getChangesLiveData() {
        // Returned as LiveData so that observers can read values but cannot set them. The same
        // instance is returned on every call.
        return changesMutableLiveData;
    }

    /**
     * Выполняет произвольный SELECT и разбирает строки через {@link #reader}.
     *
     * @param query параметризованный SELECT
     * @param args  значения для {@code ?} в порядке появления в {@code query}
     * @return список моделей, пустой список для пустого {@code query}
     */
    public List<M> getListModels(String query, String[] args) {
        // An empty query returns an empty list without calling the tracker. args may be null when
        // the query has no ? markers, as several subclasses pass it.
        if (TextUtils.isEmpty(query)) {
            return Collections.emptyList();
        }

        return tracker.getModels(query, args, reader);
    }

    /**
     * Возвращает таблицу базы данных, к которой относится
     * {@code Repository}.
     *
     * @return имя таблицы SQLite, используемое в запросах
     */
    public String getNameTable() {
        return nameTable;
    }

    /**
     * Принимает изменения от {@link Tracker}, добавляет их к накопленным и
     * публикует результат, если в нём есть изменения.
     *
     * @param change список только что обнаруженных изменений
     */
    public void setChange(List<Tracker.Change> change) {
        // A null or empty batch returns early, leaving accumulatedChanges unchanged and calling
        // nothing on changesMutableLiveData.
        boolean notEmpty = change != null && !change.isEmpty();
        if (!notEmpty) {

            return;
        }

        // Building the batch re-reads the inserted and updated rows through getByIds right here,
        // synchronously within this call.
        NewChanges<M> newChanTemp = new NewChanges<>(this, change);
        NewChanges<M> prevLiveData = accumulatedChanges;

        // accumulatedChanges is assigned only in this method, always to a non-null value, and is
        // never cleared here. Each batch is therefore merged into everything collected since the
        // first non-empty call, and that first batch is taken as is.
        if (prevLiveData == null) {
            accumulatedChanges = newChanTemp;
        } else {
            accumulatedChanges = mergeChanges(accumulatedChanges, newChanTemp);
        }

        // A positive timeOfChange means the merged set holds at least one change; otherwise
        // nothing is posted to changesMutableLiveData.
        if (accumulatedChanges.getTimeOfChange() > 0) {
            changesMutableLiveData.postValue(accumulatedChanges);
        }
    }
}
