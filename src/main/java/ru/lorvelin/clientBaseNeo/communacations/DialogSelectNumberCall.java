/*
 * Places a direct call to the chosen number through Communacation.call, which needs CALL_PHONE;
 * getInstance passes the Deliverer's bundle as the arguments.
 */
package ru.lorvelin.clientBaseNeo.communacations;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Phone;

public class DialogSelectNumberCall extends DialogSelectNumber {

    public static DialogSelectNumberCall getInstance(Deliverer bundle) {
        DialogSelectNumberCall dialogSelectNumberCall = new DialogSelectNumberCall();
        dialogSelectNumberCall.setArguments(bundle.getBundle());
        return dialogSelectNumberCall;
    }

    @Override
    public void selectNumber(Phone phone) {
        new Communacation(phone).call(requireActivity());
    }
}
