/*
 * Schedules a payment reminder and fires it: getDateTime picks the alarm moment from stored
 * sessions, and runAction, an override of the AlarmScheduler hook, checks today's sessions for
 * clients in debt and, if there are any, plays a sound, vibrates and posts a high-importance
 * notification that opens PaymentConfirmationActivity. getInstance keeps one shared instance, and
 * REQUEST_CODE serves as both the pending-intent request code and the notification ID.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import androidx.core.app.NotificationCompat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.receiver.AlarmScheduler;

public class PaymentConfirmationNotifier extends AlarmScheduler {
    /**
     * Passed to the base constructor and reused as the PendingIntent request code and the
     * notification ID, so each new reminder replaces the previous one instead of stacking.
     */
    private  static final int REQUEST_CODE = 1002;
    private static PaymentConfirmationNotifier paymentConfirmationNotifier;
    private static final String       CHANNEL_ID="payment_confirmation";

    private  PaymentConfirmationNotifier(){
        super(REQUEST_CODE,"user notification payment");
    }
    public static PaymentConfirmationNotifier getInstance() {
        if (paymentConfirmationNotifier == null) {
            paymentConfirmationNotifier = new PaymentConfirmationNotifier();
        }
        return paymentConfirmationNotifier;
    }
    public static LocalDate sessionDate(Session session) {
        return session.getDateTime().toLocalDate();
    }
    /**
     * End time is the start plus the duration in minutes, e.g. a 10:00 session of 90 minutes ends
     * at 11:30.
     */
    public static LocalDateTime sessionEndTime(Session session) {
        return session.getDateTime().plusMinutes(session.duration());
    }
    // Latest end time among the sessions of the earliest day from today on.
    @Override
    public LocalDateTime getDateTime() {
        // Sessions from today onward are grouped by calendar date, the smallest date key is taken,
        // and that day's sessions are reduced to their latest end time. Example: today at 10:00
        // for 60 min and at 14:00 for 30 min, plus tomorrow at 09:00, gives today's group and
        // 14:30. With no sessions from today on, the Optional is empty and the result is null.
        return getDb().getRepositorySessions().getListRecordsByDateRange(LocalDate.now(),null).stream().
        collect(Collectors.groupingBy(PaymentConfirmationNotifier::sessionDate)).entrySet().stream().
        min(Map.Entry.comparingByKey()).
        stream().map(Map.Entry::getValue).
        flatMap(List::stream).
        map(PaymentConfirmationNotifier::sessionEndTime).
        max(Comparator.naturalOrder()).
        orElse(null);
    }
    private Intent getIntent() {
        Context context = getContext();
        Intent    intent  = new Intent(context, PaymentConfirmationActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context; CLEAR_TOP reuses
        // an existing PaymentConfirmationActivity in the task instead of adding another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("user click notification", true);
        return intent;
    }
    private PendingIntent getPendingIntent() {
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing intent with the same request
        // code.
        return PendingIntent.getActivity(getContext(), REQUEST_CODE, getIntent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
    private boolean filterSessions(Session session) {
        Profile    profile = session.getProfile();
        if (profile == null ) return false;
        return profile.isAccess();
    }
    private boolean hasUnpaidSessions(){
        return   getDb().getRepositorySessions().getListRecordsByDate(LocalDate.now())
                .stream()
                .filter(this::filterSessions)
                .toList()
                .stream().anyMatch(e -> {
                    Client client  =e.getClient();
                    // anyMatch stops at the first session whose client has a negative balance in
                    // that session's profile; sessions without a client never match.
                    return   client != null && (client.getBalance(e.getIdProfile()) < 0);
                });
    }
    private void sound() {
        Sound sound = Sound.getInstance();
        sound.cashRegisterOpening();
        Sound.vibrateDevice(getContext());
    }
    private NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
    private void createdChannel(NotificationManager      notificationManager) {
        String name = getContext().getString(R.string.channel_payment_confirmation);
        notificationManager.createNotificationChannel
                (new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH));
    }
    private NotificationCompat.Builder getBuilder() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), CHANNEL_ID);
        builder.setSmallIcon(R.drawable.ic_launcher_foreground);
        builder.setContentTitle(getContext().getString(R.string.channel_payment_confirmation));
        builder.setContentText(getContext().getString(R.string.notification_payment_text));
        builder.setPriority(Notification.PRIORITY_HIGH);
        builder.setCategory("reminder");
        builder.setAutoCancel(true);
        builder.setContentIntent(getPendingIntent());
        return builder;
    }
    private void showNotification() {
        NotificationManager manager = getNotificationManager();
        // getSystemService can return null, and in that case nothing is shown.
        if (manager == null) return;
        // On Android 8 and later the channel must exist before notify; creating it again with the
        // same ID does not add a duplicate.
        createdChannel(manager);
        manager.notify(REQUEST_CODE, getBuilder().build());
    }
    @Override
    public void runAction() {
        // Sound and notification happen only when today has at least one debtor session; otherwise
        // the alarm passes silently.
        if (hasUnpaidSessions()) {
            sound();
            showNotification();
        }

    }

}
