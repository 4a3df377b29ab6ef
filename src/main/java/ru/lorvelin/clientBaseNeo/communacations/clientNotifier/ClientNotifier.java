/*
 * Decides, for each session event and according to a Profile setting, whether to send an SMS at
 * once, open a dialog, or do nothing, and sends template text to the client and to the
 * representative. Static notify maps a template id to one of the Profile's getters, then switcher
 * acts on the returned value. An instance takes the session, its client, the representative and
 * the template list from Preferences when it is built. Reminders for a list of sessions run one
 * after another on a single shared background thread, with a configured pause after each send.
 */
package ru.lorvelin.clientBaseNeo.communacations.clientNotifier;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.communacations.Communacation;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.messageTemplates.SettingTemplateList;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.smsReminderPause.SettingSmsReminderPause;

public class ClientNotifier {
    private final Client client;
    private final Session session;
    private final Client clientRepresentative;
    private final List<MessageTemplate> messageTemplates;
    /**
     * One static thread serves every caller, so reminder batches run in the order they were
     * submitted and never overlap.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void notify(FragmentActivity activity, List<Session> listSession, String idTemplate, boolean isFinish) {
        if (listSession != null) {
            for (int i = 0; i < listSession.size(); i++) {
                // Only the first session carries isFinish. For example, with three sessions and
                // isFinish true, only index 0 passes true, so the activity is asked to finish at
                // most once.
                notify(activity, listSession.get(i), idTemplate, i==0 && isFinish);
            }
        }
    }

    public static void notify(FragmentActivity activity, Session session, String idTemplate, boolean isFinish) {
        if (session == null) return;
        Profile profile = session.getProfile();
        // Stays -1 for an unrecognized id. In that case nothing is sent and the activity is not
        // finished, even when isFinish is true.
        int selectIdMessageNotifier = -1;

        if (MessageTemplate.ID_COURSE_START.equals(idTemplate)) {
            selectIdMessageNotifier = profile.getSelectedNotificationStartCourse();
        } else if (MessageTemplate.ID_SESSION_BOOKING.equals(idTemplate)) {
            selectIdMessageNotifier = profile.getPositionRecordSession();

        } else if (MessageTemplate.ID_RESCHEDULE_NOTIFICATION_TEMPLATE.equals(idTemplate)) {
            selectIdMessageNotifier = profile.getSelectPositionRescheduleSession();
        } else if (MessageTemplate.ID_SESSION_DELETION_NOTIFICATION_.equals(idTemplate)) {
            selectIdMessageNotifier = profile.getSelectPositionNotificationDeleteSession();
        } else if (MessageTemplate.ID_SESSION_REMINDER.equals(idTemplate)) {
            // The reminder setting is read as the same 0/1/2 choice that switcher uses.
            selectIdMessageNotifier = profile.getSelectedTimeSessionReminderNotification();
        }

        if (selectIdMessageNotifier != -1) {
            switcher(activity, idTemplate, session, selectIdMessageNotifier, isFinish);
        }
    }

    private static void finishActivity(FragmentActivity activity,  boolean isFinish) {
        if (isFinish) {
            activity.finish();
        }
    }


    private static final String EXCEPTION_LIST_SESSION_NULL_EMPTY = "список сеансов пустой";

    /**
     * Throws IllegalStateException for a null session. The client and representative may still be
     * null.
     */
    public ClientNotifier(Session session) {
        checkListSessions(session);
        this.session = session;
        this.client = session.getClient();
        clientRepresentative = client == null ? null : client.getRepresentative();
        // Templates are read once here, so a template edited later is not seen by this instance.
        messageTemplates = Preferences.getPreferences().getSetting(SettingTemplateList.class).getMessageTemplates();
    }

    private void checkListSessions(Session session) {
        if (session == null) {
            throw new IllegalStateException(EXCEPTION_LIST_SESSION_NULL_EMPTY);
        }
    }

    /**
     * Runs on the executor thread and sleeps after every send, including the last one. An
     * interrupt becomes a RuntimeException, which ends the rest of that batch.
     */
    private static void remindWithPause(Session session) {
        ClientNotifier clientNotifier = new ClientNotifier(session);
        clientNotifier.sendSMSById(MessageTemplate.ID_SESSION_REMINDER);
        try {
            long pause = Preferences.getPreferences().getSetting(SettingSmsReminderPause.class).getSmsReminderPauseMillis();
            Thread.sleep(pause);
        } catch (InterruptedException e) {

            throw new RuntimeException(e);
        }
    }

    private static void remindEach(List<Session> sessions) {
        sessions.forEach(ClientNotifier::remindWithPause);
    }

    private static void switcher(FragmentActivity activity, String templateID, Session s, int selectItem, boolean isFinish) {
        // Any value other than 0, 1 or 2 does nothing, and the activity is not finished.
        switch (selectItem) {
            case 0:
                finishActivity(activity, isFinish);
                break;
            case 1:
                ClientNotifier clientNotifier = new ClientNotifier(s);
                clientNotifier.sendSMSById(templateID);
                finishActivity(activity, isFinish);
                break;
            case 2:
                // The dialog receives isFinish, so the activity is not finished here.
                DialogClientNotifier dialogClientNotifier = DialogClientNotifier.getInstance(s,  templateID,  isFinish);
                dialogClientNotifier.show(activity.getSupportFragmentManager(), null);
                break;
        }
    }

    /**
     * Only the first template with a matching id is used. The representative's text is sent before
     * the client's, and when no id matches nothing is sent.
     */
    private void sendSMSById(String id) {

        for (MessageTemplate messageTemplate : messageTemplates) {
            if (messageTemplate.getId().equals(id)) {
                String textRepresentative = messageTemplate.getTextMessageNotificationSessionsRepresentative(this.session);
                String text = messageTemplate.getTextMessageNotificationSessions(this.session);
                sendSMSRepresentative(textRepresentative);
                sendSMSClient(text);
                break;
            }
        }
    }

    /**
     * A null or empty list is ignored. Because the list is read later on the executor thread,
     * callers should not change it after this call.
     */
    public static void sendSmsReminder(List<Session> sessionList) {
        if (sessionList == null || sessionList.isEmpty()) {
            return;
        }
        executor.execute(() -> remindEach(sessionList));
    }
    public List<String> getListTitlesMessagesTemplates() {
        // Stream.toList returns an unmodifiable list in the same order as the templates, so index
        // i here matches getTextMessage(i).
        return messageTemplates
                .stream()
                .map(MessageTemplate::getTitle)
                .toList();
    }

    /**
     * Returns 0 both for a blank id and for an id that is not found, so the first template is the
     * default and the two cases cannot be told apart.
     */
    public int getPositionById(String id_message_template) {
        if (id_message_template == null || id_message_template.trim().isEmpty()) {
            return 0;
        }
        int result = 0;

        for (int i = 0; i < messageTemplates.size(); i++) {
            if (messageTemplates.get(i).getId().equals(id_message_template)) {
                result = i;
                break;
            }
        }
        return result;
    }

    public String getTextMessage(int idItem) {
        String result = "";

        // An index out of range returns "" and is not an error.
        if (idItem >= 0 && idItem < messageTemplates.size()) {
            result = messageTemplates.get(idItem).getTextMessageNotificationSessions(session);
        }
        return result;
    }

    public String getTextMessageRepresentative(int idItem) {
        String result = "";

        if (idItem >= 0 && idItem < messageTemplates.size()) {
            result = messageTemplates.get(idItem).getTextMessageNotificationSessionsRepresentative(session);
        }
        return result;
    }

    /**
     * Lists the representative first, then the client. The list is empty when neither exists.
     */
    public List<Client> getListClients() {
        List<Client> listClients = new ArrayList<>();

        if (clientRepresentative != null) {
            listClients.add(clientRepresentative);
        }
        if (client != null) {
            listClients.add(client);
        }
        return listClients;
    }


    private static void sendSMS(Client client, String text) {
      // Skips a null client and null or blank text. A client with no primary phone is also skipped
      // without any error.
      if (client == null||text==null || text.trim().isEmpty()) {
            return;
        }
    Phone phone = client.getPrimaryPhone();
        if (phone != null) {
            Communacation communacation = new Communacation(phone);
            communacation.sendSMS(text);
        }
    }

    public void sendSMSClient(String text){
        sendSMS(client, text);
    }

    public void sendSMSRepresentative(String text) {
        sendSMS(clientRepresentative, text);
    }


}
