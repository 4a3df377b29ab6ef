/*
 * Wraps one SQLite database behind a process-wide singleton and a fair read/write lock, so that
 * reads (scalar queries, model lists, the change log) can run together while saves and imports run
 * alone. save decides insert or update for each model by checking its id against the ids already
 * stored, then applies deletes, all in one transaction that commits only if every row succeeds.
 * saveImport instead turns foreign keys off and wipes the user tables with their triggers dropped.
 * It then re-inserts every model and restores the triggers. The private add, update and delete
 * helpers turn SQL errors into RuntimeExceptions, which leave the enclosing transaction
 * uncommitted.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import ru.lorvelin.clientBaseNeo.db.createdTables.Table;
import ru.lorvelin.clientBaseNeo.db.createdTables.TableNotes;
import ru.lorvelin.clientBaseNeo.db.createdTables.TablePayments;
import ru.lorvelin.clientBaseNeo.db.createdTables.TableSessions;
import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReader;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class Tracker {

    private static final String LOG_TAG = "tracker";
    /**
     * Created lazily by getTracker; that method is synchronized, so concurrent first calls still
     * build only one instance.
     */
    private static Tracker tracker;
    private final DBOpen dbOpen;
    /**
     * Fair mode hands the lock to waiting threads roughly in arrival order, so a stream of readers
     * cannot starve a pending save. Reentrancy matters because save holds the write lock and then
     * calls getAllIds, which takes the read lock; a thread holding the write lock may also acquire
     * the read lock.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock(true);
    private final ReentrantReadWriteLock.ReadLock readLock = rwLock.readLock();
    private final ReentrantReadWriteLock.WriteLock writeLock = rwLock.writeLock();

    private Tracker(Context context) {
        // The application context is stored rather than the caller's, so the singleton does not
        // keep a short-lived context such as an Activity alive.
        dbOpen = new DBOpen(context.getApplicationContext(), "clientBase.db");
    }

    /**
     * The context is used only on the first call; later calls ignore it and return the existing
     * instance.
     */
    public static synchronized Tracker getTracker(Context context) {
        if (tracker == null) {
            tracker = new Tracker(context);
        }
        return tracker;
    }

    /**
     * Static so that TableActionConsumer can call it once per table while iterating
     * Table.getListTables.
     */
    public static void dropTriggersFor(SQLiteDatabase db, Table table) {
        table.dropAllTriggers(db);
    }

    public static void createTriggersFor(SQLiteDatabase db, Table table) {
        table.createAllTriggers(db);
    }

    /**
     * Removes only these three named triggers, one per table type; saveImport calls this before
     * its bulk insert so they do not fire on imported rows, and createTriggers puts the same three
     * back afterwards.
     */
    private void dropTrigger(SQLiteDatabase db) {
        var tableSessions = new TableSessions();
        var tablePayments = new TablePayments();
        var tableNotes = new TableNotes();
        tableSessions.dropTrigger(db, "prevent_archival_client_insert_sessions");
        tablePayments.dropTrigger(db, "prevent_archival_client_insert_payments");
        tableNotes.dropTrigger(db, "prevent_archival_client_insert_notes");
    }

    private void createTriggers(SQLiteDatabase db) {
        var tableSessions = new TableSessions();
        var tablePayments = new TablePayments();
        var tableNotes = new TableNotes();
        tableSessions.createTrigger(db, "prevent_archival_client_insert_sessions");
        tablePayments.createTrigger(db, "prevent_archival_client_insert_payments");
        tableNotes.createTrigger(db, "prevent_archival_client_insert_notes");
    }

    /**
     * Matches the row by its id column; returns false when no row has that id, which makes save
     * stop and leave the batch uncommitted.
     */
    private boolean update(SQLiteDatabase db, Model model) {
        try {
            int rows = db.update(model.getTable(), model.getContentValuesUpdate(),
                    "id = ?", new String[]{model.getId()});
            boolean result = rows > 0;
            Log.d("Tracker", "update: model id=" + model.getId() + ", table=" + model.getTable()
                    + ", rows updated=" + (result ? 1 : 0));
            if (!result) {
                Log.e("Tracker", "update: no rows updated for id=" + model.getId());
            }
            return result;
        } catch (SQLException ex) {
            Log.e(LOG_TAG, "failed update model " + model, ex);
            // Throwing an unchecked exception unwinds save or saveImport before
            // setTransactionSuccessful, so their finally block ends the transaction without
            // committing anything done so far.
            throw new RuntimeException(ex.getMessage() + " " + model);
        }
    }

    private boolean delete(SQLiteDatabase db, Model model) {
        try {
            // True only if at least one row was removed; deleting an id that is not stored returns
            // false and aborts the rest of save.
            return db.delete(model.getTable(), "id = ?", new String[]{model.getId()}) > 0;
        } catch (SQLException ex) {
            Log.e(LOG_TAG, "failed delete model " + model, ex);
            throw new RuntimeException(ex.getMessage() + " " + model);
        }
    }

    private boolean add(SQLiteDatabase db, Model model) {
        try {
            // Constraint violations arrive as SQLException and are rethrown below; otherwise the
            // new rowid is returned, and any value above -1 counts as success.
            long rowId = db.insertOrThrow(model.getTable(), null, model.getContentValuesInsert());
            boolean result = rowId > -1;
            Log.d(LOG_TAG, "add: модель добавлена, результат=" + result + ", id=" + rowId);
            return result;
        } catch (SQLException ex) {
            Log.e(LOG_TAG, "failed insert model " + model, ex);
            throw new RuntimeException(ex + " " + model);
        }
    }

    /**
     * Only Session models are checked. A session whose profile denies access aborts the whole save
     * with IllegalStateException; sessions with no profile pass.
     */
    private void checkProfileAccess(Model md) {
        if (md != null && md instanceof Session) {
            Profile profile = ((Session) md).getProfile();
            if (profile != null && !profile.isAccess()) {
                throw new IllegalStateException("работа с профилем: "
                        + profile.getName() + " запрещена");
            }
        }
    }

    /**
     * Triggers of every known table are dropped before the deletes and recreated after them, so
     * triggers do not fire on the wipe.
     */
    private void clearTables() {
        SQLiteDatabase db = dbOpen.getWritableDatabase();
        List<String> userTables = getUserTables(db);
        // With no user tables, it returns before touching any trigger.
        if (userTables.isEmpty()) {
            Log.w("tracker", "clearTables: нет пользовательских таблиц для очистки");
            return;
        }
        // Declared outside the try so the catch can name the failing table; it stays null if the
        // failure happened while dropping triggers.
        String currentTable = null;
        try {
            Iterable<Table> listTables = Table.getListTables();
            // Action code 0 drops all triggers of each table; the later call with 1 recreates
            // them.
            listTables.forEach(new TableActionConsumer(db, 0));
            for (String tableName : userTables) {
                currentTable = tableName;
                // A null where clause deletes every row of the table.
                int deleted = db.delete(tableName, null, null);
                Log.d("tracker", "clearTables: удалено " + deleted + " строк из " + tableName);
            }
            listTables.forEach(new TableActionConsumer(db, 1));
            Log.i("tracker", "clearTables: все пользовательские таблицы очищены");

        } catch (SQLException ex) {
            Log.e("tracker", "clearTables: ошибка при очистке таблицы " + currentTable, ex);
            Log.e("tracker", currentTable);
            throw new RuntimeException("Ошибка очистки таблиц: " + ex.getMessage(), ex);
        }
    }

    /**
     * Merges the ids of every table in Table.getListTables into one set, so an id present in any
     * table counts as existing; save uses this to choose update or insert. Null and blank ids are
     * skipped, and a table whose read fails is logged and skipped while the rest are still read.
     */
    public Set<String> getAllIds(SQLiteDatabase db) {
        // Called from save while the write lock is held; the reentrant lock lets that thread take
        // the read lock too.
        readLock.lock();
        try {
            Set<String> result = new HashSet<>();
            for (String table : Table.getListTables().stream().map(Table::getNameTable).toList()) {
                String sql = "SELECT id FROM " + table;
                try (Cursor cursor = db.rawQuery(sql, null)) {
                    if (cursor.moveToFirst()) {
                        int idIndex = cursor.getColumnIndex("id");
                        do {
                            String id = cursor.getString(idIndex);
                            if (id != null && !id.trim().isEmpty()) {
                                result.add(id);
                            }
                        } while (cursor.moveToNext());
                    }
                } catch (SQLException ex) {
                    Log.e("tracker", "Ошибка при чтении ids из таблицы " + table, ex);
                }
            }
            return result;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns the named column of the first result row. Returns 0.0 for a blank query, an empty
     * result or an SQL error, so callers cannot tell a stored zero from a failure. An unknown
     * column name throws IllegalArgumentException, which is not caught here.
     */
    public double getDouble(String sql, String[] argums, String columnName) {
        if (sql == null || sql.trim().isEmpty()) return 0.0;
        readLock.lock();
        try {
            SQLiteDatabase db = dbOpen.getWritableDatabase();
            try (Cursor cursor = db.rawQuery(sql, argums)) {
                return cursor.moveToFirst() ? cursor.getDouble(cursor.getColumnIndexOrThrow(columnName)) : 0.0;
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "getDouble: ошибка выполнения запроса " + sql, e);
            return 0.0;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Same contract as getDouble, reading an int; 0 stands for a blank query, an empty result or
     * an SQL error.
     */
    public int getInt(String sql, String[] argums, String columnName) {
        if (sql == null || sql.trim().isEmpty()) return 0;
        readLock.lock();
        try {
            SQLiteDatabase db = dbOpen.getWritableDatabase();
            try (Cursor cursor = db.rawQuery(sql, argums)) {
                return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndexOrThrow(columnName)) : 0;
            }
        } catch (SQLException e) {
            Log.e(LOG_TAG, "getInt: ошибка выполнения запроса " + sql, e);
            return 0;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Returns change-log rows in ascending timestamp order. A null or empty argument returns all
     * rows; otherwise only rows at or after the given timestamp, so a row with exactly that
     * timestamp is returned again on the next poll that uses it. On an SQL error, the rows read so
     * far are returned, possibly none.
     */
    public List<Change> getListChange(String firstTimestampToPoll) {
        readLock.lock();
        try {
            List<Change> listChanges = new ArrayList<>();
            try {
                SQLiteDatabase db = dbOpen.getWritableDatabase();
                StringBuilder query = new StringBuilder("SELECT * FROM table_changes");
                List<String> args = new ArrayList<>();
                if (firstTimestampToPoll != null && !firstTimestampToPoll.isEmpty()) {
                    query.append(" WHERE timestamp >= ?");
                    args.add(firstTimestampToPoll);
                }
                query.append(" ORDER BY timestamp ASC");
                // With no filter, args is an empty array, so no parameters are bound.
                try (Cursor cursor = db.rawQuery(query.toString(), args.toArray(new String[0]))) {
                    int indexId = cursor.getColumnIndexOrThrow("change_id");
                    int indexTable = cursor.getColumnIndexOrThrow("table_name");
                    int indexOperation = cursor.getColumnIndexOrThrow("operation");
                    int indexRowId = cursor.getColumnIndexOrThrow("row_id");
                    int indexTimestamp = cursor.getColumnIndexOrThrow("timestamp");
                    if (cursor.moveToFirst()) {
                        do {
                            listChanges.add(new Change(cursor.getLong(indexId),
                                    cursor.getString(indexTable),
                                    cursor.getString(indexOperation),
                                    cursor.getString(indexRowId),
                                    cursor.getString(indexTimestamp)));
                        } while (cursor.moveToNext());
                    }
                }
            } catch (SQLException e) {
                Log.e(LOG_TAG, "Error in getListChange", e);
            }
            return listChanges;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * The cursor closes when this block ends, so the reader must consume it fully inside
     * getListModels. Unlike getInt, SQL errors are not caught here and reach the caller.
     */
    public <M extends Model> List<M> getModels(String sql, String[] args, DbCursorReader<M> reader) {
        readLock.lock();
        try {
            List<M> list = new ArrayList<>();
            SQLiteDatabase db = dbOpen.getWritableDatabase();
            try (Cursor cursor = db.rawQuery(sql, args)) {
                List<M> models = reader.getListModels(cursor);
                list.addAll(models);
                Log.d("tracker", "getModels: запрос выполнен, получено " + list.size() + " строк");
            }
            return list;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Lists every table in sqlite_master except the listed bookkeeping tables and table_changes;
     * clearTables wipes exactly these, so the change log and sync-time tables keep their rows. On
     * an SQL error the list is empty, and clearTables then returns early.
     */
    public List<String> getUserTables(SQLiteDatabase db) {
        List<String> tableNames = new ArrayList<>();
        List<String> systemTables = Arrays.asList(
                "android_metadata",
                "sqlite_sequence",
                "tableTimeSync",
                "tableTimeSync2"
        );
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {

            int nameIndex = cursor.getColumnIndexOrThrow("name");
            // The cursor starts before the first row, so the first moveToNext visits row one.
            while (cursor.moveToNext()) {
                String tableName = cursor.getString(nameIndex);
                if (!systemTables.contains(tableName) && !"table_changes".equals(tableName)) {
                    tableNames.add(tableName);
                }
            }
        } catch (SQLException e) {
            Log.e("tracker", "getUserTables: ошибка получения списка таблиц", e);
        }
        Log.d("tracker", "getUserTables: найдено " + tableNames.size() + " пользовательских таблиц: " + tableNames);
        return tableNames;
    }

    /**
     * Returns false without opening a transaction when both arguments are null or empty. Example:
     * list [A (id 5, stored), B (id 9, new)] and setD {C}: A is updated; B is inserted and 9 is
     * added to allIds, so a second B later in the list would be updated. C is then deleted, and
     * the transaction commits only if all three succeed.
     */
    public boolean save(List<? extends Model> list, Set<? extends Model> setD) {
        writeLock.lock();
        try {
            if ((list != null && !list.isEmpty())
                    || (setD != null && !setD.isEmpty())) {
                SQLiteDatabase db = dbOpen.getWritableDatabase();
                try {
                    // Ids are read before the transaction begins, but under the write lock, so no
                    // other save can change them in between.
                    Set<String> allIds = getAllIds(db);
                    db.beginTransaction();
                    boolean success = true;

                    if (list != null) {
                        for (Model model : list) {
                            checkProfileAccess(model);
                            if (!allIds.contains(model.getId())) {
                                success = add(db, model);
                                if (success) allIds.add(model.getId());
                            } else {
                                success = update(db, model);
                            }
                            if (!success) break;
                        }
                    }
                    if (success && setD != null) {
                        for (Model model : setD) {
                            checkProfileAccess(model);
                            success = delete(db, model);
                            if (!success) break;
                        }
                    }
                    if (success) {
                        db.setTransactionSuccessful();
                    }
                    return success;
                } finally {
                    // endTransaction commits only if setTransactionSuccessful was called;
                    // otherwise it rolls back.
                    if (db.inTransaction()) db.endTransaction();
                }
            }
            return false;
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Unlike save, empty or null input throws instead of returning false.
     */
    public boolean saveImport(List<Model> list) {
        if (list == null || list.isEmpty()) {
            throw new IllegalArgumentException("список для импорта пустой");
        }
        writeLock.lock();
        SQLiteDatabase db = dbOpen.getWritableDatabase();
        boolean success = true;
        boolean foreignKeysDisabled = false;
        try {
            // SQLite ignores a foreign_keys change made inside a transaction, so this must run
            // before beginTransaction.
            db.execSQL("PRAGMA foreign_keys = OFF;");
            foreignKeysDisabled = true;
            db.beginTransaction();
            // clearTables recreates all triggers when it finishes, so the three named triggers are
            // dropped again right after.
            clearTables();
            dropTrigger(db);
            for (Model model : list) {
                // success is reset for each model, so the loop stops at the first failed insert;
                // since the list is non-empty, success reflects the last attempted add.
                success = false;
                if (add(db, model)) {
                    success = true;
                } else break;
            }
            if (success) {
                // Triggers are recreated only on success; on failure the transaction is rolled
                // back.
                createTriggers(db);
                db.setTransactionSuccessful();
            }
            return success;
        } finally {
            if (db.inTransaction()) db.endTransaction();
            // Включаем foreign_keys обратно
            if (foreignKeysDisabled) {
                try {
                    // A failure here is logged, not rethrown, so it neither replaces the import's
                    // result nor masks an exception already in flight.
                    db.execSQL("PRAGMA foreign_keys = ON;");
                } catch (SQLException e) {
                    Log.e("tracker", "saveImport: не удалось включить foreign_keys", e);
                }
            }
            writeLock.unlock();
        }
    }

    /**
     * Holds one row of table_changes; only getListChange creates instances.
     */
    public static class Change {
        public final long id;
        public final String table;
        public final String operation;
        public final String rowId;
        public final String timestamp;

        private Change(long id, String table, String operation, String rowId, String timestamp) {
            this.id = id;
            this.table = table;
            this.operation = operation;
            this.rowId = rowId;
            this.timestamp = timestamp;
        }
    }
}
