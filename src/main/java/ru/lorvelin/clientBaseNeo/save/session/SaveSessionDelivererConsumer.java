/*
 * Passes a received object, cast to Deliverer, to SaveSessionActivity: kind 0 calls setClient
 * and any other kind calls resultSelectedService. An object of another type makes the cast
 * throw ClassCastException.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public final class SaveSessionDelivererConsumer implements androidx.core.util.Consumer {
    public final int kind;
    public final SaveSessionActivity activity;

    public SaveSessionDelivererConsumer(SaveSessionActivity activity, int kind) {
        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final void accept(Object deliverer) {
        switch (kind) {
            case 0:
                activity.setClient((Deliverer)deliverer);
                break;
            default:
                activity.resultSelectedService((Deliverer)deliverer);
                break;
        }
    }
}
