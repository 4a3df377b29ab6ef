/*
 * Copies the save screen's bundle onto the note held by the base save ViewModel, using the keys
 * that SaveNoteActivity writes.
 */
package ru.lorvelin.clientBaseNeo.models.note.save;

import android.content.Context;
import android.os.Bundle;

import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSaveNote extends ViewModelSaveModels<Note> {
    public static final String KEY_NOTE = "note";
    public static final String KEY_TITLE = "title";

    public static final String KEY_ID_CLIENT = "id_client";
    public ViewModelSaveNote() {
        super(Note.class);
    }

    /**
     * Order matters: the client id is set first, so if the title or body setter throws on blank or
     * oversized text, the client id is already changed while the text fields keep their old
     * values.
     */
    @Override
    public void setBundleToModel(Context context, Bundle bundle) {
        Note note = getModelMutableLiveData().getValue();
        note.setIdClient(bundle.getString(KEY_ID_CLIENT, null));
        note.setTitle(bundle.getString(KEY_TITLE, null));
        note.setNote(bundle.getString(KEY_NOTE, null));
    }
}
