/*
 * Orders clients by their most recent session, newest first, for sorting client lists. Each
 * client's last session is looked up once through the session repository and kept in a map keyed
 * by client id, so one sort does not query again for the same client.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;

/**
 * Сортировка клиентов по дате их последней сессии. Сначала самые свежие, потом старые.
 */
public class ComparatorLastSession implements Comparator<Client>, DbProvider {

    private final Map<String, Session> cash = new HashMap<>();

    @Override
    public int compare(Client o1, Client o2) {
        var session1 = getSession(o1);
        var session2 = getSession(o2);

        // Clients without a session sort after every client with one, and two such clients compare
        // as equal.
        if(session1 == null && session2 == null) return 0;
        if(session1 == null) return 1;
        if(session2 == null) return -1;

        var dateTime1 = session1.getDateTime();
        var dateTime2 = session2.getDateTime();

        // The arguments are reversed, so a later dateTime gives a negative result and puts that
        // client first.
        return dateTime2.compareTo(dateTime1);
    }

    private Session getSession(Client c) {
        if(c == null) return null;
        // A null session is cached as well, and containsKey still finds it, so clients with no
        // session are not queried again.
        if(cash.containsKey(c.getId())) {
            return cash.get(c.getId());
        } else {
            var s = getDb().getRepositorySessions().getLastSession(c.getId());
            cash.put(c.getId(), s);
            return s;
        }
    }
}
