/*
 * Loads the note whose id the current deliverer carries from the notes repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import ru.lorvelin.clientBaseNeo.models.note.Note;

public class ViewModelNote extends ViewModelModel<Note> {

    @Override
    public Note getModel() {
        return getDb().getRepositoryNotes().getById(getDeliverer().getIdModel());
    }
}
