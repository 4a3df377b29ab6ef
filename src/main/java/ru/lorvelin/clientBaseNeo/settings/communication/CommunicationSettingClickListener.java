/*
 * Lets one listener class stand in for two click handlers of CommunicationSettingFragment. Id 0
 * opens the message templates and every other id opens the SMS reminder pause dialog, each handler
 * receiving the clicked view.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import android.view.View;

// Routes a click to the fragment action chosen by id.
public final class CommunicationSettingClickListener implements View.OnClickListener {
    public final CommunicationSettingFragment fragment;

    public final int id;

    public CommunicationSettingClickListener(final CommunicationSettingFragment fragment, final int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.id) {
            default: {
                this.fragment.showDialogChangeSmsReminderPause(view);
                break;
            }
            case 0: {
                this.fragment.showMessageTemplates(view);
            }
        }
    }
}
