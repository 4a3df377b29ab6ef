/*
 * A create-or-edit form for one client. It fills the text fields from the client held by the save
 * view model and lists that client's phones through `adapter`. A representative is chosen
 * separately and held in its own view model. When the base class saves, it takes the field values
 * from `getBundle`, the client and all current phones from `getListSave`, and the phones marked
 * for removal from `getSetDelete`. Menu items ask for contacts or call-log permissions and then
 * open the matching import dialog; the menu shows only while the client's `getTimeInsert` is
 * empty.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.permissions.Permission;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class SaveClientActivity extends SaveModelActivity2<Client> implements Adapter.Listener<Phone, TextView> {

    private EditText editTextSurname;
    private EditText editTextName;
    private EditText editTextMiddleName;
    private EditText editTextBirtDay;
    private EditText editTextComment;
    private TextView textViewAddClientSelectRepresentativ;
    /**
     * Phones of the client being edited: its list feeds `adapter`, goes into `getListSave` and
     * supplies `getSetDelete`.
     */
    private ViewModelListPhoneClientId viewModelListPhoneClientId;
    /**
     * Holds only the chosen representative, not the client being saved; `getBundle` reads its id
     * and `observeRepresentative` shows its name.
     */
    private ViewModelClient viewModelClientRepresentative;
    private Permission permissionContacts;
    private Permission permissionCallLogs;
    private ActivityLauncherHelper2 helperSelectRepresentativ;
    /**
     * The activity is the adapter's listener, so every phone row is bound through `listen`.
     */
    private final Adapter<Phone, TextView> adapter = new Adapter<>(this);

    /**
     * Read in `onPrepareOptionsMenu` to show or hide menu group 0; `observeModel` sets it and then
     * calls `invalidateMenu` so the change takes effect.
     */
    private boolean isMenuVisible = true;

    /**
     * True once the user has picked or cleared a representative on this screen, so a later
     * `observeModel` (such as after a contact import) does not replace that choice.
     */
    private boolean isRepresentativeChosen;

    /**
     * Intent extra: when it is true, `observeModel` hides the representative picker.
     */
    public static final String INTENT_SET_REPRESENTATIVE = "Representative";

    @Override
    public List<Model> getListSave(Client client) {
        List<Model> list = new ArrayList<>();
        list.add(client);
        list.addAll(viewModelListPhoneClientId.getListModelsMutableLiveData().getValue());
        return list;
    }

    @Override
    public void listen(TextView textView, Phone phone) {
        // Tapping a row opens the edit-or-delete choice for that phone.
        textView.setText(viewText(phone));
        textView.setOnClickListener(v -> onClickItem(phone));
    }

    public String viewText(Phone modelPhone) {
        return modelPhone.getDisplay().listModels();
    }

    @Override
    public void observeModel(Client client) {
        // All fields are emptied first and then refilled from the newly observed client.
        clearView();
        EditTextUtil.setTextEditText(editTextSurname, client.getSurname());
        EditTextUtil.setTextEditText(editTextName, client.getName());
        EditTextUtil.setTextEditText(editTextMiddleName, client.getMiddleName());
        LocalDate birthDay = client.getBirthday();
        // A client with no birthday gets an empty field; otherwise the date is written in
        // `CalendarCB.FORMATER_DATE_VIEW` format.
        if (birthDay != null) {
            EditTextUtil.setTextEditText(editTextBirtDay,
                    birthDay.format(CalendarCB.FORMATER_DATE_VIEW));

        } else editTextBirtDay.setText("");

        EditTextUtil.setTextEditText(editTextComment, client.getComment());
        // A tap launches `ListModelActivity` with fragment code 7 and this client; the chosen
        // result comes back through `setRepresentativ`.
        textViewAddClientSelectRepresentativ.setOnClickListener(v -> helperSelectRepresentativ.launch(
                new Deliverer().setFragmentCode(7).setModel(client)));

        // The picker is hidden when the screen was opened to set a representative, or when this
        // client already has wards. Otherwise, unless the user has already picked or cleared one,
        // the representative view model is pointed at the stored `representative_id`.
        if (getIntent().getBooleanExtra(INTENT_SET_REPRESENTATIVE, false)
                || !client.getListWards().isEmpty()) {
            textViewAddClientSelectRepresentativ.setVisibility(View.GONE);
        } else if (!isRepresentativeChosen) {
            viewModelClientRepresentative.setDeliverer(new Deliverer().setIdModel(client.getRepresentative_id()));
        }
        // The menu shows only when `getTimeInsert` is empty.
        isMenuVisible = TextUtils.isEmpty(client.getTimeInsert());
        invalidateMenu();
    }

    private void clearView() {
        editTextMiddleName.setText("");
        editTextSurname.setText("");
        editTextName.setText("");
        editTextComment.setText("");
        editTextBirtDay.setText("");
    }

    @Override
    public void setupViewModel() {
        super.setupViewModel();
        // Both view models are scoped to this activity, so a configuration change does not rebuild
        // them. Their observers are tied to this activity's lifecycle.
        viewModelClientRepresentative = new ViewModelProvider(this).get(ViewModelClient.class);
        viewModelClientRepresentative.getModelMutableLiveData().observe(this, this::observeRepresentative);

        viewModelListPhoneClientId = new ViewModelProvider(this).get(ViewModelListPhoneClientId.class);
        viewModelListPhoneClientId.getListModelsMutableLiveData().observe(this, adapter::setItems);

        // Representative picker: its result goes to `setRepresentativ`.
        helperSelectRepresentativ = new ActivityLauncherHelper2(this,
                ListModelActivity.class,
                this::setRepresentativ,
                null);
        setupPermission();
        // If the save view model already holds a client, the representative view model is primed
        // from `client.getRepresentative()` and the phone list from the client itself.
        Client client = getViewModelSaveModels().getModelMutableLiveData().getValue();
        if (client != null) {
            viewModelClientRepresentative.setDeliverer(new Deliverer().setModel(client.getRepresentative()));
            viewModelListPhoneClientId.setDeliverer(new Deliverer().setModel(client));
        }
    }

    public int getLayOut() {
        return R.layout.save_client;
    }

    @Override
    public void setupView() {
        initView();
    }

    private void setRepresentativ(Deliverer deliverer) {
        isRepresentativeChosen = true;
        viewModelClientRepresentative.setDeliverer(deliverer);
    }

    private void setupPermission() {
        // Each `Permission` holds the permissions it asks for and the action that opens its
        // dialog; only `onOptionsItemSelected` calls `request()`.
        permissionContacts = new Permission(this,
                new String[]{android.Manifest.permission.READ_CONTACTS},
                () -> DialogListContacts.getDialogListContacts()
                        .show(getSupportFragmentManager(), null));
        // The call-log import asks for `READ_CONTACTS` as well as `READ_CALL_LOG`.
        permissionCallLogs = new Permission(this,
                new String[]{android.Manifest.permission.READ_CALL_LOG,
                        android.Manifest.permission.READ_CONTACTS},
                () -> DialogCallLog.getDialogCallLog().show(getSupportFragmentManager(), null));
    }

    @Override
    public Set<Model> getSetDelete() {
        // Copied into a new set typed as `Model` for the base class.
        return new HashSet<>(viewModelListPhoneClientId.getSetPhonesDelete());
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        // Every value is trimmed. The birthday is stored as the raw text typed in the field.
        bundle.putString("surname", editTextSurname.getText().toString().trim());
        bundle.putString("name", editTextName.getText().toString().trim());
        bundle.putString("middleName", editTextMiddleName.getText().toString().trim());
        bundle.putString("birthday", editTextBirtDay.getText().toString().trim());
        bundle.putString("comment", editTextComment.getText().toString().trim());
        Client client = viewModelClientRepresentative.getModelMutableLiveData().getValue();
        // The value is null when no representative is chosen, which includes after a long press
        // has cleared it.
        bundle.putString("representative_id",
                client == null ? null : client.getId());
        return bundle;
    }

    @Override
    public Class<? extends ViewModelSaveModels<Client>> getClassViewModelSave() {
        return ViewModelSaveClient.class;
    }

    /**
     * For choice index 0, the phone opens in `DialogSavePhone` for editing. Any other index
     * deletes it by id from the phone list view model and vibrates the device.
     */
    public void onClickItem(Phone phone) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(R.array.update_delete, (dialog, which) -> {
            if (which == 0) {
                DialogSavePhone.getDialogSavePhone(new Deliverer().setModel(phone))
                        .show(getSupportFragmentManager(), null);
            } else {
                viewModelListPhoneClientId.delete(phone.getId());
                Sound.vibrateDevice(getApplicationContext());
            }
        });
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_client, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both items only start a permission request; the import dialog is opened by the action
        // given to each `Permission`.
        if (item.getItemId() == R.id.menu_item_add_client_contacts) {
            permissionContacts.request();
        } else if (item.getItemId() == R.id.menu_item_add_client_call_log) {
            permissionCallLogs.request();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Group 0 holds the import items, which show only while `isMenuVisible` is true.
        menu.setGroupVisible(0, isMenuVisible);
        return super.onPrepareOptionsMenu(menu);
    }

    private void initView() {
        setTitle("");
        // The layout comes from `getLayOut`, so a subclass can swap it. This must run before any
        // `findViewById` below.
        setContentView(getLayOut());
        editTextSurname = findViewById(R.id.editTextAddClientSetSurname);
        editTextName = findViewById(R.id.editTextAddClientSetName);
        editTextMiddleName = findViewById(R.id.editTextAddClientSetMiddleName);
        editTextBirtDay = findViewById(R.id.editTextAddClientSetBirthDay);
        // Hooks the date-of-birth text watcher from `CalendarCB` to the birthday field.
        CalendarCB.editTextDOBAddTextChangedListener(editTextBirtDay);
        editTextComment = findViewById(R.id.editTextAddClientSetComment);
        Button save = findViewById(R.id.buttonAddClientSave);
        save.setOnClickListener(v -> save());
        textViewAddClientSelectRepresentativ = findViewById(R.id.textViewAddClientSelectRepresentative);
        // A long press clears the representative by passing an empty `Deliverer`, but only if one
        // is set. It returns true so that a long press never also fires the click.
        textViewAddClientSelectRepresentativ.setOnLongClickListener(v -> {
            if (viewModelClientRepresentative.getModelMutableLiveData().getValue() != null) {
                isRepresentativeChosen = true;
                viewModelClientRepresentative.setDeliverer(new Deliverer());
                Sound.vibrateDevice(getApplicationContext());
                Toast.makeText(SaveClientActivity.this,
                        R.string.add_client_remove_representative, Toast.LENGTH_SHORT).show();
            }
            return true;
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerViewAddClientPhones);
        recyclerView.setAdapter(adapter);
        Button buttonAddPhone = findViewById(R.id.buttonAddClientSetPhone);
        // An empty `Deliverer` opens `DialogSavePhone` to add a new phone instead of editing one.
        buttonAddPhone.setOnClickListener(v ->
                DialogSavePhone.getDialogSavePhone(new Deliverer()).show(getSupportFragmentManager(), null));
    }

    private void observeRepresentative(Client client) {
        // A null representative shows the prompt text; otherwise the label is followed by the
        // representative's name and archive status.
        if (client == null) {
            textViewAddClientSelectRepresentativ
                    .setText(getString(R.string.add_client_set_representative));
        } else {
            textViewAddClientSelectRepresentativ.setText(
                    getString(R.string.add_client_view_representative1)
                            + " "
                            + client.getDisplay().appearanceNameArchivelStatus());
        }
    }
}
