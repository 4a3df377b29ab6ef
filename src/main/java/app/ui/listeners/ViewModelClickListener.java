/*
 * A click listener that captures a CardSessionActivity and a ViewModelCardSession when it is built
 * and forwards both, with the clicked view, to a handler on the activity.
 */
package app.ui.listeners;

import android.view.View;

import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.cards.session.ViewModelCardSession;

public final class ViewModelClickListener
implements View.OnClickListener {

    public final CardSessionActivity activity;
    public final ViewModelCardSession viewModel;
    public final int kind;

    public ViewModelClickListener(CardSessionActivity cardSessionActivity, ViewModelCardSession viewModelCardSession, int kind) {
        this.kind = kind;
        this.activity = cardSessionActivity;
        this.viewModel = viewModelCardSession;
    }
    @Override
    public final void onClick(View view) {
        // Kind 0 breaks out of the switch to onPaymentClick. Every other kind goes to
        // onReminderClick, so only 0 selects the plain handler.
        switch (this.kind) {
            default: {
                ViewModelCardSession viewModelCardSession = this.viewModel;
                this.activity.onReminderClick(viewModelCardSession, view);
                return;
            }
            case 0: 
        }
        ViewModelCardSession viewModelCardSession = this.viewModel;
        this.activity.onPaymentClick(viewModelCardSession, view);
    }
}
