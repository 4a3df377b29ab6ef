/*
 * Supplier that by selector returns the longClick result of one of four statistic items: average
 * net profit, net income, total expenses or total income. Any other selector returns the result of
 * FragmentStatistic.runCurrentPeriod.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.function.Supplier;

public final class StatisticSupplier implements Supplier {
    public final int selector;
    public final Object target;

    public StatisticSupplier(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0:
                return ((ItemAverageNetProfit) target).longClick();
            case 1:
                return ((ItemNetIncome) target).longClick();
            case 2:
                return ((ItemTotalExpenses) target).longClick();
            case 3:
                return ((ItemTotalIncome) target).longClick();
            // The default branch is the only one that casts target to FragmentStatistic rather
            // than to an item.
            default:
                return ((FragmentStatistic) target).currentPeriod();
        }
    }
}
