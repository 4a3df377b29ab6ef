/*
 * Loads the service template whose id the current deliverer carries from the service templates
 * repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

public class ViewModelServiceTemplate extends ViewModelModel<ServiceTemplate> {

    @Override
    public ServiceTemplate getModel() {
        return getDb().getRepositoryServiceTemplates().getById(getDeliverer().getIdModel());
    }
}
