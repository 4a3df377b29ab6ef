/*
 * Summarises one profile's records, or every profile's, for a Period, computing all figures once
 * in the constructor and exposing them through getters. Sessions are grouped by client and split
 * into adult, child and unknown-age lists, income comes from payments or from session prices
 * depending on a preference, and service occurrences are counted. The average net profit looks
 * back over the twelve preceding periods through Period navigation and queries the database for
 * each. Monetary totals are stored unrounded and rounded to two decimals when read.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingAgeOfMajority;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingIncomeCalculationMethodStatistic;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

class Statistic implements DbProvider, PreferenceProvider {

    private final List<Session> adultSessions = new ArrayList<>();
    private final List<Session> childSessions = new ArrayList<>();
    private final List<Session> unknownAgeSessions = new ArrayList<>();
    /**
     * Every client id seen in sessions or payments, filled as a side effect of building the two
     * per-client maps.
     */
    private final Set<String> clients = new HashSet<>();
    private final List<Session> sessions;
    private final List<Payment> payments;
    private final List<Expense> expenses;

    private final Map<String, List<Session>> clientListSessions;
    private final Map<String, List<Payment>> clientListPayments;
    private final double calcPaymentsAmounts;
    private final double calcSessionPrice;
    private final double totalIncome;
    private final double totalExpense;
    private final double netIncome;
    private final double averageNetProfit;
    private final Map<String, Long> serviceCount;

    /**
     * Collects the twelve periods before the given one, keeps records whose profile matches, and
     * divides that range's net profit by 12. Unlike the constructor totals, records dated after
     * now are not filtered out. Example with method 0: payments 1200 and expenses 600 give (1200 -
     * 600) / 12 = 50.0.
     */
    public double getAverageNetProfit(Period period, String idProfile) {

        List<Period> periods = new ArrayList<>();

        String allProfiles = period.getDb().getContext().getString(AppResources.string.all);

        Period periodPrevious = period.getPreviousPeriod();

        // Average over the twelve preceding periods
        for (int i = 0; i < 12; i++) {
            periods.add(periodPrevious);
            // The last iteration also creates and caches a thirteenth preceding period that is not
            // used.
            periodPrevious = periodPrevious.getPreviousPeriod();
        }

        List<Session> sessions = new ArrayList<>();
        List<Payment> payments = new ArrayList<>();
        List<Expense> expenses = new ArrayList<>();

        periods.forEach(p -> {
            sessions.addAll(p.getListSessions().stream().filter(session -> matchesSessionProfile(allProfiles, idProfile, session)).toList());
            payments.addAll(p.getListPayments().stream().filter(payment -> matchesPaymentProfile(allProfiles, idProfile, payment)).toList());
            expenses.addAll(p.getListExpenses().stream().filter(expense -> matchesExpenseProfile(allProfiles, idProfile, expense)).toList());
        });

        double sessionPrice = sessions.stream().mapToDouble(Session::getPrice).sum();
        double paymentAmount = payments.stream().mapToDouble(Payment::getAmount).sum();
        double expensesAmount = expenses.stream().mapToDouble(Expense::getPrice).sum();

        // Method 0 counts payments received; any other value counts session prices.
        double averageMonthNetProfit = getPreferences().getSetting(SettingIncomeCalculationMethodStatistic.class)
                .getIncomeCalculationMethod() == 0 ?
                paymentAmount - expensesAmount :
                sessionPrice - expensesAmount;

        averageMonthNetProfit = Statistics.roundToTwoDecimalPlaces(averageMonthNetProfit / 12);
        return averageMonthNetProfit;
    }

    public double getAverageNetProfit() {
        return averageNetProfit;
    }

    /**
     * The steps run in a fixed order: the lists must be set before the client maps, and both sums
     * before getCalcTotalIncome, which reads them; moved earlier, a step would see empty lists or
     * 0.0 in the final fields.
     */
    public Statistic(Period period, String idProfile, List<Session> sessions, List<Payment> payments, List<Expense> expenses) {

        this.sessions = sessions == null ? Collections.emptyList() : sessions;
        this.payments = payments == null ? Collections.emptyList() : payments;
        this.expenses = expenses == null ? Collections.emptyList() : expenses;

        this.clientListSessions = getClientsListSession();
        this.clientListPayments = getClientsListPayments();
        distributeSessionsByAge();
        this.calcPaymentsAmounts = getSumPaymentsAmount();
        this.calcSessionPrice = getSumSessionsPrices();
        this.totalIncome = getCalcTotalIncome();
        this.totalExpense = getCalcTotalExpense();
        this.netIncome = totalIncome - totalExpense;
        // Runs the twelve-period database lookup for every Statistic unless a subclass overrides
        // it, as Period's empty statistic does.
        this.averageNetProfit = getAverageNetProfit(period, idProfile);
        serviceCount = countServices();
    }

    private Map<String, Long> countServices() {

        // Keys are each service's toString, counted across all sessions; two sessions listing the
        // same service give that key a count of 2.
        return sessions
                .stream()
                .flatMap(Statistic::streamServices)
                .map(Object::toString)
                .collect(Collectors.groupingBy(
                        service -> service,
                        Collectors.counting()));
    }

    public List<Session> getAdultSessions() {
        return adultSessions;
    }

    public double getCalcPaymentsAmounts() {
        return calcPaymentsAmounts;
    }

    public double getCalcSessionPrice() {
        return calcSessionPrice;
    }

    public List<Session> getChildSessions() {
        return childSessions;
    }

    public Map<String, List<Payment>> getClientListPayments() {
        return clientListPayments;
    }

    public Map<String, List<Session>> getClientListSessions() {
        return clientListSessions;
    }

    public Set<String> getClients() {
        return clients;
    }

    public List<Expense> getExpenses() {
        return expenses;
    }

    /**
     * Stored unrounded; the rounding is applied only here on read, as in the other total getters.
     */
    public double getNetIncome() {
        return Statistics.roundToTwoDecimalPlaces(netIncome);
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public Map<String, Long> getServiceCount() {
        return serviceCount;
    }

    public List<Session> getSessions() {
        return sessions;
    }

    public double getTotalExpense() {
        return Statistics.roundToTwoDecimalPlaces(totalExpense);
    }

    public double getTotalIncome() {
        return Statistics.roundToTwoDecimalPlaces(totalIncome);
    }

    public List<Session> getUnknownAgeSessions() {
        return unknownAgeSessions;
    }

    private void distributeSessionsByAge() {

        SettingAgeOfMajority ageOfMajority = getPreferences().getSetting(SettingAgeOfMajority.class);

        sessions.forEach(session -> {

            Client client = session.getClient();
            if (client != null) {
                if (client.getBirthday() != null) {
                    // Age is taken at the session date, not today, from the first element of the
                    // array age returns; below the configured age of majority counts as a child,
                    // equal or above as an adult.
                    if (client.age(session.getDateTime().toLocalDate())[0] < ageOfMajority.getAgeOfMajority()) {
                        childSessions.add(session);
                    } else {
                        adultSessions.add(session);
                    }
                } else {
                    // Sessions without a client, or whose client has no birthday, go to the
                    // unknown-age list.
                    unknownAgeSessions.add(session);
                }
            } else {
                unknownAgeSessions.add(session);
            }
        });

        // Sorting relies on Session's natural ordering.
        adultSessions.sort(Comparator.naturalOrder());
        childSessions.sort(Comparator.naturalOrder());
        unknownAgeSessions.sort(Comparator.naturalOrder());
    }

    private double getCalcTotalExpense() {
        return expenses.stream().mapToDouble(Expense::getPrice).sum();
    }

    private double getCalcTotalIncome() {
        return getPreferences().getSetting(SettingIncomeCalculationMethodStatistic.class)
                .getIncomeCalculationMethod() == 0 ?
                calcPaymentsAmounts :
                calcSessionPrice;
    }

    private Map<String, List<Payment>> getClientsListPayments() {

        Map<String, List<Payment>> clientsListPayments = new HashMap<>();
        payments.forEach(payment -> {
            // Groups by client id; HashMap accepts a null key, so payments whose client id is null
            // would share one list. The client is added to clients only on first sight.
            if (clientsListPayments.containsKey(payment.getIdClient())) {
                clientsListPayments.get(payment.getIdClient()).add(payment);
            } else {
                List<Payment> l = new ArrayList<>();
                l.add(payment);
                clientsListPayments.put(payment.getIdClient(), l);
                clients.add(payment.getIdClient());
            }
        });

        return clientsListPayments;
    }

    private Map<String, List<Session>> getClientsListSession() {

        Map<String, List<Session>> clientsListSessions = new HashMap<>();
        sessions.forEach(session -> {
            if (clientsListSessions.containsKey(session.getIdClient())) {
                clientsListSessions.get(session.getIdClient()).add(session);
            } else {
                List<Session> l = new ArrayList<>();
                l.add(session);
                clientsListSessions.put(session.getIdClient(), l);
                clients.add(session.getIdClient());
            }
        });

        return clientsListSessions;
    }

    private double getSumPaymentsAmount() {
        LocalDateTime now = LocalDateTime.now();
        // Only payments strictly before the current moment count, so future-dated payments within
        // the period add nothing to income.
        return payments.stream().filter(payment -> payment.getTime().isBefore(now)).mapToDouble(Payment::getAmount).sum();
    }

    private double getSumSessionsPrices() {
        LocalDateTime now = LocalDateTime.now();
        // Same cut-off as payments: sessions scheduled after now add nothing to the session-price
        // total.
        return sessions.stream().filter(session -> session.getDateTime().isBefore(now)).mapToDouble(Session::getPrice).sum();
    }

    public static boolean matchesPaymentProfile(String allProfiles, String idProfile, Payment payment) {
        // An idProfile equal to the localized "all" string matches every record; otherwise the
        // record's profile id must equal it. idProfile must not be null, since it is dereferenced
        // whenever it differs from allProfiles.
        return allProfiles.equals(idProfile) || idProfile.equals(payment.getIdProfile());
    }

    public static boolean matchesSessionProfile(String allProfiles, String idProfile, Session session) {
        return allProfiles.equals(idProfile) || idProfile.equals(session.getIdProfile());
    }

    public static boolean matchesExpenseProfile(String allProfiles, String idProfile, Expense expense) {
        return allProfiles.equals(idProfile) || idProfile.equals(expense.getIdProfile());
    }

    /**
     * Wildcard stream because countServices only calls toString on each element.
     */
    public static Stream<?> streamServices(Session session) {
        return session.getListServices().stream();
    }
}
