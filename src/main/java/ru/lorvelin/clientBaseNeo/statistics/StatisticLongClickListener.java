/*
 * Long-click listener shared by two screens. Selector 0 passes the view to
 * Adapter.handleItemLongClick with an ItemStatistic target, and any other selector passes it to
 * FragmentStatistic.onTitleLongClick. The handler's boolean is returned, so the handler decides
 * whether the long click is consumed.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.view.View;

public final class StatisticLongClickListener implements View.OnLongClickListener {
    /**
     * Must match the type of target, because each branch casts it.
     */
    public final int selector;
    public final Object target;

    public StatisticLongClickListener(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(android.view.View view) {
        switch (selector) {
            case 0:
                return ((ItemStatistic) target).longClick();
            default:
                return ((FragmentStatistic) target).currentPeriod();
        }
    }
}
