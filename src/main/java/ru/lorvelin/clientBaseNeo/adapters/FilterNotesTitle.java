/*
 * Keeps notes whose title contains the query, comparing trimmed lower-case text.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import ru.lorvelin.clientBaseNeo.models.note.Note;

public class FilterNotesTitle extends Filter<Note> {
    private final String query;

    public FilterNotesTitle(String query) {
        if (query != null){
            this.query = query.trim().toLowerCase();
        }else{
            // A null query is kept as null and, like an empty one, lets every note through.
            this.query = null;
        }
    }
    @Override
    public boolean filter(Note note) {
        if (query == null || query.isEmpty()) return true;
        // With a non-empty query, null or empty titles never match.
        if (note == null || note.getTitle() == null || note.getTitle().isEmpty()) return false;
        return note.getTitle().trim().toLowerCase().contains(query);
    }
}
