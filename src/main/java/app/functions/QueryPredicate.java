/*
 * Filters sessions or payments against a query string fixed at construction. Kind 0 checks a
 * session against a profile, kind 1 checks a payment, and any other kind asks
 * FragmentListSessionsReschedule.isOtherSession.
 */
package app.functions;

import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessionsReschedule;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class QueryPredicate implements Predicate {

    public final String query;
    public final int kind;

    /**
     * The argument order is kind then query, the reverse of ClientPredicate's order of client then
     * kind.
     */
    public QueryPredicate(int kind, String query) {
        this.kind = kind;
        this.query = query;
    }

    @Override
    public final boolean test(Object item) {
        boolean result = false;
        switch (kind) {
            case 0:
                Session session = (Session)item;
                result = Client.isSessionOfProfile(query, session);
                break;
            case 1:
                Payment payment = (Payment)item;
                result = Client.isPaymentOfProfile(query, payment);
                break;
            // Every kind other than 0 and 1, negative ones included, lands here.
            default:
                Session session2 = (Session)item;
                result = FragmentListSessionsReschedule.isOtherSession(query, session2);
                break;
        }
        return result;
    }
}
