/*
 * Lets one listener class trigger either saving the client or showing the add-phone dialog in
 * SaveClientActivity. The action code is fixed when the listener is built, and the clicked view is
 * passed on.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.view.View;

/**
 * Нажатия в SaveClientActivity: 0 - сохранить клиента, иначе - добавить телефон.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final SaveClientActivity activity;
    public final int action;

    public ActivityClickListener(SaveClientActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                SaveClientActivity.saveClient(activity, v);
                break;
            // Every action other than 0 shows the add-phone dialog.
            default:
                SaveClientActivity.showAddPhoneDialog(activity, v);
        }
    }
}
