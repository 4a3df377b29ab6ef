/*
 * Loads the payment whose id the current deliverer carries from the payments repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import ru.lorvelin.clientBaseNeo.models.Payment;

public class ViewModelPayment extends ViewModelModel<Payment> {

    @Override
    public Payment getModel() {
        return getDb().getRepositoryPayments().getById(getDeliverer().getIdModel());
    }
}
