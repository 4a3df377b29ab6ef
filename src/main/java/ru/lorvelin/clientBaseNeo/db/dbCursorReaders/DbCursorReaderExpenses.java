/*
 * Reads expense rows: name, owning profile id, price and a date-time parsed from text, in addition
 * to the base fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;
import android.util.Log;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class DbCursorReaderExpenses extends DbCursorReader<Expense> {

    private static final String LOG_TAG = "DbCursorReaderExpenses";
    /**
     * Column positions for the expense fields, set by searchColumnIndex before any row is read.
     */
    private int indexColumnName, indexColumnPrice, indexColumnTime, indexColumnIdProfile;

    public void readerCursor(Cursor cursor, Expense expense){
        super.readerCursor(cursor, expense);
        expense.setName(cursor.getString(indexColumnName));
        expense.setIdProfile(cursor.getString(indexColumnIdProfile));
        expense.setPrice(cursor.getDouble(indexColumnPrice));
        // The time text must match CalendarCB.FORMATER_DATE_AND_TIME_DB.
        try {
            expense.setTime(LocalDateTime.parse(cursor.getString(indexColumnTime), CalendarCB.FORMATER_DATE_AND_TIME_DB));
        }catch (DateTimeParseException e){
            // A malformed time is only logged at debug level, and the expense keeps whatever time
            // its constructor gave it.
            Log.d(LOG_TAG, e.getMessage());
        }
    }

    public DbCursorReaderExpenses() {
        super(Expense.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        // Every expense column is required, so a missing one throws here.
        indexColumnName = cursor.getColumnIndexOrThrow("name");
        indexColumnIdProfile = cursor.getColumnIndexOrThrow("profile_id");
        indexColumnPrice = cursor.getColumnIndexOrThrow("price");
        indexColumnTime = cursor.getColumnIndexOrThrow("time");
    }
}
