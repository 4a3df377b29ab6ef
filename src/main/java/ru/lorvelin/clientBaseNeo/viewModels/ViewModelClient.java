/*
 * Loads the client whose id the current deliverer carries from the clients repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import ru.lorvelin.clientBaseNeo.models.Client;

public class ViewModelClient extends ViewModelModel<Client> {

    @Override
    public Client getModel() {
        return getDb().getRepositoryClients().getById(getDeliverer().getIdModel());
    }
}
