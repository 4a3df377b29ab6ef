/*
 * Deletion dialog for a payment that relies fully on the base class's behaviour. It supplies only
 * the payment view model class and a factory that puts the deliverer's bundle into the fragment
 * arguments.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.payment;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelPayment;

public class DialogDeletePayment extends DialogDeleteModel<Payment> {

    public static DialogDeletePayment getInstance(Deliverer deliverer){
        DialogDeletePayment f = new DialogDeletePayment();
        f.setArguments(deliverer.getBundle());
        return f;
    }

    @Override
    public Class<? extends ViewModelModel<Payment>> getClassViewModelModel() {
        return ViewModelPayment.class;
    }
}
