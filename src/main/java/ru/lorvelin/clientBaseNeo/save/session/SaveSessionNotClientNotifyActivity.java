/*
 * Same session screen that never sends a course-start notification; closing just finishes.
 */
package ru.lorvelin.clientBaseNeo.save.session;

public class SaveSessionNotClientNotifyActivity extends SaveSessionActivity {

    @Override
    public void clientNotify() {

        finish();
    }
}
