/*
 * Routes a value from a callback back into its owning FragmentListServicesTemplatesSelect through
 * that class's static call methods. Each instance is bound to one owner and one selector, both
 * fixed at construction.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

// selector 0 consumer: calls the owner's successAddModel(deliverer);
// selector 1 consumer: calls the owner's sendSelectListModels(ids);
public final class ServiceTemplateSelectConsumer implements Consumer {
    public final int selector;

    public final FragmentListServicesTemplatesSelect owner;

    public ServiceTemplateSelectConsumer(FragmentListServicesTemplatesSelect owner, int selector) {
        this.selector = selector;
        this.owner = owner;
    }

    @Override
    public final void accept(Object value) {
        // Only selector 0 expects a Deliverer; every other selector, not just 1, treats the
        // argument as a String array, and an argument of another type throws ClassCastException.
        switch (selector) {
            default:
                owner.sendSelectListModels((String[]) value);
                break;
            case 0:
                owner.successAddModel((Deliverer) value);
                break;
        }
    }
}
