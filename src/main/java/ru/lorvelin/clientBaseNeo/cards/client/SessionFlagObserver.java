/*
 * Relays each Boolean change from a LiveData to the static
 * DialogCardClientListSessions.ignoreResult.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import androidx.lifecycle.Observer;

public final class SessionFlagObserver implements Observer {
    @Override
    public final void onChanged(Object flag) {
        DialogCardClientListSessions.ignoreResult((Boolean) flag);
    }
}
