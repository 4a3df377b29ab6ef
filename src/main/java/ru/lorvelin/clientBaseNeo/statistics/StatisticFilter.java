/*
 * Predicate that keeps Sessions (selector 0), Payments (1) or Expenses (any other value) that
 * match a profile, as decided by Statistic's matching methods.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class StatisticFilter implements Predicate {
    public final int selector;
    public final String leftValue;
    public final String rightValue;

    /**
     * The arguments come in the order left value, right value, selector. Both strings are fixed
     * here and passed in that same order to every test, so one filter checks every item against
     * the same pair.
     */
    public StatisticFilter(String leftValue, String rightValue, int selector) {
        this.selector = selector;
        this.leftValue = leftValue;
        this.rightValue = rightValue;
    }

    @Override
    public final boolean test(Object item) {
        switch (selector) {
            case 0:
                return Statistic.matchesSessionProfile(leftValue, rightValue, (Session) item);
            case 1:
                return Statistic.matchesPaymentProfile(leftValue, rightValue, (Payment) item);
            default:
                return Statistic.matchesExpenseProfile(leftValue, rightValue, (Expense) item);
        }
    }
}
