/*
 * Rolls the per-session price totals of sumPricesServices up into one total per client and profile
 * pair in sumSessions. A change to a service fires a sumPricesServices trigger. Its insert, update
 * or delete of a session total then fires one of the triggers here, which looks up that session's
 * client and profile in sessions. A fourth trigger moves a session's whole total when its client
 * or profile changes. createTable must therefore run after sessions and sumPricesServices exist,
 * and IF NOT EXISTS leaves older trigger definitions in place on repeated calls.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import android.database.sqlite.SQLiteDatabase;

/**
 * Таблица сумм сеансов для каждого клиента и профиля
 * Структура: client_id, profile_id (композитный PRIMARY KEY), sum (REAL)
 */
public class TableSumSessions {
    
    // Имена таблицы
    public static final String TABLE_SUM_SESSIONS = "sumSessions";
    
    // Колонки таблицы
    public static final String COLUMN_CLIENT_ID = "client_id";
    public static final String COLUMN_PROFILE_ID = "profile_id";
    public static final String COLUMN_SUM = "sum";
    
    // Имена триггеров
    public static final String TRIGGER_PRICES_INSERT = "tg_prices_insert_sum_sessions";
    public static final String TRIGGER_PRICES_UPDATE = "tg_prices_update_sum_sessions";
    public static final String TRIGGER_PRICES_DELETE = "tg_prices_delete_sum_sessions";
    public static final String TRIGGER_SESSION_UPDATE = "tg_session_update_sum_sessions";
    
    /**
     * Создает таблицу sumSessions и соответствующие триггеры
     * @param db экземпляр базы данных
     */
    public static void createTable(SQLiteDatabase db) {
        // Создаем таблицу
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SUM_SESSIONS + "(" +
                COLUMN_CLIENT_ID + " TEXT NOT NULL, " +
                COLUMN_PROFILE_ID + " TEXT NOT NULL, " +
                COLUMN_SUM + " REAL NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (" + COLUMN_CLIENT_ID + ", " + COLUMN_PROFILE_ID + ")" +
                ")";
        
        // Throws before anything is executed when the database is null or closed.
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("нет подключения к базе");
        }
        
        db.execSQL(sql);
        
        // Создаем триггеры
        createTriggers(db);
    }
    
    /**
     * Создает триггеры для автоматического обновления суммы сеансов
     * @param db экземпляр базы данных
     */
    private static void createTriggers(SQLiteDatabase db) {
        // Триггер для INSERT в sumPricesServices
        db.execSQL(getTriggerPricesInsert());
        
        // Триггер для UPDATE в sumPricesServices
        db.execSQL(getTriggerPricesUpdate());
        
        // Триггер для DELETE в sumPricesServices
        db.execSQL(getTriggerPricesDelete());
        
        // Триггер для UPDATE в sessions
        db.execSQL(getTriggerSessionUpdate());
    }
    
    /**
     * Создает триггер обновления суммы сеансов при добавлении записи в sumPricesServices
     */
    private static String getTriggerPricesInsert() {
        // The client and profile come from sessions through INSERT ... SELECT; if no session has
        // that id, the SELECT yields no row and nothing is added. The WHERE clause also stops
        // SQLite from reading ON CONFLICT as part of the SELECT, which an upsert from a SELECT
        // needs. A first total of 500 for a session of client C, profile P adds 500 to (C, P).
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_PRICES_INSERT + " " +
                "AFTER INSERT ON sumPricesServices " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    INSERT INTO " + TABLE_SUM_SESSIONS + " (" + COLUMN_CLIENT_ID + ", " + COLUMN_PROFILE_ID + ", " + COLUMN_SUM + ")" +
                "    SELECT s.client_id, s.profile_id, NEW." + TableSumPricesServices.COLUMN_SUM +
                "    FROM sessions s" +
                "    WHERE s.id = NEW." + TableSumPricesServices.COLUMN_SESSION_ID +
                "    ON CONFLICT(" + COLUMN_CLIENT_ID + ", " + COLUMN_PROFILE_ID + ") DO UPDATE SET" +
                "        " + COLUMN_SUM + " = " + COLUMN_SUM + " + excluded." + COLUMN_SUM + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы сеансов при изменении записи в sumPricesServices
     */
    private static String getTriggerPricesUpdate() {
        // Applies the change as old out, new in: when a session's total goes from 500 to 800, (C,
        // P) loses 500 and gains 800, a net +300. The old pair is found through sessions by
        // OLD.session_id, so it is the session's current client and profile.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_PRICES_UPDATE + " " +
                "AFTER UPDATE ON sumPricesServices " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_SUM_SESSIONS +
                "    SET " + COLUMN_SUM + " = " + COLUMN_SUM + " - COALESCE(OLD." + TableSumPricesServices.COLUMN_SUM + ", 0)" +
                "    WHERE " + COLUMN_CLIENT_ID + " = (SELECT client_id FROM sessions WHERE id = OLD." + TableSumPricesServices.COLUMN_SESSION_ID + ")" +
                "      AND " + COLUMN_PROFILE_ID + " = (SELECT profile_id FROM sessions WHERE id = OLD." + TableSumPricesServices.COLUMN_SESSION_ID + ");" +
                "    INSERT INTO " + TABLE_SUM_SESSIONS + " (" + COLUMN_CLIENT_ID + ", " + COLUMN_PROFILE_ID + ", " + COLUMN_SUM + ")" +
                "    SELECT s.client_id, s.profile_id, COALESCE(NEW." + TableSumPricesServices.COLUMN_SUM + ", 0)" +
                "    FROM sessions s" +
                "    WHERE s.id = NEW." + TableSumPricesServices.COLUMN_SESSION_ID +
                "    ON CONFLICT(" + COLUMN_CLIENT_ID + ", " + COLUMN_PROFILE_ID + ") DO UPDATE SET" +
                "        " + COLUMN_SUM + " = " + COLUMN_SUM + " + excluded." + COLUMN_SUM + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы сеансов при удалении записи из sumPricesServices
     */
    private static String getTriggerPricesDelete() {
        // Finds the client and profile in sessions by the deleted total's session id. If the
        // session row is already gone, both subqueries give NULL and no row matches, which is why
        // TableSumPricesServices removes the total while the session still exists.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_PRICES_DELETE + " " +
                "AFTER DELETE ON sumPricesServices " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_SUM_SESSIONS +
                "    SET " + COLUMN_SUM + " = " + COLUMN_SUM + " - COALESCE(OLD." + TableSumPricesServices.COLUMN_SUM + ", 0)" +
                "    WHERE " + COLUMN_CLIENT_ID + " = (SELECT client_id FROM sessions WHERE id = OLD." + TableSumPricesServices.COLUMN_SESSION_ID + ")" +
                "      AND " + COLUMN_PROFILE_ID + " = (SELECT profile_id FROM sessions WHERE id = OLD." + TableSumPricesServices.COLUMN_SESSION_ID + "); " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы сеансов при изменении client_id или profile_id в sessions
     */
    private static String getTriggerSessionUpdate() {
        // Fires only when client_id or profile_id really changes. It moves the session's whole
        // total, read from sumPricesServices by NEW.id (0 if there is none), from the old pair to
        // the new one. A session worth 800 moved from client C to D under profile P leaves (C, P)
        // 800 lower and raises or creates (D, P) with 800.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SESSION_UPDATE + " " +
                "AFTER UPDATE OF client_id, profile_id ON sessions " +
                "FOR EACH ROW " +
                "WHEN OLD.client_id != NEW.client_id " +
                "   OR OLD.profile_id != NEW.profile_id " +
                "BEGIN" +
                "    UPDATE " + TABLE_SUM_SESSIONS +
                "    SET " + COLUMN_SUM + " = " + COLUMN_SUM + " - COALESCE((SELECT " + TableSumPricesServices.COLUMN_SUM + " FROM " + TableSumPricesServices.TABLE_SUM_PRICES + " WHERE " + TableSumPricesServices.COLUMN_SESSION_ID + " = NEW.id), 0)" +
                "    WHERE " + COLUMN_CLIENT_ID + " = OLD.client_id" +
                "      AND " + COLUMN_PROFILE_ID + " = OLD.profile_id;" +
                "    INSERT INTO " + TABLE_SUM_SESSIONS + " (" + COLUMN_CLIENT_ID + ", " + COLUMN_PROFILE_ID + ", " + COLUMN_SUM + ")" +
                "    VALUES (NEW.client_id, NEW.profile_id," +
                "        COALESCE((SELECT " + TableSumPricesServices.COLUMN_SUM + " FROM " + TableSumPricesServices.TABLE_SUM_PRICES + " WHERE " + TableSumPricesServices.COLUMN_SESSION_ID + " = NEW.id), 0))" +
                "    ON CONFLICT(" + COLUMN_CLIENT_ID + ", " + COLUMN_PROFILE_ID + ") DO UPDATE SET" +
                "        " + COLUMN_SUM + " = " + COLUMN_SUM + " + excluded." + COLUMN_SUM + "; " +
                "END;";
    }
}
