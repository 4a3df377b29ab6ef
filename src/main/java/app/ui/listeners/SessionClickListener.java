/*
 * A click listener that holds an activity and a session and forwards each click, with the view, to
 * one of three static CardSessionActivity handlers chosen by kind.
 */
package app.ui.listeners;

import android.view.View;

import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class SessionClickListener
implements View.OnClickListener {

    public final CardSessionActivity activity;
    public final Session session;
    public final int kind;

    public SessionClickListener(CardSessionActivity cardSessionActivity, Session session, int kind) {
        this.kind = kind;
        this.activity = cardSessionActivity;
        this.session = session;
    }
    @Override
    public final void onClick(View view) {
        // Kind 0 drops out of the switch to onSessionViewClick and kind 1 goes to
        // onSessionItemClick. Every other value, negatives included, reaches onSessionButtonClick.
        switch (this.kind) {
            default: {
                CardSessionActivity.onSessionButtonClick(this.activity, this.session, view);
                return;
            }
            case 1: {
                CardSessionActivity.onSessionItemClick(this.activity, this.session, view);
                return;
            }
            case 0: 
        }
        CardSessionActivity.onSessionViewClick(this.activity, this.session, view);
    }
}
