/*
 * Queries the "expenses" table by time: all rows newest first, a date range oldest first, or the
 * single earliest row. Each is built as SQL and run through getListModels.
 */
package ru.lorvelin.clientBaseNeo.db;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderExpenses;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class RepositoryExpenses extends Repository<Expense> {

    public RepositoryExpenses(Tracker tracker) {
        super("expenses", new DbCursorReaderExpenses(), tracker);
    }

    /**
     * Все расходы, отсортированные по времени по убыванию:
     * SELECT * FROM expenses
     * ORDER BY time DESC.
     *
     * @return все расходы, отсортированные по убыванию времени.
     */
    public List<Expense> getAllExpensesOrderByTimeDesc() {
        String query = "SELECT * FROM " + getNameTable()
                + " ORDER BY time DESC";

        return getListModels(query, null);
    }

    /**
     * Все расходы (expenses) за диапазон дат:
     * SELECT * FROM expenses
     * WHERE time BETWEEN ? AND ?
     * ORDER BY time ASC.
     *
     * @param dateFrom начало диапазона (включительно)
     * @param dateTo   конец диапазона (включительно)
     * @return все расходы в указанном диапазоне.
     */
    public List<Expense> getExpensesByDateRangeSortASC(LocalDate dateFrom, LocalDate dateTo) {
        // If either date is null, the result is an empty list rather than an exception.
        boolean isNull = dateFrom == null || dateTo == null;
        if (isNull) {
            return Collections.emptyList();
        }

        String query = "SELECT * FROM " + getNameTable()
                + " WHERE time BETWEEN ? AND ?"
                + " ORDER BY time ASC";

        // The range is widened to whole days: it starts at midnight of dateFrom and ends at
        // LocalTime.MAX on dateTo, which is 23:59:59.999999999. BETWEEN therefore includes
        // everything on both end dates; with dateFrom equal to dateTo it covers that one day, and
        // with dateFrom after dateTo it matches no rows.
        LocalDateTime startDateTime = dateFrom.atStartOfDay();
        LocalDateTime endDateTime = dateTo.atTime(LocalTime.MAX);

        // Both bounds are formatted with CalendarCB.FORMATER_DATE_AND_TIME_DB. They line up with
        // the stored values only when the time column is written in that same format.
        String[] param = new String[]{
                startDateTime.format(CalendarCB.FORMATER_DATE_AND_TIME_DB),
                endDateTime.format(CalendarCB.FORMATER_DATE_AND_TIME_DB)
        };

        return getListModels(query, param);
    }

    /**
     * SELECT * FROM expenses
     * ORDER BY time ASC LIMIT 1.
     *
     * Возвращает самый первый расход по дате 
     * @return самый первый расход по дате
     */
    public Expense getFirst() {
        String query = "SELECT * FROM " + getNameTable()
                + " ORDER BY time ASC LIMIT 1";

        List<Expense> list = getListModels(query, null);
        // Returns null when the table has no rows.
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
