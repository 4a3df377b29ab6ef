/*
 * IntFunction that builds arrays of the requested size, in the shape a Stream.toArray generator
 * takes. Selector 0 builds payment arrays, 1 service-name arrays, 2 session arrays, and anything
 * else expense arrays.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.function.IntFunction;

public final class StatisticArrayFactory implements IntFunction {
    public final int selector;

    public StatisticArrayFactory(int selector) {
        this.selector = selector;
    }

    /**
     * The size comes from the caller: a stream of 5 elements asks for an array of 5.
     */
    @Override
    public final Object apply(int size) {
        switch (selector) {
            case 0:
                return ItemListPayments.createPaymentArray(size);
            case 1:
                return ItemListServices.createServiceNameArray(size);
            case 2:
                return ItemListSessions.createSessionArray(size);
            default:
                return ItemTotalExpenses.createExpenseArray(size);
        }
    }
}
