/*
 * Passes a received object, cast to Deliverer, to SaveSessionActivity: kind 0 calls callSetClient
 * and any other kind calls callResultSelectedService. An object of another type makes the cast
 * throw ClassCastException.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public final class SaveSessionDelivererConsumer implements K.a_2 {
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
                SaveSessionActivity.callSetClient(activity,(Deliverer)deliverer);
                break;
            default:
                SaveSessionActivity.callResultSelectedService(activity,(Deliverer)deliverer);
                break;
        }
    }
}
