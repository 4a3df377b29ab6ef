/*
 * Defines the payments table as SQLite DDL: client_id, profile_id, time and price columns, three
 * indexes and six triggers, returned as maps keyed by the name constants. The triggers check that
 * time has the form ГГГГ-ММ-ДД ЧЧ:ММ, that profile_id is not blank, and that a payment is never
 * created for or moved to an archival client. Insert and update checks are separate triggers. The
 * update ones are narrowed with OF to the column they guard, except the archival one.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TablePayments extends Table{
    
    // Константы для названий индексов
    public static final String IDX_PAYMENTS_CLIENT_ID = "idx_payments_client_id";
    public static final String IDX_PAYMENTS_DATETIME = "idx_payments_datetime";
    public static final String IDX_PAYMENTS_CLIENT_DATETIME = "idx_payments_client_datetime";
    
    // Константы для названий триггеров
    public static final String VALIDATE_DATETIME_INSERT = "validate_datetime_insert_payments";
    public static final String VALIDATE_DATETIME_UPDATE = "validate_datetime_update_payments";
    public static final String VALIDATE_MASTER_ID_INSERT = "validate_master_id_insert_payments";
    public static final String VALIDATE_MASTER_ID_UPDATE = "validate_master_id_update_payments";
    public static final String PREVENT_ARCHIVAL_CLIENT_INSERT = "prevent_archival_client_insert_payments"; 
    public static final String PREVENT_ARCHIVAL_CLIENT_UPDATE = "prevent_archival_client_update_payments";  
    
    public TablePayments() {
        super("payments");
    }
    
    // Запрет создания платежа для архивного клиента при INSERT
    private String getPreventArchivalClientInsertTrigger() {
        // Runs before the row is written, so an archival client's payment never lands in the
        // table. client_id is NOT NULL, so the IS NOT NULL test only guards the EXISTS lookup.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_CLIENT_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN NEW.client_id IS NOT NULL AND EXISTS (" +
               "   SELECT 1 FROM clients c " +
               "   WHERE c.id = NEW.client_id " +  
               "   AND c.archival = 1" +
               ") " +
               "BEGIN " +
               "   SELECT RAISE(ABORT, 'Нельзя создать платёж для архивного клиента'); " +
               "END;";
    }
    
    // Запрет перевода платежа на архивного клиента при UPDATE
    private String getPreventArchivalClientUpdateTrigger() {
        // Fires only when client_id is being changed, so editing the price or time of a payment
        // whose client was archived later is still allowed.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_CLIENT_UPDATE + " " +
               "BEFORE UPDATE ON " + getNameTable() + " " +
               "WHEN NEW.client_id IS NOT NULL AND NEW.client_id != OLD.client_id AND EXISTS (" +
               "   SELECT 1 FROM clients c " +
               "   WHERE c.id = NEW.client_id " +  
               "   AND c.archival = 1" +
               ") " +
               "BEGIN " +
               "   SELECT RAISE(ABORT, 'Нельзя перевести платёж на архивного клиента'); " +
               "END;";
    }
    
    /**
     * GLOB must match the whole string, and each [0-9] accepts exactly one digit. That makes this
     * a 16-character shape check: a value with seconds appended fails, and digit ranges such as
     * the month are not checked. An empty string is skipped by the WHEN clause, and NULL is
     * rejected by the NOT NULL column.
     */
    private String getValidateDateTimeInsertTrigger() {
        return "CREATE TRIGGER " + VALIDATE_DATETIME_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN NEW.time IS NOT NULL AND NEW.time != '' " +
               "AND NEW.time NOT GLOB '[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9] [0-9][0-9]:[0-9][0-9]' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Некорректный формат даты и времени. Ожидается: ГГГГ-ММ-ДД ЧЧ:ММ'); " +
               "END;";
    }
    
    /**
     * Same pattern as on insert, but UPDATE OF time limits it to statements whose SET list names
     * time.
     */
    private String getValidateDateTimeUpdateTrigger() {
        return "CREATE TRIGGER " + VALIDATE_DATETIME_UPDATE + " " +
               "BEFORE UPDATE OF time ON " + getNameTable() + " " +
               "WHEN NEW.time IS NOT NULL AND NEW.time != '' " +
               "AND NEW.time NOT GLOB '[0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9] [0-9][0-9]:[0-9][0-9]' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Некорректный формат даты и времени. Ожидается: ГГГГ-ММ-ДД ЧЧ:ММ'); " +
               "END;";
    }
    
    /**
     * The profile_id column itself allows NULL, so this trigger is what rejects NULL, empty or
     * all-space values on insert.
     */
    private String getValidateMasterIdInsertTrigger() {
        return "CREATE TRIGGER " + VALIDATE_MASTER_ID_INSERT + " " +
               "BEFORE INSERT ON " + getNameTable() + " " +
               "WHEN NEW.profile_id IS NULL OR TRIM(NEW.profile_id) = '' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Идентификатор профиля не может быть пустым'); " +
               "END;";
    }
    
    /**
     * Covers only updates that name profile_id. Setting it to NULL or spaces aborts the same way
     * as on insert.
     */
    private String getValidateMasterIdUpdateTrigger() {
        return "CREATE TRIGGER " + VALIDATE_MASTER_ID_UPDATE + " " +
               "BEFORE UPDATE OF profile_id ON " + getNameTable() + " " +
               "WHEN NEW.profile_id IS NULL OR TRIM(NEW.profile_id) = '' " +
               "BEGIN" +
               "    SELECT RAISE(ABORT, 'Идентификатор профиля не может быть пустым'); " +
               "END;";
    }
    
    @Override
    public String getExtraColumns() {
        // time is stored as TEXT, so ordering on the time index is string order. That order is
        // chronological only because the triggers fix the zero-padded ГГГГ-ММ-ДД ЧЧ:ММ layout.
        // price is REAL and may be NULL.
        return "client_id TEXT NOT NULL, " +        
               "profile_id TEXT," +
               "time TEXT NOT NULL, " +  
               "price REAL";               
    }

    @Override
    public Map<String, String> getExtraIndexes() {
        // Keys match the index names in the statements. The (client_id, time) index serves a
        // client's payments ordered by time.
        Map<String, String> indexes = new HashMap<>();
        indexes.put(IDX_PAYMENTS_CLIENT_ID, 
            "CREATE INDEX " + IDX_PAYMENTS_CLIENT_ID + " ON " + getNameTable() + "(client_id)");
        indexes.put(IDX_PAYMENTS_DATETIME, 
            "CREATE INDEX " + IDX_PAYMENTS_DATETIME + " ON " + getNameTable() + "(time)");
        indexes.put(IDX_PAYMENTS_CLIENT_DATETIME,
            "CREATE INDEX " + IDX_PAYMENTS_CLIENT_DATETIME + " ON " + getNameTable() + "(client_id, time)");
        return indexes;
    }

    @Override
    public Map<String, String> getExtraTriggers() {
        // Collected in a HashMap, so the six triggers come back in no fixed order.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(VALIDATE_DATETIME_INSERT, getValidateDateTimeInsertTrigger());
        triggers.put(VALIDATE_DATETIME_UPDATE, getValidateDateTimeUpdateTrigger());
        triggers.put(VALIDATE_MASTER_ID_INSERT, getValidateMasterIdInsertTrigger());
        triggers.put(VALIDATE_MASTER_ID_UPDATE, getValidateMasterIdUpdateTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_INSERT, getPreventArchivalClientInsertTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_UPDATE, getPreventArchivalClientUpdateTrigger());
        return triggers;
    }
}
