/*
 * Reads rows of the serviceTemplates table (name, price, duration), plus the base id, createdAt
 * and comment fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;

import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

public class DbCursorReaderServiceTemplates extends DbCursorReader<ServiceTemplate> {
    /**
     * Column positions set by searchColumnIndex for each cursor.
     */
    private int columnName, columnPrice, columnDuration;


    public void readerCursor(Cursor cursor, ServiceTemplate service) {
        super.readerCursor(cursor, service);
        // The table's NOT NULL columns and triggers ensure the name is non-blank and at most 70
        // characters, and that price and duration are not negative.
        service.setName(cursor.getString(columnName));
        service.setDuration(cursor.getInt(columnDuration));
        service.setPrice(cursor.getDouble(columnPrice));
    }

    public DbCursorReaderServiceTemplates() {
        super(ServiceTemplate.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);

        // These names match the columns that TableTemplatesServices creates, so renaming a column
        // there needs the same change here.
        columnName = cursor.getColumnIndexOrThrow("name");
        columnPrice = cursor.getColumnIndexOrThrow("price");
        columnDuration = cursor.getColumnIndexOrThrow("duration");
    }
}
