/*
 * Keeps a running total of service durations per session in durationsSessions, updated by three
 * triggers on services rather than by application code. createTable runs CREATE TABLE and then the
 * trigger statements, so the services table must already exist for the triggers to be created on
 * it. Both statements use IF NOT EXISTS, so a repeated call is harmless, but a trigger that
 * already exists keeps its old definition.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import android.database.sqlite.SQLiteDatabase;

/**
 * Таблица сумм длительностей услуг для каждого сеанса
 * Структура: session_id (PRIMARY KEY), duration (INTEGER)
 */
public class TableSumDurations {
    
    // Имена таблицы
    public static final String TABLE_DURATIONS_SESSIONS = "durationsSessions";
    
    // Колонки таблицы
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String COLUMN_DURATION = "duration"; // сумма длительности услуг сеанса
    
    // Имена триггеров
    public static final String TRIGGER_SERVICE_INSERT = "tg_service_insert_durations_sessions";
    public static final String TRIGGER_SERVICE_UPDATE = "tg_service_update_durations_sessions";
    public static final String TRIGGER_SERVICE_DELETE = "tg_service_delete_durations_sessions";
    
    /**
     * Создает таблицу durationsSessions и соответствующие триггеры
     * @param db экземпляр базы данных
     */
    public static void createTable(SQLiteDatabase db) {
        // Создаем таблицу
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_DURATIONS_SESSIONS + "(" +
                COLUMN_SESSION_ID + " TEXT PRIMARY KEY NOT NULL, " +
                COLUMN_DURATION + " INTEGER NOT NULL DEFAULT 0" +
                ")";
        
        // The connection check comes before any statement runs, so a null or closed database
        // throws IllegalStateException and leaves nothing half-created.
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("нет подключения к базе");
        }
        
        db.execSQL(sql);
        
        // Создаем триггеры
        createTriggers(db);
    }
    
    /**
     * Создает триггеры для автоматического обновления суммы длительностей
     * @param db экземпляр базы данных
     */
    private static void createTriggers(SQLiteDatabase db) {
        // Триггер для INSERT в services
        db.execSQL(getTriggerServiceInsert());
        
        // Триггер для UPDATE в services
        db.execSQL(getTriggerServiceUpdate());
        
        // Триггер для DELETE в services
        db.execSQL(getTriggerServiceDelete());
    }
    
    /**
     * Создает триггер обновления суммы длительностей при добавлении услуги
     */
    private static String getTriggerServiceInsert() {
        // An upsert keyed by session_id. The first service of a session inserts the row, and later
        // ones add excluded.duration, the value just proposed; a NULL duration counts as 0. For
        // example, services of 30 and 45 on one session leave duration 75.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SERVICE_INSERT + " " +
                "AFTER INSERT ON services " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    INSERT INTO " + TABLE_DURATIONS_SESSIONS + " (" + COLUMN_SESSION_ID + ", " + COLUMN_DURATION + ")" +
                "    VALUES (NEW.session_id, COALESCE(NEW.duration, 0))" +
                "    ON CONFLICT(" + COLUMN_SESSION_ID + ") DO UPDATE SET" +
                "        " + COLUMN_DURATION + " = " + COLUMN_DURATION + " + excluded." + COLUMN_DURATION + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы длительностей при изменении услуги
     */
    private static String getTriggerServiceUpdate() {
        // Subtracts the old value from the old session's row, then adds the new value to the new
        // session's row, which also covers a service moved between sessions. Moving a 30-minute
        // service from session A (75) to B (20) leaves A at 45 and B at 50. If the old session has
        // no row, the first UPDATE changes nothing.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SERVICE_UPDATE + " " +
                "AFTER UPDATE ON services " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_DURATIONS_SESSIONS +
                "    SET " + COLUMN_DURATION + " = " + COLUMN_DURATION + " - COALESCE(OLD.duration, 0)" +
                "    WHERE " + COLUMN_SESSION_ID + " = OLD.session_id;" +
                "    INSERT INTO " + TABLE_DURATIONS_SESSIONS + " (" + COLUMN_SESSION_ID + ", " + COLUMN_DURATION + ")" +
                "    VALUES (NEW.session_id, COALESCE(NEW.duration, 0))" +
                "    ON CONFLICT(" + COLUMN_SESSION_ID + ") DO UPDATE SET" +
                "        " + COLUMN_DURATION + " = " + COLUMN_DURATION + " + excluded." + COLUMN_DURATION + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы длительностей при удалении услуги
     */
    private static String getTriggerServiceDelete() {
        // Only subtracts: the session's row stays, possibly at 0, and nothing in this class
        // removes it.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SERVICE_DELETE + " " +
                "AFTER DELETE ON services " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_DURATIONS_SESSIONS +
                "    SET " + COLUMN_DURATION + " = " + COLUMN_DURATION + " - COALESCE(OLD.duration, 0)" +
                "    WHERE " + COLUMN_SESSION_ID + " = OLD.session_id; " +
                "END;";
    }
}
