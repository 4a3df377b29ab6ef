/*
 * Dialog listing archived clients, each of which can be opened, restored or deleted. Once the view
 * exists, it attaches the adapter to the RecyclerView, gets the archival clients view model scoped
 * to this fragment, observes its list and calls load(). Every list update rebuilds all adapter
 * items. Each item carries a launch of the client card, a menu action and a Delegat with the same
 * restore and delete actions. Restoring clears the archival flag and saves through the view model,
 * while deleting hands off to DialogDeleteClient.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.adapters.Adapter3;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.client.DialogDeleteClient;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.viewModels2.client.ViewModelListArchivalClientsSync;

/**
 * Список клиентов в архиве. С возможностью удаления или восстановления из архива.
 */
public class DialogListArchivalClients extends DialogFragment {

    private ViewModelListArchivalClientsSync listArchivalClientsSync;
    /**
     * Created with the fragment, so it already exists when setupRecyclerView attaches it and when
     * the observer fills it.
     */
    private final Adapter3 adapter = new Adapter3();
    private ActivityLauncherHelper3 helperCardClients;

    public static DialogListArchivalClients getInstance() {
        return new DialogListArchivalClients();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_list_archival_clients, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here, before any item exists, because every item's launch action uses this helper.
        helperCardClients = new ActivityLauncherHelper3(this, CardClientActivity.class);
        RecyclerView list = view.findViewById(R.id.list);
        setupRecyclerView(list);
        initViewModelListArchivalClients();
    }

    private void initViewModelListArchivalClients() {
        listArchivalClientsSync = new ViewModelProvider(this).get(ViewModelListArchivalClientsSync.class);
        // The observer is bound to the view lifecycle, so updates stop when the view is destroyed
        // even if the fragment lives on.
        listArchivalClientsSync.getModels().observe(getViewLifecycleOwner(), this::observeListArchivalClients);
        listArchivalClientsSync.load();

    }

    private void observeListArchivalClients(List<Client> list) {
        // An empty list closes the dialog only when rows were already shown, as after the last
        // archived client is restored or deleted. An empty first load leaves the dialog open with
        // no rows.
        if (list.isEmpty() && adapter.getItemCount() > 0) {
            dismiss();
            return;
        }
        var adapterItemList = list.stream().map(client -> {
            var title = client.getDisplay().appearanceName();
            // Ids, labels and actions line up by index: action_multi_select goes with restore and
            // action_delete goes with delete.
            var delegat = new Delegat(new int[]{R.id.action_multi_select, R.id.action_delete},
                    new String[]{getString(R.string.restore_from_archive), getString(R.string.delete)},
                    new Supplier[]{
                            () -> restore(client),
                            () -> delete(client)
                    }
            );
            return new Adapter3.Item(title,
                    () -> helperCardClients.launch(new Deliverer().setModel(client)),
                    () -> showDialogMenu(client),
                    delegat);

        }).toList();
        adapter.setListItems(adapterItemList);

    }

    private Boolean showDialogMenu(Client client) {
        final String[] items = new String[]{getString(R.string.restore_from_archive), getString(R.string.delete)};
        var b = new AlertDialog.Builder(requireContext());
        b.setItems(items, (dialog, which) -> {
            // The chosen entry is matched by its label text. If both labels were ever the same
            // text, the restore branch would always be taken.
            if (items[which].equals(getString(R.string.restore_from_archive))) {
                restore(client);
            } else if (items[which].equals(getString(R.string.delete))) {
                delete(client);
            }
        });
        b.show();
        return true;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(adapter);
    }

    private boolean restore(Client client) {
        // The client object is changed in place, then saved as a one-element list.
        client.setArchivalc(false);
        listArchivalClientsSync.save(requireActivity(), List.of(client), null);
        Sound.vibrateDevice(getContext());
        return true;
    }

    private boolean delete(Client client) {
        // Nothing is removed here. The removal itself is left to DialogDeleteClient, which
        // receives the client through a Deliverer.
        DialogDeleteClient.getInstance(new Deliverer().setModel(client)).show(requireActivity().getSupportFragmentManager(), null);
        return true;
    }
}
