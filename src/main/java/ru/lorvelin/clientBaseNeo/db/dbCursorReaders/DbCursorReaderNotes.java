/*
 * Reads note rows: note text, title and client id, plus the base fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;

import ru.lorvelin.clientBaseNeo.models.note.Note;

public class DbCursorReaderNotes extends DbCursorReader<Note> {

    /**
     * Column positions for the note fields, filled by searchColumnIndex.
     */
    private int indexNote, indexTitle, indexIdClient;


    public void readerCursor(Cursor cursor, Note note) {
        super.readerCursor(cursor, note);

        note.setNote(cursor.getString(indexNote));
        note.setTitle(cursor.getString(indexTitle));
        note.setIdClient(cursor.getString(indexIdClient));
    }

    public DbCursorReaderNotes() {
        super(Note.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        // Only the note column is required here. getColumnIndex returns -1 instead of throwing
        // when title or client_id is absent from the query.
        indexNote = cursor.getColumnIndexOrThrow("note");
        indexTitle = cursor.getColumnIndex("title");
        indexIdClient = cursor.getColumnIndex("client_id");
    }
}
