/*
 * Routes a long click by kind: 0 goes to selectClientLongClicked and any other value to
 * addServiceLongClick. The handler's boolean is returned unchanged, so the handler decides
 * whether the long click is consumed.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import android.view.View;

public final class SaveSessionLongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final SaveSessionActivity activity;

    public SaveSessionLongClickListener(SaveSessionActivity activity, int kind) {
        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                return activity.selectClientLongClicked(view);
            default:
                return activity.addServiceLongClick(view);
        }
    }
}
