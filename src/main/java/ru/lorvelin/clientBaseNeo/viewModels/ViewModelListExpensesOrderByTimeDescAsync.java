/*
 * Supplies all expenses, newest first, for the background-loaded expense list, using the ordering
 * the repository query gives.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Expense;

public class ViewModelListExpensesOrderByTimeDescAsync extends ViewModelListModelsAsync<Expense> {

    public ViewModelListExpensesOrderByTimeDescAsync() {
        super(Expense.class);
    }

    @Override
    public List<Expense> getListModels() {
        return getDb().getRepositoryExpenses().getAllExpensesOrderByTimeDesc();
    }

}
