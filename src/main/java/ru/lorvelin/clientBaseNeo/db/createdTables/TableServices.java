/*
 * Builds the SQLite DDL for services, the line items attached to a session. Each has a name,
 * price, duration, the owning session_id and an optional service_template_id. It also returns
 * three indexes and nine triggers as SQL text keyed by the public constants. Every trigger here
 * uses CREATE TRIGGER IF NOT EXISTS, so running a statement again when the trigger exists raises
 * no error. One trigger is attached to sessions rather than to this table.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableServices extends Table {
    public static final String DELETE_SERVICES_ON_SESSION_DELETE = "delete_services_on_session_delete";
    public static final String IDX_SERVICES_RECORD_ID = "idx_services_record_id";
    public static final String IDX_SERVICES_RECORD_TEMPLATE = "idx_services_record_template";
    public static final String IDX_SERVICES_TEMPLATE_ID = "idx_services_template_id";
    /**
     * Shared by the column CHECK and the insert trigger, so both limits move together, and the
     * trigger's abort message embeds the same number. Example: inserting a 71-character name is
     * stopped by the trigger with a message naming 70.
     */
    public static final int MAX_NAME_LENGTH = 70;
    public static final String PREVENT_EMPTY_NAME_INSERT = "prevent_empty_name_insert_services";
    public static final String PREVENT_EMPTY_NAME_UPDATE = "prevent_empty_name_update_services";
    public static final String PREVENT_NEGATIVE_DURATION_INSERT = "prevent_negative_duration_insert_services";
    public static final String PREVENT_NEGATIVE_DURATION_UPDATE = "prevent_negative_duration_update_services";
    public static final String PREVENT_NEGATIVE_PRICE_INSERT = "prevent_negative_price_insert_services";
    public static final String PREVENT_NEGATIVE_PRICE_UPDATE = "prevent_negative_price_update_services";
    public static final String VALIDATE_NAME_LENGTH = "validate_name_length_services";
    public static final String VALIDATE_RECORD_ID = "validate_record_id_services";

    public TableServices() {
        super("services");
    }

    @Override
    public String getExtraColumns() {
        // The CHECK on LENGTH(name) applies on both insert and update, while
        // validate_name_length_services fires on insert only, so the CHECK alone limits updates.
        // Removing a session deletes its services through the cascade when foreign key enforcement
        // is on, and through the sessions trigger either way.
        return "name TEXT NOT NULL, " +
                "price REAL NOT NULL DEFAULT 0, " +
                "duration INTEGER NOT NULL DEFAULT 0, " +
                "session_id TEXT NOT NULL, " +
                "service_template_id TEXT, " +
                "CHECK(LENGTH(name) <= " + MAX_NAME_LENGTH + "), " +
                "FOREIGN KEY (session_id) REFERENCES sessions(id) ON DELETE CASCADE";
    }

    @Override
    public Map<String, String> getExtraIndexes() {
        // The composite (session_id, service_template_id) index serves lookups that filter on a
        // session and a template together. The single-column indexes serve lookups by either
        // column alone.
        Map<String, String> extraIndexes = new HashMap<>();
        extraIndexes.put(IDX_SERVICES_RECORD_ID,
                "CREATE INDEX " + IDX_SERVICES_RECORD_ID + " ON " +
                        getNameTable() + "(session_id)");
        extraIndexes.put(IDX_SERVICES_TEMPLATE_ID,
                "CREATE INDEX " + IDX_SERVICES_TEMPLATE_ID + " ON " +
                        getNameTable() + "(service_template_id)");
        extraIndexes.put(IDX_SERVICES_RECORD_TEMPLATE,
                "CREATE INDEX " + IDX_SERVICES_RECORD_TEMPLATE +
                        " ON " + getNameTable() + "(session_id, service_template_id)");
        return extraIndexes;
    }

    @Override
    public Map<String, String> getExtraTriggers() {
        Map<String, String> triggers = new HashMap<>();
        triggers.put(PREVENT_EMPTY_NAME_INSERT, getPreventEmptyNameInsertTrigger());
        triggers.put(PREVENT_EMPTY_NAME_UPDATE, getPreventEmptyNameUpdateTrigger());
        triggers.put(PREVENT_NEGATIVE_PRICE_INSERT, getPreventNegativePriceInsertTrigger());
        triggers.put(PREVENT_NEGATIVE_PRICE_UPDATE, getPreventNegativePriceUpdateTrigger());
        triggers.put(PREVENT_NEGATIVE_DURATION_INSERT, getPreventNegativeDurationInsertTrigger());
        triggers.put(PREVENT_NEGATIVE_DURATION_UPDATE, getPreventNegativeDurationUpdateTrigger());
        triggers.put(VALIDATE_RECORD_ID, getValidateRecordIdTrigger());
        triggers.put(VALIDATE_NAME_LENGTH, getValidateNameLengthTrigger());
        triggers.put(DELETE_SERVICES_ON_SESSION_DELETE, getDeleteServicesOnSessionDeleteTrigger());
        return triggers;
    }

    /**
     * Attached to sessions, not services: after each sessions row is deleted, removes every
     * service whose session_id matches OLD.id. Deleting a profile reaches here through
     * delete_profile_related_data.
     */
    private String getDeleteServicesOnSessionDeleteTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + DELETE_SERVICES_ON_SESSION_DELETE +
                " AFTER DELETE ON sessions " +
                "FOR EACH ROW " +
                "BEGIN " +
                "   DELETE FROM " + getNameTable() +
                "    WHERE session_id = OLD.id; " +
                "END;";
    }

    /**
     * Fires only for a name that is empty after TRIM. A NULL name makes the WHEN condition NULL,
     * and the NOT NULL constraint rejects it instead.
     */
    private String getPreventEmptyNameInsertTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS prevent_empty_name_insert_services " +
                "BEFORE INSERT ON " + getNameTable() +
                " WHEN TRIM(NEW.name) = '' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название услуги не может быть пустым'); " +
                "END;";
    }

    private String getPreventEmptyNameUpdateTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS prevent_empty_name_update_services " +
                "BEFORE UPDATE ON " + getNameTable() +
                " WHEN TRIM(NEW.name) = '' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название услуги не может быть пустым'); " +
                "END;";
    }

    /**
     * Zero is allowed and is the column default; only values below 0, such as -5, abort. The IS
     * NOT NULL test lets a NULL duration fall through to the NOT NULL constraint.
     */
    private String getPreventNegativeDurationInsertTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS prevent_negative_duration_insert_services " +
                "BEFORE INSERT ON " + getNameTable() +
                " WHEN NEW.duration IS NOT NULL AND NEW.duration < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Продолжительность услуги не может быть отрицательной'); " +
                "END;";
    }

    private String getPreventNegativeDurationUpdateTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS prevent_negative_duration_update_services " +
                "BEFORE UPDATE ON " + getNameTable() +
                " WHEN NEW.duration IS NOT NULL AND NEW.duration < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Продолжительность услуги не может быть отрицательной'); " +
                "END;";
    }

    /**
     * price is REAL, so fractional negatives like -0.01 also abort, while 0 passes.
     */
    private String getPreventNegativePriceInsertTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS prevent_negative_price_insert_services " +
                "BEFORE INSERT ON " + getNameTable() +
                " WHEN NEW.price IS NOT NULL AND NEW.price < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Цена услуги не может быть отрицательной'); " +
                "END;";
    }

    private String getPreventNegativePriceUpdateTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS prevent_negative_price_update_services " +
                "BEFORE UPDATE ON " + getNameTable() +
                " WHEN NEW.price IS NOT NULL AND NEW.price < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Цена услуги не может быть отрицательной'); " +
                "END;";
    }

    /**
     * SQLite's LENGTH counts characters for text values, so the limit applies to characters, not
     * bytes.
     */
    private String getValidateNameLengthTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS validate_name_length_services " +
                "BEFORE INSERT ON " + getNameTable() +
                " WHEN LENGTH(NEW.name) > " + MAX_NAME_LENGTH + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название услуги не может превышать " +
                MAX_NAME_LENGTH + " символов'); " +
                "END;";
    }

    /**
     * Aborts an insert whose session_id matches no sessions row, found when COUNT(*) is 0. It
     * fires on insert only, so an update that changes session_id relies on the foreign key.
     */
    private String getValidateRecordIdTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS validate_record_id_services " +
                "BEFORE INSERT ON " + getNameTable() +
                " WHEN (SELECT COUNT(*) FROM sessions " +
                "WHERE id = NEW.session_id) = 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Сеанс с указанным ID не существует'); " +
                "END;";
    }
}
