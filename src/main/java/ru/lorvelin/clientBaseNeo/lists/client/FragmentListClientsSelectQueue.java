/*
 * Client picker that offers only active clients not already in the queue. It reuses
 * FragmentListClientSelect and swaps in a view model subclass that filters the inherited list.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import androidx.lifecycle.ViewModelProvider;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels2.client.ViewModelListActiveClientsSync;

public class FragmentListClientsSelectQueue extends FragmentListClientSelect {

    public static FragmentListClientsSelectQueue getInstance() {
        return new FragmentListClientsSelectQueue();
    }

    @Override
    public ViewModelListModelsAsync<Client> createViewModelListModels() {
        // Requested by the subclass type, so the provider creates and keeps the filtering view
        // model rather than the plain active one.
        return new ViewModelProvider(this).get(ViewModelListClientFilterNotQueue.class);
    }

    public static class ViewModelListClientFilterNotQueue extends ViewModelListActiveClientsSync {

        // only clients that are not in the queue
        @Override
        public List<Client> getListModels() {
            return super.getListModels().stream().filter(client -> client.getQueue() == null).toList();
        }
    }
}
