/*
 * Drives the client list screen through its search field, balance filter button, sort spinner and
 * selection toolbar, then checks both the rows shown and what is stored afterwards. Each test
 * seeds clients, sessions and payments through base-class helpers, opens the list, acts on views
 * found by id, and checks rows through assertRows, which polls because the list fills
 * asynchronously. The selection tests rely on row order: rows come sorted by surname, so index 0
 * is Иванов and later indexes follow alphabetically.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.listClientsSort.SettingListClientsSort;

public class FragmentListClientsTest extends ClientsTestBase {

    /** The search, the three balance filters in turn and the sort by last session; the count line follows. */
    @Test
    public void searchFilterAndSortTheList() throws Exception {
        // Balances set up here: Иванов owes 1000 with no payment, and Петрова paid 1500 against a
        // 1000 session, so she is 500 ahead. Ивлева has no sessions or payments, so she is neither
        // ahead nor behind.
        Client ivanov = client("Иванов", "Иван");
        session(ivanov, -2, 1000);
        Client petrova = client("Петрова", "Анна");
        session(petrova, -1, 1000);
        payment(petrova, 1500);
        client("Ивлева", "Ольга", "+79123456789");
        View view = openClients().requireView();
        TextView count = view.findViewById(R.id.textCountUsers);
        assertRows(view, "Иванов", "Ивлева", "Петрова");
        // The count line is the number followed directly by the count_clients string, with no
        // separator added here.
        assertEquals("3" + view.getContext().getString(R.string.count_clients), count.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.buttonListClientsArchival).getVisibility());

        EditText search = view.findViewById(R.id.editTextListClientsSearch);
        // A query containing a space still finds Ивлева, through her phone +79123456789 and not by
        // name.
        search.setText("912 345");
        assertRows(view, "Ивлева");
        // "Ив" matches the surnames Иванов and Ивлева but not Петрова.
        search.setText("Ив");
        assertRows(view, "Иванов", "Ивлева");
        Button filter = view.findViewById(R.id.buttonListClientFiltr);
        // Each click moves the filter on one step and relabels the button: negative balance, then
        // positive balance, then all. The search stays applied, so the negative filter keeps only
        // Иванов.
        filter.performClick();
        assertEquals(view.getContext().getString(R.string.show_clients_negative_balance), filter.getText().toString());
        assertRows(view, "Иванов");
        filter.performClick();
        assertEquals(view.getContext().getString(R.string.show_clients_positive_balance), filter.getText().toString());
        // With "Ив" still in the search, the positive filter leaves no rows and the count shows 0.
        // Clearing the search then shows only Петрова, the one client ahead.
        assertRows(view);
        assertEquals("0" + view.getContext().getString(R.string.count_clients), count.getText().toString());
        search.setText("");
        assertRows(view, "Петрова");
        filter.performClick();
        assertEquals(view.getContext().getString(R.string.all), filter.getText().toString());
        assertRows(view, "Иванов", "Ивлева", "Петрова");

        ((Spinner) view.findViewById(R.id.spinnerSort)).setSelection(1);
        // Idling the main looper lets the spinner's queued selection callback run before the order
        // and the stored sort type are checked; the choice is saved as 1 in preferences.
        shadowOf(Looper.getMainLooper()).idle();
        assertRows(view, "Петрова", "Иванов", "Ивлева");
        assertEquals(1, Preferences.getPreferences().getSetting(SettingListClientsSort.class).getClientSortType());
    }

    /** Long-press a debtor, tick another and one with a prepayment, "payment": each debt is paid off, the prepaid client is skipped. */
    @Test
    public void paymentActionPaysOffTheSelectedDebts() throws Exception {
        // Иванов owes 1000, Ивлева prepaid 300 and has no sessions, and Петрова owes 700.
        Client ivanov = client("Иванов", "Иван");
        session(ivanov, -2, 1000);
        Client ivleva = client("Ивлева", "Ольга");
        payment(ivleva, 300);
        Client petrova = client("Петрова", "Анна");
        session(petrova, -1, 700);
        View view = openClients().requireView();
        RecyclerView list = view.findViewById(R.id.list);
        // The long press starts selection on Иванов and shows the toolbar; the plain clicks on
        // rows 1 and 2 then tick Ивлева and Петрова.
        rows(list).get(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        rows(list).get(1).performClick();
        rows(list).get(2).performClick();
        toolbar.getMenu().performIdentifierAction(R.id.action_payment, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // Each debtor gets one payment equal to the debt, Ивлева keeps only her 300, and the
        // toolbar is hidden again once the action ends selection.
        assertEquals(List.of(1000.0), amounts(ivanov));
        assertEquals(List.of(700.0), amounts(petrova));
        assertEquals(List.of(300.0), amounts(ivleva));
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    /** The selection's delete dialog lists the selected clients and deletes them with their sessions; "archive" sends the next selection to the archive. */
    @Test
    public void selectedClientsAreDeletedOrArchived() throws Exception {
        // Only Иванов has a session, so the check after the delete can look up his sessions by id.
        Client ivanov = client("Иванов", "Иван");
        session(ivanov, -1, 1000);
        client("Ивлева", "Ольга");
        client("Петрова", "Анна");
        client("Сидоров", "Олег");
        View view = openClients().requireView();
        RecyclerView list = view.findViewById(R.id.list);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Selects Иванов and Ивлева, the first two rows.
        rows(list).get(0).performLongClick();
        rows(list).get(1).performClick();
        toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(view.getContext().getString(R.string.dialog_title_delete_list_clients),
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Item 1 of the dialog list is the second selected client, shown as surname and then name.
        assertEquals("Ивлева Ольга", dialog.getListView().getAdapter().getItem(1).toString().trim());
        // The neutral button performs the delete here; afterwards Петрова and Сидоров remain and
        // Иванов has no sessions left.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertRows(view, "Петрова", "Сидоров");
        assertEquals(List.of(), DbManager.getInstance().getDb().getRepositorySessions().getListRecordsByClient(ivanov.getId()));

        // Both remaining rows are selected and archived with no dialog, so the active list is then
        // empty. The archive holds them, compared after sorting so that storage order does not
        // matter.
        rows(list).get(0).performLongClick();
        rows(list).get(1).performClick();
        toolbar.getMenu().performIdentifierAction(R.id.action_archival, 0);
        assertRows(view);
        assertEquals(List.of("Петрова", "Сидоров"), DbManager.getInstance().getDb().getRepositoryClients().getListArchivalClients()
                .stream().map(Client::getSurname).sorted().toList());
    }

    /**
     * Amounts of every payment stored for the client, in repository order.
     */
    private static List<Double> amounts(Client client) {
        return DbManager.getInstance().getDb().getRepositoryPayments().getPaymentsByClientId(client.getId())
                .stream().map(Payment::getAmount).toList();
    }

    /** Waits for the list to show these clients (by surname) in this order. */
    private static void assertRows(View view, String... surnames) throws InterruptedException {
        // The wait polls until the rows match; the assert then reports the expected and actual
        // lists if they still differ. Passing no surnames means the list is expected to be empty.
        RecyclerView list = view.findViewById(R.id.list);
        waitFor(() -> surnames(list).equals(Arrays.asList(surnames)));
        assertEquals(Arrays.asList(surnames), surnames(list));
    }

    private static List<String> surnames(RecyclerView list) {
        // The surname is the text before the first space of each row, so this relies on rows
        // beginning with the surname.
        return rows(list).stream().map(row -> row.getText().toString().split(" ")[0]).toList();
    }
}
