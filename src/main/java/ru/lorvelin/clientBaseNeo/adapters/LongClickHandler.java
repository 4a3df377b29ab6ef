/*
 * Keeps a type code and a target object; on a long click the target is cast to the class that code
 * selects and passed, with the view, to that class's static handler, whose boolean is returned.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.view.View;

import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.models.note.save.SaveNoteActivity;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientActivity;
import ru.lorvelin.clientBaseNeo.save.session.duplacation.ListSelectCopySessionsActivity;

// Routes a long click to the screen-specific handler chosen by type.
public final class LongClickHandler implements View.OnLongClickListener {
    public final Object target;
    public final int type;

    /**
     * The target must be an instance of the class the type selects, or onLongClick throws
     * ClassCastException.
     */
    public LongClickHandler(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.type) {
            case 0:
                return Adapter3.testLongClick((Adapter3.Item) this.target, view);
            case 1:
                return FragmentListSessions.runSelectDayNowLongClick((FragmentListSessions) this.target, view);
            case 2:
                return SaveNoteActivity.onSelectClientLongClick((SaveNoteActivity) this.target, view);
            case 3:
                return SaveClientActivity.handleLongClickRepresentative((SaveClientActivity) this.target, view);
            // Any code other than 0 to 3 goes to the copy-sessions handler.
            default:
                return ListSelectCopySessionsActivity.onSelectButtonLongClick((ListSelectCopySessionsActivity) this.target, view);
        }
    }
}
