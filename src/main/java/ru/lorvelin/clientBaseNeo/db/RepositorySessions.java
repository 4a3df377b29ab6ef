/*
 * Queries the sessions table for Session records by client, profile, day, date range or position
 * in time, always through getListModels with positional string arguments. Times are passed as
 * formatted text and compared with <, >, <=, >= and LIKE, so ordering and range checks depend on
 * the stored time strings sorting in time order. Methods that return a single session take the
 * first row of a LIMIT 1 query and return null when nothing matches or the input is blank. Methods
 * that return a list give an empty list for blank input.
 */
package ru.lorvelin.clientBaseNeo.db;


import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderSessions;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class RepositorySessions extends Repository<Session> {

    public RepositorySessions(Tracker tracker) {
        super("sessions", new DbCursorReaderSessions(), tracker);
    }

    public Session first() {
        // null is passed for the arguments because the query has no placeholders. Ascending order
        // with LIMIT 1 makes the one row the earliest session in the table.
        List<Session> listModels = getListModels("SELECT * FROM " + getNameTable() + " ORDER BY time ASC LIMIT 1", null);
        return listModels == null || listModels.isEmpty() ?
                null : listModels.get(0);
    }

    public List<Session> getAllFutureSession() {
        String sql = "SELECT * FROM " + getNameTable() + " WHERE time > ? ORDER BY time ASC";
        // The current moment is formatted with the same DB formatter used by the other time
        // queries, so the text comparison lines up. The strict > leaves out a session stored at
        // exactly this formatted moment.
        String time = LocalDateTime.now().format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
        return getListModels(sql, new String[]{time});
    }

    public List<Session> getFutureSessionByClient(String clientId) {
        // Unlike getAllFutureSession, this delegates to a query that uses >=, so a session whose
        // time equals now counts as future.
        return getSessionsByClientFromDate(clientId, LocalDateTime.now());
    }

    public Session getLastSession(String clientId) {
        if (clientId == null || clientId.trim().isEmpty()) {
            return null;
        }
        String sql = "SELECT * FROM " + getNameTable() + " WHERE client_id = ? ORDER BY time DESC LIMIT 1";
        List<Session> listModels = getListModels(sql, new String[]{clientId});
        return listModels == null || listModels.isEmpty() ?
                null : listModels.get(0);
    }

    public List<Session> getListPastSessionsByClient(String clientId) {
        if (clientId == null || clientId.trim().isEmpty()) {
            return Collections.emptyList();
        }
        // <= puts a session at exactly the current formatted time into the past list. Because
        // getFutureSessionByClient uses >=, such a session appears in both lists.
        String currentData = LocalDateTime.now().format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
        String sql = "SELECT * FROM " + getNameTable() + " WHERE client_id = ? AND time <= ? ORDER BY time";
        return getListModels(sql, new String[]{clientId, currentData});
    }

    public List<Session> getListRecordsByClient(String clientId) {
        if (clientId == null || clientId.trim().isEmpty()) {
            return Collections.emptyList();
        }
        String sql = "SELECT * FROM " + getNameTable() + " WHERE client_id = ? ORDER BY time";
        return getListModels(sql, new String[]{clientId});
    }

    public List<Session> getListRecordsByClientAndProfile(String clientId, String profileId) {
        if (clientId == null || clientId.trim().isEmpty() || profileId == null || profileId.trim().isEmpty()) {
            return Collections.emptyList();
        }
        String sql = "SELECT * FROM " + getNameTable() + " WHERE client_id = ? AND profile_id = ? ORDER BY time";
        return getListModels(sql, new String[]{clientId, profileId});
    }

    public List<Session> getListRecordsByDate(LocalDate localDate) {
        if (localDate == null) {
            return Collections.emptyList();
        }
        String sql = "SELECT * FROM " + getNameTable() + " WHERE time LIKE ? ORDER BY time";
        // This is a prefix match: the day formatted as yyyy-MM-dd followed by % matches every
        // stored time that begins with that day, whatever time of day comes after it.
        return getListModels(sql, new String[]{localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) + "%"});
    }

    public List<Session> getListRecordsByDateRange(LocalDate start, LocalDate end) {

        // A null start gives no results, but a null end is allowed and means there is no upper
        // bound.
        if (start == null) {
            return Collections.emptyList();
        }
        String sql;
        String[] whereArgs;
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        String startDate = start.format(formatter);
        if (end == null) {
            sql = "SELECT * FROM " + getNameTable() + " WHERE time >= ? ORDER BY time";
            // The lower bound is midnight of the start day written as text. Any stored time on
            // that day or later sorts at or after it.
            whereArgs = new String[]{startDate + " 00:00"};
        } else {
            String endDate = end.format(formatter);
            sql = "SELECT * FROM " + getNameTable() + " WHERE time >= ? AND time <= ? ORDER BY time";
            // The upper bound is 23:59 of the end day, so both the start day and the end day are
            // included.
            whereArgs = new String[]{startDate + " 00:00",
                    endDate + " 23:59"};
        }
        return getListModels(sql, whereArgs);
    }

    public List<Session> getListRecordsByProfile(String profileId) {
        if (profileId == null || profileId.trim().isEmpty()) {
            return Collections.emptyList();
        }
        String sql = "SELECT * FROM " + getNameTable() + " WHERE profile_id = ? ORDER BY time";
        return getListModels(sql, new String[]{profileId});
    }

    public List<Session> getSessionsByClientFromDate(String clientId, LocalDateTime dateFrom) {
        if (clientId == null || clientId.trim().isEmpty() || dateFrom == null) {
            return Collections.emptyList();
        }
        String sql = "SELECT * FROM " + getNameTable() + " WHERE client_id = ? AND time >= ? ORDER BY time";
        // dateFrom is formatted with the DB formatter so the >= comparison is made on text in the
        // stored layout.
        String time = dateFrom.format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
        return getListModels(sql, new String[]{clientId, time});
    }

    /**
     * time is used as given without reformatting, so the caller must pass it in the stored format.
     * The strict > skips a session at that exact time.
     */
    public Session nextSession(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String sql = "SELECT * FROM " + getNameTable() + " WHERE time > ? ORDER BY time ASC LIMIT 1";
        List<Session> listModels = getListModels(sql, new String[]{time});
        return listModels == null || listModels.isEmpty() ?
                null : listModels.get(0);

    }

    public Session nextSessionByClient(Session session) {
        // Only the client id is checked here. The session must also carry a date time, because it
        // is formatted below without a check.
        if (session == null || session.getIdClient() == null || session.getIdClient().trim().isEmpty()) {
            return null;
        }

        // The strict > leaves out the given session itself and any other session of this client at
        // the same time. Ascending order then picks the nearest later one.
        String sql = "SELECT * FROM " + getNameTable() + " WHERE client_id = ? AND time > ? ORDER BY time ASC LIMIT 1";
        String time = session.getDateTime().format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
        List<Session> listModels = getListModels(sql, new String[]{session.getIdClient(), time});
        return listModels == null || listModels.isEmpty() ?
                null : listModels.get(0);
    }

    public Session previousSessionByClient(Session session) {
        if (session == null || session.getIdClient() == null || session.getIdClient().trim().isEmpty()) {
            return null;
        }
        // This mirrors nextSessionByClient: the strict < with descending order returns the latest
        // session of this client that is earlier than the given one.
        String sql = "SELECT * FROM " + getNameTable() + " WHERE client_id = ? AND time < ? ORDER BY time DESC LIMIT 1";
        String time = session.getDateTime().format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
        List<Session> listModels = getListModels(sql, new String[]{session.getIdClient(), time});
        return listModels == null || listModels.isEmpty() ?
                null : listModels.get(0);
    }
}
