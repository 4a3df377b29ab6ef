/*
 * Reads queue entries: an integer position and the client id, plus the base fields.
 */
package ru.lorvelin.clientBaseNeo.db.dbCursorReaders;

import android.database.Cursor;

import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public class DbCursorReaderQueue extends DbCursorReader<Queue> {

    /**
     * Column positions set by searchColumnIndex before rows are read.
     */
    private int indexColumnPosition, indexColumnClientId;


    public void readerCursor(Cursor cursor, Queue queue){
        super.readerCursor(cursor, queue);

        // A NULL position comes back from getInt as 0 on typical SQLite cursors.
        queue.setPosition(cursor.getInt(indexColumnPosition));
        queue.setIdClient(cursor.getString(indexColumnClientId));
    }

    public DbCursorReaderQueue() {
        super(Queue.class);
    }

    @Override
    public void searchColumnIndex(Cursor cursor) {
        super.searchColumnIndex(cursor);
        // Both lookups throw if the column is absent from the query.
        indexColumnClientId = cursor.getColumnIndexOrThrow("client_id");
        indexColumnPosition = cursor.getColumnIndexOrThrow("position");
    }
}
