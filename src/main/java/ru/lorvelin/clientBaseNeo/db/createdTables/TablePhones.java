/*
 * Builds the SQLite DDL for client_phones, which ties phone numbers to rows of clients. It returns
 * a column fragment, one index and six triggers, each as SQL text keyed by trigger or index name.
 * The triggers keep at most one primary phone per client and reject a client_id with no matching
 * client. They also allow only digits, with an optional leading plus.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TablePhones extends Table {
    public static final String ENSURE_SINGLE_PRIMARY_PHONE = "ensure_single_primary_phone";
    public static final String UPDATE_PRIMARY_PHONE = "update_primary_phone";
    public static final String VALIDATE_CLIENT_EXISTS_INSERT = "validate_client_exists_insert";
    public static final String VALIDATE_CLIENT_EXISTS_UPDATE = "validate_client_exists_update";
    public static final String VALIDATE_PHONE_FORMAT_INSERT = "validate_phone_format_insert";
    public static final String VALIDATE_PHONE_FORMAT_UPDATE = "validate_phone_format_update";

    public TablePhones() {
        super("client_phones");
    }

    @Override
    public String getExtraColumns() {
        // phone is UNIQUE by itself, so a number can belong to only one client. A blank phone is
        // stopped by the TRIM check, not by the format triggers. The cascade removes a client's
        // phones only when SQLite foreign key enforcement is on. The client-exists triggers check
        // the client whether or not it is on.
        return "client_id TEXT NOT NULL," +
                "phone TEXT UNIQUE NOT NULL," +
                "is_primary INTEGER DEFAULT 0 CHECK (is_primary IN (0, 1))," +
                "FOREIGN KEY (client_id) REFERENCES clients(id) " +
                "ON DELETE CASCADE," +
                "UNIQUE(client_id, phone)," +
                "CHECK (TRIM(phone) != '')";
    }

    @Override
    public Map<String, String> getExtraIndexes() {
        Map<String, String> indexes = new HashMap<>();
        indexes.put("idx_client_phones_client_id",
                "CREATE INDEX idx_client_phones_client_id " +
                        "ON client_phones(client_id)");
        return indexes;
    }

    @Override
    public Map<String, String> getExtraTriggers() {
        // Each map key equals the trigger name written inside its SQL string, so renaming a
        // trigger means changing both the constant and the literal.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(VALIDATE_CLIENT_EXISTS_INSERT, getValidateClientExistsInsertTrigger());
        triggers.put(VALIDATE_CLIENT_EXISTS_UPDATE, getValidateClientExistsUpdateTrigger());
        triggers.put(UPDATE_PRIMARY_PHONE, getUpdatePrimaryPhoneTrigger());
        triggers.put(ENSURE_SINGLE_PRIMARY_PHONE, getEnsureSinglePrimaryPhoneTrigger());
        triggers.put(VALIDATE_PHONE_FORMAT_INSERT, getValidatePhoneFormatInsertTrigger());
        triggers.put(VALIDATE_PHONE_FORMAT_UPDATE, getValidatePhoneFormatUpdateTrigger());
        return triggers;
    }

    /**
     * Before a row with is_primary = 1 is stored, clears the flag on that client's other phones.
     * Example: client c1 has phone A as primary; inserting B with is_primary = 1 sets A to 0, then
     * B is stored as 1. Inserting with 0 changes nothing, so a client may end up with no primary.
     */
    private String getEnsureSinglePrimaryPhoneTrigger() {
        return "CREATE TRIGGER ensure_single_primary_phone " +
                "BEFORE INSERT ON client_phones " +
                "FOR EACH ROW " +
                "WHEN NEW.is_primary = 1 " +
                "BEGIN " +
                "   UPDATE client_phones " +
                "   SET is_primary = 0 " +
                "   WHERE client_id = NEW.client_id " +
                "   AND is_primary = 1; " +
                "END;";
    }

    /**
     * Runs only on a 0 to 1 change. The id != NEW.id condition keeps the updated row out of its
     * own reset. Clearing a primary flag does not promote another phone.
     */
    private String getUpdatePrimaryPhoneTrigger() {
        return "CREATE TRIGGER update_primary_phone " +
                "BEFORE UPDATE ON client_phones " +
                "FOR EACH ROW " +
                "WHEN NEW.is_primary = 1 AND OLD.is_primary = 0 " +
                "BEGIN " +
                "   UPDATE client_phones " +
                "   SET is_primary = 0 " +
                "   WHERE client_id = NEW.client_id " +
                "   AND is_primary = 1 " +
                "   AND id != NEW.id; " +
                "END;";
    }

    private String getValidateClientExistsInsertTrigger() {
        return "CREATE TRIGGER validate_client_exists_insert " +
                "BEFORE INSERT ON client_phones " +
                "FOR EACH ROW " +
                "WHEN NOT EXISTS (" +
                "   SELECT 1 FROM clients " +
                "   WHERE id = NEW.client_id " +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Клиент с указанным ID не существует'); " +
                "END;";
    }

    /**
     * Looks up the client only when client_id changes, so edits to phone or is_primary skip the
     * check.
     */
    private String getValidateClientExistsUpdateTrigger() {
        return "CREATE TRIGGER validate_client_exists_update " +
                "BEFORE UPDATE ON client_phones " +
                "FOR EACH ROW " +
                "WHEN NEW.client_id != OLD.client_id AND " +
                "NOT EXISTS (" +
                "   SELECT 1 FROM clients " +
                "   WHERE id = NEW.client_id " +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Новый клиент с указанным ID не существует'); " +
                "END;";
    }

    /**
     * Without a leading plus, any non-digit aborts. With a leading plus, a lone plus or any
     * non-digit after it aborts. Example: '89001234567' and '+79001234567' pass; '+', '8-900' and
     * '++7' abort. An empty string passes here because it holds no character to match, and the
     * column CHECK catches it.
     */
    private String getValidatePhoneFormatInsertTrigger() {
        return "CREATE TRIGGER validate_phone_format_insert " +
                "BEFORE INSERT ON client_phones " +
                "WHEN NEW.phone IS NOT NULL AND " +
                "((SUBSTR(NEW.phone, 1, 1) != '+' " +
                "     AND NEW.phone GLOB '*[^0-9]*') " +
                "OR (SUBSTR(NEW.phone, 1, 1) = '+' " +
                "    AND (LENGTH(NEW.phone) = 1 " +
                "         OR SUBSTR(NEW.phone, 2) GLOB '*[^0-9]*'))) " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, " +
                "'Телефон должен содержать только цифры, " +
                "допускается знак + только в начале'); " +
                "END;";
    }

    /**
     * Applies the same rules, but only when phone changes, so updates to other columns never rerun
     * the check.
     */
    private String getValidatePhoneFormatUpdateTrigger() {
        return "CREATE TRIGGER validate_phone_format_update " +
                "BEFORE UPDATE ON client_phones " +
                "WHEN NEW.phone IS NOT NULL AND NEW.phone != OLD.phone AND " +
                "((SUBSTR(NEW.phone, 1, 1) != '+' " +
                "     AND NEW.phone GLOB '*[^0-9]*') " +
                "OR (SUBSTR(NEW.phone, 1, 1) = '+' " +
                "    AND (LENGTH(NEW.phone) = 1 " +
                "         OR SUBSTR(NEW.phone, 2) GLOB '*[^0-9]*'))) " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, " +
                "'Телефон должен содержать только цифры, " +
                "допускается знак + только в начале'); " +
                "END;";
    }
}
