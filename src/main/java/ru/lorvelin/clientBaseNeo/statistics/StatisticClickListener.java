/*
 * Click listener shared by the statistics screen and its items. Selectors 0, 1 and 2 run
 * FragmentStatistic's previous-period, date-range-picker and next-period actions. Any other value
 * forwards to Adapter.handleItemClick with an ItemStatistic target.
 */
package ru.lorvelin.clientBaseNeo.statistics;

public final class StatisticClickListener implements android.view.View.OnClickListener {
    public final int selector;
    public final Object target;

    public StatisticClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(android.view.View view) {
        // The type of target must fit the selector, because each branch casts it before the
        // clicked view is passed on.
        switch (selector) {
            case 0:
                FragmentStatistic.onPreviousPeriodClick((FragmentStatistic) target, view);
                return;
            case 1:
                FragmentStatistic.openDateRangePicker((FragmentStatistic) target, view);
                return;
            case 2:
                FragmentStatistic.onNextPeriodClick((FragmentStatistic) target, view);
                return;
            default:
                Adapter.handleItemClick((ItemStatistic) target, view);
                return;
        }
    }
}
