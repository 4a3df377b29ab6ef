/*
 * Consumer that adds each Session (selector 0), Payment (1) or Expense (any other value) to a
 * HashMap through Period's group-by-profile methods. Passing it over a list therefore groups those
 * items by profile.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import java.util.HashMap;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class StatisticItemConsumer implements Consumer {
    public final int selector;
    /**
     * Held as a field, so every item accepted by one instance goes into this same map.
     */
    public final HashMap map;

    public StatisticItemConsumer(HashMap map, int selector) {
        this.selector = selector;
        this.map = map;
    }

    @Override
    public final void accept(Object item) {
        switch (selector) {
            case 0:
                Period.groupSessionByProfile(map, (Session) item);
                return;
            case 1:
                Period.groupPaymentByProfile(map, (Payment) item);
                return;
            default:
                Period.groupExpenseByProfile(map, (Expense) item);
                return;
        }
    }
}
