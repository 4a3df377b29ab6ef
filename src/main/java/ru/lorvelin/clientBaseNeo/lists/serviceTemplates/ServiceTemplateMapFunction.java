/*
 * A single Function whose behaviour is fixed by the selector given at construction. It reads a
 * template's id or insertion time, reads a service's template id, passes a string to
 * FragmentListServicesTemplates.identityString, or hands a session to
 * FragmentListServicesTemplates.streamSessionServices.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class ServiceTemplateMapFunction implements Function {
    public final int selector;

    // maps a Session, Service, String or ServiceTemplate argument, depending on the selector
    public ServiceTemplateMapFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object apply(Object value) {
        // Any selector other than 0 to 3 falls to the default branch and is treated as a
        // ServiceTemplate id lookup; an argument of the wrong type throws ClassCastException at
        // the cast.
        switch (selector) {
            default:
                return ((ServiceTemplate) value).getId();
            case 1:
                return ((Service) value).getIdServiceTemplate();
            case 2:
                return FragmentListServicesTemplates.identityString((String) value);
            case 3:
                return ((ServiceTemplate) value).getTimeInsert();
            case 0:
                return FragmentListServicesTemplates.streamSessionServices((Session) value);
        }
    }
}
