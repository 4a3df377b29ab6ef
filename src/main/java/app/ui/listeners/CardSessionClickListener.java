/*
 * A click listener that passes the view to a CardSessionActivity handler: kind 0 goes to
 * onDuplicationClick, kind 1 to onCallClick, and any other value to onMessageClick.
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
                this.activity.onMessageClick(view);
                return;
            }
            case 0: {
                this.activity.onDuplicationClick(view);
                return;
            }
            case 1: {
                this.activity.onCallClick(view);
                return;
            }
        }
    }
}
