/*
 * A ResultConsumer that casts each delivered object to Deliverer and forwards it with the stored
 * activity. Kind 0 calls onDelivererReady, kind 1 calls onDelivererResult, and any other kind
 * calls onDelivererUpdate.
 */
package app.ui.listeners;

import callbacks.ResultConsumer;

import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public final class DelivererConsumer
implements ResultConsumer {

    public final CardSessionActivity activity;
    public final int kind;

    public DelivererConsumer(CardSessionActivity cardSessionActivity, int kind) {
        this.kind = kind;
        this.activity = cardSessionActivity;
    }

    @Override
    public final void accept(Object object) {
        // Every branch casts, so a result of another type throws ClassCastException before any
        // handler runs, while null passes the cast.
        switch (this.kind) {
            default: {
                CardSessionActivity.onDelivererUpdate(this.activity, (Deliverer)object);
                return;
            }
            case 0: {
                CardSessionActivity.onDelivererReady(this.activity, (Deliverer)object);
                return;
            }
            case 1: 
        }
        CardSessionActivity.onDelivererResult(this.activity, (Deliverer)object);
    }
}
