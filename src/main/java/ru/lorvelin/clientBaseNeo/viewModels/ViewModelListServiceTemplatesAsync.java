/*
 * Supplies every service template for the background-loaded template list, straight from the
 * templates repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

public class ViewModelListServiceTemplatesAsync extends ViewModelListModelsAsync<ServiceTemplate> {

    public ViewModelListServiceTemplatesAsync() {
        super(ServiceTemplate.class);
    }

    @Override
    public List<ServiceTemplate> getListModels() {
        return getDb().getRepositoryServiceTemplates().getAllModels();
    }
}
