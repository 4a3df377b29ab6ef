/*
 * Defines the clients table: the extra columns added under the table name passed to the
 * superclass, and a map of SQLite trigger statements keyed by trigger name. Each private getter
 * builds one CREATE TRIGGER statement, and getExtraTriggers gathers them all, so the name used as
 * a map key must match the name written inside the SQL. The triggers keep representative links one
 * level deep and away from archived clients. They also check birthday shape and name lengths, and
 * when a client is archived or deleted they remove that client's rows from other tables.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableClients extends Table {

    /**
     * Trigger names, used both inside the CREATE TRIGGER text and as keys in getExtraTriggers. The
     * update variants of the birthday and length checks reuse these names with an "_update"
     * suffix.
     */
    public static final String PREVENT_CHAIN_INSERT = "prevent_chain_insert";
    public static final String PREVENT_CHAIN_UPDATE = "prevent_chain_update";
    public static final String PREVENT_REPRESENTATIVE_HAVING_REPRESENTATIVE = "prevent_representative_having_representative";
    public static final String CLEAR_REPRESENTATIVE_ON_DELETE = "clear_representative_on_delete";
    public static final String VALIDATE_BIRTHDAY_FORMAT = "validate_birthday_format";
    public static final String PREVENT_ARCHIVAL_REPRESENTATIVE_INSERT = "prevent_archival_representative_insert";
    public static final String PREVENT_ARCHIVAL_REPRESENTATIVE_UPDATE = "prevent_archival_representative_update";
    public static final String REMOVE_FROM_QUEUE_ON_ARCHIVAL = "remove_from_queue_on_archival";
    public static final String DELETE_CLIENT_RELATED_DATA = "delete_client_related_data";
    public static final String VALIDATE_NAME_LENGTH = "validate_name_length";
    public static final String VALIDATE_SURNAME_LENGTH = "validate_surname_length";
    public static final String VALIDATE_MIDDLE_NAME_LENGTH = "validate_middle_name_length";
    /**
     * Character limits compared with SQLite LENGTH in the length triggers and also spliced into
     * their error messages, so changing a value changes both the check and the text. With 100, a
     * 101-character name is rejected.
     */
    public static final int MAX_LENGTH_NAME = 100;
    public static final int MAX_LENGTH_SURNAME = 100;
    public static final int MAX_LENGTH_MIDDLE_NAME = 100;

    public TableClients() {
        super("clients");
    }

    @Override
    public String getExtraColumns() {
        // The CHECK and the foreign key refer to an id column that this list does not declare. The
        // last CHECK needs at least one of name and surname to be non-blank: name '  ' with
        // surname NULL is rejected, while name NULL with any non-blank surname passes.
        return "name TEXT," +
                "middleName TEXT," +
                "surname TEXT," +
                "birthday TEXT," +  // Дата рождения в формате YYYY-MM-DD
                "archival INTEGER NOT NULL DEFAULT 0 CHECK(archival IN (0, 1))," +
                "representative_id TEXT," +  // Ссылка на другого клиента, который выступает представителем
                "FOREIGN KEY (representative_id) REFERENCES clients(id) ON DELETE SET NULL," +
                "CHECK (representative_id != id)," +  // Клиент не может быть представителем сам себе
                // Обязательное условие: либо name, либо surname должны быть заполнены и не быть пустой строкой
                "CHECK ((name IS NOT NULL AND TRIM(name) != '') OR (surname IS NOT NULL AND TRIM(surname) != ''))";
    }

    private String getPreventChainInsertTrigger() {
        // Blocks an insert whose chosen representative already has a representative of its own.
        // For example, if B.representative_id is A, inserting C with representative_id B aborts,
        // while inserting C with representative_id A succeeds.
        return "CREATE TRIGGER " + PREVENT_CHAIN_INSERT + " " +
                "BEFORE INSERT ON clients " +
                "WHEN NEW.representative_id IS NOT NULL AND EXISTS (" +
                "   SELECT 1 FROM clients c " +
                "   WHERE c.id = NEW.representative_id " +
                "   AND c.representative_id IS NOT NULL" +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя создавать цепочки представителей'); " +
                "END;";
    }

    private String getPreventChainUpdateTrigger() {
        // Applies the same rule to updates, plus a self-reference test that the table CHECK also
        // enforces. It fires on any update of a row whose new representative_id is non-null, not
        // only when that column changes, so editing another field of such a row also re-runs the
        // lookup.
        return "CREATE TRIGGER " + PREVENT_CHAIN_UPDATE + " " +
                "BEFORE UPDATE ON clients " +
                "WHEN NEW.representative_id IS NOT NULL AND (" +
                "   NEW.id = NEW.representative_id " +
                "   OR EXISTS (" +
                "       SELECT 1 FROM clients c " +
                "       WHERE c.id = NEW.representative_id " +
                "       AND c.representative_id IS NOT NULL" +
                "   )" +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя создавать цепочки представителей'); " +
                "END;";
    }

    private String getPreventRepresentativeHavingRepresentativeTrigger() {
        // Covers the other end of a chain: a client that already represents someone, because some
        // row has representative_id = NEW.id, cannot be given a representative. With
        // B.representative_id = A, setting A.representative_id to C aborts. Together with the two
        // chain triggers this keeps every link one level deep.
        return "CREATE TRIGGER " + PREVENT_REPRESENTATIVE_HAVING_REPRESENTATIVE + " " +
                "BEFORE UPDATE ON clients " +
                "WHEN NEW.representative_id IS NOT NULL AND EXISTS (" +
                "   SELECT 1 FROM clients c " +
                "   WHERE c.representative_id = NEW.id " +
                "   LIMIT 1" +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Представитель не может иметь представителя'); " +
                "END;";
    }

    private String getClearRepresentativeOnDeleteTrigger() {
        // Before a client row is removed, clears representative_id on every client it represented.
        // Those clients stay in the table with no representative instead of pointing at an id that
        // no longer exists; the foreign key's ON DELETE SET NULL describes the same outcome.
        return "CREATE TRIGGER " + CLEAR_REPRESENTATIVE_ON_DELETE + " " +
                "BEFORE DELETE ON clients " +
                "BEGIN " +
                "   UPDATE clients " +
                "   SET representative_id = NULL " +
                "   WHERE representative_id = OLD.id; " +
                "END;";
    }

    private String getValidateBirthdayFormatInsertTrigger() {
        // LIKE with underscores checks only the ten-character shape, with dashes in positions five
        // and eight. NULL, blank or whitespace-only birthdays skip the check and are accepted,
        // while a value with a one-digit month or day, or with a time appended, is rejected.
        return "CREATE TRIGGER " + VALIDATE_BIRTHDAY_FORMAT + " " +
                "BEFORE INSERT ON clients " +
                "WHEN NEW.birthday IS NOT NULL AND TRIM(NEW.birthday) != '' " +
                "AND NEW.birthday NOT LIKE '____-__-__' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Дата рождения должна быть в формате ГГГГ-ММ-ДД (например, 1990-01-15)'); " +
                "END;";
    }

    private String getValidateBirthdayFormatUpdateTrigger() {
        // The "_update" suffix keeps this trigger's name apart from the insert trigger's name, and
        // getExtraTriggers must use the same suffixed key.
        return "CREATE TRIGGER " + VALIDATE_BIRTHDAY_FORMAT + "_update " +
                "BEFORE UPDATE ON clients " +
                "WHEN NEW.birthday IS NOT NULL AND TRIM(NEW.birthday) != '' " +
                "AND NEW.birthday NOT LIKE '____-__-__' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Дата рождения должна быть в формате ГГГГ-ММ-ДД (например, 1990-01-15)'); " +
                "END;";
    }

    private String getPreventArchivalRepresentativeInsertTrigger() {
        // Rejects inserting a client whose representative row has archival = 1.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_REPRESENTATIVE_INSERT + " " +
                "BEFORE INSERT ON clients " +
                "WHEN NEW.representative_id IS NOT NULL AND EXISTS (" +
                "   SELECT 1 FROM clients c " +
                "   WHERE c.id = NEW.representative_id " +
                "   AND c.archival = 1" +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя назначить архивного клиента представителем'); " +
                "END;";
    }

    private String getPreventArchivalRepresentativeUpdateTrigger() {
        // Unlike the insert version, this runs only when representative_id actually changes. IS
        // NOT treats NULL as a comparable value, so a change from NULL to an id counts as a
        // change. A client whose existing representative is archived later keeps that link and can
        // still be edited.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_REPRESENTATIVE_UPDATE + " " +
                "BEFORE UPDATE ON clients " +
                "WHEN NEW.representative_id IS NOT NULL AND NEW.representative_id IS NOT OLD.representative_id " +
                "AND EXISTS (" +
                "   SELECT 1 FROM clients c " +
                "   WHERE c.id = NEW.representative_id " +
                "   AND c.archival = 1" +
                ") " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя назначить архивного клиента представителем'); " +
                "END;";
    }

    private String getRemoveFromQueueOnArchivalTrigger() {
        // Fires only on the 0 to 1 change of archival, and UPDATE OF archival limits it to
        // statements that assign that column. It deletes the client's list_wait rows, and
        // restoring the client from 1 to 0 does not bring them back.
        return "CREATE TRIGGER " + REMOVE_FROM_QUEUE_ON_ARCHIVAL + " " +
                "AFTER UPDATE OF archival ON clients " +
                "WHEN NEW.archival = 1 AND OLD.archival = 0 " +
                "BEGIN " +
                "   DELETE FROM list_wait " +
                "   WHERE client_id = OLD.id; " +
                "END;";
    }

    private String getDeleteClientRelatedDataTrigger() {
        // Before a client row is removed, deletes its rows in sessions, payments, notes and
        // list_wait, matched on client_id. These statements run inside the deleting statement, so
        // an error in any of them aborts the client delete as well.
        return "CREATE TRIGGER " + DELETE_CLIENT_RELATED_DATA + " " +
                "BEFORE DELETE ON clients " +
                "FOR EACH ROW " +
                "BEGIN " +
                "   DELETE FROM sessions " +
                "   WHERE client_id = OLD.id; " +
                "   DELETE FROM payments " +
                "   WHERE client_id = OLD.id; " +
                "   DELETE FROM notes " +
                "   WHERE client_id = OLD.id; " +
                "   DELETE FROM list_wait " +
                "   WHERE client_id = OLD.id; " +
                "END;";
    }

    private String getValidateNameLengthInsertTrigger() {
        // LENGTH counts the characters of a text value. A NULL name skips this check and leaves
        // the table CHECK to decide whether a missing name is allowed.
        return "CREATE TRIGGER " + VALIDATE_NAME_LENGTH + " " +
                "BEFORE INSERT ON clients " +
                "WHEN NEW.name IS NOT NULL AND LENGTH(NEW.name) > " + MAX_LENGTH_NAME + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Имя не может превышать " + MAX_LENGTH_NAME + " символов'); " +
                "END;";
    }

    private String getValidateNameLengthUpdateTrigger() {
        // Runs the same limit on every update of a row, so a stored name over the limit blocks
        // edits to any other column of that row too.
        return "CREATE TRIGGER " + VALIDATE_NAME_LENGTH + "_update " +
                "BEFORE UPDATE ON clients " +
                "WHEN NEW.name IS NOT NULL AND LENGTH(NEW.name) > " + MAX_LENGTH_NAME + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Имя не может превышать " + MAX_LENGTH_NAME + " символов'); " +
                "END;";
    }

    private String getValidateSurnameLengthInsertTrigger() {
        // Has the same shape as the name check, with the surname limit spliced into both the
        // condition and the message.
        return "CREATE TRIGGER " + VALIDATE_SURNAME_LENGTH + " " +
                "BEFORE INSERT ON clients " +
                "WHEN NEW.surname IS NOT NULL AND LENGTH(NEW.surname) > " + MAX_LENGTH_SURNAME + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Фамилия не может превышать " + MAX_LENGTH_SURNAME + " символов'); " +
                "END;";
    }

    private String getValidateSurnameLengthUpdateTrigger() {
        return "CREATE TRIGGER " + VALIDATE_SURNAME_LENGTH + "_update " +
                "BEFORE UPDATE ON clients " +
                "WHEN NEW.surname IS NOT NULL AND LENGTH(NEW.surname) > " + MAX_LENGTH_SURNAME + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Фамилия не может превышать " + MAX_LENGTH_SURNAME + " символов'); " +
                "END;";
    }

    private String getValidateMiddleNameLengthInsertTrigger() {
        // Applies the same pattern to middleName, which the table CHECK does not require; NULL
        // passes.
        return "CREATE TRIGGER " + VALIDATE_MIDDLE_NAME_LENGTH + " " +
                "BEFORE INSERT ON clients " +
                "WHEN NEW.middleName IS NOT NULL AND LENGTH(NEW.middleName) > " + MAX_LENGTH_MIDDLE_NAME + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Отчество не может превышать " + MAX_LENGTH_MIDDLE_NAME + " символов'); " +
                "END;";
    }

    private String getValidateMiddleNameLengthUpdateTrigger() {
        return "CREATE TRIGGER " + VALIDATE_MIDDLE_NAME_LENGTH + "_update " +
                "BEFORE UPDATE ON clients " +
                "WHEN NEW.middleName IS NOT NULL AND LENGTH(NEW.middleName) > " + MAX_LENGTH_MIDDLE_NAME + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Отчество не может превышать " + MAX_LENGTH_MIDDLE_NAME + " символов'); " +
                "END;";
    }

    @Override
    public Map<String, String> getExtraTriggers() {
        // Keys are trigger names and values are the full statements. HashMap keeps no iteration
        // order, so code that runs these statements cannot rely on the order in which they are put
        // here.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(PREVENT_CHAIN_INSERT, getPreventChainInsertTrigger());
        triggers.put(PREVENT_CHAIN_UPDATE, getPreventChainUpdateTrigger());
        triggers.put(PREVENT_REPRESENTATIVE_HAVING_REPRESENTATIVE, getPreventRepresentativeHavingRepresentativeTrigger());
        triggers.put(CLEAR_REPRESENTATIVE_ON_DELETE, getClearRepresentativeOnDeleteTrigger());
        // The insert and update birthday triggers share one constant and differ only by the
        // "_update" suffix, which must match the name built in
        // getValidateBirthdayFormatUpdateTrigger.
        triggers.put(VALIDATE_BIRTHDAY_FORMAT, getValidateBirthdayFormatInsertTrigger());
        triggers.put(VALIDATE_BIRTHDAY_FORMAT + "_update", getValidateBirthdayFormatUpdateTrigger());
        triggers.put(PREVENT_ARCHIVAL_REPRESENTATIVE_INSERT, getPreventArchivalRepresentativeInsertTrigger());
        triggers.put(PREVENT_ARCHIVAL_REPRESENTATIVE_UPDATE, getPreventArchivalRepresentativeUpdateTrigger());
        triggers.put(REMOVE_FROM_QUEUE_ON_ARCHIVAL, getRemoveFromQueueOnArchivalTrigger());
        triggers.put(DELETE_CLIENT_RELATED_DATA, getDeleteClientRelatedDataTrigger());
        // Валидация длины полей имени, фамилии и отчества
        triggers.put(VALIDATE_NAME_LENGTH, getValidateNameLengthInsertTrigger());
        triggers.put(VALIDATE_NAME_LENGTH + "_update", getValidateNameLengthUpdateTrigger());
        triggers.put(VALIDATE_SURNAME_LENGTH, getValidateSurnameLengthInsertTrigger());
        triggers.put(VALIDATE_SURNAME_LENGTH + "_update", getValidateSurnameLengthUpdateTrigger());
        triggers.put(VALIDATE_MIDDLE_NAME_LENGTH, getValidateMiddleNameLengthInsertTrigger());
        triggers.put(VALIDATE_MIDDLE_NAME_LENGTH + "_update", getValidateMiddleNameLengthUpdateTrigger());
        return triggers;
    }
}
