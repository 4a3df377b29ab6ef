/*
 * Feeds LiveData updates into DialogCardClientListSessions. Kind 0 expects a Client and hands it
 * to setDelivererFromClient; any other kind expects a List and passes it to applySessions.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Client;

public final class SessionsObserver implements Observer {
    public final int kind;
    public final DialogCardClientListSessions sessions;

    public SessionsObserver(DialogCardClientListSessions sessions, int kind) {
        this.kind = kind;
        this.sessions = sessions;
    }

    @Override
    public final void onChanged(Object value) {
        // The value is cast without a check, so register each instance only on data of the type
        // its kind expects.
        switch (kind) {
            case 0:
                sessions.setDelivererFromClient((Client) value);
                return;
            default:
                sessions.applySessions((List) value);
        }
    }
}
