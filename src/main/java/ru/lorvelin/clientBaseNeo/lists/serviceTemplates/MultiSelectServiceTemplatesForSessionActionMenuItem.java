/*
 * Toolbar action for the select menu id that passes the ids of the given service templates, in
 * list order, to a consumer.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import java.util.List;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

class MultiSelectServiceTemplatesForSessionActionMenuItem
        implements ActionMenuItem {
    private final Consumer<String[]> consumer;
    private final List<ServiceTemplate> serviceTemplates;

    public MultiSelectServiceTemplatesForSessionActionMenuItem(
            Consumer<String[]> consumer,
            List<ServiceTemplate> serviceTemplates
    ) {
        this.consumer = consumer;
        this.serviceTemplates = serviceTemplates;
    }

    @Override
    public int getMenuItemId() {
        return AppResources.id.action_select;
    }

    @Override
    public void action() {
        // With a null or empty list, the consumer is never called, so nothing is sent on.
        if (serviceTemplates != null
                && !serviceTemplates.isEmpty()) {
            String[] strings = serviceTemplates.stream().
                    map(ServiceTemplate::getId).
                    toArray(String[]::new);
            consumer.accept(strings);
        }
    }
}
