/*
 * Runs one dialog action chosen by actionId. Ids 0 to 4 call DialogInfo helpers for email, group,
 * channel, chat and clipboard on the held dialog, and any other id refreshes DialogPermissions
 * list items.
 */
package ru.lorvelin.clientBaseNeo.activities;

import androidx.fragment.app.DialogFragment;

public final class DialogActionRunnable implements Runnable
{
    public final int actionId;
    public final DialogFragment dialog;

    public DialogActionRunnable(final DialogFragment dialog, final int actionId) {
        this.actionId = actionId;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // The dialog must match the id: ids 0 to 4 cast it to DialogInfo, all others to
        // DialogPermissions, and a mismatch throws ClassCastException.
        switch (this.actionId) {
            case 0: {
                DialogInfo.runOpenEmail((DialogInfo)this.dialog);
                break;
            }
            case 1: {
                DialogInfo.runOpenGroupTelegram((DialogInfo)this.dialog);
                break;
            }
            case 2: {
                DialogInfo.runOpenChannelTelegram((DialogInfo)this.dialog);
                break;
            }
            case 3: {
                DialogInfo.runOpenTelegram((DialogInfo)this.dialog);
                break;
            }
            case 4: {
                DialogInfo.runCopyClipboard((DialogInfo)this.dialog);
                break;
            }
            default: {
                DialogPermissions.runRefreshListItems((DialogPermissions)this.dialog);
                break;
            }
        }
    }
}
