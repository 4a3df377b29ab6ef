/*
 * Dialog click listener. Selector 0 opens a session card from an ItemListSessions dialog, and any
 * other selector hands the choice to FragmentStatistic.onPeriodPicked.
 */
package ru.lorvelin.clientBaseNeo.statistics;

public final class StatisticDialogClickListener implements android.content.DialogInterface.OnClickListener {
    public final int selector;
    public final Object target;

    public StatisticDialogClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void onClick(android.content.DialogInterface dialog, int which) {
        switch (selector) {
            case 0:
                ((ItemListSessions) target).openCardSession(which);
                return;
            default:
                ((FragmentStatistic) target).changePeriod(which);
                return;
        }
    }
}
