/*
 * Builds and manages the SQLite schema for one table: shared columns, a guard trigger, and
 * optional extra columns, triggers and indexes from subclass overrides. The constructor fills the
 * trigger and index maps once. createTable then runs the CREATE TABLE, all triggers and all
 * indexes, in that order. The create and drop methods only accept names already in those maps, and
 * they check for an open database before anything else. getListTables returns one instance of each
 * concrete table.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table {
    public static final String TABLE_PROFILES = "profiles"; // профили
    public static final String TABLE_CLIENTS = "clients"; // клиенты
    public static final String TABLE_CLIENT_PHONES = "client_phones"; // телефоны (привязка к клиентам)
    public static final String TABLE_SERVICE_TEMPLATES = "serviceTemplates"; // услуги из которых формируются сессии (курсы)
    public static final String TABLE_SESSIONS = "sessions"; // сессии (курсы)
    public static final String TABLE_SERVICES = "services"; // услуги (посещения) - записи сессий (курсов)
    public static final String TABLE_PAYMENTS = "payments"; // платежи (привязка к клиентам)
    public static final String TABLE_LIST_WAIT = "list_wait"; // список ожидания (привязка к профилям)
    public static final String TABLE_NOTES = "notes"; // заметки на день (привязка к профилям)
    public static final String TABLE_EXPENSES = "expenses"; // расходы

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_SURNAME = "surname"; // не обязательный
    public static final String COLUMN_MIDDLE_NAME = "middleName"; // не обязательный
    public static final String COLUMN_POSITION = "position"; // не обязательный
    public static final String COLUMN_PHONE = "phone";
    public static final String COLUMN_BIRTHDAY = "birthday"; // не обязательный
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_SERVICE_TEMPLATE_ID = "service_template_id";
    public static final String COLUMN_COMMENT = "comment"; // не обязательный
    public static final String COLUMN_NOTE = "note";
    public static final String COLUMN_ARCHIVAL = "archival"; // если 1 то это архивный клиент, 0 нет
    public static final String COLUMN_PRIMARY = "is_primary";
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String COLUMN_CLIENT_ID = "client_id";
    //    сумма платежа
    public static final String COLUMN_PRICE = "price";
    public static final String COLUMN_CREATED_AT = "createdAt";
    public static final String COLUMN_PROFILE_ID = "profile_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_TIME = "time";
    public static final String COLUMN_REPRESENTATIVE_ID = "representative_id";
    public static final String COLUMN_START_NEW_COURSE = "start_new_course";
    public static final String COLUMN_COUNT_HOURS_NOTIFICATION = "count_hours_notification";

    /**
     * Enforced by a CHECK on the comment column, so writing a 241-character comment fails the
     * statement.
     */
    public static final int MAX_COUNT_COLUMN_COMMENT = 240;

    /**
     * Часть названия триггеров
     */
    public static final String VALIDATE_UPDATED_AT = "validate_updated_at_";
    /**
     * A full trigger name is the prefix plus the table name, e.g. "protect_created_at_clients";
     * dropTrigger also accepts the bare prefix.
     */
    public static final String PROTECT_CREATED_AT = "protect_created_at_";
    /**
     * Checked as non-blank in the constructor, then joined into SQL and into trigger names.
     */
    private final String nameTable;
    /**
     * Наименование триггера и его выражение
     */
    private final Map<String, String> triggers;

    /**
     * Наименование индекса и его выражение
     */
    private final Map<String, String> indexes;


    /**
     * The trigger map always begins with the createdAt guard. Extra triggers are added after it,
     * so an extra with the same key replaces the guard.
     */
    public Table(String nameTable) {
        if (nameTable == null || nameTable.trim().isEmpty()) {
            throw new IllegalArgumentException("имя таблицы не может быть пустым");
        }
        this.nameTable = nameTable;
        this.triggers = new HashMap<>();
        this.indexes = new HashMap<>();
        setTriggers();
        setIndexes();
    }

    /**
     * New instances are built on every call, and the returned list rejects changes.
     */
    public static List<Table> getListTables() {
        return Collections.unmodifiableList(
                new ArrayList<>(List.of(
                        new TableProfiles(), new TableClients(),
                        new TablePhones(), new TableTemplatesServices(),
                        new TableSessions(), new TableServices(),
                        new TableListWait(), new TablePayments(),
                        new TableNotes(), new TableExpenses()
                ))
        );
    }

    /**
     * Fires only when createdAt differs, and RAISE(ABORT) cancels the whole UPDATE statement. If
     * either value is NULL, != yields NULL, so the trigger does not fire.
     */
    private String getProtectCreatedAtTrigger() {
        return "CREATE TRIGGER " +
                PROTECT_CREATED_AT + nameTable +
                " BEFORE UPDATE ON " + nameTable +
                " FOR EACH ROW " +
                "WHEN OLD." + COLUMN_CREATED_AT + " != NEW." + COLUMN_CREATED_AT +
                " BEGIN" +
                "    SELECT RAISE(ABORT, 'Время создания нельзя изменять');" +
                "END;";
    }

    /**
     * Throws IllegalStateException; every method that runs SQL calls this first.
     */
    private void isOpenDb(SQLiteDatabase db) {
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("нет подключения к базе");
        }
    }

    /**
     * Returns an unclosed column list, and createTable appends the extra columns and the closing
     * parenthesis. TRIM(id) != '' rejects an id made only of spaces. substr keeps 23 characters
     * (date, time and milliseconds from %f), and each '_' in the LIKE pattern matches one
     * character, so a createdAt without milliseconds is rejected.
     */
    private String queryCreateTable() {
        return "CREATE TABLE " +
                nameTable +
                "(" +
                COLUMN_ID +
                " TEXT PRIMARY KEY NOT NULL CHECK(" + COLUMN_ID + " IS NOT NULL) CHECK(TRIM(" + COLUMN_ID + ") != '')," +
                COLUMN_CREATED_AT +
                " TEXT DEFAULT (substr(strftime('%Y-%m-%d %H:%M:%f', 'now', 'localtime'), 1, 23)) " +
                "CHECK(" + COLUMN_CREATED_AT + " LIKE '____-__-__ __:__:__.___')" +
                ", " +
                COLUMN_COMMENT +
                " TEXT CHECK(LENGTH(" + COLUMN_COMMENT + ") <= " + MAX_COUNT_COLUMN_COMMENT + ")";
    }

    /**
     * A null or empty result leaves the index map empty.
     */
    private void setIndexes() {
        var indexes = getExtraIndexes();
        if (indexes != null && !indexes.isEmpty()) {
            this.indexes.putAll(indexes);
        }
    }

    /**
     * The local variable shadows the field, so the merge has to go through this.triggers.
     */
    private void setTriggers() {
        triggers.put(PROTECT_CREATED_AT + nameTable, getProtectCreatedAtTrigger());
        var triggers = getExtraTriggers();
        if (triggers != null && !triggers.isEmpty()) {
            this.triggers.putAll(triggers);
        }
    }

    /**
     * HashMap key order is unspecified, so indexes run in no fixed order; one failure stops the
     * rest.
     */
    public void createAllIndexes(SQLiteDatabase db) {
        indexes.keySet().forEach(nameIndex -> createIndex(db, nameIndex));
    }

    /**
     * Triggers run in HashMap order; an already existing trigger makes execSQL throw and stops the
     * loop.
     */
    public void createAllTriggers(SQLiteDatabase db) {
        triggers.keySet().forEach(nameTrigger -> createTrigger(db, nameTrigger));
    }

    /**
     * Throws IllegalArgumentException for a name not in the map.
     */
    public void createIndex(SQLiteDatabase db, String nameIndex) {
        isOpenDb(db);
        if (!indexes.containsKey(nameIndex)) {
            throw new IllegalArgumentException("индекс не найден " + nameIndex);
        }
        db.execSQL(indexes.get(nameIndex));
    }

    /**
     * The table must exist before its triggers and indexes, hence this order. A blank extra-column
     * string is skipped so no trailing ", " reaches the SQL.
     */
    public void createTable(SQLiteDatabase db) {
        isOpenDb(db);
        StringBuilder query = new StringBuilder(queryCreateTable());
        String extraColumns = getExtraColumns();
        if (extraColumns != null && !extraColumns.trim().isEmpty()) {
            query.append(", ").append(extraColumns);
        }
        query.append(")");
        db.execSQL(query.toString());
        createAllTriggers(db);
        createAllIndexes(db);
    }

    public void createTrigger(SQLiteDatabase db, String nameTrigger) {
        isOpenDb(db);
        if (!triggers.containsKey(nameTrigger)) {
            throw new IllegalArgumentException("триггер не существует " + nameTrigger);
        }
        db.execSQL(triggers.get(nameTrigger));
    }

    public void dropAllTriggers(SQLiteDatabase db) {
        triggers.keySet().forEach(nameTrigger -> dropTrigger(db, nameTrigger));
    }

    /**
     * Only known names are accepted; IF EXISTS makes dropping a not-yet-created index a no-op.
     */
    public void dropIndex(SQLiteDatabase db, String nameIndex) {
        isOpenDb(db);
        if (!indexes.containsKey(nameIndex)) {
            throw new IllegalArgumentException("индекс не существует " + nameIndex);
        }
        db.execSQL("DROP INDEX IF EXISTS " + nameIndex);
    }

    /**
     * Accepts a full trigger name or a bare prefix. For example, "protect_created_at_" on table
     * "clients" becomes "protect_created_at_clients". The validate prefix passes only if an extra
     * trigger was registered under that expanded key. A null name throws NullPointerException at
     * equals.
     */
    public void dropTrigger(SQLiteDatabase db, String nameTrigger) {
        isOpenDb(db);
        var _nameTrigger = nameTrigger;
        if (nameTrigger.equals(PROTECT_CREATED_AT)) {
            _nameTrigger = PROTECT_CREATED_AT + nameTable;
        } else if (nameTrigger.equals(VALIDATE_UPDATED_AT)) {
            _nameTrigger = VALIDATE_UPDATED_AT + nameTable;
        }

        if (!triggers.containsKey(_nameTrigger)) {
            throw new IllegalArgumentException("триггер не существует " + nameTrigger);
        } else {
            db.execSQL("DROP TRIGGER IF EXISTS " + _nameTrigger);
        }
    }

    /**
     * @return доп столбцы, иначе null или пустая строка
     */
    public String getExtraColumns() {
        // Returns an empty string in the base class, so the table has only id, createdAt and
        // comment.
        return "";
    }

    /**
     * @return наименование индекса -> его выражение, empty map если нет индексов
     */
    public Map<String, String> getExtraIndexes() {
        // An empty map leaves setIndexes with nothing to copy.
        return Collections.emptyMap();
    }

    /**
     * @return наименование триггера -> его выражение, empty map если нет триггеров
     */
    public Map<String, String> getExtraTriggers() {
        // The result is copied into the trigger map with putAll, so the returned map is not kept.
        return new HashMap<>();
    }

    public String getNameTable() {
        return nameTable;
    }
}
