/*
 * Checks the expense list tab: its search field, the menu a tapped expense opens, duplication,
 * confirmed deletion, and the reduced menu for an expense tied to an archived profile. Expenses
 * are built in memory by the expense helper and stored before the tab is opened, so the list
 * starts out showing them.
 */
package ru.lorvelin.clientBaseNeo.lists.expense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.List;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class FragmentListExpensesTest extends MoneyTestBase {

    /** The search field filters by name; a tapped expense is duplicated, and deleted after confirmation. */
    @Test
    public void searchDuplicateAndDelete() throws Exception {
        store(expense("Масло", 350, null), expense("Полотенца", 1200, null));
        FragmentListExpenses expenses = tab(FragmentListExpenses.class);
        View view = expenses.requireView();
        // Finding Полотенца first makes sure the unfiltered list shows it before the search
        // narrows it.
        row(view, "Полотенца");
        // Lower-case "мас" finds Масло, so the search here ignores case.
        search(view.findViewById(R.id.editTextSearch), "мас");
        assertTrue(shows(view, "Масло"));
        assertFalse(shows(view, "Полотенца"));

        row(view, "Масло").performClick();
        assertEquals(List.of(expenses.getString(R.string.card_client_menu_action_read_client), expenses.getString(R.string.duplication),
                expenses.getString(R.string.delete)), dialogItems());
        clickDialogItem(expenses.getString(R.string.duplication));
        // Duplication adds a second Масло with the same price of 350.
        assertEquals(2, db().getRepositoryExpenses().getAllModels().stream().filter(e -> e.getName().equals("Масло") && e.getPrice() == 350).count());

        row(view, "Масло").performClick();
        clickDialogItem(expenses.getString(R.string.delete));
        confirm();
        // Deleting one of the three leaves two expenses: one Масло and Полотенца.
        assertEquals(2, db().getRepositoryExpenses().getAllModels().size());
    }

    /** An expense of an archived profile offers delete only. */
    @Test
    public void archivedProfileExpenseOffersDeleteOnly() throws Exception {
        Profile profile = profile("Массаж");
        profile.setArchival(true);
        store(profile, expense("Масло", 350, profile));
        FragmentListExpenses expenses = tab(FragmentListExpenses.class);
        row(expenses.requireView(), "Масло").performClick();
        assertEquals(List.of(expenses.getString(R.string.delete)), dialogItems());
    }

    private static Expense expense(String name, double price, Profile profile) {
        Expense expense = new Expense();
        expense.setName(name);
        expense.setPrice(price);
        // A null profile leaves the profile id unset.
        if (profile != null) expense.setIdProfile(profile.getId());
        return expense;
    }
}
