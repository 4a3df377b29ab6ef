/*
 * Drives the add-payment screen from the payments list by clicking its widgets, then checks what
 * reached the payment repository, the client's balance and the screen's result. Each test stores
 * its profiles and client before opening the screen, so the client picker and the profile spinner
 * can offer them. The validation test opens the screen a second time after switching the only
 * profile's access off, because the spinner is filled when the screen is created and does not
 * change while it stays open.
 */
package ru.lorvelin.clientBaseNeo.save.payment;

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
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class SavePaymentActivityTest extends MoneyTestBase {

    /** Payments tab → add: pick a client and the second profile, amount 1500, Save stores that payment. */
    @Test
    public void addPaymentStoresClientProfileAndAmount() throws Exception {
        // Two profiles are stored so that choosing the second one, not whichever item the spinner
        // shows first, is what the stored payment must carry.
        Profile massage = profile("Массаж"), yoga = profile("Йога");
        Client client = client("Иван");
        store(massage, yoga, client);
        SavePaymentActivity save = addFrom(FragmentListPayments.class, SavePaymentActivity.class);
        pickClient(save, "Иван");
        selectProfile(save, "Йога");
        ((EditText) save.findViewById(R.id.amount)).setText("1500");
        save.findViewById(R.id.save).performClick();

        List<Payment> payments = db().getRepositoryPayments().getAllModels();
        assertEquals(1, payments.size());
        assertEquals(client.getId(), payments.get(0).getIdClient());
        assertEquals(yoga.getId(), payments.get(0).getIdProfile());
        assertEquals(1500, payments.get(0).getAmount(), 0);
        // The balance for that profile rises by the full amount: one 1500 payment onto an account
        // with no earlier payments leaves 1500.
        assertEquals(1500, client.getBalance(yoga.getId()), 0);
        // A RESULT_OK code together with finishing shows that a valid Save closes the screen and
        // reports success to whatever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertTrue(save.isFinishing());
    }

    /** An empty or zero amount, no client, or no allowed profile are each refused with their message. */
    @Test
    public void amountClientAndProfileAreChecked() throws Exception {
        Profile massage = profile("Массаж");
        store(massage, client("Иван"));
        SavePaymentActivity save = addFrom(FragmentListPayments.class, SavePaymentActivity.class);
        EditText amount = save.findViewById(R.id.amount);
        amount.setText("1500");
        save.findViewById(R.id.save).performClick();
        // No client has been picked yet, so the client check is the one that fires even though the
        // amount is valid; the latest toast holds its message.
        assertEquals(save.getString(R.string.exception_id_client_empty), ShadowToast.getTextOfLatestToast());

        pickClient(save, "Иван");
        // With the client now set only the amount can fail, and both an empty field and "0" must
        // give the same amount message.
        for (String empty : new String[]{"", "0"}) {
            amount.setText(empty);
            save.findViewById(R.id.save).performClick();
            assertEquals(save.getString(R.string.exception_payment_amount_1), ShadowToast.getTextOfLatestToast());
        }

        // Access is switched off before a new screen is opened, so that screen's spinner is built
        // without the profile and holds zero items.
        massage.setAccess(false);
        SavePaymentActivity noProfile = addFrom(FragmentListPayments.class, SavePaymentActivity.class);
        assertEquals(0, ((Spinner) noProfile.findViewById(R.id.selectProfile)).getCount());
        pickClient(noProfile, "Иван");
        ((EditText) noProfile.findViewById(R.id.amount)).setText("1500");
        noProfile.findViewById(R.id.save).performClick();
        assertEquals(save.getString(R.string.exception_id_profile_empty), ShadowToast.getTextOfLatestToast());
        // None of the refused saves stored anything, so the repository is still empty at the end.
        assertTrue(db().getRepositoryPayments().getAllModels().isEmpty());
    }

    /**
     * Scans every spinner item and selects each one whose text equals name, so with duplicates the
     * last match wins; the final assert fails the test unless the selected item then equals name.
     */
    private static void selectProfile(SavePaymentActivity save, String name) {
        Spinner spinner = save.findViewById(R.id.selectProfile);
        for (int i = 0; i < spinner.getCount(); i++)
            if (name.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        assertEquals(name, spinner.getSelectedItem());
    }
}
