/*
 * Connects LiveData to FragmentCardClientListPayments. Kind 0 receives a Client and passes it to
 * setPaymentsClient; any other kind receives a List for applyPaymentsList.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Client;

public final class PaymentsObserver implements Observer {
    public final int kind;
    public final FragmentCardClientListPayments payments;

    public PaymentsObserver(FragmentCardClientListPayments payments, int kind) {
        this.kind = kind;
        this.payments = payments;
    }

    @Override
    public final void onChanged(Object value) {
        // Two instances with different kinds let one fragment observe both sources. Each must be
        // registered on data of its expected type, since the cast is unchecked.
        switch (kind) {
            case 0:
                FragmentCardClientListPayments.setPaymentsClient(payments, (Client) value);
                return;
            default:
                FragmentCardClientListPayments.applyPaymentsList(payments, (List) value);
        }
    }
}
