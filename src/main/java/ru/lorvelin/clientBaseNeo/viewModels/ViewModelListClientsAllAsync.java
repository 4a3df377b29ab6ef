/*
 * Supplies every client for the background-loaded client list, plus a search filter that works
 * over clients.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.List;

import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.adapters.FilterListClients;
import ru.lorvelin.clientBaseNeo.models.Client;

public class ViewModelListClientsAllAsync extends ViewModelListModelsAsync<Client> {

    public ViewModelListClientsAllAsync() {
        super(Client.class);
    }

    /**
     * Builds a new filter on every call, giving it the phones repository and the search text, so
     * clients can also be matched through their phone records.
     */
    public Filter<Client> getFilter(String search){
        return new FilterListClients(getDb().getRepositoryPhones(), search);
    }

    @Override
    public List<Client> getListModels() {
        return getDb().getRepositoryClients().getAllModels();
    }
}
