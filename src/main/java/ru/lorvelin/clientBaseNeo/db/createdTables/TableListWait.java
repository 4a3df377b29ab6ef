/*
 * Defines the list_wait waiting-queue table as SQLite DDL fragments: a column list, three indexes
 * and eight triggers, each returned as a map from its name to a CREATE statement. The triggers
 * keep the queue consistent inside the database: a client must exist, must not be archival and may
 * appear only once. Positions must be 1 or more and close up when a row is removed. A client
 * leaves the queue automatically when a session row is inserted for them, or when a session is
 * moved to them or away from them. The only state is the table name passed to Table; every
 * statement here reads it through getNameTable().
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableListWait extends Table {
    
    // Константы для названий триггеров
    public static final String VALIDATE_POSITION_INSERT = "validate_position_insert_queue";
    public static final String VALIDATE_POSITION_UPDATE = "validate_position_update_queue";
    public static final String UPDATE_POSITION_ON_DELETE = "update_position_on_delete_queue";
    public static final String REMOVE_FROM_QUEUE_ON_SESSION_INSERT = "remove_from_queue_on_session_insert_queue";
    public static final String REMOVE_FROM_QUEUE_ON_SESSION_UPDATE = "remove_from_queue_on_session_update_queue";
    public static final String PREVENT_ARCHIVAL_CLIENT_INSERT = "prevent_archival_client_insert_queue";
    public static final String PREVENT_ARCHIVAL_CLIENT_UPDATE = "prevent_archival_client_update_queue";
    public static final String VALIDATE_CLIENT_ID_QUEUE = "validate_client_id_queue";
    
    public TableListWait() {
        super("list_wait");
    }
    
    // Запрет постановки в очередь архивного клиента при INSERT
    private String getPreventArchivalClientInsertTrigger() {
        // The WHEN clause is tested before the body, so the abort only happens for an existing
        // client whose archival flag is 1. A NULL client_id skips this trigger, but the NOT NULL
        // column still rejects it. RAISE(ABORT) undoes the whole failing statement, not just this
        // row.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_CLIENT_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN NEW.client_id IS NOT NULL AND EXISTS (" +
               "   SELECT 1 FROM clients c " +
               "   WHERE c.id = NEW.client_id " +  
               "   AND c.archival = 1" +
               ") " +
               "BEGIN " +
               "   SELECT RAISE(ABORT, 'Нельзя поставить в очередь архивного клиента'); " +
               "END;";
    }
    
    // Запрет перевода записи очереди на архивного клиента при UPDATE
    private String getPreventArchivalClientUpdateTrigger() {
        // The trigger only fires when client_id actually changes, so a row whose client was
        // archived later can still have its position edited. If either side is NULL, the !=
        // comparison yields NULL and the trigger is skipped.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_CLIENT_UPDATE + " " +
               "BEFORE UPDATE ON " + getNameTable() + " " +
               "WHEN NEW.client_id IS NOT NULL AND NEW.client_id != OLD.client_id AND EXISTS (" +
               "   SELECT 1 FROM clients c " +
               "   WHERE c.id = NEW.client_id " +  
               "   AND c.archival = 1" +
               ") " +
               "BEGIN " +
               "   SELECT RAISE(ABORT, 'Нельзя перевести очередь на архивного клиента'); " +
               "END;";
    }
    
    // Удаление клиента из очереди при добавлении для него сеанса
    private String getRemoveFromQueueOnSessionInsertTrigger() {
        // This trigger is on sessions, not on the queue table. Because client_id is UNIQUE here,
        // at most one queue row is removed. That delete in turn fires the AFTER DELETE position
        // trigger, which closes the gap it leaves.
        return "CREATE TRIGGER " + REMOVE_FROM_QUEUE_ON_SESSION_INSERT + " " +
               "AFTER INSERT ON sessions " +
               "BEGIN" +
               "    DELETE FROM " + getNameTable() + " " +
               "WHERE client_id = NEW.client_id; " +
               "END;";
    }
    
    // При смене клиента в сеансе из очереди удаляются и старый, и новый клиент
    private String getRemoveFromQueueOnSessionUpdateTrigger() {
        // Both deletes run because the session is leaving the old client and arriving at the new
        // one, so neither should stay queued. When either client_id is NULL, the comparison is
        // NULL and nothing is deleted.
        return "CREATE TRIGGER " + REMOVE_FROM_QUEUE_ON_SESSION_UPDATE + " " +
               "AFTER UPDATE ON sessions " +
               "WHEN OLD.client_id != NEW.client_id " +
               "BEGIN" +
               "    DELETE FROM " + getNameTable() + " " +
               "WHERE client_id = OLD.client_id;" +
               "    DELETE FROM " + getNameTable() + " " +
               "WHERE client_id = NEW.client_id; " +
               "END;";
    }
    
    // Смещение очереди при удалении клиента из очереди
    private String getUpdatePositionOnClientDeleteTrigger() {
        // Worked example: with positions 1, 2, 3 and 4, deleting the row at 2 turns 3 into 2 and 4
        // into 3, leaving 1, 2, 3. Rows with a NULL position neither trigger the shift nor move.
        return "CREATE TRIGGER " + UPDATE_POSITION_ON_DELETE + " " +
               "AFTER DELETE ON " + getNameTable() + " " +
               "WHEN OLD.position IS NOT NULL " +
               "BEGIN" +
               "    UPDATE " + getNameTable() +
               "    SET position = position - 1" +
               "    WHERE position > OLD.position; " +
               "END;";
    }
    
    /**
     * The CASE branches are tried in order: NULL first, then a blank or all-space id, then a
     * client id missing from clients. With no ELSE, CASE yields NULL and the insert goes on. This
     * runs on INSERT only; an UPDATE that changes client_id is checked only for archival status.
     */
    private String getValidateClientIdNotNullTrigger() {
        return "CREATE TRIGGER " + VALIDATE_CLIENT_ID_QUEUE + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "BEGIN" +
               "    SELECT CASE" +
               "        WHEN NEW.client_id IS NULL THEN RAISE(ABORT, 'client_id не может быть NULL')" +
               "        WHEN TRIM(NEW.client_id) = '' THEN RAISE(ABORT, 'client_id не может быть пустым')" +
               "        WHEN (SELECT COUNT(*) FROM clients WHERE id = NEW.client_id) = 0" +
               "        THEN RAISE(ABORT, 'client_id должен существовать в таблице clients')" +
               "    END; " +
               "END;";
    }
   
    // Проверка на корректность position при INSERT
    private String getValidatePositionInsertTrigger() {
        // For example, position 0 or -3 aborts the insert, while position 1 is accepted. A NULL
        // position is allowed and simply leaves the row unordered.
        return "CREATE TRIGGER " + VALIDATE_POSITION_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN NEW.position IS NOT NULL " +
               "BEGIN" +
               "    SELECT CASE" +
               "        WHEN NEW.position < 1" +
               "        THEN RAISE(ABORT, 'position должен быть 1 или больше')" +
               "    END; " +
               "END;";
    }
    
    // Проверка на корректность position при UPDATE
    private String getValidatePositionUpdateTrigger() {
        // UPDATE OF position means this fires only when position is named in the SET list. The
        // shifts done by the delete trigger keep every value at or above the deleted position, so
        // they never trip it.
        return "CREATE TRIGGER " + VALIDATE_POSITION_UPDATE + " " +
               "BEFORE UPDATE OF position ON " + getNameTable() + " " +
               "WHEN NEW.position IS NOT NULL " +
               "BEGIN" +
               "    SELECT CASE" +
               "        WHEN NEW.position < 1" +
               "        THEN RAISE(ABORT, 'position должен быть 1 или больше')" +
               "    END; " +
               "END;";
    }
    
    @Override
    public String getExtraColumns() {
        // UNIQUE on client_id limits each client to one queue entry. position has no NOT NULL, so
        // it may be empty, and no range constraint, so range checks rely on the triggers.
        return "client_id TEXT NOT NULL UNIQUE, " +
               "position INTEGER, " +
               "FOREIGN KEY (client_id) REFERENCES clients(id)";
    }
    
    @Override
    public Map<String, String> getExtraIndexes() {
        // Keys are the index names written inside each statement. HashMap does not keep insertion
        // order, so the indexes come back in no fixed order.
        Map<String, String> indexes = new HashMap<>();
        indexes.put("idx_queue_client_id", 
            "CREATE INDEX idx_queue_client_id ON " + getNameTable() + "(client_id)");
        indexes.put("idx_queue_position", 
            "CREATE INDEX idx_queue_position ON " + getNameTable() + "(position)");
        indexes.put("idx_queue_client_position", 
            "CREATE INDEX idx_queue_client_position ON " + getNameTable() + "(client_id, position)");
        return indexes;
    }
    
    @Override
    public Map<String, String> getExtraTriggers() {
        // Each key repeats the trigger name used inside its CREATE statement. As with the indexes,
        // the HashMap gives no fixed order among the eight triggers.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(VALIDATE_CLIENT_ID_QUEUE, getValidateClientIdNotNullTrigger());
        triggers.put(VALIDATE_POSITION_INSERT, getValidatePositionInsertTrigger());
        triggers.put(VALIDATE_POSITION_UPDATE, getValidatePositionUpdateTrigger());
        triggers.put(UPDATE_POSITION_ON_DELETE, getUpdatePositionOnClientDeleteTrigger());
        triggers.put(REMOVE_FROM_QUEUE_ON_SESSION_INSERT, getRemoveFromQueueOnSessionInsertTrigger());
        triggers.put(REMOVE_FROM_QUEUE_ON_SESSION_UPDATE, getRemoveFromQueueOnSessionUpdateTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_INSERT, getPreventArchivalClientInsertTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_UPDATE, getPreventArchivalClientUpdateTrigger());
        return triggers;
    }
}
