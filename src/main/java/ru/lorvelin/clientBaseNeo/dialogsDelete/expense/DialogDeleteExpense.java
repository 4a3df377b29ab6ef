/*
 * Deletion dialog for an expense; it uses all of the base class's defaults. It supplies only the
 * expense view model class and a factory that stores the deliverer's bundle as the fragment
 * arguments.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.expense;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelExpense;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;

public class DialogDeleteExpense extends DialogDeleteModel<Expense> {

    public static DialogDeleteExpense getInstance(Deliverer deliverer){
        DialogDeleteExpense f = new DialogDeleteExpense();
        f.setArguments(deliverer.getBundle());
        return f;
    }

    @Override
    public Class<? extends ViewModelModel<Expense>> getClassViewModelModel() {
        return ViewModelExpense.class;
    }
}
