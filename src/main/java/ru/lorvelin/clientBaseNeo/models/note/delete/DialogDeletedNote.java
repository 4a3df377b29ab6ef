/*
 * Supplies the delete-confirmation dialog for notes, passing the note through the fragment's
 * arguments and naming the note ViewModel that the base dialog uses.
 */
package ru.lorvelin.clientBaseNeo.models.note.delete;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelNote;

public class DialogDeletedNote extends DialogDeleteModel<Note> {

    /**
     * Arguments come from the deliverer's bundle so they survive the fragment being recreated.
     */
    public static DialogDeletedNote getInstance(Deliverer deliverer) {
        DialogDeletedNote delet = new DialogDeletedNote();
        delet.setArguments(deliverer.getBundle());
        return delet;
    }

    @Override
    public Class<? extends ViewModelModel<Note>> getClassViewModelModel() {
        return ViewModelNote.class;
    }

}
