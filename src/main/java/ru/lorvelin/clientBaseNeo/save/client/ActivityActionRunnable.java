/*
 * Wraps one of two SaveClientActivity actions as a Runnable, so either can be queued or deferred.
 * The action code picks between the contacts view and the call-log view.
 */
package ru.lorvelin.clientBaseNeo.save.client;

/**
 * Действия SaveClientActivity: 0 - показать контакты, иначе - список вызовов.
 */
public final class ActivityActionRunnable implements Runnable {
    public final SaveClientActivity activity;
    public final int action;

    public ActivityActionRunnable(SaveClientActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                SaveClientActivity.showContacts(activity);
                break;
            // Every action other than 0 opens the call logs.
            default:
                SaveClientActivity.showCallLogs(activity);
        }
    }
}
