/*
 * Exercises payment confirmation. Booking a session arms an alarm for the end of the session. The
 * alarm's broadcast posts a notification when the session is unpaid, and that notification opens a
 * screen that lists debts and records payments. The tests store profiles, clients and payments and
 * book sessions with the MoneyTestBase helpers, then check the scheduled alarm and fire it through
 * its PendingIntent. The screen loads its data after it starts, so each check first waits for a
 * control to be enabled or filled. The show-all checkbox decides whether older debts appear in the
 * list and in what the pay button confirms.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class PaymentConfirmationNotifierTest extends MoneyTestBase {

    /**
     * The action of the alarm that booking arms; alarm() finds the scheduled alarm by it and
     * returns null when there is none.
     */
    private static final String ACTION = "user notification payment";

    /** Booking an unpaid session today that ends in two minutes sets the alarm; its notification opens the screen, which pays 1500. */
    @Test
    public void unpaidSessionAlarmNotifiesAndTheScreenPaysTheDebt() throws Exception {
        // A session begun this minute and lasting two must not cross midnight, or its end would
        // fall on another day.
        awayFromMidnight();
        Profile profile = profile("Массаж");
        Client client = client("Иван");
        store(profile, client);
        // No alarm exists before any session is booked.
        assertNull(alarm(ACTION));
        // The current minute has begun, so the session counts as held (and as debt), and it is always today's.
        LocalDateTime start = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
        // Price 1500 for two minutes, so the session ends at start + 2 min.
        book(profile, client, start, 1500, 2);
        ShadowAlarmManager.ScheduledAlarm alarm = alarm(ACTION);
        // The trigger is the end of the session: a 14:05 start fires at 14:07.
        assertEquals(CalendarCB.localDateTimeToMillis(start.plusMinutes(2)), alarm.triggerAtTime);

        // Non-null here, since nothing has been paid toward the 1500.
        Notification notification = fire(alarm);
        assertEquals("payment_confirmation", notification.getChannelId());
        // Sending the content intent stands in for the user's tap; the activity it starts is then
        // read from the application.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PaymentConfirmationActivity screen = Robolectric.buildActivity(PaymentConfirmationActivity.class, tapped).setup().get();
        Button pay = screen.findViewById(R.id.buttonRight);
        // The button is enabled once the debt is loaded and selected; its label then carries the
        // total 1500.
        waitFor(pay::isEnabled);
        assertEquals(screen.getString(R.string.make_payments) + " 1500", pay.getText().toString());
        pay.performClick();

        List<Payment> payments = db().getRepositoryPayments().getAllModels();
        assertEquals(1, payments.size());
        assertEquals(client.getId(), payments.get(0).getIdClient());
        assertEquals(profile.getId(), payments.get(0).getIdProfile());
        // The amount is compared as a floating-point value with delta 0, so it must be exactly
        // 1500.
        assertEquals(1500, payments.get(0).getAmount(), 0);
        // A successful payment closes the screen.
        assertTrue(screen.isFinishing());
    }

    /** No debts shows the empty title; a paid session today fires nothing; another client's older debt is listed only under show-all, unticked, so the button stays disabled. */
    @Test
    public void paidTodayNotifiesNothingAndOlderDebtsAreNotTicked() throws Exception {
        Profile profile = profile("Массаж");
        Client paid = client("Иван"), debtor = client("Пётр");
        // Иван's 1500 payment exists before any session, so his later 1500 session counts as paid.
        store(profile, paid, debtor, payment(profile, paid, 1500));
        // Opened with no sessions at all, so the title should switch to the empty text.
        PaymentConfirmationActivity empty = Robolectric.buildActivity(PaymentConfirmationActivity.class).setup().get();
        TextView title = empty.findViewById(R.id.textViewTitle);
        // The title is empty until loading ends, hence the wait on its length.
        waitFor(() -> title.length() > 0);
        assertEquals(empty.getString(R.string.PaymentConfirmationActivityTextViewTitleEmpty), title.getText().toString());

        awayFromMidnight();
        // Пётр's session yesterday, 700 for 60 minutes, is the older debt.
        book(profile, debtor, LocalDateTime.now().minusDays(1), 700, 60);
        // Иван's session today matches his 1500 payment exactly.
        book(profile, paid, LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES), 1500, 2);
        // The alarm is armed, since fire() sends it, but no notification is posted because the
        // session is paid.
        assertNull(fire(alarm(ACTION)));

        PaymentConfirmationActivity screen = Robolectric.buildActivity(PaymentConfirmationActivity.class).setup().get();
        CheckBox showAll = screen.findViewById(R.id.checkBoxShowAllPayments);
        // The checkbox becomes enabled only once the screen has loaded.
        waitFor(showAll::isEnabled);
        RecyclerView groups = screen.findViewById(R.id.recyclerView);
        layout(groups);
        // find() returns null when no row has that text.
        assertNull(find(groups, "Пётр"));
        showAll.performClick();
        layout(groups);
        // The row found is a CheckBox, and it is left unticked, so nothing is selected.
        assertFalse(((CheckBox) find(groups, "Пётр")).isChecked());
        assertFalse(screen.findViewById(R.id.buttonRight).isEnabled());
    }

    /** An older debt ticked under show-all is hidden again when show-all is unticked, and the button can no longer confirm it. */
    @Test
    public void untickingShowAllDropsTheHiddenDebtFromTheSelection() throws Exception {
        Profile profile = profile("Массаж");
        Client debtor = client("Пётр");
        store(profile, debtor);
        // Only an older debt exists, so the default list shows nothing.
        book(profile, debtor, LocalDateTime.now().minusDays(1), 700, 60);

        PaymentConfirmationActivity screen = Robolectric.buildActivity(PaymentConfirmationActivity.class).setup().get();
        CheckBox showAll = screen.findViewById(R.id.checkBoxShowAllPayments);
        waitFor(showAll::isEnabled);
        RecyclerView groups = screen.findViewById(R.id.recyclerView);
        Button pay = screen.findViewById(R.id.buttonRight);
        showAll.performClick();
        layout(groups);
        // Ticking Пётр's row selects his 700 and enables the button.
        find(groups, "Пётр").performClick();
        assertTrue(pay.isEnabled());
        // Unticking show-all must drop the hidden row from the selection too; the disabled button
        // below shows that it did.
        showAll.performClick();
        layout(groups);
        assertNull(find(groups, "Пётр"));
        assertFalse(pay.isEnabled());
    }

    /** Fires the alarm to Receiver and returns the payment notification it posted, or null. */
    private static Notification fire(ShadowAlarmManager.ScheduledAlarm alarm) throws Exception {
        // Sending the PendingIntent delivers the broadcast, and idling runs the receiver before
        // the notification is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the receiver posted nothing under this id.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getNotification(1002);
    }
}
