/*
 * Routes a view click to a static SaveSessionActivity method chosen by kind: 0 calls
 * callLaunchClientSelect, 1 calls callSave and any other value calls callLaunchServiceTemplate.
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
                SaveSessionActivity.callLaunchClientSelect(activity,view);
                break;
            case 1:
                SaveSessionActivity.callSave(activity,view);
                break;
            default:
                SaveSessionActivity.callLaunchServiceTemplate(activity,view);
                break;
        }
    }
}
