/*
 * One Function covers seven conversions chosen by selector: 0 and 1 delegate to Adapter, 2 reads a
 * session's client ID, and 3 through default repeat the steps of
 * PaymentConfirmationNotifier.getDateTime (date key, entry value, list stream, end time).
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.adapters.AdapterSelected;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;

// Function whose mapping is chosen by the selector.
public final class ConfirmationMapper
    implements Function
{
    public final int selector;

    public ConfirmationMapper(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object apply(Object value) {
        switch (this.selector) {
            case 0: return Adapter.getClientMountName((Payment)value);
            case 1: return Adapter.streamSelectedPayments((AdapterSelected)value);
            case 2: return ((Session)value).getIdClient();
            case 3: return PaymentConfirmationNotifier.sessionDate((Session)value);
            case 4: return (List)((Map.Entry)value).getValue();
            case 5: return ((List)value).stream();
            // Any selector outside 0 to 5 lands here, so the argument must then be a Session or
            // the cast throws.
            default: return PaymentConfirmationNotifier.sessionEndTime((Session)value);
        }
    }
}
