/*
 * Schedules one alarm for the earliest future session notification time and, when it fires, sends
 * SMS reminders for every session due at that moment. getDateTime stores the chosen time in
 * SharedPreferences. The firing alarm, possibly in a new process, can then find the matching
 * sessions by exact equality with that time. runAction reads the list before rescheduling, because
 * rescheduling overwrites the stored time with the next one.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import android.content.Context;
import android.content.SharedPreferences;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

/**
 * This class is responsible for scheduling and managing reminders for upcoming client sessions.
 * It extends {@link AlarmScheduler} to set up alarms for session notifications and
 * implements {@link ReceiverActionHandlerIntersace} to handle the reminder action.
 * It uses {@link SharedPreferences} to persist the next scheduled notification time across device reboots.
 */
public class SessionNotificationTracker extends AlarmScheduler {
    
    /**
     * Request code that identifies this scheduler's alarm PendingIntent in AlarmScheduler.
     */
    private static final int REQUEST_CODE = 1001;

    /**
     * The filename for the {@link SharedPreferences} used to store reminder details.
     */
    private static final String SESSION_NOTIFICATION_TRACKER = "session notification tracker";

    /**
     * The key used in {@link SharedPreferences} to store the date and time for the next reminder notification.
     */
    private static final String KEY_DATE_TIME = "key date and time";
    /**
     * Private preferences file holding the last saved notification time; unlike the singleton, it
     * outlives the process.
     */
    private final SharedPreferences sharedPreferences;
    /**
     * Singleton instance of {@code SessionNotificationTracker}.
     */
    private static SessionNotificationTracker sessionNotificationTracker;

    /**
     * Constructs a {@code SessionNotificationTracker}.
     * Initializes {@link SharedPreferences} for storing reminder information.
     */
    private SessionNotificationTracker(){
        super(REQUEST_CODE, ReceiverActionHandlerIntersace.CLIENT_NOTIFICATION_REMINDER_SESSION);
        // getContext works here because the superclass constructor has already stored the context.
        sharedPreferences = getContext().getSharedPreferences(SESSION_NOTIFICATION_TRACKER, Context.MODE_PRIVATE);
    }

    /**
     * Static entry used in getDateTime's stream filter; it delegates to the instance check
     * filterSession.
     */
    public static boolean isPendingSession(SessionNotificationTracker sessionNotificationTracker, Session session){
        return sessionNotificationTracker.filterSession(session);
    }

    /**
     * Static entry used in getListSessionsNotificationReminder for the exact-time match.
     */
    public static boolean isNotificationAt(LocalDateTime dateTime, Session session){
        return isSameDateTime(dateTime, session);
    }

    /**
     * Filters out sessions that are invalid or whose notification time is not in the future.
     *
     * @param session The session to check.
     * @return {@code true} if the session is pending and its notification time has not passed, {@code false} otherwise.
     */
    private boolean filterSession(Session session){
        if (session == null) return false;
        LocalDateTime dateTime = session.getNotificationDateTime();
        // isBefore is strict, so a notification time equal to now is not counted as pending.
        return (dateTime != null && LocalDateTime.now().isBefore(dateTime)) ;
    }

    /**
     * Returns the singleton instance of {@code SessionNotificationTracker}.
     *
     * @return The singleton instance.
     */
    public static SessionNotificationTracker getInstance(){
        // Created on first use. Construction needs the database context, so the first call must
        // come after the database is available.
        if (sessionNotificationTracker == null){
            sessionNotificationTracker = new SessionNotificationTracker();
        }
        return sessionNotificationTracker;
    }

    /**
     * Retrieves the saved date and time of the next scheduled notification from {@link SharedPreferences}.
     *
     * @return The saved {@link LocalDateTime}, or {@code null} if not found.
     */
    private LocalDateTime getSaveTime(){
        String saveTime = sharedPreferences.getString(KEY_DATE_TIME, null);
        // The stored text is parsed with the same formatter saveDateTime writes with, so values
        // saved there read back unchanged.
        return (saveTime != null)? LocalDateTime.parse(saveTime, CalendarCB.FORMATER_DATE_AND_TIME_DB): null;
    }

    /**
     * Checks if the given {@link LocalDateTime} is the same as the notification date and time of the {@link Session}.
     *
     * @param localDateTime The {@link LocalDateTime} to compare.
     * @param session The {@link Session} object.
     * @return {@code true} if the date and time are the same, {@code false} otherwise.
     */
    private static boolean isSameDateTime(LocalDateTime localDateTime, Session session){
        LocalDateTime notificationDateTime = session.getNotificationDateTime();
        // Exact equality: any difference from the saved time, however small, leaves the session
        // out.
        return notificationDateTime != null && localDateTime.isEqual(notificationDateTime);
    }

    /**
     * Saves the given {@link LocalDateTime} to {@link SharedPreferences}.
     *
     * @param dateTime The {@link LocalDateTime} to save.
     */
    private void saveDateTime(LocalDateTime dateTime){
        // A null time is not written, so the previously saved time stays in place.
        if (dateTime != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(KEY_DATE_TIME, dateTime.format(CalendarCB.FORMATER_DATE_AND_TIME_DB));
            editor.apply();
        }
    }

    /**
     * Determines the date and time of the next session notification.
     * It finds the earliest notification time among all future pending sessions and saves it.
     *
     * @return The {@link LocalDateTime} of the next notification, or {@code null} if no future sessions are pending.
     */
    @Override
    public LocalDateTime getDateTime() {
        // The filter removes sessions without a notification time before groupingBy, which rejects
        // null keys. Grouping keeps one key per distinct time, and the minimum is taken: for
        // sessions notified at 09:00, 09:00 and 08:30 the result is 08:30.
        LocalDateTime minDateTime = getDb().getRepositorySessions().getAllFutureSession().stream()
                .filter(s -> isPendingSession(this, s))
                .collect(Collectors.groupingBy(Session::getNotificationDateTime))
                .keySet()
                .stream()
                .min(LocalDateTime::compareTo)
                .orElse(null);
        // Only a found time is saved. With no pending session the old value remains and null is
        // returned.
        if (minDateTime != null) saveDateTime(minDateTime);
        return minDateTime;
    }

    /**
     * Retrieves a list of sessions that are due for a notification reminder.
     *
     * @return A {@link List} of {@link Session} objects with notifications
     *
     */
    public List<Session> getListSessionsNotificationReminder(){
        LocalDateTime dateTime = getSaveTime();
        // Nothing saved yet means no reminders, returned as an empty list.
        if (dateTime == null) return Collections.emptyList();
        return getDb().getRepositorySessions().getAllFutureSession()
                .stream()
                .filter(s -> isNotificationAt(dateTime, s))
                .toList();
    }

    /**
     * This method is executed when the alarm for session notifications is triggered.
     * It retrieves the list of sessions that need notifications and sends them.
     * It then reschedules the next notification.
     */
    @Override
    public void runAction() {
        // The list must be read before startScheduling, which calls getDateTime and overwrites the
        // saved time with the next future one. The fired time is no longer in the future, so it
        // would not be chosen again.
        List<Session> notificationReminderSessions = sessionNotificationTracker.getListSessionsNotificationReminder();
        startScheduling();
        if (notificationReminderSessions != null) {
            ClientNotifier.sendSmsReminder(notificationReminderSessions);
        }
    }
}
