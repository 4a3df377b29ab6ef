/*
 * Comparator over String keys whose ordering is chosen by selector. Selectors 0 to 3 rank the keys
 * of a DialogListClientsStatistic.Adapter by date, session count, session price and payment
 * amount. Any other value ranks ItemListServices keys by service count.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.Comparator;

/**
 * Raw Comparator, so both arguments are cast to String. The owner supplies whatever the delegate
 * compares, and the sort direction comes from each delegate.
 */
public final class StringKeyComparator implements Comparator {
    public final int selector;
    public final Object owner;

    public StringKeyComparator(int selector, Object owner) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (selector) {
            case 0:
                return ((DialogListClientsStatistic.Adapter) owner).sortDate((String) first, (String) second);
            case 1:
                return ((DialogListClientsStatistic.Adapter) owner).compareSessionCounts((String) first, (String) second);
            case 2:
                return ((DialogListClientsStatistic.Adapter) owner).comparePriceSessions((String) first, (String) second);
            case 3:
                return ((DialogListClientsStatistic.Adapter) owner).comparePaymentsAmounts((String) first, (String) second);
            // The default branch is the only one that expects an ItemListServices owner.
            default:
                return ((ItemListServices) owner).compareServicesByCount((String) first, (String) second);
        }
    }
}
