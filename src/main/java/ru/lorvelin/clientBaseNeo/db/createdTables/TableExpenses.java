/*
 * Defines the expenses table: its columns, three named indexes and a set of SQLite triggers, each
 * returned as a map from object name to the SQL that creates it. Every statement uses IF NOT
 * EXISTS and takes the table name from getNameTable. The triggers check the name, a positive price
 * and a fixed date-time text shape on insert and on updates of those columns. They also block any
 * update of an expense tied to an archived profile.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableExpenses extends Table {

    public static final String IDX_EXPENSES_PROFILE_ID = "idx_expenses_profile_id";
    public static final String IDX_EXPENSES_DATETIME = "idx_expenses_datetime";
    public static final String IDX_EXPENSES_NAME = "idx_expenses_name";

    public TableExpenses() {
        super("expenses");
    }

    @Override
    public String getExtraColumns() {
        // price is REAL and time is text, and both are NOT NULL. That covers a NULL price, which
        // the price triggers would let through because NULL <= 0 is not true.
        return "name TEXT NOT NULL, " +
                "profile_id TEXT, " +
                "price REAL NOT NULL, " +
                "time TEXT NOT NULL";
    }

    @Override
    public Map<String, String> getExtraIndexes() {
        Map<String, String> indexes = new HashMap<>();
        // These are indexes on profile_id, time and name. Because time always has the fixed
        // zero-padded 'YYYY-MM-DD HH:MM' shape, text ordering on it matches chronological
        // ordering.
        indexes.put(IDX_EXPENSES_PROFILE_ID, "CREATE INDEX IF NOT EXISTS " + IDX_EXPENSES_PROFILE_ID + " ON " + getNameTable() + "(profile_id)");
        indexes.put(IDX_EXPENSES_DATETIME, "CREATE INDEX IF NOT EXISTS " + IDX_EXPENSES_DATETIME + " ON " + getNameTable() + "(time)");
        indexes.put(IDX_EXPENSES_NAME, "CREATE INDEX IF NOT EXISTS " + IDX_EXPENSES_NAME + " ON " + getNameTable() + "(name)");
        return indexes;
    }

    @Override
    public Map<String, String> getExtraTriggers() {
        // Keys are the trigger names declared below. HashMap gives no iteration order.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(VALIDATE_NAME_INSERT, getValidateNameInsertTrigger());
        triggers.put(VALIDATE_NAME_UPDATE, getValidateNameUpdateTrigger());
        triggers.put(VALIDATE_AMOUNT_INSERT, getValidateAmountInsertTrigger());
        triggers.put(VALIDATE_AMOUNT_UPDATE, getValidateAmountUpdateTrigger());
        triggers.put(VALIDATE_DATETIME_INSERT, getValidateDateTimeInsertTrigger());
        triggers.put(VALIDATE_DATETIME_UPDATE, getValidateDateTimeUpdateTrigger());
        triggers.put(PREVENT_UPDATE_IF_PROFILE_ARCHIVED, getPreventUpdateIfProfileArchivedTrigger());
        return triggers;
    }

    /**
     * Each trigger name ends in _expenses, so it differs from same-purpose triggers on other
     * tables, since SQLite trigger names share one namespace per database.
     */
    public static final String VALIDATE_NAME_INSERT = "validate_name_insert_expenses";
    public static final String VALIDATE_NAME_UPDATE = "validate_name_update_expenses";
    public static final String VALIDATE_AMOUNT_INSERT = "validate_amount_insert_expenses";
    public static final String VALIDATE_AMOUNT_UPDATE = "validate_amount_update_expenses";
    public static final String VALIDATE_DATETIME_INSERT = "validate_datetime_insert_expenses";
    public static final String VALIDATE_DATETIME_UPDATE = "validate_datetime_update_expenses";
    public static final String PREVENT_UPDATE_IF_PROFILE_ARCHIVED = "prevent_update_if_profile_archived_expenses";
    /**
     * The limit is used both in the name check and in its error text; a 151-character name is
     * rejected.
     */
    public static final int MAX_NAME_LENGTH = 150;

    private String getValidateNameInsertTrigger() {
        // Rejects NULL names, blank or whitespace-only names (for example '   ' fails through
        // TRIM), and names over the limit.
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_NAME_INSERT + " " +
                "BEFORE INSERT ON " + getNameTable() + " " +
                "WHEN NEW.name IS NULL OR TRIM(NEW.name) = '' OR LENGTH(NEW.name) > " + MAX_NAME_LENGTH + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название расхода обязательно и не может превышать " + MAX_NAME_LENGTH + " символов'); " +
                "END;";
    }

    // Аналогичный триггер для UPDATE
    private String getValidateNameUpdateTrigger() {
        // UPDATE OF name fires only when the statement assigns name, so updates of other columns
        // skip this check.
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_NAME_UPDATE + " " +
                "BEFORE UPDATE OF name ON " + getNameTable() + " " +
                "WHEN NEW.name IS NULL OR TRIM(NEW.name) = '' OR LENGTH(NEW.name) > " + MAX_NAME_LENGTH + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название расхода обязательно и не может превышать " + MAX_NAME_LENGTH + " символов'); " +
                "END;";
    }

    // Сумма должна быть больше 0
    private String getValidateAmountInsertTrigger() {
        // Zero and negative prices abort: price 0 is rejected and 0.01 is accepted.
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_AMOUNT_INSERT + " " +
                "BEFORE INSERT ON " + getNameTable() + " " +
                "WHEN NEW.price <= 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Сумма расхода должна быть больше 0'); " +
                "END;";
    }

    private String getValidateAmountUpdateTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_AMOUNT_UPDATE + " " +
                "BEFORE UPDATE OF price ON " + getNameTable() + " " +
                "WHEN NEW.price <= 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Сумма расхода должна быть больше 0'); " +
                "END;";
    }

    // Валидация формата даты и времени "ГГГГ-ММ-ДД ЧЧ:ММ" через GLOB
    private String getValidateDateTimeInsertTrigger() {
        // GLOB is case-sensitive and must match the whole value: four digits, a dash, two digits,
        // a dash, two digits, a space, two digits, a colon and two digits, sixteen characters in
        // all. Appending seconds or writing a one-digit hour fails.
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_DATETIME_INSERT + " " +
                "BEFORE INSERT ON " + getNameTable() + " " +
                "WHEN NEW.time IS NULL OR NEW.time = '' OR " +
                "NEW.time NOT GLOB '[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9] [0-9][0-9]:[0-9][0-9]' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Некорректный формат даты и времени. Ожидается: ГГГГ-ММ-ДД ЧЧ:ММ'); " +
                "END;";
    }

    private String getValidateDateTimeUpdateTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_DATETIME_UPDATE + " " +
                "BEFORE UPDATE OF time ON " + getNameTable() + " " +
                "WHEN NEW.time IS NULL OR NEW.time = '' OR " +
                "NEW.time NOT GLOB '[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9] [0-9][0-9]:[0-9][0-9]' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Некорректный формат даты и времени. Ожидается: ГГГГ-ММ-ДД ЧЧ:ММ'); " +
                "END;";
    }

    // Запрет обновления, если связанный профиль архивный
    private String getPreventUpdateIfProfileArchivedTrigger() {
        // Checks OLD.profile_id, so an expense already tied to an archived profile cannot be
        // changed at all, including moving it to another profile. An empty or NULL profile_id
        // skips the lookup. DELETE is not covered, so such an expense can still be removed.
        return "CREATE TRIGGER IF NOT EXISTS " + PREVENT_UPDATE_IF_PROFILE_ARCHIVED + " " +
                "BEFORE UPDATE ON " + getNameTable() + " " +
                "WHEN OLD.profile_id IS NOT NULL AND OLD.profile_id != '' AND EXISTS (" +
                "   SELECT 1 FROM profiles p " +
                "   WHERE p.id = OLD.profile_id " +
                "   AND p.archival = 1" +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя изменять расход, связанный с архивным профилем. Сначала восстановите профиль или удалите расход'); " +
                "END;";
    }
}
