/*
 * Predicate form of ViewModelPaymentConfirmation.hasPositiveAmount; an argument that is not a
 * Payment fails the cast.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.models.Payment;

public final class PositiveAmountPredicate implements Predicate {
    @Override
    public final boolean test(Object payment) {
        return ViewModelPaymentConfirmation.hasPositiveAmount((Payment) payment);
    }
}
