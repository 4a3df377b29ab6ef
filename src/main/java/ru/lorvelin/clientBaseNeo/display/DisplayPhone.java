/*
 * Shows a phone as its number formatted by PhoneNormalizer with the current Context, for both list
 * rows and the delete dialog.
 */
package ru.lorvelin.clientBaseNeo.display;

import ru.lorvelin.clientBaseNeo.communacations.PhoneNormalizer;
import ru.lorvelin.clientBaseNeo.models.Phone;

public class DisplayPhone extends Display<Phone> {
    public DisplayPhone(Phone model) {
        super(model);
    }

    @Override
    public String listModels() {
        return formatNumber();
    }

    @Override
    public String dialogDelete() {
        return formatNumber();
    }

    /**
     * Phone number in formatted form
     * @return formatted number, or empty if there is no number
     */
    public String formatNumber(){
        Phone phone = getModel();
        // A null number returns empty text without calling the formatter.
        String number = phone.getNumber() == null ?
                "" :
                PhoneNormalizer.phoneNumberFormater(getContext(), phone.getNumber());
        return number;
    }
}
