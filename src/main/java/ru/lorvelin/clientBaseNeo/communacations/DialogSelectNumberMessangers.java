/*
 * After a number is picked, offers SMS, Telegram and WhatsApp for it and opens the chosen one
 * through a Communacation built for that phone.
 */
package ru.lorvelin.clientBaseNeo.communacations;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Phone;

public class DialogSelectNumberMessangers extends DialogSelectNumber {

    public static DialogSelectNumberMessangers getInstance(Deliverer bundle) {
        DialogSelectNumberMessangers dialogSelectNumberMessangers = new DialogSelectNumberMessangers();
        dialogSelectNumberMessangers.setArguments(bundle.getBundle());
        return dialogSelectNumberMessangers;
    }

    @Override
    public void selectNumber(Phone phone) {
        Communacation communacation = new Communacation(phone);
        FragmentActivity activity = requireActivity();
        // Labels come from string resources, and the handler matches the chosen label back against
        // those same resources, so the order of this array does not decide which action runs.
        String[] strings = new String[]{
                getString(R.string.sms),
                getString(R.string.telegram),
                getString(R.string.whatsApp)
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // item is the index into strings; a label that matches none of the three does nothing.
        builder.setItems(strings, (dialog, item) -> {
            if (strings[item].equals(activity.getString(R.string.sms)))
                communacation.openSendSMS(requireActivity());
            else if (strings[item].equals(activity.getString(R.string.telegram)))
                communacation.openTelegram(requireActivity());
            else if (strings[item].equals(activity.getString(R.string.whatsApp)))
                communacation.openWhatsAppChoice(requireActivity());
        });
        builder.show();
    }
}
