/*
 * Supplies every note for the background-loaded note list, straight from the notes repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.note.Note;

public class ViewModelListNotesAllAcync extends ViewModelListModelsAsync<Note> {

    public ViewModelListNotesAllAcync() {
        super(Note.class);
    }

    @Override
    public List<Note> getListModels() {
        return getDb().getRepositoryNotes().getAllModels();
    }
}
