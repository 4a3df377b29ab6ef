/*
 * Looks up notes in the "notes" table by client_id. The base Repository runs the query and
 * DbCursorReaderNotes maps the rows.
 */
package ru.lorvelin.clientBaseNeo.db;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderNotes;
import ru.lorvelin.clientBaseNeo.models.note.Note;

public class RepositoryNotes extends Repository<Note> {

    public RepositoryNotes(Tracker tracker) {
        super("notes", new DbCursorReaderNotes(), tracker);
    }

    /**
     * Список заметок по клиенту:
     * SELECT * FROM notes
     * WHERE client_id = ?
     *
     * @param idClient идентификатор клиента
     * @return список заметок (возможно пустой список)
     */
    public List<Note> getListByClient(String idClient) {
        // Blank ids are rejected after trimming, but the original untrimmed value is the one that
        // gets bound, so " 5" searches for " 5".
        boolean empty = idClient == null || idClient.trim().isEmpty();
        if (empty) {
            return Collections.emptyList();
        }

        String query = "SELECT * FROM " + getNameTable()
                + " WHERE client_id = ?";
        String[] param = new String[]{ idClient };

        return getListModels(query, param);
    }
}
