/*
 * Robolectric tests of the client form's import from the device's contacts and call log. A nested
 * in-memory provider stands for the host's data. Before each test it is registered under both the
 * contacts and the call-log authority. The helpers contact and call insert rows into it. Each test
 * then grants permissions, opens the add form, clicks a menu item, finds the dialog fragment it
 * shows and taps its rows. Assertions read the form's fields and phone rows, the latest toast, and
 * the clients stored through DbManager.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import static android.Manifest.permission.READ_CALL_LOG;
import static android.Manifest.permission.READ_CONTACTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.lists.client.ClientsTestBase;
import ru.lorvelin.clientBaseNeo.models.Client;

public class DeviceContactsTest extends ClientsTestBase {

    /**
     * The provider built in hostData. contact and call write through it, so it must be set before
     * any test body runs.
     */
    private HostData host;

    /** The device's contacts and call log (the host's data): two in-memory tables answering the queries the providers get. */
    public static class HostData extends ContentProvider {
        /**
         * A database created with a null path lives only in memory. Each provider instance gets
         * its own, so a provider set up anew per test starts with empty tables.
         */
        private final SQLiteDatabase rows = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Columns copy the ContactsContract.Data names that row fills. The meaning of data1,
            // data2, data3 and data5 depends on mimetype: display, given, family and middle name
            // for a structured name; date and type for an event; number and type for a phone.
            rows.execSQL("CREATE TABLE data (contact_id TEXT, display_name TEXT, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data5 TEXT)");
            // Column names equal CallLog.Calls.NUMBER, DATE and TYPE, so the call helper's
            // ContentValues and the code's projections match them directly.
            rows.execSQL("CREATE TABLE calls (number TEXT, date INTEGER, type INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Routing: any call-log URI reads calls whatever its path. The contacts path
            // "/data/phones" reads data with an added mimetype filter. "/data" reads data
            // unfiltered. Any other path gets null. Projection, selection and order go to SQLite
            // as given, so every column the code under test names must exist here or the query
            // fails.
            if (CallLog.AUTHORITY.equals(uri.getAuthority()))
                return rows.query("calls", projection, selection, args, null, null, order);
            // concatenateWhere ANDs the filter onto the caller's selection. For example,
            // "contact_id = ?" becomes "(contact_id = ?) AND (mimetype = '…')". A null selection
            // leaves only the filter, so name and birthday rows never appear among phones.
            if (uri.getPath().equals("/data/phones"))
                selection = DatabaseUtils.concatenateWhere(selection, "mimetype = '" + CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'");
            else if (!uri.getPath().equals("/data")) return null;
            return rows.query("data", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Chooses the table by authority, as query does. The given uri is returned instead of
            // a row URI, and the helpers ignore it.
            rows.insert(CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "data", null, values);
            return uri;
        }

        /**
         * This override and the two after it do nothing: no type is reported, and delete and
         * update report zero rows, so nothing the tests inserted is changed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void hostData() {
        russianSim();
        // setupContentProvider creates a new provider, runs its onCreate and registers it for the
        // contacts authority.
        host = Robolectric.setupContentProvider(HostData.class, ContactsContract.AUTHORITY);
        // The same instance also answers the call-log authority, so both kinds of data share one
        // database, and insert and query split them by authority.
        ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, host);
    }

    /** With the permission, menu "from contacts" lists namesakes apart → pick Сидорова: her names, birthday and phones fill the form and are saved. */
    @Test
    public void contactFillsTheForm() throws Exception {
        // Namesakes with ids 2 and 4 must show as two rows. Сидорова is inserted first, yet the
        // expected list puts both Алексеев rows before her.
        contact("1", "Сидорова Мария", "Мария", "Сидорова", "Петровна", "1985-03-04", "8 912 000-11-22", "+7 (912) 000-33-44");
        contact("2", "Алексеев Пётр", "Пётр", "Алексеев", null, null, "89120005566");
        contact("4", "Алексеев Пётр", "Пётр", "Алексеев", null, null, "89120007788");
        // Permission is granted before the menu click, so no permission request interrupts the
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        SaveClientActivity form = addForm();
        shadowOf(form).clickMenuItem(R.id.menu_item_add_client_contacts);
        Fragment dialog = dialog(form, DialogListContacts.class);
        RecyclerView contacts = dialog.requireView().findViewById(R.id.recyclerviewDialogContacts);
        assertEquals(List.of("Алексеев Пётр", "Алексеев Пётр", "Сидорова Мария"), rowTexts(contacts));
        ((EditText) dialog.requireView().findViewById(R.id.editTextSearchContacts)).setText("сид");
        assertEquals(List.of("Сидорова Мария"), rowTexts(contacts));
        rows(contacts).get(0).performClick();
        // Idling the main looper lets the dialog's dismissal and the form's filling run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isAdded());
        assertEquals("Сидорова", text(form, R.id.editTextAddClientSetSurname));
        assertEquals("Мария", text(form, R.id.editTextAddClientSetName));
        assertEquals("Петровна", text(form, R.id.editTextAddClientSetMiddleName));
        // The contact's event date "1985-03-04" is shown as day.month.year.
        assertEquals("04.03.1985", text(form, R.id.editTextAddClientSetBirthDay));
        // Both written forms, "8 912 000-11-22" and "+7 (912) 000-33-44", come out as "+7 912 …"
        // rows in inserted order.
        assertEquals(List.of("+7 912 000-11-22", "+7 912 000-33-44"), SaveClientActivityTest.phoneRows(form));
        form.findViewById(R.id.buttonAddClientSave).performClick();
        // get(0) is safe here because this client is the only one stored.
        Client stored = DbManager.getInstance().getDb().getRepositoryClients().getListActiveClients().get(0);
        assertEquals("Сидорова Мария", stored.getSurname() + " " + stored.getName());
        assertEquals(2, stored.getListPhones().size());
    }

    /** A representative picked before the contact import stays chosen and is saved with the imported client. */
    @Test
    public void contactImportKeepsThePickedRepresentative() throws Exception {
        // Петрова is the only stored client, so she is the single row the representative picker
        // shows at index 0.
        Client petrova = client("Петрова", "Анна");
        contact("1", "Сидорова Мария", "Мария", "Сидорова", null, null, "8 912 000-11-22");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        SaveClientActivity form = addForm();
        form.findViewById(R.id.textViewAddClientSelectRepresentative).performClick();
        ListModelActivity picker = next(form, ListModelActivity.class);
        RecyclerView pickList = picker.findViewById(R.id.list);
        waitFor(() -> pickList.getAdapter().getItemCount() > 0);
        rows(pickList).get(0).performClick();
        // The picker's result reaches the form before the import. The checks below show the import
        // does not overwrite it.
        giveBack(form, picker);

        shadowOf(form).clickMenuItem(R.id.menu_item_add_client_contacts);
        rows(dialog(form, DialogListContacts.class).requireView().findViewById(R.id.recyclerviewDialogContacts)).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Сидорова", text(form, R.id.editTextAddClientSetSurname));
        form.findViewById(R.id.buttonAddClientSave).performClick();
        Client stored = DbManager.getInstance().getDb().getRepositoryClients().getListActiveClients().stream()
                .filter(client -> "Сидорова".equals(client.getSurname())).findFirst().orElseThrow();
        assertEquals(petrova.getId(), stored.getRepresentative_id());
    }

    /** A contact with no names is refused; a denied permission names it; a saved client's form has no import items. */
    @Test
    public void contactImportRefusals() throws Exception {
        // The contact's only name is its display name, a phone number; given and family names are
        // null, which the import refuses.
        contact("3", "+7 912 777-00-00", null, null, null, null, "+79127770000");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CONTACTS);
        SaveClientActivity form = addForm();
        shadowOf(form).clickMenuItem(R.id.menu_item_add_client_contacts);
        Fragment dialog = dialog(form, DialogListContacts.class);
        rows(dialog.requireView().findViewById(R.id.recyclerviewDialogContacts)).get(0).performClick();
        assertEquals(form.getString(R.string.surname_and_name_empty_2), ShadowToast.getTextOfLatestToast());
        // After the refusal the dialog stays open and no phone reaches the form.
        assertTrue(dialog.isAdded());
        assertEquals(List.of(), SaveClientActivityTest.phoneRows(form));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(READ_CONTACTS);
        SaveClientActivity denied = addForm();
        shadowOf(denied).clickMenuItem(R.id.menu_item_add_client_contacts);
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        // The permission result is delivered by hand with PERMISSION_DENIED, since the shadow only
        // records the request.
        denied.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // The toast is two strings joined: the request text and the contacts permission's name.
        assertEquals(denied.getString(R.string.permission_requeest) + denied.getString(R.string.permission_read_contacts), ShadowToast.getTextOfLatestToast());

        Client ivanov = client("Иванов", "Иван");
        SaveClientActivity edit = SaveClientActivityTest.editForm(ivanov);
        // The menu is built and prepared on a MenuBuilder directly, so item visibility can be read
        // without a toolbar.
        MenuBuilder menu = new MenuBuilder(edit);
        edit.onCreateOptionsMenu(menu);
        edit.onPrepareOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_item_add_client_contacts).isVisible());
        assertFalse(menu.findItem(R.id.menu_item_add_client_call_log).isVisible());
    }

    /** Menu "from the call log" lists recent calls by type and caller; tapping one adds its number; another client's number is refused, also as a contact's second number, and the form keeps its phones. */
    @Test
    public void callLogAddsANumber() throws Exception {
        // Петрова owns +79123456789, the number of the missed call below.
        client("Петрова", "Анна", "+79123456789");
        // Calls are dated 60 and 120 minutes back, so the incoming call is the newer one and is
        // listed first.
        call("89120005566", CallLog.Calls.INCOMING_TYPE, 60);
        call("+79123456789", CallLog.Calls.MISSED_TYPE, 120);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_CALL_LOG, READ_CONTACTS);
        SaveClientActivity form = addForm();
        shadowOf(form).clickMenuItem(R.id.menu_item_add_client_call_log);
        Fragment dialog = dialog(form, DialogCallLog.class);
        RecyclerView calls = dialog.requireView().findViewById(R.id.recyclerviewDialogContacts);
        // The call rows load asynchronously; waiting for exactly two guards against reading a
        // half-filled list.
        waitFor(() -> calls.getAdapter().getItemCount() == 2);
        List<TextView> rows = rows(calls);
        // An unknown caller is shown as the formatted number.
        assertTrue(rows.get(0).getText().toString().startsWith("входящий +7 912 000-55-66,"));
        // A caller who is a stored client is shown by surname and name.
        assertTrue(rows.get(1).getText().toString().startsWith("пропущенный Петрова Анна"));

        rows.get(1).performClick();
        // trim drops whitespace around the toast text before comparing.
        assertEquals("такой номер уже присутствует в базе у Петрова Анна", ShadowToast.getTextOfLatestToast().trim());
        rows.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertEquals(List.of("+7 912 000-55-66"), SaveClientActivityTest.phoneRows(form));

        // The second number equals Петрова's once normalised. Refusing the contact also drops its
        // first number, so the form keeps only its earlier phone.
        contact("1", "Сидорова Мария", "Мария", "Сидорова", null, null, "8 912 000-11-22", "+7 912 345-67-89");
        shadowOf(form).clickMenuItem(R.id.menu_item_add_client_contacts);
        rows(dialog(form, DialogListContacts.class).requireView().findViewById(R.id.recyclerviewDialogContacts)).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("такой номер уже присутствует в базе у Петрова Анна", ShadowToast.getTextOfLatestToast().trim());
        assertEquals(List.of("+7 912 000-55-66"), SaveClientActivityTest.phoneRows(form));
    }

    /**
     * Writes one structured-name row, an optional birthday event row and one mobile phone row per
     * number, all under the same contact_id and display name.
     */
    private void contact(String id, String display, String given, String family, String middle, String birthday, String... numbers) {
        Uri data = ContactsContract.Data.CONTENT_URI;
        host.insert(data, row(id, display, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, display, given, family, middle));
        if (birthday != null)
            host.insert(data, row(id, display, CommonDataKinds.Event.CONTENT_ITEM_TYPE, birthday, String.valueOf(CommonDataKinds.Event.TYPE_BIRTHDAY), null, null));
        for (String number : numbers)
            host.insert(data, row(id, display, CommonDataKinds.Phone.CONTENT_ITEM_TYPE, number, String.valueOf(CommonDataKinds.Phone.TYPE_MOBILE), null, null));
    }

    /**
     * Builds one data row. Null arguments are stored as SQL NULL, which is how a contact with no
     * given or family name is made.
     */
    private static ContentValues row(String id, String display, String mimetype, String data1, String data2, String data3, String data5) {
        ContentValues values = new ContentValues();
        values.put("contact_id", id);
        values.put("display_name", display);
        values.put("mimetype", mimetype);
        values.put("data1", data1);
        values.put("data2", data2);
        values.put("data3", data3);
        values.put("data5", data5);
        return values;
    }

    /**
     * The date is the current time minus minutes times 60,000 ms; 60 minutes gives 3,600,000. The
     * long literal keeps the product out of int range.
     */
    private void call(String number, int type, int minutesAgo) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis() - minutesAgo * 60_000L);
        host.insert(CallLog.Calls.CONTENT_URI, values);
    }

    /**
     * Idles the main looper first so a pending fragment transaction has committed. If no fragment
     * of the type is shown, it throws.
     */
    private static Fragment dialog(SaveClientActivity form, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return form.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    private static List<String> rowTexts(RecyclerView list) {
        return rows(list).stream().map(row -> row.getText().toString()).toList();
    }

    /**
     * Reads the text of the form's EditText with this id as a String.
     */
    private static String text(SaveClientActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
