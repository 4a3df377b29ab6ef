/*
 * Filters a list by one of several tests chosen by the constructor's kind: 0 to 2 check a client's
 * balance sign or queue state, and any unlisted kind passes every non-null object.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import java.util.Objects;
import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public final class ClientPredicate
implements Predicate {
    public final int kind;

    public ClientPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        switch (this.kind) {
            default: {
                return Objects.nonNull((Client)item);
            }
            case 0: {
                return item != null && ((Client)item).allBalance() < 0;
            }
            case 1: {
                return item != null && ((Client)item).allBalance() > 0;
            }
            case 2: {
                return ((Client)item).getQueue() == null;
            }
            // Kind 3 leaves the switch and reaches the Profile cast below, so it expects profiles,
            // not clients.
            case 3: 
        }
        return ((Profile)item).isAccess();
    }
}
