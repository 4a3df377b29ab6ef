/*
 * Lets one listener class serve both buttons of DialogAddMessageTemplate. Id 0 forwards the click
 * to onSaveClick and every other id forwards it to onDeleteClick, passing the clicked view along.
 * The target and the id are final, so they are fixed once the listener is built.
 */
package ru.lorvelin.clientBaseNeo.settings.communication;

import android.view.View;

// Routes a click to the dialog action chosen by id.
public final class DialogAddMessageTemplateClickListener implements View.OnClickListener {
    public final DialogAddMessageTemplate dialog;

    public final int id;

    public DialogAddMessageTemplateClickListener(final DialogAddMessageTemplate dialog, final int id) {
        this.id = id;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.id) {
            default: {
                this.dialog.onDeleteClick(view);
                break;
            }
            case 0: {
                this.dialog.onSaveClick(view);
            }
        }
    }
}
