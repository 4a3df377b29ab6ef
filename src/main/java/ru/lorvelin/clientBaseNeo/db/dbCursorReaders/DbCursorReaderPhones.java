/*
 * Reads phone rows: primary flag, client id and number, plus the base fields. The number is handed
 * to the model together with an Android Context.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.content.Context;
import android.database.Cursor;

import ru.lorvelin.clientBaseNeo.models.Phone;

public class DbCursorReaderPhones extends DbCursorReader<Phone> {
    private int columnClientId, columnNumber, columnPrimary;
    /**
     * Application context kept for Phone.setNumber.
     */
    private final Context context;

    public void readerCursor(Cursor cursor, Phone phone){
        super.readerCursor(cursor, phone);
        // Only 1 marks the primary number; any other value gives false.
        phone.setPrimary(cursor.getInt(columnPrimary) == 1);
        phone.setIdClient(cursor.getString(columnClientId));
        // The raw phone column text is passed through together with the stored context.
        phone.setNumber(context, cursor.getString(columnNumber));
    }

    public DbCursorReaderPhones(Context context) {
        super(Phone.class);
        // Storing the application context instead of the given one keeps the reader from holding
        // an Activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        columnClientId = cursor.getColumnIndexOrThrow("client_id");
        columnNumber = cursor.getColumnIndexOrThrow("phone");
        columnPrimary = cursor.getColumnIndexOrThrow("is_primary");
    }
}
