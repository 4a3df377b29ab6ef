/*
 * Reads rows of the sessions table (client, profile, time, course start and reminder hours), plus
 * the base columns, into Session objects.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;

import java.time.LocalDateTime;

import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class DbCursorReaderSessions extends DbCursorReader<Session> {

    /**
     * Column positions are found by searchColumnIndex and stay 0 until it runs, so it must be
     * called on a cursor before readerCursor reads rows from it.
     */
    private int indexColumnIdClient, indexColumnIdProfile, indexColumnTime, indexColumnStartCourse, indexColumnCountHours;

    public DbCursorReaderSessions() {
        super(Session.class);
    }

    @Override
    public void readerCursor(Cursor cursor, Session session) {
        session.setIdClient(cursor.getString(indexColumnIdClient));
        session.setIdProfile(cursor.getString(indexColumnIdProfile));
        // The stored time text must match the database format constant; a null or differently
        // shaped value makes parse throw.
        session.setDateTime(LocalDateTime.parse(cursor.getString(indexColumnTime), CalendarCB.FORMATER_DATE_AND_TIME_DB));
        session.setStartOfCourse(cursor.getInt(indexColumnStartCourse));
        session.setCountHoursNotification(cursor.getInt(indexColumnCountHours));
        super.readerCursor(cursor, session);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        // Each lookup throws IllegalArgumentException when the query lacks the column, so the
        // cursor must select all five columns as well as the base ones.
        indexColumnIdClient = cursor.getColumnIndexOrThrow("client_id");
        indexColumnIdProfile = cursor.getColumnIndexOrThrow("profile_id");
        indexColumnTime = cursor.getColumnIndexOrThrow("time");
        indexColumnStartCourse = cursor.getColumnIndexOrThrow("start_new_course");
        indexColumnCountHours = cursor.getColumnIndexOrThrow("count_hours_notification");
    }
}
