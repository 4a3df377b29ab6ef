/*
 * Screen for creating or editing a session: the user picks a client, chooses a profile in a
 * spinner, builds a list of services, and may mark the session as a course start and add a
 * comment. Three view models (client, profiles, services) hold LiveData that the activity
 * observes, and their observers refresh the labels, the service list and the enabled state of the
 * save button and course checkbox. Those observers use widgets that setupView looks up, so the
 * fields must be set before any LiveData delivers a value. On save, the session and all listed
 * services go to the base class together and removed services go separately, and closing either
 * sends a course-start notification or finishes.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.SaveModelActivity2;
import ru.lorvelin.clientBaseNeo.save.session.duplacation.ListSelectCopySessionsActivity;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class SaveSessionActivity extends SaveModelActivity2<Session> {

    /**
     * Built at field initialisation with an inner ListenListService, which binds each service row;
     * setupView attaches it to the recycler.
     */
    private final Adapter<Service, TextView> adapterServices = new Adapter<>(new ListenListService());
    private CheckBox checkBoxAddRecordStartCourse;
    private EditText editTextAddRecordComment;
    private CheckBox checkBoxSaveSessionCopySession;
    private Spinner spinner;
    private TextView textViewSelectClient;
    private Button buttonSave;
    private TextView textViewAddRecordAddServiceCount;
    /**
     * Renders the full weekday name, 24-hour time, then day.month.year, for the date label set in
     * observeModel.
     */
    private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("EEEE HH:mm, dd.MM.yyyy");
    private ViewModelClient viewModelSaveRecordSelectClient;
    private ViewModelSaveSessionListProfiles viewModelSaveSessionListProfiles;
    private ViewModelSaveListServices viewModelListService;
    private ActivityLauncherHelper2 launcherSelectClient;
    private ActivityLauncherHelper2 launcherSelectServiceTemplate;
    private ActivityLauncherHelper helperCardClient;
    private ActivityLauncherHelper helperListCopy;

    @Override
    public List<Model> getListSave(Session session) {

        ArrayList<Model> list = new ArrayList<>();
        list.add(session);
        list.addAll(viewModelListService.getListModelsMutableLiveData().getValue());
        return list;
    }

    @Override
    public void observeModel(Session session) {

        // Handing deliverers to the two view models makes them load the services from the
        // launching intent and the client by the session's client id, and their observers then
        // refresh the views.
        setSessionToViewModel(session);
        ((TextView) findViewById(R.id.textViewSaveSessionDateTime)).setText(session.getDateTime().format(formatter));
        EditTextUtil.setTextEditText(editTextAddRecordComment, session.getComment());
        checkBoxAddRecordStartCourse.setChecked(session.isStartOfCourse());
    }

    /**
     * Called from both the client and the service observers, so a change to either rechecks the
     * button: a chosen client with an empty service list still leaves it disabled.
     */
    private void buttonSaveSetEnabled() {

        Client client = viewModelSaveRecordSelectClient.getModelMutableLiveData().getValue();
        List<Service> listService = viewModelListService.getListModelsMutableLiveData().getValue();

        boolean setEnabled = client != null && !listService.isEmpty();

        buttonSave.setEnabled(setEnabled);
    }

    /**
     * Course start can only be ticked for a client who already has sessions.
     */
    private void checkBoxAddRecordStartCourseSetEnabled() {

        Client client = viewModelSaveRecordSelectClient.getModelMutableLiveData().getValue();
        Session session = getViewModelSaveModels().getModelMutableLiveData().getValue();

        if (client != null && session != null) {

            List<Session> listSessions = client.getListSessions();
            // Enabled only when the client's list is not empty and its first entry is earlier than
            // this session; with an empty list it is disabled, and if client or session is still
            // null the checkbox keeps its state, which setupView sets to disabled.
            boolean setEnabled = !listSessions.isEmpty() && listSessions.get(0).getDateTime().isBefore(session.getDateTime());
            checkBoxAddRecordStartCourse.setEnabled(setEnabled);
        }
    }

    void updateClient(Client client) {

        buttonSaveSetEnabled();
        checkBoxAddRecordStartCourseSetEnabled();

        if (client != null) {

            // Shows the client's name with a hint that a long click opens the client card.
            textViewSelectClient.setText(client.getDisplay().appearanceNameArchivelStatus() + getString(R.string.long_click_open_card_client));
        } else {

            textViewSelectClient.setText(getString(R.string.select_client));
        }
    }

    void launchClientSelect(View view) {

        // The chosen client comes back through setClient.
        launcherSelectClient.launch(new Deliverer().setFragmentCode(9));
    }

    boolean selectClientLongClicked(View view) {

        return onLongClickSelectClient();
    }

    void saveClicked(View view) {

        save();
    }

    void launchServiceTemplate(View view) {

        // The chosen templates come back through resultSelectedService.
        launcherSelectServiceTemplate.launch(new Deliverer().setFragmentCode(10));

    }

    boolean addServiceLongClick(View view) {

        DialogChangeService.getInstance(new Deliverer()).show(getSupportFragmentManager(), null);
        // Returning true consumes the long click, so the plain click that launches the template
        // list does not also fire.
        return true;
    }

    /**
     * Rebuilds the spinner adapter on every profile list change, then restores the session's
     * profile if it can be found.
     */
    void updateProfiles(List<Profile> list) {

        if (list != null) {

            List<String> items = list.stream().map(Profile::getName).toList();
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
            spinner.setAdapter(adapter);
            // With exactly one profile there is nothing to choose, so the spinner is locked; with
            // zero or several it stays enabled.
            spinner.setEnabled(items.size() != 1);

            Session session = getViewModelSaveModels().getModelMutableLiveData().getValue();

            if (session != null) {

                int pos = viewModelSaveSessionListProfiles.getSelectionSpinner(session.getIdProfile());

                // A negative position means the session's profile is not in the list, so the new
                // adapter's default first item stays selected.
                if (pos > -1) {

                    spinner.setSelection(pos);
                }
            }
        }
    }

    void updateServices(List<Service> listService) {

        buttonSaveSetEnabled();
        adapterServices.setItems(listService);

        // Sums duration and price over all services: for 30 min at 500 and 45 min at 700 the label
        // reads the price prefix, then 1200.0 75 and the minutes word; price is a double, so it
        // always prints with a fraction.
        double countPrice = 0;
        int countTime = 0;

        for (Service s :
                listService) {

            countTime += s.getDuration();
            countPrice += s.getPrice();
        }

        textViewAddRecordAddServiceCount.setText(getString(R.string.all_price) + countPrice + " " + countTime + " " + getString(R.string.minutes));
        // Screen readers would not otherwise notice the totals changing when services are added or
        // removed.
        textViewAddRecordAddServiceCount.announceForAccessibility(textViewAddRecordAddServiceCount.getText());
    }

    /**
     * Binds each service row to its display text and a click that opens the edit/delete choice.
     */
    public class ListenListService implements Adapter.Listener<Service, TextView> {


        @Override
        public void listen(TextView view, Service service) {

            view.setText(viewText(service));
            view.setOnClickListener(view1 -> onClickItem(service));
        }

        public String viewText(Service service) {

            return service.getDisplay().listModels();
        }

        public void onClickItem(Service service) {

            // The chosen action is matched by comparing label text rather than the index, so both
            // labels must stay distinct.
            String[] items = new String[]{getString(R.string.card_client_menu_action_read_client), getString(R.string.delete)};

            AlertDialog.Builder builder = new AlertDialog.Builder(SaveSessionActivity.this);
            builder.setTitle(service.getDisplay().dialogDelete());
            builder.setItems(items, (dialog, which) -> {

                if (items[which].equals(getString(R.string.card_client_menu_action_read_client))) {

                    DialogChangeService.getInstance(new Deliverer().setModel(service)).show(getSupportFragmentManager(), null);
                } else if (items[which].equals(getString(R.string.delete))) {

                    // Removal goes through the view model by id; the list and totals are redrawn
                    // only when its LiveData changes.
                    viewModelListService.removeService(service.getId());
                }
            });
            builder.show();
        }
    }

    /**
     * Gives screen reader users the client-card long-click as a named action, offered only once a
     * client is selected.
     */
    public class OnLongTextViewSelectClient extends View.AccessibilityDelegate {

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

            super.onInitializeAccessibilityNodeInfo(host, info);

            Client client = viewModelSaveRecordSelectClient.getModelMutableLiveData().getValue();

            if (client != null) {

                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(R.id.action_open_card_client, "открыть карточку клиента"));
            }
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {

            switch (action) {

                case R.id.action_open_card_client:

                    // Runs the same handler as a long click on the label.
                    return onLongClickSelectClient();
            }
            return super.performAccessibilityAction(host, action, args);
        }
    }

    /**
     * Exposes the add-new-service long-click as an accessibility action; unlike the client action
     * it is always offered.
     */
    public class LongAddService extends View.AccessibilityDelegate {

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {

            super.onInitializeAccessibilityNodeInfo(host, info);
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(R.id.action_add_service, getString(R.string.add_new_service)));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {

            switch (action) {

                case R.id.action_add_service:

                    DialogChangeService.getInstance(new Deliverer()).show(getSupportFragmentManager(), null);
                    return true;
            }
            return super.performAccessibilityAction(host, action, args);
        }
    }

    private boolean onLongClickSelectClient() {

        Client client = viewModelSaveRecordSelectClient.getModelMutableLiveData().getValue();
        helperCardClient.startActivity(client);
        // Always reports the long click as handled.
        return true;
    }

    private void openListDuplacate() {

        Session session = getViewModelSaveModels().getModelMutableLiveData().getValue();
        // Passes the session as held by the save view model to the copy list screen.
        helperListCopy.startActivity(session);
    }

    void resultSelectedService(Deliverer deliverer) {

        String[] arrayIds = deliverer.getArrayIds();
        // The view model turns the returned template ids into services for this session.
        viewModelListService.arrayIdServiceTemplatesToListService(arrayIds);
    }

    void setClient(Deliverer deliverer) {

        viewModelSaveRecordSelectClient.setDeliverer(deliverer);
    }


    private void setSessionToViewModel(Session session) {

        viewModelListService.setDeliverer(new Deliverer().setIntent(getIntent()));
        viewModelSaveRecordSelectClient.setDeliverer(new Deliverer().setIdModel(session.getIdClient()));
    }

    private void setupObserveSelectClient(ViewModelProvider provider) {

        viewModelSaveRecordSelectClient = provider.get(ViewModelClient.class);
        viewModelSaveRecordSelectClient.getModelMutableLiveData().observe(this, client -> updateClient(client));
    }

    private void setupViewModelListProfiles(ViewModelProvider provider) {

        viewModelSaveSessionListProfiles = provider.get(ViewModelSaveSessionListProfiles.class);
        viewModelSaveSessionListProfiles.getListModelsMutableLiveData().observe(this, list -> updateProfiles(list));
    }

    private void setupViewModelListService(ViewModelProvider provider) {

        viewModelListService = provider.get(ViewModelSaveListServices.class);
        viewModelListService.getListModelsMutableLiveData().observe(this, listService -> updateServices(listService));
    }

    @Override
    public void activityClose() {

        // setResult runs first so the result is in place before clientNotify may finish the
        // activity.
        setResult();
        clientNotify();
    }

    public void clientNotify() {

        Session session = getViewModelSaveModels().getModelMutableLiveData().getValue();

        // Only a session without an insert time that is marked as a course start triggers the
        // notification; every other case closes the screen at once.
        if (session.getTimeInsert() == null && session.isStartOfCourse()) {

            ClientNotifier.notify(this, session, "CourseStartNotificationMessageTemplate", true);
        } else {

            finish();
        }
    }

    @Override
    public Bundle getBundle() {

        Bundle bundle = new Bundle();

        // The profile id is looked up from the spinner's current position, so the profile list and
        // spinner items must share the same order.
        bundle.putString("key_id_profile", viewModelSaveSessionListProfiles.getSelectIdProfile(spinner.getSelectedItemPosition()));
        Client client = viewModelSaveRecordSelectClient.getModelMutableLiveData().getValue();
        // With no client selected the key is left out of the bundle entirely.
        if (client != null) bundle.putString("key_id_client", client.getId());
        bundle.putBoolean("key_start_course", checkBoxAddRecordStartCourse.isChecked());
        bundle.putString("key_comment", editTextAddRecordComment.getText().toString().trim());
        // The duration comes from the service view model rather than from the totals label.
        bundle.putInt("key_duration", viewModelListService.getDuration());
        return bundle;
    }

    @Override
    public Class<? extends ViewModelSaveModels<Session>> getClassViewModelSave() {

        return ViewModelSaveSession.class;
    }

    @Override
    public Set<Model> getSetDelete() {

        // Copied into a new set, so services that compare equal are stored once.
        return new HashSet<>(viewModelListService.getServicesDelete());
    }

    @Override
    public void setupView() {

        setContentView(R.layout.save_session);
        setTitle("");

        textViewSelectClient = findViewById(R.id.textViewAddRecordSelectClient);
        textViewSelectClient.setOnClickListener(v -> launchClientSelect(v));
        textViewSelectClient.setOnLongClickListener(v -> selectClientLongClicked(v));
        textViewSelectClient.setAccessibilityDelegate(new OnLongTextViewSelectClient());

        spinner = findViewById(R.id.spinnerAddRecordSelectMaster);
        buttonSave = findViewById(R.id.buttonAddRecordSave);
        // Save and the course checkbox start disabled; only the observers enable them once a
        // client and services exist.
        buttonSave.setEnabled(false);
        buttonSave.setOnClickListener(v -> saveClicked(v));
        Button buttonAddService = findViewById(R.id.buttonAddRecordAddService);
        buttonAddService.setOnClickListener(v -> launchServiceTemplate(v));
        buttonAddService.setOnLongClickListener(v -> addServiceLongClick(v));
        buttonAddService.setAccessibilityDelegate(new LongAddService());
        // Appends a usage hint to the button text so screen readers announce the long-click
        // option.
        buttonAddService.setContentDescription(buttonAddService.getText() + ", " + getString(R.string.button_add_service_content_description));

        RecyclerView recyclerViewListServices = findViewById(R.id.recyclerViewAddRecordListServices);
        recyclerViewListServices.setAdapter(adapterServices);

        textViewAddRecordAddServiceCount = findViewById(R.id.textViewAddRecordAddServiceCount);
        checkBoxAddRecordStartCourse = findViewById(R.id.checkBoxAddRecordStartCourse);
        checkBoxAddRecordStartCourse.setEnabled(false);
        editTextAddRecordComment = findViewById(R.id.editTextAddRecordComment);
        checkBoxSaveSessionCopySession = findViewById(R.id.checkBoxSaveSessionCopySession);
    }

    @Override
    public void setupViewModel() {

        // The base setup runs first, since observers here read the save view model through
        // getViewModelSaveModels.
        super.setupViewModel();

        // Scoped to this activity, so the view models keep their data across configuration
        // changes.
        ViewModelProvider provider = new ViewModelProvider(this);

        setupViewModelListProfiles(provider);
        setupViewModelListService(provider);
        setupObserveSelectClient(provider);
        helperCardClient = new ActivityLauncherHelper(this, CardClientActivity.class, null);
        // Both launchers open ListModelActivity; the fragment code passed at launch decides the
        // list, and each result goes to its own handler.
        launcherSelectClient = new ActivityLauncherHelper2(this, ListModelActivity.class, result -> setClient(result), null);
        launcherSelectServiceTemplate = new ActivityLauncherHelper2(this, ListModelActivity.class, result -> resultSelectedService(result), null);
        helperListCopy = new ActivityLauncherHelper(this, ListSelectCopySessionsActivity.class, null);
    }

    @Override
    public void successSave(boolean success) {

        // The copy list is opened before the base class handles the outcome, and it is opened
        // whether or not success is true.
        if (checkBoxSaveSessionCopySession.isChecked()) openListDuplacate();
        super.successSave(success);
    }
}
