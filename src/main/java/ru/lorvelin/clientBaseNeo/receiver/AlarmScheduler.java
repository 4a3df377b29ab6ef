/*
 * Turns a subclass's target time into a one-shot wake-up broadcast to Receiver that carries this
 * scheduler's action. startScheduling reads getDateTime and converts it to epoch milliseconds. It
 * then arms the alarm, or cancels it when that time is not in the future, and database changes
 * arriving through onChanged repeat the same step. The PendingIntent is rebuilt on every call from
 * the fixed request code and intent, so a new schedule replaces the earlier alarm and cancel finds
 * it. Each alarm fires once, so subclasses rearm it from their runAction.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.time.LocalDateTime;

import ru.lorvelin.clientBaseNeo.databaseChangeListener.DatabaseChangeListener;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

/**
 * Abstract class for scheduling alarms in the application.
 * This class extends {@link DatabaseChangeListener} to react to database changes
 * and implements {@link ReceiverActionHandlerIntersace} to handle the actions
 * triggered by the alarms.
 */
public abstract class AlarmScheduler extends DatabaseChangeListener implements ReceiverActionHandlerIntersace {

    /**
     * The request code used for backup database alarm intents.
     */
    protected final static int REQUEST_CODE_BACKUP_DB = 1004;
    /**
     * The action string associated with this scheduler.
     */
    private final String action;
    /**
     * The application context.
     */
    private final Context context;
    /**
     * The unique request code for the PendingIntent.
     */
    private final int requestCode;
    /**
     * The intent to be acted upon by the alarm.
     */
    private final Intent intent;

    /**
     * Constructs an {@code AlarmScheduler} with the given request code and action string.
     * Initializes the application context, intent, and prepares the scheduler.
     *
     * @param requestCode The unique request code for the PendingIntent.
     * @param action The action string associated with this scheduler.
     */
    public AlarmScheduler(int requestCode, String action){
        this.action = action;
        // The context comes from the database object reached through DatabaseChangeListener, so
        // that database must exist before any scheduler is constructed.
        this.context = getDb().getContext();
        this.requestCode = requestCode;
        // Runs after the context is assigned because getIntent passes that field to the Intent
        // constructor.
        intent = getIntent(action);
    }

    /**
     * Creates an intent for the specified action.
     * This intent is directed to the {@link Receiver} class.
     *
     * @param action The action string represented by the intent.
     * @return An intent configured for the given action.
     */
    private Intent getIntent(String action){
        Intent intent = new Intent(context, Receiver.class);
        // The action is what handlers compare in setIntent, and it is also part of the
        // PendingIntent's identity together with the request code.
        intent.setAction(action);
        return intent;
    }

    /**
     * Creates a {@link PendingIntent} for this scheduler.
     * The pending intent is immutable and updates any existing
     * pending intent with the same request code.
     *
     * @return A {@link PendingIntent} configured for this scheduler.
     */
    private PendingIntent getPendigIntent(){
        // FLAG_UPDATE_CURRENT returns the existing PendingIntent for the same request code and
        // intent, so AlarmManager treats each new schedule as a replacement rather than a second
        // alarm. A mutability flag is mandatory from Android S.
        return PendingIntent.getBroadcast(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Schedules an alarm to trigger at the specified time in milliseconds.
     * It checks for exact alarm scheduling permission on Android S (API 31) and above.
     *
     * @param millis The time in milliseconds (UTC) at which the alarm should trigger.
     */
    private void schedule(long millis){
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = getPendigIntent();

        // Without the system service nothing is scheduled and the call returns silently.
        if (alarmManager == null) return;

        // From Android S exact alarms need a special permission. When it is missing,
        // setAndAllowWhileIdle is used instead, and the system may deliver that alarm later than
        // millis.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            if (alarmManager.canScheduleExactAlarms()) {
                // RTC_WAKEUP reads millis as wall-clock epoch time and wakes the device, and the
                // while-idle variant also fires during Doze.
                alarmManager.setExactAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        millis,
                        pendingIntent);
            } else {
                alarmManager.setAndAllowWhileIdle(
                        AlarmManager.RTC_WAKEUP,
                        millis,
                        pendingIntent
                );
            }
        } else {
            alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.RTC_WAKEUP,
                    millis,
                    pendingIntent
            );
        }
    }

    /**
     * Cancels any scheduled alarms associated with this scheduler.
     */
    public void cancel(){
        // The AlarmManager is reached through DbManager's database context, not the stored field.
        // The PendingIntent is built exactly as in schedule, so the alarm set there is the one
        // removed.
        AlarmManager alarmManager = (AlarmManager) DbManager.getInstance().getDb().getContext().getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) return;
        alarmManager.cancel(getPendigIntent());
    }

    /**
     * Gets the action string associated with this scheduler.
     *
     * @return The action string.
     */
    @Override
    public String getAction() {
        return action;
    }

    /**
     * Gets the application context.
     *
     * @return The application context.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Abstract method that subclasses must implement to provide the specific date and time
     * when the alarm should be scheduled.
     *
     * @return The {@link LocalDateTime} when the alarm should be scheduled.
     */
    public abstract LocalDateTime getDateTime();

    /**
     * This method is called when the database has changed.
     * It triggers the rescheduling of the alarm.
     *
     * @param data The data associated with the database change (not used in this implementation).
     */
    @Override
    public void onChanged(Long data) {
        // The change value is ignored: any database change recomputes the next time from scratch.
        startScheduling();
    }

    /**
     * Starts the process of scheduling the alarm.
     * It retrieves the scheduling time from {@link #getDateTime()} and
     * schedules the alarm if the time is in the future,
     * or cancels any existing alarm if the time has passed.
     */
    public void startScheduling(){
        LocalDateTime dateTime = getDateTime();
        long dateTimeMillis = CalendarCB.localDateTimeToMillis(dateTime);
        // The test is strictly later than now. A target of 10:00:00.000 checked at 10:00:00.000
        // therefore cancels instead of scheduling, so a past time never leaves an alarm armed.
        if (dateTimeMillis > System.currentTimeMillis()){
            schedule(dateTimeMillis);
        } else {
            cancel();
        }
    }
}
