/*
 * Reads duration and money totals for a session, client or profile id from the durationsSessions,
 * sumPayments, sumSessions and sumPricesServices tables, through the shared Tracker. Each method
 * first checks its ids and returns zero without running a query when an id is null or blank, so a
 * blank id reads the same as an id with nothing recorded. The by-client and by-profile variants
 * add up every matching row with SUM. The by-pair and by-session variants read the sum column of
 * the matching row directly.
 */
package ru.lorvelin.clientBaseNeo.db;

public class RepositoryServiceTables {

    private final Tracker tracker;

    public RepositoryServiceTables(Tracker tracker) {
        this.tracker = tracker;
    }

    public int durationSession(String sessionId) {
        // trim makes an id made only of whitespace count as blank, so such an id also gives zero.
        if (sessionId == null || sessionId.trim().isEmpty()) {
            return 0;
        }
        // The last argument names the result column that the Tracker reads the value from. It must
        // match the column selected here.
        return tracker.getInt("SELECT duration FROM durationsSessions WHERE session_id = ?", new String[]{sessionId}, "duration");
    }

    public double getSumPaymentsByClient(String clientId) {
        if (clientId == null || clientId.trim().isEmpty()) {
            return 0.0;
        }
        // SUM is given the alias total so the Tracker can find the value by that column name. The
        // same pattern is used for every aggregated query in this class.
        return tracker.getDouble("SELECT SUM(sum) AS total FROM sumPayments WHERE client_id = ?", new String[]{clientId}, "total");
    }

    public double getSumPaymentsByPair(String clientId, String profileId) {
        if (clientId == null || clientId.trim().isEmpty() || profileId == null || profileId.trim().isEmpty()) {
            return 0.0;
        }
        // No SUM here: the query matches on both client_id and profile_id and returns that row's
        // sum column unchanged.
        return tracker.getDouble("SELECT sum FROM sumPayments WHERE client_id = ? AND profile_id = ?", new String[]{clientId, profileId}, "sum");
    }

    public double getSumPaymentsByProfile(String profileId) {
        if (profileId == null || profileId.trim().isEmpty()) {
            return 0.0;
        }
        return tracker.getDouble("SELECT SUM(sum) AS total FROM sumPayments WHERE profile_id = ?", new String[]{profileId}, "total");
    }

    public double getSumPricesSession(String sessionId) {
        if (sessionId == null || sessionId.trim().isEmpty()) {
            return 0.0;
        }
        // This reads the price total from sumPricesServices, not from sumSessions, and matches on
        // session_id.
        return tracker.getDouble("SELECT sum FROM sumPricesServices WHERE session_id = ?", new String[]{sessionId}, "sum");
    }

    public double getSumSessionsByClient(String clientId) {
        if (clientId == null || clientId.trim().isEmpty()) {
            return 0.0;
        }
        return tracker.getDouble("SELECT SUM(sum) AS total FROM sumSessions WHERE client_id = ?", new String[]{clientId}, "total");
    }

    public double getSumSessionsByPair(String clientId, String profileId) {
        if (clientId == null || clientId.trim().isEmpty() || profileId == null || profileId.trim().isEmpty()) {
            return 0.0;
        }
        return tracker.getDouble("SELECT sum FROM sumSessions WHERE client_id = ? AND profile_id = ?", new String[]{clientId, profileId}, "sum");
    }

    public double getSumSessionsByProfile(String profileId) {
        if (profileId == null || profileId.trim().isEmpty()) {
            return 0.0;
        }
        return tracker.getDouble("SELECT SUM(sum) AS total FROM sumSessions WHERE profile_id = ?", new String[]{profileId}, "total");
    }
}
