/*
 * Loads the expense whose id the current deliverer carries from the expenses repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import ru.lorvelin.clientBaseNeo.models.Expense;

public class ViewModelExpense extends ViewModelModel<Expense> {

    @Override
    public Expense getModel() {
        return getDb().getRepositoryExpenses().getById(getDeliverer().getIdModel());
    }
}
