/*
 * Tests whether an item belongs to the client held by the predicate: kind 0 tests a session, and
 * any other kind tests a payment. Both checks are delegated to static helpers on Client.
 */
package app.functions;

import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class ClientPredicate implements Predicate {

    public final Client client;
    public final int kind;

    public ClientPredicate(Client client, int kind) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public boolean test(Object item) {
        // An element of the wrong type for the kind throws ClassCastException at the cast rather
        // than returning false.
        boolean result = false;
        switch (kind) {
            case 0:
                Session session = (Session) item;
                result = Client.isSessionOfClient(client, session);
                break;
            default:
                Payment payment = (Payment) item;
                result = Client.isPaymentOfClient(client, payment);
                break;
        }
        return result;
    }
}
