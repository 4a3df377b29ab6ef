/*
 * Checks the payment list tab: tapping a payment opens a menu of read and delete, and a confirmed
 * delete removes just that payment. Turning off the profile's access cuts the menu to delete
 * alone.
 */
package ru.lorvelin.clientBaseNeo.lists.payment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class FragmentListPaymentsTest extends MoneyTestBase {

    /** Tapping a payment offers edit and delete, and a confirmed delete removes it; with profile access off only delete is offered. */
    @Test
    public void tappedPaymentIsDeletedAfterConfirmation() throws Exception {
        Profile profile = profile("Массаж");
        Client client = client("Иван");
        store(profile, client, payment(profile, client, 700), payment(profile, client, 1500));
        FragmentListPayments payments = tab(FragmentListPayments.class);
        // Rows are found by their amount text, so "1500" picks the second payment.
        row(payments.requireView(), "1500").performClick();
        assertEquals(List.of(payments.getString(R.string.card_client_menu_action_read_client), payments.getString(R.string.delete)), dialogItems());
        clickDialogItem(payments.getString(R.string.delete));
        confirm();
        assertEquals(1, db().getRepositoryPayments().getAllModels().size());
        // Only the 700 payment is left, compared with zero tolerance.
        assertEquals(700, db().getRepositoryPayments().getAllModels().get(0).getAmount(), 0);

        // Access is switched off on the in-memory profile only; the profile is not stored again
        // before the menu is opened.
        profile.setAccess(false);
        row(payments.requireView(), "700").performClick();
        assertEquals(List.of(payments.getString(R.string.delete)), dialogItems());
    }
}
