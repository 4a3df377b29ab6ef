/*
 * A click listener that passes the view to a CardSessionActivity handler: kind 0 goes to
 * onActionClick, kind 1 to onOptionClick, and any other value to onFieldClick.
 */
package app.ui.listeners;

import android.view.View;

import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;

public final class CardSessionClickListener
implements View.OnClickListener {

    public final CardSessionActivity activity;
    public final int kind;

    public CardSessionClickListener(CardSessionActivity cardSessionActivity, int kind) {
        this.kind = kind;
        this.activity = cardSessionActivity;
    }
    @Override
    public final void onClick(View view) {
        // The default label is written first but still catches only values other than 0 and 1.
        // Each branch returns, so no case falls through.
        switch (this.kind) {
            default: {
                CardSessionActivity.onFieldClick(this.activity, view);
                return;
            }
            case 0: {
                CardSessionActivity.onActionClick(this.activity, view);
                return;
            }
            case 1: {
                CardSessionActivity.onOptionClick(this.activity, view);
                return;
            }
        }
    }
}
