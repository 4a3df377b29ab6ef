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
        // Kind 0 goes to onDuplicationLongClick and kind 1 drops out of the switch to
        // onCallLongClick. Any other value goes to onMessageLongClick.
        switch (this.kind) {
            default: {
                return this.activity.onMessageLongClick(view);
            }
            case 0: {
                return this.activity.onDuplicationLongClick(view);
            }
            case 1: 
        }
        return this.activity.onCallLongClick(view);
    }
}
