/*
 * Sends SMS reminders for the selected sessions: action hands send to permission.request as the
 * callback, so nothing is sent unless that callback runs.
 */
package ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem;

import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.permissions.Permission;

public class SendSmsReminder implements ActionMenuItem {

    private final Permission permission;
    private final List<Session> sessions;

    public SendSmsReminder(Permission permission, List<Session> sessions) {
        this.permission = permission;
        this.sessions = sessions;
    }

    @Override
    public void action() {
        permission.request(this::send);
    }

    @Override
    public int getMenuItemId() {
        return AppResources.id.action_send_sms_reminder;
    }
    
    private void send() {
        // A null or empty session list sends nothing.
        if (sessions != null && !sessions.isEmpty()) {
                ClientNotifier.sendSmsReminder(sessions);
        }
    }
}
