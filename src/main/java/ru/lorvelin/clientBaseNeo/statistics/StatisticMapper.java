/*
 * Function with twelve behaviours picked by selector. It turns models into display text, expands
 * sessions into services, builds lists keyed by string and converts generic Model values into
 * concrete types.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class StatisticMapper implements Function {
    public final int selector;

    public StatisticMapper(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object apply(Object value) {
        // Selectors 0 to 2 format payments, sessions and expenses for display, and 3 maps a
        // Session through streamServices. Selector 4 maps a string key through identityKey, and 5,
        // 8 and 9 create expense, payment and session lists from a key. Selectors 6, 7 and 10
        // convert a Model to a Payment, Expense or Session.
        switch (selector) {
            case 0:
                return ItemListPayments.paymentToDisplayText((Payment) value);
            case 1:
                return ItemListSessions.sessionToDisplayText((Session) value);
            case 2:
                return ItemTotalExpenses.expenseToDisplayText((Expense) value);
            case 3:
                return Statistic.streamServices((Session) value);
            case 4:
                return Statistic.identityKey((String) value);
            case 5:
                return Period.newExpenseList((String) value);
            case 6:
                return Period.toPayment((Model) value);
            case 7:
                return Period.toExpense((Model) value);
            case 8:
                return Period.newPaymentList((String) value);
            case 9:
                return Period.newSessionList((String) value);
            case 10:
                return Period.toSession((Model) value);
            // Any other selector, for example 11, expects a Service and yields its name.
            default:
                return ((Service) value).getName();
        }
    }
}
