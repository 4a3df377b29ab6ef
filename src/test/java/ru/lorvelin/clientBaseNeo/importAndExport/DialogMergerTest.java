/*
 * Tests of merging a schema-14 file into the current data instead of replacing it. Each test
 * builds the file's content with store and writes it with export. It then replaces the app's data
 * with other records through db().saveImport, so that the file and the database differ before the
 * merge. openMerger walks the file's menu, the info AlertDialog and DialogMerger, and returns
 * DialogMerger's action button. The tests wait on that button because the file is read in the
 * background, then check the repositories. One test recreates the browser in the middle of a
 * merge, and another stops the merge on a duplicate profile name.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

public class DialogMergerTest extends ExplorerTestBase {

    /** Merge adds the file's profile and records; its client whose phone is already stored is joined to the stored client. */
    @Test
    public void mergeAddsTheFileAndJoinsTheKnownClient() throws Exception {
        // The file side: the Логопед profile, a client with a phone, and a payment of 500 today
        // tied to both.
        Profile speech = profile("Логопед");
        Client fileClient = client("Иванов", "Иван");
        Payment payment = new Payment();
        payment.setIdClient(fileClient.getId());
        payment.setProfileId(speech.getId());
        payment.setAmount(500);
        payment.setTime(LocalDate.now().atTime(10, 0));
        store(speech, fileClient, phone(fileClient, "+79991234567"), payment);
        export("clientBase.db");
        // A new client object with the same names but its own id, stored with the same number as
        // the file's client.
        Client stored = client("Иванов", "Иван");
        // saveImport returns true when it succeeds; after it the database holds only Массаж, this
        // client and its phone.
        assertTrue(db().saveImport(List.of(profile("Массаж"), stored, phone(stored, "+79991234567"))));

        ExplorerActivity explorer = openExplorer();
        Button merge = openMerger(explorer);
        // The merge button becomes visible only once the file has been read.
        waitFor(() -> merge.getVisibility() == View.VISIBLE);
        merge.performClick();
        waitFor(explorer::isFinishing);
        // Compared as sets because the order in which profiles are listed is not fixed.
        assertEquals(Set.of("Логопед", "Массаж"), Set.copyOf(db().getRepositoryProfiles().getAllModels().stream().map(Profile::getName).toList()));
        // Only the stored client's id remains: the file's client was matched by phone and not
        // added.
        assertEquals(List.of(stored.getId()), db().getRepositoryClients().getAllModels().stream().map(Model::getId).toList());
        Payment merged = db().getRepositoryPayments().getAllModels().get(0);
        // The payment now points to the stored client but keeps the file's profile id.
        assertEquals(stored.getId(), merged.getIdClient());
        assertEquals(speech.getId(), merged.getIdProfile());
    }

    /** The browser recreated (a rotation) with the merge dialog open does not read the file twice; its archived profile's expense is merged once. */
    @Test
    public void mergeAfterRecreatingTheBrowserStoresEachRecordOnce() throws Exception {
        Profile speech = profile("Логопед"), psychology = profile("Психолог");
        // An archived profile in the file; its expense must still be merged.
        psychology.setArchival(true);
        Expense rent = new Expense();
        rent.setName("Аренда кабинета");
        rent.setPrice(5000);
        rent.setIdProfile(psychology.getId());
        store(speech, psychology, rent);
        export("clientBase.db");
        // After this the database holds only Массаж, so Логопед and Психолог can come only from
        // the file.
        assertTrue(db().saveImport(List.of(profile("Массаж"))));

        ExplorerActivity explorer = openExplorer();
        Button merge = openMerger(explorer);
        waitFor(() -> merge.getVisibility() == View.VISIBLE);
        // Recreating the browser while the merge dialog is open stands in for a rotation.
        explorer.recreate();
        settle();
        // After recreation the earlier fragment and button belong to the old activity, so the
        // dialog is fetched again from ShadowDialog and its button looked up by id.
        Dialog merger = ShadowDialog.getLatestDialog();
        merger.findViewById(R.id.buttonAction).performClick();
        // The dialog closes when the merge ends.
        waitFor(() -> !merger.isShowing());
        // Sorted names, each present once: the file was not read or stored twice.
        assertEquals(List.of("Логопед", "Массаж", "Психолог"), db().getRepositoryProfiles().getAllModels().stream().map(Profile::getName).sorted().toList());
        // The expense keeps the id it had in the file and appears once.
        assertEquals(List.of(rent.getId()), db().getRepositoryExpenses().getAllModels().stream().map(Model::getId).toList());
    }

    /** A profile name that already exists stops the merge with exception_profile_save_unical_name and the name. */
    @Test
    public void existingProfileNameStopsTheMerge() throws Exception {
        // The same profile name on both sides, which the merge must refuse.
        store(profile("Логопед"));
        export("clientBase.db");
        assertTrue(db().saveImport(List.of(profile("Логопед"))));

        ExplorerActivity explorer = openExplorer();
        Button merge = openMerger(explorer);
        // Waits until the dialog is cancelable, then until the stop message is in its list.
        DialogMerger merger = shown(explorer, DialogMerger.class);
        waitFor(merger::isCancelable);
        // The expected message is the resource text, one space, then the clashing name.
        String stop = app.getString(R.string.exception_profile_save_unical_name) + " Логопед";
        waitFor(() -> messages(merger).contains(stop));
        assertTrue(messages(merger).contains(stop));
        // The merge button stays hidden, so nothing can be merged after the stop.
        assertEquals(View.GONE, merge.getVisibility());
        assertFalse(explorer.isFinishing());
        // Still one profile: the clash added nothing.
        assertEquals(1, db().getRepositoryProfiles().getAllModels().size());
    }

    /** Menu → merge (offered with a profile stored and a schema-14 file) → the info dialog → continue; returns the merge button. */
    private Button openMerger(ExplorerActivity explorer) {
        // Merge must be among the file's menu entries before it is chosen.
        assertTrue(tap(explorer, "clientBase.db").contains(app.getString(R.string.mergen)));
        choose(explorer, "clientBase.db", R.string.mergen);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.title_dialog_merger), ((TextView) info.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Continue on the info dialog; the looper run lets DialogMerger attach before shown looks
        // for it.
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shown(explorer, DialogMerger.class).requireView().findViewById(R.id.buttonAction);
    }

    /**
     * The dialog's messages as the texts of its list rows.
     */
    private static List<String> messages(DialogMerger merger) {
        return texts(merger.requireView().findViewById(R.id.list));
    }
}
