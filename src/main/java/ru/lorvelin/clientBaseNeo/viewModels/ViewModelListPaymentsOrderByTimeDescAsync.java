/*
 * Supplies all payments, newest first, for the background-loaded payment list, using the
 * repository's time-ordered query.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Payment;

public class ViewModelListPaymentsOrderByTimeDescAsync extends ViewModelListModelsAsync<Payment> {

    public ViewModelListPaymentsOrderByTimeDescAsync() {
        super(Payment.class);
    }

    @Override
    public List<Payment> getListModels() {
        return getDb().getRepositoryPayments().getAllPaymentsOrderByTimeDesc();
    }
}
