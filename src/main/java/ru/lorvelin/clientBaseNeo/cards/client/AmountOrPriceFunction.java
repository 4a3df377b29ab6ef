/*
 * Maps a record to the money it carries, by kind: 1 gives a session's price, 0 a payment's amount.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import java.util.function.ToDoubleFunction;

import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class AmountOrPriceFunction implements ToDoubleFunction<Object> {
    public final int selector;

    public AmountOrPriceFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public double applyAsDouble(Object record) {
        if (selector == 1) return ((Session) record).getPrice();
        return ((Payment) record).getAmount();
    }
}
