/*
 * Loads the session whose id the current deliverer carries from the sessions repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import ru.lorvelin.clientBaseNeo.models.Session;

public class ViewModelSession extends ViewModelModel<Session> {

    @Override
    public Session getModel() {
        return getDb().getRepositorySessions().getById(getDeliverer().getIdModel());
    }
}
