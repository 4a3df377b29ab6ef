/*
 * Reads rows of services attached to a session: name, price, duration, session id and service
 * template id, plus the base fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;

import ru.lorvelin.clientBaseNeo.models.Service;

public class DbCursorReaderService extends DbCursorReader<Service> {
    /**
     * columnIdRecord holds the position of session_id, and columnIdServiceTemplate that of
     * service_template_id.
     */
    private int columnName, columnPrice, columnDuration, columnIdRecord,
            columnIdServiceTemplate;


    public void readerCursor(Cursor cursor, Service service) {
        super.readerCursor(cursor, service);
        // Duration is read as an int and price as a double, matching INTEGER and REAL storage.
        service.setName(cursor.getString(columnName));
        service.setDuration(cursor.getInt(columnDuration));
        service.setPrice(cursor.getDouble(columnPrice));
        // The session_id value goes to setIdSession.
        service.setIdSession(cursor.getString(columnIdRecord));
        // Links the service to the template it was made from.
        service.setIdServiceTemplate(cursor.getString(columnIdServiceTemplate));
    }

    public DbCursorReaderService() {
        super(Service.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        // All five columns are required; any missing one throws IllegalArgumentException.
        columnName = cursor.getColumnIndexOrThrow("name");
        columnPrice = cursor.getColumnIndexOrThrow("price");
        columnDuration = cursor.getColumnIndexOrThrow("duration");
        columnIdRecord = cursor.getColumnIndexOrThrow("session_id");
        columnIdServiceTemplate = cursor.getColumnIndexOrThrow("service_template_id");
    }
}
