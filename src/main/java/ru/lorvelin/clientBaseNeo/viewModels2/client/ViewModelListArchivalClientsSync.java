/*
 * Provides the client repository's archival clients to the background-loading list base; load and
 * refresh run on its single-thread executor.
 */
package ru.lorvelin.clientBaseNeo.viewModels2.client;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;

public class ViewModelListArchivalClientsSync extends ViewModelListModelsAsync<Client> {
    @Override
    public List<Client> getListModels() {
        return getDb().getRepositoryClients().getListArchivalClients();
    }
}
