/*
 * LiveData observer for FragmentStatistic. Selector 0 expects Period values and calls
 * observePeriod, matching ViewModelPeriod.getPeriod. Any other selector expects Boolean
 * values and calls observeLoading, matching getIsLoading.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import androidx.lifecycle.Observer;

public final class StatisticObserver implements Observer {
    public final int selector;
    public final FragmentStatistic fragment;

    public StatisticObserver(FragmentStatistic fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (selector) {
            case 0:
                fragment.observePeriod((Period) value);
                return;
            default:
                // The Boolean is passed boxed, so whether a null value is handled is up to
                // observeLoading.
                fragment.observeLoading((Boolean) value);
                return;
        }
    }
}
