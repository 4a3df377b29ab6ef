/*
 * A Consumer that casts each delivered object to Deliverer and forwards it with the stored
 * activity. Kind 0 calls onGroupDuplicationFinished, kind 1 calls onRescheduleFinished, and any other kind
 * calls onDuplicationFinished.
 */
package app.ui.listeners;

import androidx.core.util.Consumer;

import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public final class DelivererConsumer
implements Consumer {

    public final CardSessionActivity activity;
    public final int kind;

    public DelivererConsumer(CardSessionActivity cardSessionActivity, int kind) {
        this.kind = kind;
        this.activity = cardSessionActivity;
    }

    @Override
    public final void accept(Object deliverer) {
        // Every branch casts, so a result of another type throws ClassCastException before any
        // handler runs, while null passes the cast.
        switch (this.kind) {
            default: {
                this.activity.onDuplicationFinished((Deliverer)deliverer);
                return;
            }
            case 0: {
                this.activity.onGroupDuplicationFinished((Deliverer)deliverer);
                return;
            }
            case 1: 
        }
        this.activity.onRescheduleFinished((Deliverer)deliverer);
    }
}
