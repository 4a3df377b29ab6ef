/*
 * Reads client rows: names, representative id, birthday and archival flag, on top of the common
 * id, createdAt and comment fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;
import android.text.TextUtils;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class DbCursorReaderClients extends DbCursorReader<Client> {


    /**
     * Positions of the client-specific columns, filled by searchColumnIndex.
     */
    private int columnName, columnMiddleName, columnSurname, columnBirthDay,columnRepresintative, columnArchival;


    public void readerCursor(Cursor cursor, Client client){
        super.readerCursor(cursor, client);
        client.setName(cursor.getString(columnName));
        client.setMiddleName(cursor.getString(columnMiddleName));
        client.setSurname(cursor.getString(columnSurname));
        client.setRepresentative_id(cursor.getString(columnRepresintative));
        // Birthday is stored as text in the CalendarCB.FORMATER_DATE_DB layout. Null or empty text
        // is skipped, leaving the birthday unset.
        String birthdayStr = cursor.getString(columnBirthDay);
        if (!TextUtils.isEmpty(birthdayStr)) {
            try {
                // A malformed date throws DateTimeParseException, which is caught, so one bad
                // birthday does not stop the whole list from loading.
                LocalDate date = LocalDate.parse(birthdayStr, CalendarCB.FORMATER_DATE_DB);
                client.setBirthday(date);
            } catch (DateTimeParseException e) {
                // an unparsable birthday is left unset
            }
        }
        // Only the value 1 means archived, so 0, 2 or NULL all give false.
        client.setArchivalc(cursor.getInt(columnArchival) == 1);
    }

    public DbCursorReaderClients() {
        super(Client.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {

        // Base lookups run first. Any client column lookup below that fails throws
        // IllegalArgumentException out to the caller of getListModels.
        super.searchColumnIndex(cursor);

        columnName = cursor.getColumnIndexOrThrow("name");
        columnMiddleName = cursor.getColumnIndexOrThrow("middleName");
        columnSurname = cursor.getColumnIndexOrThrow("surname");
        columnBirthDay = cursor.getColumnIndexOrThrow("birthday");
        columnRepresintative = cursor.getColumnIndexOrThrow("representative_id");
        columnArchival = cursor.getColumnIndexOrThrow("archival");

    }
}
