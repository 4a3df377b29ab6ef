/*
 * Deletion dialog for a service template that relies fully on the base class's behaviour. It
 * provides the service template view model class and a factory that stores the deliverer's bundle
 * as the fragment arguments.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.servicesTemplates;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelServiceTemplate;

public class DialogDeleteServiceTemplate extends DialogDeleteModel<ServiceTemplate> {

    public static DialogDeleteServiceTemplate getInstance(Deliverer deliverer){
        DialogDeleteServiceTemplate f = new DialogDeleteServiceTemplate();
        f.setArguments(deliverer.getBundle());
        return f;
    }

    @Override
    public Class<? extends ViewModelModel<ServiceTemplate>> getClassViewModelModel() {
        return ViewModelServiceTemplate.class;
    }
}
