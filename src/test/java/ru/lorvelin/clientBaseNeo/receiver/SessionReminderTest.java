/*
 * Checks the session-reminder alarm and the SMS it sends. Booking a session arms an alarm at the
 * start minus the profile's reminder hours. Firing that alarm texts the client through SmsManager
 * and shows a toast. A reminder setting of 0 gives its profile no alarm, so the alarm goes to the
 * next session whose profile has a non-zero setting.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class SessionReminderTest extends MoneyTestBase {

    /**
     * The action of the reminder alarm; alarm() returns null when none is armed with it.
     */
    private static final String ACTION = "client notification reminder";

    /** With the profile's reminder at 1 h, booking a session 1 h 2 min ahead sets the alarm; when it fires the client gets the reminder SMS. */
    @Test
    public void bookedSessionGetsItsReminderSms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With the Russian SIM, the national number 8 912 ... must come out as +79123456789 when
        // the SMS is sent.
        russianSim();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        Profile profile = profile("Массаж");
        Client client = client("Иван");
        Phone phone = new Phone();
        phone.setIdClient(client.getId());
        phone.setNumber(app, "8 912 345-67-89");
        phone.setPrimary(true);
        store(profile, client, phone);
        // One hour, so the alarm falls at start − 1 h.
        profile.setSelectedTimeSessionReminderNotification(1);
        assertNull(alarm(ACTION));

        // 62 minutes ahead keeps the alarm two minutes in the future: at 12:00 the start is 13:02
        // and the alarm 12:02.
        LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES).plusMinutes(62);
        book(profile, client, start, 1500, 60);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(ACTION);
        assertEquals(CalendarCB.localDateTimeToMillis(start.minusHours(1)), alarm.triggerAtTime);
        // Sending the alarm's PendingIntent stands in for AlarmManager firing it.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowSmsManager sms = shadowOf(app.getSystemService(SmsManager.class));
        // The toast comes last in the send, so the sender is done with it by then.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Whitespace is collapsed, so line breaks or doubled spaces in the toast text do not
        // matter.
        assertEquals("SMS отправлено: Иван", ShadowToast.getTextOfLatestToast().replaceAll("\\s+", " ").trim());
        assertEquals("+79123456789", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        // The text goes out as a multipart message; joining the parts gives back the whole text.
        String text = String.join("", sms.getLastSentMultipartTextMessageParams().getParts());
        // Only the greeting and the ending are fixed; the ending is " в ", the start time in
        // CalendarCB.FORMATER_TIME, and a period.
        assertTrue(text, text.startsWith("Здравствуйте, Иван! Напоминаем о сеансе ") && text.endsWith(" в " + start.format(CalendarCB.FORMATER_TIME) + "."));
    }

    /** A reminder setting of 0 ("now") sets no alarm: the earlier session of such a profile is passed over for a later one reminded 1 h ahead. */
    @Test
    public void reminderSettingZeroSetsNoAlarm() {
        Profile none = profile("Массаж"), hour = profile("Йога");
        Client client = client("Иван");
        store(none, hour, client);
        // The zero-setting profile is the one whose session comes first.
        none.setSelectedTimeSessionReminderNotification(0);
        hour.setSelectedTimeSessionReminderNotification(1);
        LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        // This session, 2 h ahead, is the earlier one, yet no alarm follows from it.
        book(none, client, start.plusHours(2), 1500, 60);
        assertNull(alarm(ACTION));
        book(hour, client, start.plusHours(4), 1500, 60);
        // The later session at start + 4 h, reminded 1 h ahead, gives an alarm at start + 3 h.
        assertEquals(CalendarCB.localDateTimeToMillis(start.plusHours(3)), alarm(ACTION).triggerAtTime);
    }
}
