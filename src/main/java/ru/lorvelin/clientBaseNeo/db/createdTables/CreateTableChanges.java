/*
 * Records every insert, update and delete on a given table by attaching SQLite triggers that write
 * one row per change into a shared log table. createTable builds that log table, and
 * createChangeTriggers adds the triggers to one watched table, which must have an id column. Each
 * log row holds the table name, the operation label and the affected row's id. The log table must
 * exist before any watched row changes, or the trigger's insert fails.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import android.database.sqlite.SQLiteDatabase;

/// Таблица для отслеживания/логирования изменений записей в дочерних таблицах
public class CreateTableChanges {

    public static final String TABLE_CHANGES = "table_changes";
    public static final String COLUMN_ID = "change_id"; // идентификатор записи таблицы логирования
    public static final String COLUMN_TABLE_NAME = "table_name"; // имя таблицы где произошли изменения
    public static final String COLUMN_OPERATION = "operation"; // имя операции
    /**
     * Receives NEW.id or OLD.id from the triggers; it is TEXT to match the TEXT id column that
     * Table creates.
     */
    public static final String COLUMN_ROW_ID = "row_id";
    public static final String COLUMN_TIMESTAMP = "timestamp"; // время когда произошла операция

    public static final String VALUE_INSERT = "INSERT";
    public static final String VALUE_UPDATE = "UPDATE";
    public static final String VALUE_DELETE = "DELETE";

    /**
     * Trigger names are track_insert_, track_update_ or track_delete_ plus the table name, with no
     * IF NOT EXISTS, so a second call for the same table fails on the first statement.
     */
    public static void createChangeTriggers(SQLiteDatabase db, String tableName) {
        String INSERT_TRIGGER = "CREATE TRIGGER track_insert_" + tableName +
                " AFTER INSERT ON " + tableName +
                " BEGIN " +
                "   INSERT INTO " + TABLE_CHANGES +
                "(" + COLUMN_TABLE_NAME + ", " + COLUMN_OPERATION + ", " + COLUMN_ROW_ID + ")" +
                "    VALUES ('" + tableName + "', '" + VALUE_INSERT + "', NEW.id); " +
                "END;";

        String UPDATE_TRIGGER = "CREATE TRIGGER track_update_" + tableName +
                " AFTER UPDATE ON " + tableName +
                " BEGIN " +
                "   INSERT INTO " + TABLE_CHANGES +
                "(" + COLUMN_TABLE_NAME + ", " + COLUMN_OPERATION + ", " + COLUMN_ROW_ID + ")" +
                "    VALUES ('" + tableName + "', '" + VALUE_UPDATE + "', NEW.id); " +
                "END;";

        // A delete trigger has no NEW row, so the id of the removed row is read from OLD.
        String DELETE_TRIGGER = "CREATE TRIGGER track_delete_" + tableName +
                " AFTER DELETE ON " + tableName +
                " BEGIN " +
                "   INSERT INTO " + TABLE_CHANGES +
                "(" + COLUMN_TABLE_NAME + ", " + COLUMN_OPERATION + ", " + COLUMN_ROW_ID + ")" +
                "    VALUES ('" + tableName + "', '" + VALUE_DELETE + "', OLD.id); " +
                "END;";

        // Выполняем SQL-запросы
        db.execSQL(INSERT_TRIGGER);
        db.execSQL(UPDATE_TRIGGER);
        db.execSQL(DELETE_TRIGGER);
    }

    public static void createTable(SQLiteDatabase db) {
        // The timestamp default is local time to the second, coarser than the millisecond
        // createdAt used in Table.
        db.execSQL("CREATE TABLE " + TABLE_CHANGES +
                "(" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                COLUMN_TABLE_NAME + " TEXT NOT NULL," +
                COLUMN_OPERATION + " TEXT NOT NULL," +
                COLUMN_ROW_ID + " TEXT," +
                COLUMN_TIMESTAMP + " TEXT DEFAULT (datetime('now', 'localtime'))" +
                ")");
    }

}
