/*
 * Keeps a running total of payment prices for each client and profile pair in sumPayments,
 * maintained by three triggers on payments. createTable runs CREATE TABLE first and then the
 * triggers, so the payments table must already exist. IF NOT EXISTS makes repeated calls do
 * nothing new, but any older trigger definition stays in place. The composite primary key is what
 * lets each upsert below find exactly one row per pair.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import android.database.sqlite.SQLiteDatabase;

/**
 * Таблица сумм платежей для каждого клиента и профиля
 * Структура: client_id, profile_id (композитный PRIMARY KEY), sum (REAL)
 */
public class TableSumPayments {
    
    // Имена таблицы
    public static final String TABLE_SUM_PAYMENTS = "sumPayments";
    
    // Колонки таблицы
    public static final String COLUMN_BALANCE_CLIENT_ID = "client_id";
    public static final String COLUMN_BALANCE_PROFILE_ID = "profile_id";
    public static final String COLUMN_SUM = "sum";
    
    // Имена триггеров
    public static final String TRIGGER_PAYMENT_INSERT = "tg_payment_insert_sum_payments";
    public static final String TRIGGER_PAYMENT_UPDATE = "tg_payment_update_sum_payments";
    public static final String TRIGGER_PAYMENT_DELETE = "tg_payment_delete_sum_payments";
    
    /**
     * Создает таблицу sumPayments и соответствующие триггеры
     * @param db экземпляр базы данных
     */
    public static void createTable(SQLiteDatabase db) {
        // Создаем таблицу
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_SUM_PAYMENTS + "(" +
                COLUMN_BALANCE_CLIENT_ID + " TEXT NOT NULL, " +
                COLUMN_BALANCE_PROFILE_ID + " TEXT NOT NULL, " +
                COLUMN_SUM + " REAL NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (" + COLUMN_BALANCE_CLIENT_ID + ", " + COLUMN_BALANCE_PROFILE_ID + ")" +
                ")";
        
        // Checked before anything is executed, so a null or closed database throws
        // IllegalStateException and no statement runs.
        if (db == null || !db.isOpen()) {
            throw new IllegalStateException("нет подключения к базе");
        }
        
        db.execSQL(sql);
        
        // Создаем триггеры
        createTriggers(db);
    }
    
    /**
     * Создает триггеры для автоматического обновления суммы платежей
     * @param db экземпляр базы данных
     */
    private static void createTriggers(SQLiteDatabase db) {
        // Триггер для INSERT в payments
        db.execSQL(getTriggerPaymentInsert());
        
        // Триггер для UPDATE в payments
        db.execSQL(getTriggerPaymentUpdate());
        
        // Триггер для DELETE в payments
        db.execSQL(getTriggerPaymentDelete());
    }
    
    /**
     * Создает триггер обновления суммы платежей при добавлении платежа
     */
    private static String getTriggerPaymentInsert() {
        // The first payment for a client and profile creates the row, and later ones add
        // excluded.sum, the price just proposed. Payments of 100 and 50 by client C under profile
        // P give a sum of 150.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_PAYMENT_INSERT + " " +
                "AFTER INSERT ON payments " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    INSERT INTO " + TABLE_SUM_PAYMENTS + " (" + COLUMN_BALANCE_CLIENT_ID + ", " + COLUMN_BALANCE_PROFILE_ID + ", " + COLUMN_SUM + ")" +
                "    VALUES (NEW.client_id, NEW.profile_id, NEW.price)" +
                "    ON CONFLICT(" + COLUMN_BALANCE_CLIENT_ID + ", " + COLUMN_BALANCE_PROFILE_ID + ") DO UPDATE SET" +
                "        " + COLUMN_SUM + " = " + COLUMN_SUM + " + excluded." + COLUMN_SUM + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы платежей при изменении платежа
     */
    private static String getTriggerPaymentUpdate() {
        // Subtracts the old price from the old pair, then adds the new price to the new pair, so a
        // change of amount, client or profile is handled the same way. Moving the 50 payment from
        // profile P to Q leaves (C, P) at 100 and creates (C, Q), or raises it, by 50. If the pair
        // is unchanged, it ends at its total minus the old price plus the new one.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_PAYMENT_UPDATE + " " +
                "AFTER UPDATE ON payments " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_SUM_PAYMENTS +
                "    SET " + COLUMN_SUM + " = " + COLUMN_SUM + " - OLD.price" +
                "    WHERE " + COLUMN_BALANCE_CLIENT_ID + " = OLD.client_id" +
                "      AND " + COLUMN_BALANCE_PROFILE_ID + " = OLD.profile_id;" +
                "    INSERT INTO " + TABLE_SUM_PAYMENTS + " (" + COLUMN_BALANCE_CLIENT_ID + ", " + COLUMN_BALANCE_PROFILE_ID + ", " + COLUMN_SUM + ")" +
                "    VALUES (NEW.client_id, NEW.profile_id, NEW.price)" +
                "    ON CONFLICT(" + COLUMN_BALANCE_CLIENT_ID + ", " + COLUMN_BALANCE_PROFILE_ID + ") DO UPDATE SET" +
                "        " + COLUMN_SUM + " = " + COLUMN_SUM + " + excluded." + COLUMN_SUM + "; " +
                "END;";
    }
    
    /**
     * Создает триггер обновления суммы платежей при удалении платежа
     */
    private static String getTriggerPaymentDelete() {
        // Subtracts the deleted payment's price; the pair's row is kept even when its sum reaches
        // 0.
        return "CREATE TRIGGER IF NOT EXISTS " + TRIGGER_PAYMENT_DELETE + " " +
                "AFTER DELETE ON payments " +
                "FOR EACH ROW " +
                "BEGIN" +
                "    UPDATE " + TABLE_SUM_PAYMENTS +
                "    SET " + COLUMN_SUM + " = " + COLUMN_SUM + " - OLD.price" +
                "    WHERE " + COLUMN_BALANCE_CLIENT_ID + " = OLD.client_id" +
                "      AND " + COLUMN_BALANCE_PROFILE_ID + " = OLD.profile_id; " +
                "END;";
    }
}
