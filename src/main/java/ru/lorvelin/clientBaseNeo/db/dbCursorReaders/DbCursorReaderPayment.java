/*
 * Reads payment rows: amount, time, client id and profile id, plus the base fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;

import java.time.LocalDateTime;

import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class DbCursorReaderPayment extends DbCursorReader<Payment> {

    public void readerCursor(Cursor cursor, Payment payment){

        // Payment fields are filled before the base ones. They touch different setters, so the
        // order does not change the result.
        payment.setAmount(cursor.getDouble(indexAmount));
        // No exception is caught here, so a malformed time throws DateTimeParseException out of
        // getListModels and aborts the whole list.
        payment.setTime(LocalDateTime.parse(cursor.getString(indexColumnTime), CalendarCB.FORMATER_DATE_AND_TIME_DB));
        payment.setIdClient(cursor.getString(indexColumnIdClient));
        payment.setProfileId(cursor.getString(indexColumnIdProfile));
        super.readerCursor(cursor, payment);
    }

    /**
     * Column positions set by searchColumnIndex. The amount is read from the column named price.
     */
    private int indexAmount, indexColumnTime, indexColumnIdClient, indexColumnIdProfile;
    public DbCursorReaderPayment() {
        super(Payment.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        // All four columns are required, so a missing one throws IllegalArgumentException.
        indexAmount = cursor.getColumnIndexOrThrow("price");
        indexColumnTime = cursor.getColumnIndexOrThrow("time");
        indexColumnIdClient = cursor.getColumnIndexOrThrow("client_id");
        indexColumnIdProfile = cursor.getColumnIndexOrThrow("profile_id");
    }
}
