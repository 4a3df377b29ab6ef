/*
 * Routes each pair of a String key and a List to one of three handlers chosen by selector.
 * Selector 0 sums session prices and selector 1 sums payments, both in a
 * DialogListClientsStatistic.Adapter. Any other value merges the list into a Period.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.List;
import java.util.function.BiConsumer;

import ru.lorvelin.clientBaseNeo.db.DbProvider;

/**
 * Raw BiConsumer, so accept takes Object arguments. Each branch casts the provider, which is
 * stored as a DbProvider, to its own concrete class, so a selector paired with the wrong provider
 * throws ClassCastException.
 */
public final class ListLoadedConsumer implements BiConsumer {
    public final int selector;
    public final DbProvider provider;

    public ListLoadedConsumer(DbProvider provider, int selector) {
        this.selector = selector;
        this.provider = provider;
    }

    @Override
    public final void accept(Object key, Object list) {
        switch (selector) {
            case 0:
                DialogListClientsStatistic.Adapter.sumSessionPrices((DialogListClientsStatistic.Adapter) provider, (String) key, (List) list);
                return;
            case 1:
                DialogListClientsStatistic.Adapter.sumPayments((DialogListClientsStatistic.Adapter) provider, (String) key, (List) list);
                return;
            default:
                Period.mergeLoadedModels((Period) provider, (String) key, (List) list);
                return;
        }
    }
}
