/*
 * Robolectric tests of the client form: adding from the Clients tab, its refusals, the follow-up
 * spinner, the phone dialog, edits to stored phones and the representative picker. Each test
 * clicks views, then checks toasts, the form's phone rows and the clients reread from DbManager's
 * database. editForm, addPhone and phoneRows are package-visible so the contacts import tests can
 * reuse them.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.client.ClientsTestBase;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.queue.save.SaveQueueClientEnableActivity;

public class SaveClientActivityTest extends ClientsTestBase {

    @Before
    public void simInRussia() {
        russianSim();
    }

    /** From the Clients tab, add "Иванов Иван" with a birthday and a phone, then add "Петрова Анна": both are stored. */
    @Test
    public void twoAddsInARowGiveTwoClients() throws Exception {
        FragmentListClients list = openClients();
        list.requireView().findViewById(R.id.buttonListClientsAddClient).performClick();
        SaveClientActivity form = next(list.requireActivity(), SaveClientActivitySpinner.class);
        fill(form, "Иванов", "Иван", "01.02.1990");
        addPhone(form, "+79123456789", false);
        form.findViewById(R.id.buttonAddClientSave).performClick();
        // The form's result goes back to the list's activity before the second add starts.
        giveBack(list.requireActivity(), form);

        list.requireView().findViewById(R.id.buttonListClientsAddClient).performClick();
        SaveClientActivity second = next(list.requireActivity(), SaveClientActivitySpinner.class);
        // A new form starts with no phones, so nothing carries over from the previous save.
        assertEquals(List.of(), phoneRows(second));
        // An empty birthday is accepted; only a malformed one is refused.
        fill(second, "Петрова", "Анна", "");
        second.findViewById(R.id.buttonAddClientSave).performClick();
        assertTrue(second.isFinishing());

        Db db = DbManager.getInstance().getDb();
        List<Client> clients = db.getRepositoryClients().getListActiveClients();
        // Names are sorted before comparing, so the order clients are read in does not matter.
        assertEquals(List.of("Иванов Иван", "Петрова Анна"), clients.stream().map(c -> c.getSurname() + " " + c.getName()).sorted().toList());
        Client ivanov = clients.stream().filter(c -> c.getSurname().equals("Иванов")).findFirst().orElseThrow();
        assertEquals(LocalDate.of(1990, 2, 1), ivanov.getBirthday());
        assertEquals(List.of("+79123456789"), ivanov.getListPhones().stream().map(Phone::getNumber).toList());
    }

    /** No surname and no name, or a birthday "01.02.19", are refused with their messages and nothing is stored. */
    @Test
    public void formRefusesNoNameAndAMalformedBirthday() throws Exception {
        SaveClientActivity form = addForm();
        form.findViewById(R.id.buttonAddClientSave).performClick();
        // The first save has empty surname and name and gets the empty-name message.
        assertEquals(form.getString(R.string.exception_surname_and_name_empty), ShadowToast.getTextOfLatestToast());
        // With a surname present, the two-digit year "19" is what fails, and the message quotes
        // the text as typed.
        fill(form, "Иванов", "", "01.02.19");
        form.findViewById(R.id.buttonAddClientSave).performClick();
        assertEquals("Дата рождения указана не верно: 01.02.19", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // getAllModels counts all stored clients, so an empty list proves neither attempt stored
        // anything.
        assertEquals(List.of(), DbManager.getInstance().getDb().getRepositoryClients().getAllModels());
    }

    /** The follow-up spinner opens the free-slot list (code 11) or the queue form for the saved client. */
    @Test
    public void followUpOpensBookingOrQueue() throws Exception {
        SaveClientActivity form = addForm();
        fill(form, "Иванов", "Иван", "");
        ((Spinner) form.findViewById(R.id.spinnerSaveClientSelectAction)).setSelection(1);
        form.findViewById(R.id.buttonAddClientSave).performClick();
        Client ivanov = DbManager.getInstance().getDb().getRepositoryClients().getListActiveClients().get(0);
        ListModelActivity slots = next(form, ListModelActivity.class);
        Deliverer booking = new Deliverer().setIntent(slots.getIntent());
        assertEquals(11, booking.getFragmentCode());
        assertEquals(ivanov.getId(), booking.getModel(Session.class).getIdClient());

        SaveClientActivity queueForm = addForm();
        fill(queueForm, "Петрова", "Анна", "");
        ((Spinner) queueForm.findViewById(R.id.spinnerSaveClientSelectAction)).setSelection(2);
        queueForm.findViewById(R.id.buttonAddClientSave).performClick();
        next(queueForm, SaveQueueClientEnableActivity.class);
    }

    /** "89123456789" becomes +7 912 345-67-89; a second number ticked primary goes first; "удалить" on a row drops it; the save stores what is left. */
    @Test
    public void phonesAreAddedMadePrimaryAndDeleted() throws Exception {
        SaveClientActivity form = addForm();
        fill(form, "Иванов", "Иван", "");
        addPhone(form, "89123456789", false);
        // The second number is ticked primary and is listed first, so the rows come out in reverse
        // of entry order.
        addPhone(form, "8 999 111-22-33", true);
        assertEquals(List.of("+7 999 111-22-33", "+7 912 345-67-89"), phoneRows(form));

        // Row 0 is now the primary number. Item 1 of the row's menu deletes it.
        rows(form.findViewById(R.id.recyclerViewAddClientPhones)).get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("+7 912 345-67-89"), phoneRows(form));
        form.findViewById(R.id.buttonAddClientSave).performClick();

        List<Phone> stored = DbManager.getInstance().getDb().getRepositoryClients().getListActiveClients().get(0).getListPhones();
        // Numbers are stored as +7 and digits with no spaces.
        assertEquals(List.of("+79123456789"), stored.stream().map(Phone::getNumber).toList());
        // The remaining number was never ticked, yet after its primary sibling is deleted it is
        // stored as primary.
        assertTrue(stored.get(0).isPrimary());
    }

    /** On a stored client's form, an edited number and a deleted one reach the database only with the save. */
    @Test
    public void storedPhonesChangeOnlyOnSave() throws Exception {
        // Ivanov is stored with two numbers, so the database count can be checked before and after
        // the save.
        Client ivanov = client("Иванов", "Иван", "+79123456789", "+79990001122");
        SaveClientActivity form = editForm(ivanov);
        List<TextView> rows = rows(form.findViewById(R.id.recyclerViewAddClientPhones));
        // Row 1's menu item 1 deletes +79990001122. Row 0's item 0 then opens the phone dialog
        // holding +79123456789 for editing.
        rows.get(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        rows.get(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("+79123456789", ((EditText) phoneDialog(form).requireView().findViewById(R.id.editTextDialogECB)).getText().toString());
        // addPhone finds the edit dialog still open and types into it, so this replaces the edited
        // number rather than adding another.
        addPhone(form, "89125550000", true);
        assertEquals(List.of("+7 912 555-00-00"), phoneRows(form));
        // Until the save, the database still holds both original numbers.
        assertEquals(2, stored(ivanov).getListPhones().size());

        form.findViewById(R.id.buttonAddClientSave).performClick();
        assertEquals(List.of("+79125550000"), stored(ivanov).getListPhones().stream().map(Phone::getNumber).toList());
    }

    /** An empty number, "+7912", a number twice, and another client's number are refused; the dialog stays open. */
    @Test
    public void phoneDialogRefusesBadNumbers() throws Exception {
        client("Петрова", "Анна", "+79990001122");
        SaveClientActivity form = addForm();
        // addPhone reuses an open dialog, so each refused attempt is typed into the same dialog.
        addPhone(form, "", false);
        assertEquals(form.getString(R.string.exception_number_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(phoneDialog(form).isAdded());
        addPhone(form, "+7912", false);
        assertEquals(form.getString(R.string.exception_number_format) + "+7912", ShadowToast.getTextOfLatestToast());
        addPhone(form, "89123456789", false);
        // "+79123456789" normalises to the number just added as "89123456789", so it is refused as
        // a duplicate within the form.
        addPhone(form, "+79123456789", false);
        assertEquals(form.getString(R.string.exception_number_not_unical), ShadowToast.getTextOfLatestToast());
        // "89990001122" normalises to Петрова's stored number.
        addPhone(form, "89990001122", false);
        assertEquals("такой номер уже присутствует в базе у Петрова Анна", ShadowToast.getTextOfLatestToast().trim());
        // Of the five attempts only the valid one is added.
        assertEquals(List.of("+7 912 345-67-89"), phoneRows(form));
    }

    /** Card → "Редактировать" → tap the representative → pick Петрова → save: Иванов is stored with her as representative. */
    @Test
    public void editSetsTheRepresentative() throws Exception {
        Client ivanov = client("Иванов", "Иван");
        Client petrova = client("Петрова", "Анна");
        // Сидоров becomes Петрова's ward, so three clients are stored.
        ward(petrova, "Сидоров", "Олег");
        CardClientActivity card = openCard(ivanov);
        clickMenu(card, R.string.read);
        SaveClientActivity form = next(card, SaveClientActivity.class);
        assertEquals("Иванов", ((EditText) form.findViewById(R.id.editTextAddClientSetSurname)).getText().toString());
        form.findViewById(R.id.textViewAddClientSelectRepresentative).performClick();
        ListModelActivity picker = next(form, ListModelActivity.class);
        // The representative picker opens with fragment code 7.
        assertEquals(7, new Deliverer().setIntent(picker.getIntent()).getFragmentCode());
        RecyclerView pickList = picker.findViewById(R.id.list);
        waitFor(() -> pickList.getAdapter().getItemCount() > 0);
        List<TextView> rows = rows(pickList);
        // Of the three clients only Петрова is listed; Иванов himself and the ward Сидоров are not
        // offered.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getText().toString().startsWith("Петрова Анна"));
        rows.get(0).performClick();
        giveBack(form, picker);
        TextView representative = form.findViewById(R.id.textViewAddClientSelectRepresentative);
        assertEquals(form.getString(R.string.add_client_view_representative1) + " Петрова Анна", representative.getText().toString().trim());
        form.findViewById(R.id.buttonAddClientSave).performClick();
        assertTrue(form.isFinishing());
        assertEquals("Петрова", stored(ivanov).getRepresentative().getSurname());
    }

    /** A long press clears the representative; the picker's add creates the representative; a client with wards has no picker. */
    @Test
    public void representativeIsClearedOrCreatedAndHiddenForWards() throws Exception {
        Client petrova = client("Петрова", "Анна");
        Client ivanov = ward(petrova, "Иванов", "Иван");
        SaveClientActivity form = editForm(ivanov);
        TextView representative = form.findViewById(R.id.textViewAddClientSelectRepresentative);
        // A long press clears the representative, and the row goes back to its "set
        // representative" text.
        representative.performLongClick();
        assertEquals(form.getString(R.string.add_client_remove_representative), ShadowToast.getTextOfLatestToast());
        assertEquals(form.getString(R.string.add_client_set_representative), representative.getText().toString());

        representative.performClick();
        ListModelActivity picker = next(form, ListModelActivity.class);
        picker.findViewById(R.id.buttonListClientsAddClient).performClick();
        // The picker's add button opens the representative variant of the form, which hides its
        // own representative row.
        SaveClientActivity newRepresentative = next(picker, SaveClientRepresentiveActivity.class);
        assertEquals(View.GONE, newRepresentative.findViewById(R.id.textViewAddClientSelectRepresentative).getVisibility());
        fill(newRepresentative, "Сидоров", "Олег", "");
        newRepresentative.findViewById(R.id.buttonAddClientSave).performClick();
        // Results go back in order: new client to picker, then picker to the edit form, before the
        // edit is saved.
        giveBack(picker, newRepresentative);
        giveBack(form, picker);
        form.findViewById(R.id.buttonAddClientSave).performClick();
        Client sidorov = stored(ivanov).getRepresentative();
        assertEquals("Сидоров", sidorov.getSurname());

        // Сидоров now has Иванов as ward, so his edit form hides the representative picker.
        assertEquals(View.GONE, editForm(sidorov).findViewById(R.id.textViewAddClientSelectRepresentative).getVisibility());
    }

    /**
     * Rereads the client by id, so checks see what is in the database rather than the test's own
     * object.
     */
    private static Client stored(Client client) {
        return DbManager.getInstance().getDb().getRepositoryClients().getById(client.getId());
    }

    /**
     * Opens the client's card and its edit menu entry, then returns the form that starts.
     */
    static SaveClientActivity editForm(Client client) throws InterruptedException {
        CardClientActivity card = openCard(client);
        clickMenu(card, R.string.read);
        return next(card, SaveClientActivity.class);
    }

    /**
     * Passing "" clears a field, which the tests use to leave the birthday empty.
     */
    private static void fill(SaveClientActivity form, String surname, String name, String birthday) {
        ((EditText) form.findViewById(R.id.editTextAddClientSetSurname)).setText(surname);
        ((EditText) form.findViewById(R.id.editTextAddClientSetName)).setText(name);
        ((EditText) form.findViewById(R.id.editTextAddClientSetBirthDay)).setText(birthday);
    }

    /** Types a number into the phone dialog (opening it unless it is still open) and presses Save. */
    static void addPhone(SaveClientActivity form, String number, boolean primary) {
        Fragment dialog = phoneDialog(form);
        if (dialog == null) {
            form.findViewById(R.id.buttonAddClientSetPhone).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            dialog = phoneDialog(form);
        }
        View view = dialog.requireView();
        ((EditText) view.findViewById(R.id.editTextDialogECB)).setText(number);
        CheckBox checkBox = view.findViewById(R.id.checkBoxDialogECB);
        // The primary box is set only while enabled; when the dialog disables it, the primary
        // argument has no effect.
        if (checkBox.isEnabled()) checkBox.setChecked(primary);
        view.findViewById(R.id.buttonDialogECB2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no phone dialog is shown; addPhone relies on this to decide whether to
     * open one.
     */
    private static Fragment phoneDialog(SaveClientActivity form) {
        return form.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogSavePhone).findFirst().orElse(null);
    }

    /**
     * Returns the rows' shown text, so numbers appear in their formatted form.
     */
    static List<String> phoneRows(SaveClientActivity form) {
        return rows(form.findViewById(R.id.recyclerViewAddClientPhones)).stream().map(row -> row.getText().toString()).toList();
    }
}
