/*
 * Keeps a running total of service prices per session in sumPricesServices. Triggers on services
 * maintain it, and a trigger on sessions clears it. createTable creates the table and then the
 * triggers, so both services and sessions must already exist. Every insert, update or delete of a
 * row here in turn fires the sumSessions triggers, which roll these totals up per client and
 * profile. IF NOT EXISTS makes repeated calls harmless but keeps any older trigger definition.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import android.database.sqlite.SQLiteDatabase;

/**
 * Таблица сумм цен услуг для каждого сеанса
 * Структура: session_id (PRIMARY KEY), sum (REAL)
 */
public class TableSumPricesServices {
    
    // Имена таблицы
    public static final String TABLE_SUM_PRICES = "sumPricesServices";
    
    // Колонки таблицы
    public static final String COLUMN_SESSION_ID = "session_id";
    public static final String COLUMN_SUM = "sum"; // сумма цены услуг сеанса
    
    // Имена триггеров
    public static final String TRIGGER_SERVICE_INSERT = "tg_service_insert_sum_prices";
    public static final String TRIGGER_SERVICE_UPDATE = "tg_service_update_sum_prices";
    public static final String TRIGGER_SERVICE_DELETE = "tg_service_delete_sum_prices";
    public static final String TRIGGER_SESSION_DELETE = "tg_session_delete_sum_prices";
    
    /**
     * Создает таблицу sumPricesServices и соответствующие триггеры
     * @param db экземпляр базы данных
     */
    public static void createTable(SQLiteDatabase db) {
        // Создаем таблицу
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SUM_PRICES + "(" +
                COLUMN_SESSION_ID + " TEXT PRIMARY KEY NOT NULL, " +
                COLUMN_SUM + " REAL NOT NULL DEFAULT 0" +
                ")";
        
        // A null or closed database throws before any statement runs.
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("нет подключения к базе");
        }
        
        db.execSQL(sql);
        
        // Создаем триггеры
        createTriggers(db);
    }
    
    /**
     * Создает триггеры для автоматического обновления суммы цен услуг
     * @param db экземпляр базы данных
     */
    private static void createTriggers(SQLiteDatabase db) {
        // Триггер для INSERT в services
        db.execSQL(getTriggerServiceInsert());
        
        // Триггер для UPDATE в services
        db.execSQL(getTriggerServiceUpdate());
        
        // Триггер для DELETE в services
        db.execSQL(getTriggerServiceDelete());
        
        // Триггер для удаления sessions
        db.execSQL(getTriggerSessionDelete());
    }
    
    /**
     * Создает триггер обновления суммы цен услуг при добавлении услуги
     */
    private static String getTriggerServiceInsert() {
        // An upsert keyed by session_id: a NULL price counts as 0, and later services add
        // excluded.sum. Two services priced 500 and 300 on one session give 800.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SERVICE_INSERT + " " +
                "AFTER INSERT ON services " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    INSERT INTO " + TABLE_SUM_PRICES + " (" + COLUMN_SESSION_ID + ", " + COLUMN_SUM + ")" +
                "    VALUES (NEW.session_id, COALESCE(NEW.price, 0))" +
                "    ON CONFLICT(" + COLUMN_SESSION_ID + ") DO UPDATE SET" +
                "        " + COLUMN_SUM + " = " + COLUMN_SUM + " + excluded." + COLUMN_SUM + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы цен услуг при изменении услуги
     */
    private static String getTriggerServiceUpdate() {
        // Subtracts the old price from the old session's total, then adds the new price to the new
        // session's total. Raising a service from 300 to 400 takes 800 down to 500 and then up to
        // 900, a net change of 100.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SERVICE_UPDATE + " " +
                "AFTER UPDATE ON services " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_SUM_PRICES +
                "    SET " + COLUMN_SUM + " = " + COLUMN_SUM + " - COALESCE(OLD.price, 0)" +
                "    WHERE " + COLUMN_SESSION_ID + " = OLD.session_id;" +
                "    INSERT INTO " + TABLE_SUM_PRICES + " (" + COLUMN_SESSION_ID + ", " + COLUMN_SUM + ")" +
                "    VALUES (NEW.session_id, COALESCE(NEW.price, 0))" +
                "    ON CONFLICT(" + COLUMN_SESSION_ID + ") DO UPDATE SET" +
                "        " + COLUMN_SUM + " = " + COLUMN_SUM + " + excluded." + COLUMN_SUM + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы цен услуг при удалении услуги
     */
    private static String getTriggerServiceDelete() {
        // Subtracts the deleted service's price; the session's row remains until the session
        // itself is deleted.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SERVICE_DELETE + " " +
                "AFTER DELETE ON services " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_SUM_PRICES +
                "    SET " + COLUMN_SUM + " = " + COLUMN_SUM + " - COALESCE(OLD.price, 0)" +
                "    WHERE " + COLUMN_SESSION_ID + " = OLD.session_id; " +
                "END;";
    }
    
    /**
     * Создает триггер удаления записи из sumPricesServices при удалении sessions
     */
    private static String getTriggerSessionDelete() {
        // Runs BEFORE the session row is deleted. When this DELETE fires the sumSessions delete
        // trigger, that trigger can still read the session's client_id and profile_id and subtract
        // the total from the right pair. Once the session row is gone, those lookups find nothing,
        // and the pair's total would keep the removed amount.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_SESSION_DELETE + " " +
                "BEFORE DELETE ON sessions " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    DELETE FROM " + TABLE_SUM_PRICES +
                "    WHERE " + COLUMN_SESSION_ID + " = OLD.id; " +
                "END;";
    }
}
