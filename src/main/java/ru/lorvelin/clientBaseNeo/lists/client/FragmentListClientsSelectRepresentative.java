/*
 * Client picker for choosing a representative. It lists active clients that have no representative
 * and are not the client being edited, and it lets a new representative be created and picked in
 * one step. The id of the edited client comes from the host activity's intent and is pushed into
 * the view model each time the list model is created.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientRepresentiveActivity;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels2.client.ViewModelListActiveClientsSync;

public class FragmentListClientsSelectRepresentative extends FragmentListClientSelect {

    public static FragmentListClientsSelectRepresentative getInstanse() {
        return new FragmentListClientsSelectRepresentative();
    }

    public static class ViewModelListClientFilterRepresentative extends ViewModelListActiveClientsSync {

        // only clients without a representative, excluding the client with idClient
        @Override
        public List<Client> getListModels() {
            return super.getListModels().stream()
                    .filter(client -> client.getRepresentative() == null && !client.getId().equals(idClient))
                    .toList();
        }

        /**
         * Set by the fragment after the view model is fetched. While it is null, equals returns
         * false, so no client is excluded by id.
         */
        private String idClient;
    }

    @NonNull
    @Override
    public ViewModelListModelsAsync<Client> createViewModelListModels() {
        ViewModelListClientFilterRepresentative viewModelListClientFilterRepresentative = new ViewModelProvider(this).get(ViewModelListClientFilterRepresentative.class);

        String idClient = new Deliverer().setIntent(requireActivity().getIntent()).getIdModel();

        viewModelListClientFilterRepresentative.idClient = idClient;

        return viewModelListClientFilterRepresentative;
    }

    @Override
    public void setupButtonAddClient(Button buttonAddClient) {

        ActivityLauncherHelper3 helper3AddClient
                = new ActivityLauncherHelper3(this, SaveClientRepresentiveActivity.class);

        buttonAddClient
                .setOnClickListener(v -> helper3AddClient.launch(new Deliverer().setModel(new Client()), data -> selectClient(data.getModel(Client.class)), null));
    }
}
