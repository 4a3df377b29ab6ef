/*
 * The long-click counterpart, routing by kind to a CardSessionActivity handler and returning that
 * handler's boolean, which Android takes as whether the long click was consumed.
 */
package app.ui.listeners;

import android.view.View;

import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;

public final class CardSessionLongClickListener
implements View.OnLongClickListener {

    public final CardSessionActivity activity;
    public final int kind;

    public CardSessionLongClickListener(CardSessionActivity cardSessionActivity, int kind) {
        this.kind = kind;
        this.activity = cardSessionActivity;
    }
    @Override
    public final boolean onLongClick(View view) {
        // Kind 0 goes to onActionLongClick and kind 1 drops out of the switch to
        // onOptionLongClick. Any other value goes to onFieldLongClick.
        switch (this.kind) {
            default: {
                return CardSessionActivity.onFieldLongClick(this.activity, view);
            }
            case 0: {
                return CardSessionActivity.onActionLongClick(this.activity, view);
            }
            case 1: 
        }
        return CardSessionActivity.onOptionLongClick(this.activity, view);
    }
}
