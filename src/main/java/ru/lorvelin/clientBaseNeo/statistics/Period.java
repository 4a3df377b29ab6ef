/*
 * Defines date ranges (calendar month, Monday–Sunday week, calendar year, whole history) over
 * which sessions, payments and expenses are fetched from the database and summarised. Static
 * factories build a range around today and pass it through getPeriod, which keeps one shared
 * instance per title, so getNextPeriod and getPreviousPeriod return a cached instance whenever one
 * with the same title exists. load must be called to fill the per-profile Statistic map; until
 * then getStatistic hands out an empty statistic. Each subclass decides how its neighbours are
 * computed and may override the title, which doubles as the cache key.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public abstract class Period implements DbProvider {

    /**
     * Every period handed out, keyed by title; entries are only added, never removed, so a cached
     * period keeps whatever statistics it last loaded.
     */
    private static final Map<String, Period> PERIODS = new HashMap<>();

    /**
     * Filled by load: one entry under the localized "all" string covering every record in range,
     * plus one entry per non-null profile id.
     */
    final Map<String, Statistic> statistics = new HashMap<>();
    private final LocalDate start;
    private final LocalDate end;
    private final String title;

    public abstract Period createPreviousPeriod();

    public abstract Period createNextPeriod();

    /**
     * Default title and cache key: both ends formatted as day.month.year and joined by " - ". It
     * runs inside the constructor, so an override may rely only on start and end.
     */
    public String createTitle() {

        DateTimeFormatter df = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        return start.format(df) + " - " + end.format(df);
    }

    private Statistic getEmptyStatistic() {

        // Placeholder with no records and a null profile; overriding getAverageNetProfit makes the
        // Statistic constructor report 0 and skip the twelve-period history lookup, because
        // virtual dispatch applies even during construction.
        return new Statistic(this, null, Collections.emptyList(), Collections.emptyList(), Collections.emptyList()) {
            @Override
            public double getAverageNetProfit(Period period, String idClient) {
                return 0;
            }
        };
    }

    // Slots: 0 - sessions, 1 - payments, 2 - expenses
    private List<List<Model>> getListModels() {

        // The outer list is unmodifiable but the three inner ArrayLists are not, so load can
        // addAll into each slot while the slot order stays fixed.
        return Collections.unmodifiableList(new ArrayList<>(List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>())));
    }

    public static Period getCurrentMonthPeriod() {

        // From day 1 to the last day of the current month, e.g. day 28 or 29 in February.
        LocalDate start = LocalDate.now().withDayOfMonth(1);
        LocalDate end = start.withDayOfMonth(start.lengthOfMonth());
        return getPeriod(new Period.PeriodMonth(start, end));
    }

    public static Period getCurrentPeriodWeek() {

        // Monday on or before today through Sunday on or after today, so the range is always seven
        // days, including when today is Monday or Sunday.
        LocalDate start = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        LocalDate end = LocalDate.now().with(TemporalAdjusters.nextOrSame(DayOfWeek.SUNDAY));
        return getPeriod(new Period.PeriodWeek(start, end));
    }

    public static Period getCurrentPeriodYear() {

        LocalDate start = LocalDate.now().withDayOfYear(1);
        LocalDate end = start.withDayOfYear(start.lengthOfYear());
        return getPeriod(new Period.PeriodYear(start, end));
    }

    public static Period getPeriod(Period period) {

        // A new instance is stored only if its title is unused; otherwise it is discarded and the
        // earlier instance, with its loaded statistics, is returned.
        if (!PERIODS.containsKey(period.title)) {
            PERIODS.put(period.getTitle(), period);
        }

        return PERIODS.get(period.title);
    }

    public static Period getPeriodAllHistory() {

        Db db = DbManager.getInstance().getDb();

        // Start is the earliest of the first session, payment and expense; each missing one falls
        // back to today, so with no data at all start and end are both today.
        Session firstSession = db.getRepositorySessions().first();
        LocalDate startSession = firstSession == null ? LocalDate.now() : firstSession.getDateTime().toLocalDate();
        Payment firstPayment = db.getRepositoryPayments().getFirst();
        LocalDate startPayment = firstPayment == null ? LocalDate.now() : firstPayment.getTime().toLocalDate();
        Expense firstExpense = db.getRepositoryExpenses().getFirst();
        LocalDate startExpense = firstExpense == null ? LocalDate.now() : firstExpense.getTime().toLocalDate();

        LocalDate start = startSession.isBefore(startPayment) ? startSession : startPayment;
        start = start.isBefore(startExpense) ? start : startExpense;

        LocalDate end = LocalDate.now();

        // Because end is today and is part of the title, a call on a later day caches a separate
        // instance.
        return getPeriod(new Period.PeriodAllHistory(start, end));
    }

    /**
     * start and end are assigned before createTitle because subclass overrides read getStart
     * during construction.
     */
    private Period(LocalDate start, LocalDate end) {
        this.start = start;
        this.end = end;
        this.title = createTitle();
    }

    /**
     * These three getters query the database on every call rather than reading loaded statistics;
     * getAverageNetProfit uses them for the preceding periods.
     */
    public List<Expense> getListExpenses() {
        return getDb().getRepositoryExpenses().getExpensesByDateRangeSortASC(start, end);
    }

    public List<Payment> getListPayments() {
        return getDb().getRepositoryPayments().getPaymentsByDateRangeSortASC(start, end);
    }

    public List<Session> getListSessions() {
        return getDb().getRepositorySessions().getListRecordsByDateRange(start, end);
    }

    public Period getNextPeriod() {
        Period period = createNextPeriod();
        return getPeriod(period);
    }

    public Period getPreviousPeriod() {
        Period period = createPreviousPeriod();
        return getPeriod(period);
    }

    public LocalDate getStart() {
        return start;
    }

    public LocalDate getEnd() {
        return end;
    }

    public Statistic getStatistic(String idProfile) {

        // getOrDefault builds a fresh empty Statistic on every call, even when the profile is
        // present; unknown profiles, or any call before load, get zero totals.
        return statistics.getOrDefault(idProfile, getEmptyStatistic());
    }

    public String getTitle() {
        return title;
    }

    /**
     * True once load has completed, until resetLoadingStatus clears it.
     */
    private boolean isLoading;

    public boolean isLoading() {
        return isLoading;
    }

    public void load() {

        // Records with a null profile id are left out of the per-profile groups but still count
        // toward the "all" statistic built below.
        List<Session> sessions = getDb().getRepositorySessions().getListRecordsByDateRange(start, end);
        HashMap<String, List<Session>> sessionsByIdProfile = new HashMap<>();
        sessions.forEach(s -> {
            String idProfile = s.getIdProfile();
            if (idProfile != null) {
                List<Session> list = sessionsByIdProfile.computeIfAbsent(idProfile, k -> new ArrayList<>());
                list.add(s);
            }
        });

        List<Payment> payments = getDb().getRepositoryPayments().getPaymentsByDateRangeSortASC(start, end);
        HashMap<String, List<Payment>> paymentsByIdProfile = new HashMap<>();
        payments.forEach(p -> {
            String idProfile = p.getIdProfile();
            if (idProfile != null) {
                List<Payment> list = paymentsByIdProfile.computeIfAbsent(idProfile, k -> new ArrayList<>());
                list.add(p);
            }
        });

        List<Expense> expenses = getDb().getRepositoryExpenses().getExpensesByDateRangeSortASC(start, end);
        HashMap<String, List<Expense>> expensesByIdProfile = new HashMap<>();
        expenses.forEach(e -> {
            String idProfile = e.getIdProfile();
            if (idProfile != null) {
                List<Expense> list = expensesByIdProfile.computeIfAbsent(idProfile, k -> new ArrayList<>());
                list.add(e);
            }
        });


        String allProfiles = getDb().getContext().getResources().getString(AppResources.string.all);
        HashMap<String, List<List<Model>>> models = new HashMap<>();
        sessionsByIdProfile.forEach((idProfile, sessions1) -> {
            // A profile found in any one of the three groups gets all three slots, so a profile
            // with only expenses still has empty session and payment lists.
            List<List<Model>> listModels = models.computeIfAbsent(idProfile, k -> getListModels());
            List<Model> sessions2 = listModels.get(0);
            sessions2.addAll(new ArrayList<>(sessions1));
        });
        paymentsByIdProfile.forEach((idProfile, payments1) -> {
            List<List<Model>> listModels = models.computeIfAbsent(idProfile, k -> getListModels());
            List<Model> payments2 = listModels.get(1);
            payments2.addAll(new ArrayList<>(payments1));
        });
        expensesByIdProfile.forEach((idProfile, expenses1) -> {
            List<List<Model>> listModels = models.computeIfAbsent(idProfile, k -> getListModels());
            List<Model> expenses2 = listModels.get(2);
            expenses2.addAll(new ArrayList<>(expenses1));
        });

        // Cleared first so profiles with no records in this range do not keep statistics from an
        // earlier load. Each Statistic built here runs its own twelve-period history query.
        this.statistics.clear();
        this.statistics.put(allProfiles, new Statistic(this, allProfiles, sessions, payments, expenses));

        models.forEach((k, v) -> {
            // The casts hold because slot 0 only receives sessions, slot 1 payments and slot 2
            // expenses.
            List<Session> s = v.get(0).stream().map(model -> (Session) model).toList();
            List<Payment> p = v.get(1).stream().map(model -> (Payment) model).toList();
            List<Expense> e = v.get(2).stream().map(model -> (Expense) model).toList();
            Statistic statistic = new Statistic(this, k, s, p, e);
            statistics.put(k, statistic);
        });

        isLoading = true;
    }

    public void resetLoadingStatus() {
        isLoading = false;
    }

    public static class PeriodMonth extends Period {

        private PeriodMonth(LocalDate start, LocalDate end) {
            super(start, end);
        }

        @Override
        public Period createPreviousPeriod() {
            // Stepping from day 1 of the previous month keeps end at that month's own length, e.g.
            // going back from March gives February 1 to 28 or 29.
            LocalDate start = getStart().minusMonths(1).withDayOfMonth(1);
            LocalDate end = start.withDayOfMonth(start.lengthOfMonth());
            return new Period.PeriodMonth(start, end);
        }

        @Override
        public Period createNextPeriod() {
            LocalDate start = getStart().plusMonths(1).withDayOfMonth(1);
            LocalDate end = start.withDayOfMonth(start.lengthOfMonth());
            return new Period.PeriodMonth(start, end);
        }

        @Override
        public String createTitle() {
            // Each month maps to one cache entry, named from its start with the shared month-year
            // pattern.
            return getStart().format(CalendarCB.FORMATER_MONTH_YEAR);
        }
    }

    public static class PeriodWeek extends Period {
        private PeriodWeek(LocalDate start, LocalDate end) {
            super(start, end);
        }

        @Override
        public Period createPreviousPeriod() {
            // Shifts both ends by seven days, keeping the Monday–Sunday alignment produced by the
            // current-week factory.
            return new Period.PeriodWeek(getStart().minusWeeks(1), getEnd().minusWeeks(1));
        }

        @Override
        public Period createNextPeriod() {
            return new Period.PeriodWeek(getStart().plusWeeks(1), getEnd().plusWeeks(1));
        }
    }

    public static class PeriodYear extends Period {
        private PeriodYear(LocalDate start, LocalDate end) {
            super(start, end);
        }

        @Override
        public Period createPreviousPeriod() {
            // The neighbouring year runs from day 1 to day 365 or 366, depending on that year's
            // length.
            LocalDate start = getStart().minusYears(1).withDayOfYear(1);
            LocalDate end = start.withDayOfYear(start.lengthOfYear());
            return new Period.PeriodYear(start, end);
        }

        @Override
        public Period createNextPeriod() {
            LocalDate start = getStart().plusYears(1).withDayOfYear(1);
            LocalDate end = start.withDayOfYear(start.lengthOfYear());
            return new Period.PeriodYear(start, end);
        }

        @Override
        public String createTitle() {
            return getStart().format(CalendarCB.FORMATER_YEAR);
        }
    }

    public static class PeriodAllHistory extends Period {
        private PeriodAllHistory(LocalDate start, LocalDate end) {
            super(start, end);
        }

        @Override
        public Period createPreviousPeriod() {
            // Navigation stays on the same instance, so getAverageNetProfit sums this range twelve
            // times and divides by 12, which yields the whole history's net profit rather than a
            // monthly average.
            return this;
        }

        @Override
        public Period createNextPeriod() {
            return this;
        }
    }
}
