/*
 * Exposes two text builders of FragmentCardClientListNotes as one Function. Kind 0 maps a
 * Note to its item text; any other kind maps a List to the delete title.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import java.util.List;
import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.models.note.Note;

public final class NotesFunction implements Function {
    public final int kind;
    public final FragmentCardClientListNotes notes;

    public NotesFunction(FragmentCardClientListNotes notes, int kind) {
        this.kind = kind;
        this.notes = notes;
    }

    @Override
    public final Object apply(Object argument) {
        // Casts are unchecked, so a wrong argument type throws ClassCastException inside apply.
        switch (kind) {
            case 0:
                return notes.getTextItem((Note) argument);
            default:
                return notes.textDelete((List) argument);
        }
    }
}
