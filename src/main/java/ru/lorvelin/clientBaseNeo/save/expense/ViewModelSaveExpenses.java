/*
 * Turns the Bundle built by SaveExpensesActivity into changes on the edited Expense. A time is
 * required and must parse with FORMATER_DATE_TIME_VIEW, the name must not be blank and the price
 * must be positive. The profile id may be null. A failed check throws IllegalArgumentException
 * with a localized message, and the model is left unchanged because every check runs before any
 * setter.
 */
package ru.lorvelin.clientBaseNeo.save.expense;

import android.content.Context;
import android.os.Bundle;

import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSaveExpenses extends ViewModelSaveModels<Expense> {

    /**
     * These keys are shared with SaveExpensesActivity.getBundle; the string values only need to be
     * unique within the Bundle.
     */
    public static final String KEY_ID_PROFILE = "keyIdProfile";
    public static final String KEY_TIME = "keyTime";
    public static final String KEY_NAME = "keynName";
    public static final String KEY_PRICE = "keyPrice";

    public ViewModelSaveExpenses() {
        super(Expense.class);
    }

    @Override
    public void setBundleToModel(Context context, Bundle bundle) {
        // A null id is allowed and stored as is, which means an expense without a profile.
        String idProfile = bundle.getString(KEY_ID_PROFILE, null);
        LocalDateTime localDateTime = getLocalDateTime(bundle.getString(KEY_TIME, null));

        if (localDateTime == null)
            throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.time_exception));

        String name = bundle.getString(KEY_NAME, null);

        if (name == null || name.trim().isEmpty())
            throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.name_expense_empty));

        // A missing key reads as 0 and so fails the positive-price check below.
        double price = bundle.getDouble(KEY_PRICE);

        if (price <= 0)
            throw new IllegalArgumentException(context.getString(ru.lorvelin.clientBaseNeo.R.string.price_expense));

        // Changes the LiveData's current value in place without setValue, so observers are not
        // notified by this method.
        Expense expense = getModelMutableLiveData().getValue();
        expense.setTime(localDateTime);
        expense.setPrice(price);
        expense.setIdProfile(idProfile);
        expense.setName(name);
    }

    /**
     * Turns both a blank string and a parse failure into null, so the caller reports either one
     * with the same time_exception message.
     */
    private LocalDateTime getLocalDateTime(String stringTime) {
        if (stringTime == null || stringTime.trim().isEmpty())
            return null;
        try {
            return LocalDateTime.parse(stringTime, CalendarCB.FORMATER_DATE_TIME_VIEW);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
