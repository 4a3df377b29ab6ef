/*
 * Robolectric tests of the expense form opened from the Expenses tab. One test fills name, price
 * and profile, saves, then reads the stored expense and the form's result code. The other checks
 * that price and name are refused with their messages and that nothing is stored.
 */
package ru.lorvelin.clientBaseNeo.save.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class SaveExpensesActivityTest extends MoneyTestBase {

    /** Expenses tab → add: name "Масло", price 350, profile "Массаж", Save stores the expense. */
    @Test
    public void addExpenseStoresNamePriceAndProfile() throws Exception {
        Profile profile = profile("Массаж");
        // The profile is stored before the form opens, so the spinner lists it at position 1 after
        // the "no profile" entry at 0.
        store(profile);
        SaveExpensesActivity save = addFrom(FragmentListExpenses.class, SaveExpensesActivity.class);
        Spinner profiles = save.findViewById(R.id.spinnerSelectProfile);
        assertEquals(save.getString(R.string.save_expense_not_profile), profiles.getItemAtPosition(0));
        profiles.setSelection(1);
        ((EditText) save.findViewById(R.id.editTextName)).setText("Масло");
        ((EditText) save.findViewById(R.id.editTextPrice)).setText("350");
        save.findViewById(R.id.buttonSave).performClick();

        List<Expense> expenses = db().getRepositoryExpenses().getAllModels();
        assertEquals(1, expenses.size());
        assertEquals("Масло", expenses.get(0).getName());
        // A delta of 0 makes the price comparison exact.
        assertEquals(350, expenses.get(0).getPrice(), 0);
        assertEquals(profile.getId(), expenses.get(0).getIdProfile());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
    }

    /** An empty or zero price and an empty name are refused with their messages. */
    @Test
    public void priceAndNameAreChecked() throws Exception {
        SaveExpensesActivity save = addFrom(FragmentListExpenses.class, SaveExpensesActivity.class);
        EditText name = save.findViewById(R.id.editTextName), price = save.findViewById(R.id.editTextPrice);
        name.setText("Масло");
        // An empty price and "0" both give the price message.
        for (String empty : new String[]{"", "0"}) {
            price.setText(empty);
            save.findViewById(R.id.buttonSave).performClick();
            assertEquals(save.getString(R.string.price_expense), ShadowToast.getTextOfLatestToast());
        }
        // A name of one space counts as empty.
        name.setText(" ");
        price.setText("350");
        save.findViewById(R.id.buttonSave).performClick();
        assertEquals(save.getString(R.string.name_expense_empty), ShadowToast.getTextOfLatestToast());
        // None of the refused saves stored an expense.
        assertTrue(db().getRepositoryExpenses().getAllModels().isEmpty());
    }
}
