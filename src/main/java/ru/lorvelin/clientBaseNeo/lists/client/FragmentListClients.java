/*
 * Shows the active client list with a search field, a cycling balance filter, a sort spinner, an
 * archival button and a count line. onViewCreated wires each control. The search text and the
 * filter button both build a FilterEditSearch from the current SwitcherFilters choice and pass it
 * to setFilter, so the two are always combined. The sort choice is stored in
 * SettingListClientsSort and applied through the inherited sort. Item taps open the client card
 * through helperCardClient, and the selection menu gains delete, archival and payment actions.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.listClientsSort.SettingListClientsSort;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientActivitySpinner;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels2.client.ViewModelListActiveClientsSync;
import ru.lorvelin.clientBaseNeo.viewModels2.client.ViewModelListArchivalClientsSync;

public class FragmentListClients extends FragmentListModels<Client> {

    /**
     * Created in onCreate rather than on first tap, because onClickItemText uses it without a null
     * check.
     */
    private ActivityLauncherHelper3 helperCardClient;

    /**
     * Holds which balance filter is active. The filter button advances it and the search field
     * only reads it.
     */
    private final SwitcherFilters switcherFilters = new SwitcherFilters();

    private TextView textViewCountInfo;

    public static FragmentListClients getInstance() {
        return new FragmentListClients();
    }

    @Override
    public int title() {
        return R.string.clients;
    }

    @Override
    @NonNull
    public ViewModelListModelsAsync<Client> createViewModelListModels() {

        // Scoped to this fragment, so the same instance is returned across configuration changes.
        ViewModelListActiveClientsSync viewModelListActiveClientsSync = new ViewModelProvider(this).get(ViewModelListActiveClientsSync.class);


        return viewModelListActiveClientsSync;
    }


    @Override
    public int getResourceMenuToolbar() {
        return R.menu.menu_list_clients;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_clients, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupButtonAddClient(view.findViewById(R.id.buttonListClientsAddClient));

        setupButtonArchival(view.findViewById(R.id.buttonListClientsArchival));

        setupTextViewCountInfo(view.findViewById(R.id.textCountUsers));

        setupButtonFilter(view.findViewById(R.id.buttonListClientFiltr));

        setupEditTextSearch(view.findViewById(R.id.editTextListClientsSearch));

        setupSpinnerSort(view.findViewById(R.id.spinnerSort));

    }

    private void setupSpinnerSort(Spinner spinnerSort) {

        var settingListClientsSort = getPreferences().getSetting(SettingListClientsSort.class);

        String[] sortTypeNames =
                {getString(R.string.list_client_sort_appearance), getString(R.string.list_client_sort_sessions)};

        spinnerSort
                .setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, sortTypeNames));

        // Restores the saved sort type. The index must match the order of sortTypeNames: 0 for
        // appearance and 1 for sessions.
        spinnerSort.setSelection(settingListClientsSort.getClientSortType());

        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The preference is written only when the position differs, so the callback that
                // reports the restored selection sorts without saving again. sort still runs on
                // every call.
                if (settingListClientsSort.getClientSortType() != position) {
                    settingListClientsSort.setClientSortType(position);
                    getPreferences().saveSoundAndVibrate(settingListClientsSort);
                }
                sort(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // position 1 sorts by last session, otherwise by appearance name
    private void sort(int position) {
        sort(position == 1 ? new ComparatorLastSession() : Comparator.comparing(client -> client.getDisplay().appearanceName()));
    }

    /**
     * Kept so the filter button can combine its new filter with the current search text.
     */
    private EditText editTextSearch;

    private void setupEditTextSearch(EditText editTextSearch) {


        this.editTextSearch = editTextSearch;

        this.editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the filter already selected without advancing it, so typing keeps the
                // chosen balance filter.
                var filter = new FilterEditSearch(switcherFilters.getSelectdFilter(), s.toString());
                setFilter(filter);
            }
        });

    }


    private void setupButtonFilter(Button buttonFilter) {


        buttonFilter.setOnClickListener(v -> {

            // Advances on each click. From the start, the first click gives the negative balance
            // filter, the second the positive one, and the third returns to all.
            var filter = switcherFilters.getFilterClients();

            buttonFilter.setText(filter.getNameButton());
            buttonFilter.announceForAccessibility(buttonFilter.getText());

            // The search text is trimmed here before it is combined with the new filter.
            var filterEdit = new FilterEditSearch(filter, editTextSearch.getText().toString().trim());

            setFilter(filterEdit);

            Sound.vibrateDevice(getContext());
        });
    }

    private void setupButtonArchival(Button buttonArchival) {



        ViewModelListArchivalClientsSync viewModelMovedClients = new ViewModelProvider(this).get(ViewModelListArchivalClientsSync.class);


        // Loads archival clients separately from the active list, only to drive the button's
        // visibility.
        viewModelMovedClients.load();

        // the button is shown only while there are archival clients
        viewModelMovedClients.getModels().observe(getViewLifecycleOwner(), clients -> buttonArchival.setVisibility(clients.isEmpty() ? View.GONE : View.VISIBLE));

        buttonArchival.setOnClickListener(v -> {
            DialogListArchivalClients.getInstance().show(requireActivity().getSupportFragmentManager(), null);
        });

    }

    public void setupButtonAddClient(Button buttonAddClient) {

        ActivityLauncherHelper3 helper3AddClient
                = new ActivityLauncherHelper3(this, SaveClientActivitySpinner.class);

        buttonAddClient
                .setOnClickListener(v -> helper3AddClient.launch(new Deliverer().setModel(new Client())));

    }


    private void setupTextViewCountInfo(TextView textCountUsers) {

        textViewCountInfo = textCountUsers;
    }

    @Override
    public void observereListModelsFromAdapter(List<Client> clients) {
        super.observereListModelsFromAdapter(clients);
        setCountText(clients);
    }

    private void setCountText(List<Client> clients) {

        // Skipped until the list model reports loaded, so no count appears for a list that has not
        // arrived yet. With 12 clients the text is 12 followed directly by the count_clients
        // string.
        if (getListModels().isLoaded()) {
            int count = clients.size();
            textViewCountInfo.setText(count + getString(R.string.count_clients));

            // Posted to the view so the announcement reads the new text after this update
            // finishes.
            textViewCountInfo.post(() -> textViewCountInfo.announceForAccessibility(textViewCountInfo.getText()));
        }
    }


    @Override
    public void onBindItemTextView(TextView itemView, Client model) {
        super.onBindItemTextView(itemView, model);
        // The listener is set on every bind, so a recycled view always opens the model it
        // currently shows.
        itemView.setOnClickListener(v -> onClickItemText(model));
    }

    public void onClickItemText(Client itemModel) {

        helperCardClient.launch(new Deliverer().setModel(itemModel));
    }

    private void createHelpers() {

        helperCardClient = new ActivityLauncherHelper3(this, CardClientActivity.class);
    }

    @Override
    public List<ActionMenuItem> getListActionsMenuItems() {
        // Copied into an ArrayList because the list is changed below with add and set. set(0)
        // needs the inherited list to hold at least one item.
        List<ActionMenuItem> listActionsMenuItems = new ArrayList<>(super.getListActionsMenuItems());

        List<Client> selected = getListModelsSelected().getValue();

        var action = new SendToArchivalActionMenuItem(requireActivity(), selected);

        listActionsMenuItems.add(action);

        // the first action is replaced with the client delete action
        listActionsMenuItems.set(0, new DeleteListClientsActionMenuItem(requireActivity(), selected));

        // Added after archival, so the final order is delete, the inherited items after the first,
        // archival, then payments.
        var actionPayments = new PaymentsActionMenuItem(requireActivity(), selected);

        listActionsMenuItems.add(actionPayments);

        return listActionsMenuItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists, so the card launcher is ready by the time items are bound.
        createHelpers();
    }
}
