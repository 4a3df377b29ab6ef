/*
 * Runnable that dispatches on selector. Selector 0 notifies a DialogListClientsStatistic.Adapter
 * that its data changed, selector 1 sorts that adapter and then notifies it, and any other value
 * reloads a ViewModelPeriod.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import ru.lorvelin.clientBaseNeo.db.DbProvider;

public final class StatisticsRunnable implements Runnable {
    public final int selector;
    public final DbProvider target;

    public StatisticsRunnable(DbProvider provider, int selector) {
        this.selector = selector;
        this.target = provider;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                ((DialogListClientsStatistic.Adapter) target).notifyDataSetChanged();
                return;
            case 1:
                ((DialogListClientsStatistic.Adapter) target).sortAcync();
                return;
            // ViewModelPeriod.loadAsync submits this runnable with selector 2, so its load runs on
            // that view model's executor thread.
            default:
                ViewModelPeriod.reloadStatistics((ViewModelPeriod) target);
                return;
        }
    }
}
