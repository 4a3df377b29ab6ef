/*
 * Supplies every service template for the background-loaded template list, straight from the
 * templates repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels2.serviceTemplates;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;

public class ViewModelListServicesTemplatesAcync extends ViewModelListModelsAsync<ServiceTemplate> {

    @Override
    public List<ServiceTemplate> getListModels() {
        return getDb().getRepositoryServiceTemplates().getAllModels();
    }
}
