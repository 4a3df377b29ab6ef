package ru.lorvelin.clientBaseNeo.receiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import ru.lorvelin.clientBaseNeo.AppTestBase;

/** Alarms and models the broadcast tests of the alarms and the phone's events share. */
abstract class SystemEventsTestBase extends AppTestBase {

    static final int REMINDER = 1001, PAYMENT = 1002, BACKUP = 1004;

    static AlarmManager alarmManager() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /** The armed alarm with this request code, or null. */
    static ScheduledAlarm alarm(int requestCode) {
        return shadowOf(alarmManager()).getScheduledAlarms().stream()
                .filter(alarm -> shadowOf(alarm.operation).getRequestCode() == requestCode).findFirst().orElse(null);
    }

    /** Cancels every armed alarm, as a reboot does. */
    static void cancelAlarms() {
        shadowOf(alarmManager()).getScheduledAlarms().forEach(alarm -> alarmManager().cancel(alarm.operation));
    }
}
