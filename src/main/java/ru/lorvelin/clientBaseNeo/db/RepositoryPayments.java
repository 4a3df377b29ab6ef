/*
 * Queries the "payments" table by time, profile, client or date range, returning ordered Payment
 * lists or the earliest payment. Every method first checks its inputs and returns an empty list
 * for null or blank values. It then builds a SELECT with ? markers and runs it through
 * getListModels. Time bounds are strings produced by CalendarCB.FORMATER_DATE_AND_TIME_DB.
 */
package ru.lorvelin.clientBaseNeo.db;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderPayment;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class RepositoryPayments extends Repository<Payment> {

    public RepositoryPayments(Tracker tracker) {
        super("payments", new DbCursorReaderPayment(), tracker);
    }

    /**
     * Список будущих платежей (payments):
     * SELECT * FROM payments
     * WHERE time > ?
     * ORDER BY time ASC
     *
     * @return список платежей (возможно пустой список)
     */
    public List<Payment> getAllFuturePayments() {
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE time > ?"
                + " ORDER BY time ASC";

        // The current moment is taken on each call, and > is strict, so a payment whose time
        // equals the formatted now is not counted as future. The comparison is against a formatted
        // string, so it follows time order only if the stored values use the same format.
        String formatTimeDb = LocalDateTime.now().format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
        String[] param = new String[]{ formatTimeDb };

        return getListModels(query, param);
    }

    /**
     * Список всех платежей (payments):
     * SELECT * FROM payments
     * ORDER BY time DESC
     *
     * @return список платежей (возможно пустой список)
     */
    public List<Payment> getAllPaymentsOrderByTimeDesc() {
        String query = "SELECT * FROM " + getNameTable()
                + " ORDER BY time DESC";

        return getListModels(query, null);
    }

    /**
     * Платежи профиля:
     * SELECT * FROM payments
     * WHERE profile_id = ?
     * ORDER BY time
     *
     * @param id идентификатор профиля
     * @return список платежей профиля (возможно пустой список)
     */
    public List<Payment> getListPaymentsByIdProfile(String id) {
        boolean empty = id == null || id.trim().isEmpty();
        if (empty) {
            return Collections.emptyList();
        }

        // ORDER BY time with no direction sorts ascending in SQL.
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE profile_id = ?"
                + " ORDER BY time";

        String[] param = new String[]{ id };

        return getListModels(query, param);
    }

    /**
     * Платежи по профилю и клиенту:
     * SELECT * FROM payments
     * WHERE profile_id = ? AND client_id = ?
     * ORDER BY time ASC
     *
     * @param idProfile идентификатор профиля
     * @param idClient идентификатор клиента
     * @return список платежей (возможно пустой список)
     */
    public List<Payment> getListPaymentsByProfileAndClient(String idProfile, String idClient) {
        // Both ids are checked before anything is built. If either is null or blank the result is
        // empty, not a filter on the other id alone.
        boolean emptyProfile = idProfile == null || idProfile.trim().isEmpty();
        boolean emptyClient = idClient == null || idClient.trim().isEmpty();
        if (emptyProfile || emptyClient) {
            return Collections.emptyList();
        }

        String query = "SELECT * FROM " + getNameTable()
                + " WHERE profile_id = ? AND client_id = ?"
                + " ORDER BY time ASC";

        // The array order follows the ? markers: profile first, then client.
        String[] param = new String[]{ idProfile, idClient };

        return getListModels(query, param);
    }

    /**
     * Платежи по клиенту:
     * SELECT * FROM payments
     * WHERE client_id = ?
     *
     * @param id идентификатор клиента
     * @return список платежей (возможно пустой список)
     */
    public List<Payment> getPaymentsByClientId(String id) {
        boolean empty = id == null || id.trim().isEmpty();
        if (empty) {
            return Collections.emptyList();
        }

        // There is no ORDER BY here, so the rows come back in whatever order the database returns.
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE client_id = ?";

        String[] param = new String[]{ id };

        return getListModels(query, param);
    }

    /**
     * Платежи за диапазон дат:
     * SELECT * FROM payments
     * WHERE time BETWEEN ? AND ?
     * ORDER BY time ASC
     *
     * @param dateFrom начало диапазона (включительно)
     * @param dateTo   конец диапазона (включительно)
     * @return список платежей (возможно пустой список)
     */
    public List<Payment> getPaymentsByDateRangeSortASC(LocalDate dateFrom, LocalDate dateTo) {
        boolean isNull = dateFrom == null || dateTo == null;
        if (isNull) {
            return Collections.emptyList();
        }

        String query = "SELECT * FROM " + getNameTable()
                + " WHERE time BETWEEN ? AND ?"
                + " ORDER BY time ASC";

        // Uses the same whole-day widening as RepositoryExpenses: midnight of dateFrom through
        // 23:59:59.999999999 of dateTo, inclusive at both ends.
        LocalDateTime startDateTime = dateFrom.atStartOfDay();
        LocalDateTime endDateTime = dateTo.atTime(LocalTime.MAX);

        String[] param = new String[]{
                startDateTime.format(CalendarCB.FORMATER_DATE_AND_TIME_DB),
                endDateTime.format(CalendarCB.FORMATER_DATE_AND_TIME_DB)
        };

        return getListModels(query, param);
    }

    /**
     * Самый первый платеж (payment) по дате
     * SELECT * FROM payments
     * ORDER BY time ASC LIMIT 1
     * @return самый первый платеж (payment) по дате
     */
    public Payment getFirst() {
        String query = "SELECT * FROM " + getNameTable()
                + " ORDER BY time ASC LIMIT 1";

        List<Payment> list = getListModels(query, null);
        // Null when there are no payments at all.
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }
    }
}
