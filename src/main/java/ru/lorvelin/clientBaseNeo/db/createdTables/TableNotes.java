/*
 * Defines the notes table as SQLite DDL: title and note text columns with length and non-blank
 * checks, an optional client_id that refers to clients, three indexes and seven triggers. Every
 * statement uses IF NOT EXISTS, so an object that already exists is left untouched instead of
 * causing an error. The triggers repeat the blank checks with readable messages and block linking
 * a note to a missing or archival client. Indexes and triggers are returned as maps keyed by the
 * public name constants, which are also the names embedded in the SQL.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableNotes extends Table {
    
    // Константы для длин полей
    public static final int MAX_NOTE_LENGTH = 1000;
    public static final int MAX_TITLE_LENGTH = 70;
    
    // Константы для названий индексов
    public static final String IDX_NOTES_CLIENT_ID = "idx_notes_client_id";
    public static final String IDX_NOTES_TITLE = "idx_notes_title";
    public static final String IDX_NOTES_CLIENT_TITLE = "idx_notes_client_title";
    
    // Константы для названий триггеров
    public static final String VALIDATE_TITLE_NOT_NULL_INSERT = "validate_title_not_null_insert_notes";
    public static final String VALIDATE_NOTE_NOT_NULL_INSERT = "validate_note_not_null_insert_notes";
    public static final String VALIDATE_TITLE_NOT_NULL_UPDATE = "validate_title_not_null_update_notes";
    public static final String VALIDATE_NOTE_NOT_NULL_UPDATE = "validate_note_not_null_update_notes";
    public static final String VALIDATE_CLIENT_ID_NOTES = "validate_client_id_notes";
    public static final String PREVENT_ARCHIVAL_CLIENT_INSERT = "prevent_archival_client_insert_notes"; 
    public static final String PREVENT_ARCHIVAL_CLIENT_UPDATE = "prevent_archival_client_update_notes";  
    
    public TableNotes() {
        super("notes");
    }

    private String getPreventArchivalClientInsertTrigger() {
        // A note with no client (NULL client_id) is never blocked here. Because of IF NOT EXISTS,
        // editing this text has no effect on a database that already holds a trigger with this
        // name.
        return "CREATE TRIGGER IF NOT EXISTS " + PREVENT_ARCHIVAL_CLIENT_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN NEW.client_id IS NOT NULL AND EXISTS (" +
               "   SELECT 1 FROM clients c " +
               "   WHERE c.id = NEW.client_id " +  
               "   AND c.archival = 1" +
               ") " +
               "BEGIN " +
               "   SELECT RAISE(ABORT, 'Нельзя создать заметку для архивного клиента'); " +
               "END;";
    }
    
    // Запрет привязки заметки к архивному клиенту при UPDATE
    private String getPreventArchivalClientUpdateTrigger() {
        // Fires only when the note moves to a different client. IS NOT treats a NULL OLD.client_id
        // as different, so linking a note that had no client is checked too.
        return "CREATE TRIGGER IF NOT EXISTS " + PREVENT_ARCHIVAL_CLIENT_UPDATE + " " +
               "BEFORE UPDATE ON " + getNameTable() + " " +
               "WHEN NEW.client_id IS NOT NULL AND NEW.client_id IS NOT OLD.client_id AND EXISTS (" +
               "   SELECT 1 FROM clients c " +
               "   WHERE c.id = NEW.client_id " +  
               "   AND c.archival = 1" +
               ") " +
               "BEGIN " +
               "   SELECT RAISE(ABORT, 'Нельзя привязать заметку к архивному клиенту'); " +
               "END;";
    }
    
    /**
     * Runs on INSERT only and skips NULL client_id, so notes without a client are allowed.
     * COUNT(*) = 0 means the id is not in clients.
     */
    private String getValidateClientIdTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_CLIENT_ID_NOTES + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN NEW.client_id IS NOT NULL AND (SELECT COUNT(*) FROM clients WHERE id = NEW.client_id) = 0 " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'client_id должен существовать в таблице clients'); " +
               "END;";
    }
    
    /**
     * For example, a title of three spaces trims to '' and aborts. A NULL title makes TRIM(NULL) =
     * '' NULL, so this trigger passes it on and the NOT NULL column rejects it instead.
     */
    private String getValidateTitleNotNullInsertTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_TITLE_NOT_NULL_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN TRIM(NEW.title) = '' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Заголовок не может быть пустым'); " +
               "END;";
    }
    
    /**
     * Same rule as the title check, applied to note: an all-space body aborts, and NULL is left to
     * the NOT NULL constraint.
     */
    private String getValidateNoteNotNullInsertTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_NOTE_NOT_NULL_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN TRIM(NEW.note) = '' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Заметка не может быть пустой'); " +
               "END;";
    }
    
    /**
     * Unlike the position and time triggers elsewhere, this one has no OF column list. It
     * therefore re-checks the title on every UPDATE, even one that only changes client_id.
     */
    private String getValidateTitleNotNullUpdateTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_TITLE_NOT_NULL_UPDATE + " " +
               "BEFORE UPDATE ON " + getNameTable() + " " +
               "WHEN TRIM(NEW.title) = '' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Заголовок не может быть пустым'); " +
               "END;";
    }
    
    /**
     * Also fires on any UPDATE, so a row can never be saved with a blank note body.
     */
    private String getValidateNoteNotNullUpdateTrigger() {
        return "CREATE TRIGGER IF NOT EXISTS " + VALIDATE_NOTE_NOT_NULL_UPDATE + " " +
               "BEFORE UPDATE ON " + getNameTable() + " " +
               "WHEN TRIM(NEW.note) = '' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Заметка не может быть пустой'); " +
               "END;";
    }
    
    @Override
    public String getExtraColumns() {
        // LENGTH counts characters in text, so a title of 71 characters fails the MAX_TITLE_LENGTH
        // check of 70 and a note of 1001 characters fails the MAX_NOTE_LENGTH check. client_id has
        // no NOT NULL, which is why the client triggers allow NULL.
        return "title TEXT NOT NULL " +
               "CHECK(TRIM(title) != '') " +
               "CHECK(LENGTH(title) <= " + MAX_TITLE_LENGTH + "), " +
               "client_id TEXT, " +
               "note TEXT NOT NULL " +
               "CHECK(TRIM(note) != '') " +
               "CHECK(LENGTH(note) <= " + MAX_NOTE_LENGTH + "), " +
               "FOREIGN KEY (client_id) REFERENCES clients(id)";
    }
    
    @Override
    public Map<String, String> getExtraIndexes() {
        // The map keys are the same constants used as index names inside each statement. The
        // composite (client_id, title) index matches looking up a client's notes by title.
        Map<String, String> indexes = new HashMap<>();
        indexes.put(IDX_NOTES_CLIENT_ID, 
            "CREATE INDEX IF NOT EXISTS " + IDX_NOTES_CLIENT_ID + " ON " + getNameTable() + "(client_id)");
        indexes.put(IDX_NOTES_TITLE,
            "CREATE INDEX IF NOT EXISTS " + IDX_NOTES_TITLE + " ON " + getNameTable() + "(title)");
        indexes.put(IDX_NOTES_CLIENT_TITLE,
            "CREATE INDEX IF NOT EXISTS " + IDX_NOTES_CLIENT_TITLE + " ON " + getNameTable() + "(client_id, title)");
        return indexes;
    }
    
    @Override
    public Map<String, String> getExtraTriggers() {
        // Insert and update variants are registered as separate entries, so removing one leaves
        // the other in force.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(VALIDATE_CLIENT_ID_NOTES, getValidateClientIdTrigger());
        triggers.put(VALIDATE_TITLE_NOT_NULL_INSERT, getValidateTitleNotNullInsertTrigger());
        triggers.put(VALIDATE_TITLE_NOT_NULL_UPDATE, getValidateTitleNotNullUpdateTrigger());
        triggers.put(VALIDATE_NOTE_NOT_NULL_INSERT, getValidateNoteNotNullInsertTrigger());
        triggers.put(VALIDATE_NOTE_NOT_NULL_UPDATE, getValidateNoteNotNullUpdateTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_INSERT, getPreventArchivalClientInsertTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_UPDATE, getPreventArchivalClientUpdateTrigger());
        return triggers;
    }
}
