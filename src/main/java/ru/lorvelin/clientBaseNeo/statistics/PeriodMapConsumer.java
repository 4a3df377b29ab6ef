/*
 * BiConsumer that takes a key and a list and, by selector, adds session (0), payment (1) or
 * expense (any other value) models for that key into a Period.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

public final class PeriodMapConsumer implements BiConsumer {
    public final int selector;
    public final Period period;
    /**
     * Passed to every call along with the period and the key, so all entries handled by one
     * instance share this map.
     */
    public final HashMap map;

    public PeriodMapConsumer(Period period, HashMap map, int selector) {
        this.selector = selector;
        this.period = period;
        this.map = map;
    }

    @Override
    public final void accept(Object key, Object list) {
        switch (selector) {
            case 0:
                Period.addSessionModels(period, map, (String) key, (List) list);
                return;
            case 1:
                Period.addPaymentModels(period, map, (String) key, (List) list);
                return;
            default:
                Period.addExpenseModels(period, map, (String) key, (List) list);
        }
    }
}
