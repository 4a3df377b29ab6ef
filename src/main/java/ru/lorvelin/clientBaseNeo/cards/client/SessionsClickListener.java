/*
 * Routes a button click to one of two DialogCardClientListSessions actions on the given
 * dialog, passing the clicked view.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.view.View;

public final class SessionsClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogCardClientListSessions sessions;

    public SessionsClickListener(DialogCardClientListSessions sessions, int kind) {
        this.kind = kind;
        this.sessions = sessions;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 selects all sessions; any other value goes to the confirm-then-delete-all path.
        switch (kind) {
            case 0:
                sessions.selectAllOnClick(view);
                return;
            default:
                sessions.onDeleteAllClick(view);
        }
    }
}
