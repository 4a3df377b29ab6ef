/*
 * Routes a view click to a SaveSessionActivity method chosen by kind: 0 calls
 * launchClientSelect, 1 calls saveClicked and any other value calls launchServiceTemplate.
 * The activity and kind are fixed at construction, so one instance serves one action.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import android.view.View;

public final class SaveSessionClickListener implements View.OnClickListener {
    public final int kind;
    public final SaveSessionActivity activity;

    public SaveSessionClickListener(SaveSessionActivity activity, int kind) {
        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                activity.launchClientSelect(view);
                break;
            case 1:
                activity.saveClicked(view);
                break;
            default:
                activity.launchServiceTemplate(view);
                break;
        }
    }
}
