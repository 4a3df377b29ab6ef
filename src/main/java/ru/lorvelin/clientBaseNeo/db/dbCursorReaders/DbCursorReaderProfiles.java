/*
 * Reads profile rows: name and archival flag, plus the base fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;

import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class DbCursorReaderProfiles extends DbCursorReader<Profile> {
    /**
     * Column positions set by searchColumnIndex.
     */
    private int columnName, columnArchival;


    public void readerCursor(Cursor cursor, Profile profile){
        super.readerCursor(cursor, profile);
        profile.setName(cursor.getString(columnName));
        // Any non-zero value counts as archived, so 2 gives true here, whereas the client reader
        // requires exactly 1.
        profile.setArchival(cursor.getInt(columnArchival) != 0);
    }

    public DbCursorReaderProfiles() {
        super(Profile.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        // Both columns are required; a missing one throws IllegalArgumentException.
        columnName = cursor.getColumnIndexOrThrow("name");
        columnArchival = cursor.getColumnIndexOrThrow("archival");
    }
}
