/*
 * A click listener that holds an activity and a session and forwards each click, with the view, to
 * one of three CardSessionActivity handlers chosen by kind.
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
        // Kind 0 drops out of the switch to onCourseClick and kind 1 goes to
        // onClientClick. Every other value, negatives included, reaches onRescheduleClick.
        switch (this.kind) {
            default: {
                this.activity.onRescheduleClick(this.session, view);
                return;
            }
            case 1: {
                this.activity.onClientClick(this.session, view);
                return;
            }
            case 0: 
        }
        this.activity.onCourseClick(this.session, view);
    }
}
