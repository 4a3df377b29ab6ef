/*
 * Defines the SQLite sessions table: its column definitions, five indexes and seven triggers, each
 * returned as SQL text keyed by its name. The triggers keep every session time in a fixed
 * YYYY-MM-DD HH:MM shape. They require a client's earliest session to open a course
 * (start_new_course = 1) and pass the course start to the next session when a course-opening
 * session is deleted. They also refuse sessions for clients whose archival flag is 1. The time
 * comparisons in the course triggers depend on the format triggers, because fixed-width text of
 * that shape sorts in the same order as the times it holds.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableSessions extends Table {
    
    // Имена триггеров
    public static final String VALIDATE_TIME_FORMAT = "validate_time_format";
    public static final String TRIGGER_FIRST_SESSION_START_COURSE = "trigger_first_session_start_course";
    public static final String TRIGGER_FIRST_SESSION_START_COURSE_UPDATE = "trigger_first_session_start_course_update";
    public static final String TRIGGER_AFTER_DELETE_START_COURSE = "trigger_after_delete_start_course";
    public static final String PREVENT_ARCHIVAL_CLIENT_INSERT = "prevent_archival_client_insert_sessions";
    public static final String PREVENT_ARCHIVAL_CLIENT_UPDATE = "prevent_archival_client_update_sessions";
    
    public TableSessions() {
        // The name passed to super must stay "sessions", because every trigger and index statement
        // below hard-codes that table name.
        super("sessions");
    }
    
    /**
     * Создает триггер validate_time_format - проверка формата времени при INSERT
     */
    private String getValidateTimeFormatInsertTrigger() {
        // In LIKE each underscore matches exactly one character, so the value must be 16
        // characters long with '-' at positions 5 and 8, a space at 11 and ':' at 14. '2025-01-15
        // 14:30' passes, while '2025-1-15 14:30' has only 15 characters and aborts the insert.
        return "CREATE TRIGGER " + VALIDATE_TIME_FORMAT + " " +
                "BEFORE INSERT ON sessions " +
                "WHEN NEW.time IS NOT NULL AND NEW.time NOT LIKE '____-__-__ __:__' " +
                "BEGIN" +
                "    SELECT RAISE(ABORT, 'Время сеанса должно быть в формате ГГГГ-ММ-ДД ЧЧ:ММ (например, 2025-01-15 14:30)'); " +
                "END;";
    }

    /**
     * Создает триггер validate_time_format_update - проверка формата времени при UPDATE
     */
    private String getValidateTimeFormatUpdateTrigger() {
        // The same check for UPDATE. Its name is written out here and again as its key in
        // getExtraTriggers, so both places must change together.
        return "CREATE TRIGGER validate_time_format_update " +
                "BEFORE UPDATE ON sessions " +
                "WHEN NEW.time IS NOT NULL AND NEW.time NOT LIKE '____-__-__ __:__' " +
                "BEGIN" +
                "    SELECT RAISE(ABORT, 'Время сеанса должно быть в формате ГГГГ-ММ-ДД ЧЧ:ММ (например, 2025-01-15 14:30)'); " +
                "END;";
    }
    
    @Override
    public Map<String, String> getExtraIndexes() {
        // Keys are index names and values are the CREATE INDEX statements. The (client_id, time)
        // index matches the per-client time lookups that the course triggers below perform.
        Map<String, String> indexes = new HashMap<>();
        indexes.put("idx_sessions_client_id",
                "CREATE INDEX idx_sessions_client_id ON sessions(client_id)");
        indexes.put("idx_sessions_time",
                "CREATE INDEX idx_sessions_time ON sessions(time)");
        indexes.put("idx_sessions_profile_id",
                "CREATE INDEX idx_sessions_profile_id ON sessions(profile_id)");
        indexes.put("idx_sessions_client_time",
                "CREATE INDEX idx_sessions_client_time ON sessions(client_id, time)");
        indexes.put("idx_sessions_profile_time",
                "CREATE INDEX idx_sessions_profile_time ON sessions(profile_id, time)");
        return indexes;
    }
    
    @Override
    public Map<String, String> getExtraTriggers() {
        // Keys are trigger names and values are their CREATE TRIGGER statements; a HashMap returns
        // them in no fixed order.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(VALIDATE_TIME_FORMAT, getValidateTimeFormatInsertTrigger());
        triggers.put("validate_time_format_update", getValidateTimeFormatUpdateTrigger());
        triggers.put(TRIGGER_FIRST_SESSION_START_COURSE, getFirstSessionStartCourseTrigger());
        triggers.put(TRIGGER_FIRST_SESSION_START_COURSE_UPDATE, getFirstSessionStartCourseUpdateTrigger());
        triggers.put(TRIGGER_AFTER_DELETE_START_COURSE, getAfterDeleteStartCourseTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_INSERT, getPreventArchivalClientInsertTrigger());
        triggers.put(PREVENT_ARCHIVAL_CLIENT_UPDATE, getPreventArchivalClientUpdateTrigger());
        return triggers;
    }
    
    /**
     * Создает триггер trigger_first_session_start_course
     * Не позволяет вставить первый сеанс клиента с start_new_course = 0
     */
    private String getFirstSessionStartCourseTrigger() {
        // Runs BEFORE INSERT, so the COUNT does not yet include the new row, and a count of 0
        // means this is the client's first session. The CHECK allows only 0 or 1, so '!= 1'
        // rejects exactly start_new_course = 0. A new client's first session inserted with 0
        // aborts, while a later session with 0 is accepted.
        return "CREATE TRIGGER " + TRIGGER_FIRST_SESSION_START_COURSE + " " +
                "BEFORE INSERT ON sessions " +
                "WHEN (SELECT COUNT(*) FROM sessions " +
                "      WHERE client_id = NEW.client_id) = 0 " +
                " AND NEW.start_new_course != 1 " +
                "BEGIN" +
                "    SELECT RAISE(ABORT, 'Первый сеанс клиента должен начинать новый курс (start_new_course = 1)'); " +
                "END;";
    }
    
    /**
     * Создает триггер trigger_first_session_start_course_update
     * Не позволяет обновить первый (самый ранний) сеанс клиента в start_new_course = 0
     */
    private String getFirstSessionStartCourseUpdateTrigger() {
        // Fires only when start_new_course itself changes from 1 to 0. A session counts as first
        // when no session of the same client has a strictly earlier time. With sessions at 10:00
        // and 12:00 on the same day, clearing the flag on the 10:00 one aborts and on the 12:00
        // one is allowed. Two sessions tied at the earliest time are both protected.
        return "CREATE TRIGGER " + TRIGGER_FIRST_SESSION_START_COURSE_UPDATE + " " +
                "BEFORE UPDATE OF start_new_course ON sessions " +
                "WHEN NEW.start_new_course = 0 " +
                " AND OLD.start_new_course = 1 " +
                " AND (SELECT COUNT(*) FROM sessions " +
                "      WHERE client_id = NEW.client_id " +
                "      AND time < NEW.time) = 0 " +
                "BEGIN" +
                "    SELECT RAISE(ABORT, 'Нельзя перевести первый (самый ранний) сеанс клиента в start_new_course = 0'); " +
                "END;";
    }
    
    /**
     * Создает триггер trigger_after_delete_start_course
     * Обновляет start_new_course у следующего сеанса при удалении с start_new_course = 1
     */
    private String getAfterDeleteStartCourseTrigger() {
        // Gives start_new_course = 1 to the client's next session, the one with the smallest time
        // later than the deleted one's. If no later session exists, MIN returns NULL, 'time =
        // NULL' matches no row, and nothing changes. Several sessions sharing that next time are
        // all updated.
        return "CREATE TRIGGER " + TRIGGER_AFTER_DELETE_START_COURSE + " " +
                "AFTER DELETE ON sessions " +
                "WHEN OLD.start_new_course = 1 " +
                "BEGIN" +
                "    UPDATE sessions" +
                "    SET start_new_course = 1" +
                "    WHERE client_id = OLD.client_id" +
                "    AND time = (SELECT MIN(time)" +
                "                                  FROM sessions" +
                "                                  WHERE client_id = OLD.client_id" +
                "                                  AND time > OLD.time); " +
                "END;";
    }
    
    /**
     * Создает триггер prevent_archival_client_insert_sessions - запрет добавления сессии для клиента с archival = 1
     */
    private String getPreventArchivalClientInsertTrigger() {
        // Looks up NEW.client_id in clients. The insert aborts only when that row has archival =
        // 1; a client_id with no clients row passes, because EXISTS finds nothing.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_CLIENT_INSERT + " " +
                "BEFORE INSERT ON sessions " +
                "WHEN NEW.client_id IS NOT NULL AND EXISTS (" +
                "   SELECT 1 FROM clients c " +
                "   WHERE c.id = NEW.client_id " +
                "   AND c.archival = 1" +
                ") " +
                "BEGIN" +
                "    SELECT RAISE(ABORT, 'Нельзя создать сеанс для архивного клиента'); " +
                "END;";
    }
    
    /**
     * Создает триггер prevent_archival_client_update_sessions - запрет переноса сессии на клиента с archival = 1
     */
    private String getPreventArchivalClientUpdateTrigger() {
        // Checks only moves to a different client. Updates that keep the same client_id pass even
        // when that client is archival, so sessions already attached to an archived client can
        // still be edited.
        return "CREATE TRIGGER " + PREVENT_ARCHIVAL_CLIENT_UPDATE + " " +
                "BEFORE UPDATE ON sessions " +
                "WHEN NEW.client_id IS NOT NULL AND NEW.client_id != OLD.client_id AND EXISTS (" +
                "   SELECT 1 FROM clients c " +
                "   WHERE c.id = NEW.client_id " +
                "   AND c.archival = 1" +
                ") " +
                "BEGIN" +
                "    SELECT RAISE(ABORT, 'Нельзя перевести сеанс на архивного клиента'); " +
                "END;";
    }

    @Override
    public String getExtraColumns() {
        // start_new_course defaults to 1, so an insert that omits it satisfies the first-session
        // trigger. count_hours_notification must lie between 0 and 24 inclusive.
        return "client_id TEXT NOT NULL," +
               "profile_id TEXT NOT NULL," +
               "time TEXT NOT NULL," +
               "start_new_course INTEGER NOT NULL DEFAULT 1 CHECK(start_new_course IN (0, 1))," +
               "count_hours_notification INTEGER NOT NULL DEFAULT 0 CHECK(count_hours_notification >= 0 AND count_hours_notification <= 24)";
    }
}
