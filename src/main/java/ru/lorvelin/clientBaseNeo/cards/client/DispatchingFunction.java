/*
 * Adapts several static text builders to java.util.function.Function through one class. kind picks
 * the method, target is the object that method works on, and the apply argument is cast to the
 * type it needs. Results come back as Object, so callers cast them.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.content.res.Resources;

import java.util.List;
import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.lists.client.DialogListArchivalClients;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;

// Function whose behaviour is selected by kind
public final class DispatchingFunction implements Function {
    public final int kind;
    public final Object target;

    public DispatchingFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object argument) {
        // Raw types mean that a mismatched target or argument only shows up as a
        // ClassCastException when apply runs.
        switch (kind) {
            case 0:
                return DialogCardClientListSessions.sessionText((DialogCardClientListSessions) target, (Session) argument);
            case 1:
                return FragmentCardClientListPayments.deleteTitleOf((FragmentCardClientListPayments) target, (List) argument);
            case 2:
                return DialogListArchivalClients.createItem((DialogListArchivalClients) target, (Client) argument);
            default:
                // Any other kind treats target as Resources and the argument as a string resource
                // id; a null argument fails on unboxing.
                return ((Resources) target).getString((Integer) argument);
        }
    }
}
