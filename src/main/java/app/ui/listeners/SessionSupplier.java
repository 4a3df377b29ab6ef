package app.ui.listeners;

import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;

/**
 * A Supplier backed by the stored activity. Kind 0 calls runGroupDuplication, kind 1 calls supplyCallNumberSelection,
 * and any other kind calls supplyMessengerNumberSelection. Each call to get asks again, and nothing is cached
 * here.
 */
public final class SessionSupplier
implements Supplier {

    public final CardSessionActivity activity;
    public final int kind;

    public SessionSupplier(CardSessionActivity cardSessionActivity, int kind) {
        this.kind = kind;
        this.activity = cardSessionActivity;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return this.activity.supplyMessengerNumberSelection();
            }
            case 1: {
                return this.activity.supplyCallNumberSelection();
            }
            case 0: 
        }
        return this.activity.runGroupDuplication();
    }
}
