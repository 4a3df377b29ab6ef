/*
 * Drives the selection toolbar of the schedule tab over booked sessions: duplicating the selection
 * onto ticked dates, paying off debts, sending an SMS reminder, rescheduling, and deleting with a
 * deletion notice. A long press on a session row starts selection and plain clicks tick more rows.
 * Actions run from the toolbar menu and are confirmed in the dialog they open. Results are read
 * back from the database, the clients' payments and balances, toasts and the shadow SmsManager,
 * with idle running queued main-looper work before those reads.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.smsReminderPause.SettingSmsReminderPause;

public class FragmentListSessionsGroupActionsTest extends SessionTestBase {

    /** Long-press a session, tick another, Duplicate: Save stays off until a date is ticked; two dates copy both sessions. */
    @Test
    public void duplicateSelectedSessions() throws Exception {
        book(ivanov, massage, at(10, 0), back);
        book(petrov, speech, at(12, 0), warmUp);
        View view = scheduleTab().requireView();
        RecyclerView list = view.findViewById(R.id.list);
        // The sessions are booked on day, so the tab is moved one day forward to show them.
        nextDay(view);
        select(list, "10:00", "Иванов");
        row(list, "12:00", "Петров").performClick();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The title counts selected rows against all rows shown.
        assertEquals("Выбрано 2 из 2", toolbar.getTitle().toString());
        clickMenu(toolbar, R.id.action_duplacation);

        Button save = dialog().getButton(DialogInterface.BUTTON_POSITIVE);
        // Save stays disabled while no date is ticked.
        assertFalse(save.isEnabled());
        ListView dates = dialog().getListView();
        // The date list starts with the day after the sessions, formatted as weekday, day and
        // month name.
        assertEquals(day.plusDays(1).format(DateTimeFormatter.ofPattern("EEEE dd MMMM")), dates.getAdapter().getItem(0));
        dates.performItemClick(null, 0, 0);
        dates.performItemClick(null, 1, 1);
        assertTrue(save.isEnabled());
        // Save's label carries the number of ticked dates.
        assertEquals("Сохранить 2", save.getText().toString());
        save.performClick();
        idle();

        // Each ticked date gets copies at the original times, and the 12:00 copy keeps Петров's
        // Разминка service.
        for (LocalDate date : List.of(day.plusDays(1), day.plusDays(2))) {
            List<Session> copies = sessionsOn(date);
            assertEquals(List.of(date.atTime(10, 0), date.atTime(12, 0)), copies.stream().map(Session::getDateTime).toList());
            assertEquals("Разминка", copies.get(1).getListServices().get(0).getName());
        }
    }

    /** "make payments" on two sessions of one client (debt 3000) and one of another makes one payment per client and profile. */
    @Test
    public void paymentsPayEachDebtOnce() throws Exception {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        book(ivanov, massage, yesterday.atTime(10, 0), back);
        book(ivanov, massage, yesterday.atTime(12, 0), back);
        book(petrov, speech, yesterday.atTime(11, 0), warmUp);
        // Two massage sessions with back give Иванов a balance of -3000, which is 1500 each.
        assertEquals(-3000, ivanov.getBalance(massage.getId()), 0);
        View view = scheduleTab().requireView();
        RecyclerView list = view.findViewById(R.id.list);
        // step moves back a day to yesterday, where the sessions are.
        step(view, R.id.buttonBackDay, yesterday);
        select(list, "10:00", "Иванов");
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        // Only Иванов's 10:00 row was long-pressed, yet the payments checked below also cover his
        // 12:00 session and Петров's; the toolbar click comes before the menu action.
        toolbar.performClick();
        clickMenu(toolbar, R.id.action_make_payments);

        List<Payment> payments = ivanov.getListPayments();
        // Both massage sessions are paid by one payment of 3000 under the massage profile, leaving
        // a zero balance.
        assertEquals(1, payments.size());
        assertEquals(3000, payments.get(0).getAmount(), 0);
        assertEquals(massage.getId(), payments.get(0).getIdProfile());
        assertEquals(0, ivanov.getBalance(massage.getId()), 0);
        assertEquals(500, petrov.getListPayments().get(0).getAmount(), 0);
        assertEquals(0, petrov.getBalance(speech.getId()), 0);
        // The toast total of 3500 is Иванов's 3000 plus Петров's 500.
        assertEquals(view.getContext().getString(R.string.payment_3) + " 3500", toast());
    }

    /** An SMS reminder goes to the selected session's client; Reschedule moves the selected sessions to the picked day; Delete removes them and sends the deletion notice. */
    @Test
    public void remindRescheduleAndDeleteSelectedSessions() throws Exception {
        // The SMS permission is granted so that the reminder and the notice can be sent through
        // the shadow SmsManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        setting(SettingSmsReminderPause.class, "0");
        Session first = book(ivanov, massage, at(10, 0), back);
        Session second = book(petrov, speech, at(12, 0), warmUp);
        View view = scheduleTab().requireView();
        RecyclerView list = view.findViewById(R.id.list);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        nextDay(view);
        select(list, "10:00", "Иванов");
        clickMenu(toolbar, R.id.action_send_sms_reminder);
        SmsManager sms = RuntimeEnvironment.getApplication().getSystemService(SmsManager.class);
        // The send is polled for, and then its destination is checked.
        waitFor(() -> shadowOf(sms).getLastSentMultipartTextMessageParams() != null);
        assertEquals("+79123456789", shadowOf(sms).getLastSentMultipartTextMessageParams().getDestinationAddress());

        select(list, "10:00", "Иванов");
        // As in the payment test, the toolbar click comes before the action, and both sessions end
        // up moved.
        toolbar.performClick();
        clickMenu(toolbar, R.id.action_reschedule);
        assertEquals(view.getContext().getString(R.string.reschedule),
                ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Item 0 is picked, and both sessions land on the next day at their original times, 10:00
        // and 12:00.
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals(view.getContext().getString(R.string.reschedule_3), toast());
        LocalDate next = day.plusDays(1);
        assertEquals(next.atTime(10, 0), db().getRepositorySessions().getById(first.getId()).getDateTime());
        assertEquals(next.atTime(12, 0), db().getRepositorySessions().getById(second.getId()).getDateTime());

        // Set before deleting, so that cancelling the massage session sends an SMS notice.
        massage.setSelectPositionNotificationDeleteSession(Profile.SELECT_SMS_NOTIFICATION);
        // The sessions now sit on the next day, so the tab steps forward to it.
        step(view, R.id.buttonNextDay, next);
        select(list, "10:00", "Иванов");
        toolbar.performClick();
        clickMenu(toolbar, R.id.action_delete);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sessionsOn(next).isEmpty());
        // The last SMS sent, joined from its parts, is the notice for the 10:00 session.
        assertTrue(String.join("", shadowOf(sms).getLastSentMultipartTextMessageParams().getParts()).endsWith("в 10:00 отменена."));
    }

    /** Long-presses a session row, turning selection on, and lets the list lay out as the screen does next. */
    private static void select(RecyclerView list, String... parts) throws InterruptedException {
        row(list, parts).performLongClick();
        layout(list);
    }
}
