/*
 * Robolectric tests of CardSessionActivity, the card of a booked session. They reach the card from
 * the schedule row or through the inherited card() helper. The tests check the card's lines, the
 * course dialog, and the balance link that opens a prefilled payment form. They also check that
 * the edit menu item hides when the profile is archived or the client is missing. Contact buttons
 * are checked through Robolectric's SMS manager shadow and the recorded started intents, with
 * SEND_SMS either granted or denied.
 */
package ru.lorvelin.clientBaseNeo.cards.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.LocalDate;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.DialogClientNotifier;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.lists.session.SessionTestBase;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.save.payment.SavePaymentNotSelectProfileActivity;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class CardSessionActivityTest extends SessionTestBase {

    /** A booked session opens its card: lines, course dialog with the current session, balance line opening the payment. */
    @Test
    public void sessionCardShowsCourseAndBalance() throws Exception {
        // Two massage sessions: yesterday and at(10, 0). The second is marked as not starting a
        // course, so both fall into course 1 and the card reads "Сеанс № 2, курс № 1".
        Session first = book(ivanov, massage, LocalDate.now().minusDays(1).atTime(10, 0), back);
        Session second = book(ivanov, massage, at(10, 0), back);
        second.setStartOfCourse(false);
        // Persists the flag change so the card reads it from the database.
        store(second);
        FragmentListSessions schedule = scheduleTab();
        View view = schedule.requireView();
        // Moves the schedule one day forward, where the 10:00 row for Иванов is expected.
        nextDay(view);
        row(view.findViewById(R.id.list), "10:00", "Иванов").performClick();
        CardSessionActivity card = next(schedule.requireActivity(), CardSessionActivity.class);

        // The card lists date and time, then price with duration, then each service with price and
        // duration.
        assertEquals(List.of(at(10, 0).format(CalendarCB.FORMATER_TIME_DATE_VIEW), "1500, 60 мин.", "Массаж спины, 1500, 60 мин."),
                rows(card.findViewById(R.id.list)));
        TextView course = card.findViewById(R.id.textViewPositionCurse);
        assertEquals("Сеанс № 2, курс № 1 клиента", course.getText().toString());
        course.performClick();
        RecyclerView courseList = fragment(card, DialogCourse.class).requireView().findViewById(R.id.list);
        // The course dialog lists every session of the course. The card's own session is prefixed
        // with current_session, and its row is disabled so it cannot reopen itself.
        assertEquals(List.of(first.getDisplay().textLinePositionCourse(),
                card.getString(R.string.current_session) + " " + second.getDisplay().textLinePositionCourse()), rows(courseList));
        assertFalse(row(courseList, card.getString(R.string.current_session)).isEnabled());

        TextView balance = card.findViewById(R.id.textViewBalanse);
        // Clicking the balance line starts the payment form. The form is prefilled with the
        // absolute value of the negative balance (-1500 gives 1500), plus the client and profile.
        assertEquals("Баланс: -1500, добавить оплату", balance.getText().toString());
        balance.performClick();
        Intent payment = shadowOf(card).getNextStartedActivity();
        assertEquals(SavePaymentNotSelectProfileActivity.class.getName(), payment.getComponent().getClassName());
        // Reads the Payment model back out of the intent extras that the card packed.
        Payment model = new Deliverer().setIntent(payment).getModel(Payment.class);
        assertEquals(1500, model.getAmount(), 0);
        assertEquals(ivanov.getId(), model.getIdClient());
        assertEquals(massage.getId(), model.getIdProfile());
    }

    /** The menu's edit opens the form with the services; it is gone for an archived profile or a deleted client. */
    @Test
    public void editOnlyWithClientAndLiveProfile() throws Exception {
        CardSessionActivity card = card(book(ivanov, massage, at(10, 0), back));
        MenuBuilder menu = menu(card);
        card.onOptionsItemSelected(menu.findItem(R.id.menu_action_card_client_read));
        // With a live profile and client, edit opens SaveSessionActivity. The form's service list
        // holds the booked service and saving is enabled.
        SaveSessionActivity edit = next(card, SaveSessionActivity.class);
        row(edit.findViewById(R.id.recyclerViewAddRecordListServices), "Массаж спины");
        assertTrue(edit.findViewById(R.id.buttonAddRecordSave).isEnabled());

        massage.setArchival(true);
        store(massage);
        // The session is reloaded from the database so the new card sees the archived profile; its
        // menu then has no edit item.
        assertNull(menu(card(sessionsOn(day).get(0))).findItem(R.id.menu_action_card_client_read));
        Session noClient = book(petrov, speech, at(12, 0), back);
        // An id that no stored client has makes the session an orphan. Its card shows
        // client_delete in place of the name and offers no edit.
        noClient.setIdClient("deleted");
        store(noClient);
        CardSessionActivity orphan = card(noClient);
        assertNull(menu(orphan).findItem(R.id.menu_action_card_client_read));
        assertEquals(orphan.getString(R.string.client_delete), ((TextView) orphan.findViewById(R.id.textViewClient)).getText().toString());
    }

    /** The template button sends the reminder by SMS to the primary phone; call and SMS buttons open their intents. */
    @Test
    public void contactTheClient() throws Exception {
        // Both permissions are granted up front, so sending and calling go ahead without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE);
        CardSessionActivity card = card(book(ivanov, massage, at(10, 0), back));
        card.findViewById(R.id.buttonSend_Template).performClick();
        View notifier = fragment(card, DialogClientNotifier.class).requireView();
        String text = ((TextView) notifier.findViewById(R.id.textViewTextTemplate)).getText().toString();
        // The template text is the reminder for this session, so it must mention the 10:00 time.
        assertTrue(text, text.contains("Напоминаем о сеансе") && text.contains("10:00"));
        notifier.findViewById(R.id.buttonSendSMS).performClick();
        idle();
        // Robolectric's SMS shadow records the last multipart send. The joined parts must equal
        // the text shown in the dialog, and the destination must be the primary phone.
        ShadowSmsManager.TextMultipartParams sms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SmsManager.class))
                .getLastSentMultipartTextMessageParams();
        assertEquals("+79123456789", sms.getDestinationAddress());
        assertEquals(text, String.join("", sms.getParts()));
        assertEquals(card.getString(R.string.toast_send_sms) + "Иванов Иван ", toast());

        // Call and Send start intents carrying the same number, with the tel and smsto schemes.
        // Send first asks for the channel in a chooser dialog.
        card.findViewById(R.id.buttonCall).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+79123456789", call.getDataString());
        card.findViewById(R.id.buttonSend).performClick();
        clickDialogItem(card.getString(R.string.sms));
        assertEquals("smsto:+79123456789", shadowOf(card).getNextStartedActivity().getDataString());
    }

    /** With no primary phone Send SMS is disabled; with SEND_SMS denied nothing is sent and the toast says so. */
    @Test
    public void smsNeedsAPrimaryPhoneAndThePermission() throws Exception {
        // The phone is stored without setPrimary, so Петров has no primary phone and the Send SMS
        // button stays disabled.
        Phone phone = new Phone();
        phone.setIdClient(petrov.getId());
        phone.setNumber(RuntimeEnvironment.getApplication(), "+79001112233");
        store(phone);
        CardSessionActivity card = card(book(petrov, massage, at(12, 0), back));
        card.findViewById(R.id.buttonSend_Template).performClick();
        assertFalse(fragment(card, DialogClientNotifier.class).requireView().findViewById(R.id.buttonSendSMS).isEnabled());

        // With SEND_SMS denied, clicking Send asks for the permission. The test answers the
        // recorded request with PERMISSION_DENIED, as the user would.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
        CardSessionActivity other = card(book(ivanov, massage, at(10, 0), back));
        other.findViewById(R.id.buttonSend_Template).performClick();
        fragment(other, DialogClientNotifier.class).requireView().findViewById(R.id.buttonSendSMS).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(other).getLastRequestedPermission();
        other.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        // The denial produces the permission toast, and the shadow shows that no message went out.
        assertEquals(other.getString(R.string.permission_requeest) + other.getString(R.string.permission_send_sms_2), toast());
        assertNull(shadowOf(other.getSystemService(SmsManager.class)).getLastSentMultipartTextMessageParams());
    }

    /**
     * Builds a standalone menu and fills it through the card's own onCreateOptionsMenu, so items
     * can be looked up without a toolbar. Each call builds a fresh menu that reflects the card's
     * current state.
     */
    private static MenuBuilder menu(CardSessionActivity card) {
        MenuBuilder menu = new MenuBuilder(card);
        card.onCreateOptionsMenu(menu);
        return menu;
    }
}
