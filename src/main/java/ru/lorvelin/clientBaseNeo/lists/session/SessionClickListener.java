/*
 * Routes one click handler class to one of three date-navigation actions on FragmentListSessions,
 * chosen by the action code: 0 goes back a day, 1 goes forward, and any other value opens date
 * selection.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import android.view.View;

public final class SessionClickListener implements View.OnClickListener {
    public final int action;
    public final FragmentListSessions sessions;

    public SessionClickListener(FragmentListSessions fragmentListSessions, int action) {
        this.action = action;
        this.sessions = fragmentListSessions;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                this.sessions.onBackDayClick(v);
                return;
            case 1:
                this.sessions.onNextDayClick(v);
                return;
            default:
                this.sessions.onSelectDateClick(v);
                return;
        }
    }
}
