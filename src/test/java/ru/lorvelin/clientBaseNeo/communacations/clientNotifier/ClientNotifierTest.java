/*
 * Robolectric tests of what happens after a session is deleted from its card. The behaviour
 * depends on the profile's deletion-notice position: 0 does nothing, 1 texts the client at once,
 * and 2 opens DialogClientNotifier for the user to send. Each test books one noon session, deletes
 * it through the schedule and the card menu, then checks the recorded SMS, the dialog fragment and
 * that the card is finishing. The profile, the client and its primary phone are stored before each
 * test and shared by its steps.
 */
package ru.lorvelin.clientBaseNeo.communacations.clientNotifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import ru.lorvelin.clientBaseNeo.MoneyTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class ClientNotifierTest extends MoneyTestBase {

    /**
     * The same application instance is used for permissions, phone parsing and the SMS shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Profile profile = profile("Массаж");
    private final Client client = client("Иван");
    /**
     * Shadow of the system SmsManager, set up before each test. It records the last multipart
     * message sent.
     */
    private ShadowSmsManager sms;

    @Before
    public void clientWithPhone() {
        // Presumably sets up the SIM so the local "8 912 …" number parses to "+79123456789", the
        // destination the tests assert.
        russianSim();
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        Phone phone = new Phone();
        phone.setIdClient(client.getId());
        phone.setNumber(app, "8 912 345-67-89");
        // Only a primary phone is used for the notice; the phoneless client later shows the
        // skipped case.
        phone.setPrimary(true);
        store(profile, client, phone);
        sms = shadowOf(app.getSystemService(SmsManager.class));
    }

    /** With the deletion notice set to "open the message window", deleting a session from its card opens the dialog, whose Send texts the client. */
    @Test
    public void deletionOpensTheMessageDialog() throws Exception {
        // Position 2 opens the message window instead of sending.
        profile.setSelectPositionNotificationDeleteSession(2);
        Session session = bookAtNoon(client);
        CardSessionActivity card = deleteFromCard("Иван");
        // The dialog is found among the card's fragments by type, because it is shown without the
        // test knowing its tag.
        DialogClientNotifier dialog = (DialogClientNotifier) card.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogClientNotifier).findFirst().orElseThrow();
        assertEquals(text(session), ((TextView) dialog.requireView().findViewById(R.id.textViewTextTemplate)).getText().toString());
        // Nothing is sent until the user presses Send in the dialog.
        assertNull(sms.getLastSentMultipartTextMessageParams());
        dialog.requireView().findViewById(R.id.buttonSendSMS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(session), String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));
        assertTrue(card.isFinishing());
    }

    /** "do nothing" sends nothing and closes the card; "send at once" texts the client; a client with no primary phone is skipped silently. */
    @Test
    public void nothingOrSmsAtOnceAndNoPhoneSkipped() throws Exception {
        // Position 0 means no notice: the card closes with no dialog and no SMS.
        profile.setSelectPositionNotificationDeleteSession(0);
        bookAtNoon(client);
        CardSessionActivity card = deleteFromCard("Иван");
        assertTrue(card.isFinishing());
        assertTrue(card.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogClientNotifier));
        assertNull(sms.getLastSentMultipartTextMessageParams());

        // Position 1 texts the client without a dialog, so the message is recorded right after the
        // delete.
        profile.setSelectPositionNotificationDeleteSession(1);
        Session session = bookAtNoon(client);
        assertTrue(deleteFromCard("Иван").isFinishing());
        assertEquals("+79123456789", sms.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(text(session), String.join("", sms.getLastSentMultipartTextMessageParams().getParts()));

        // Clears the record so the following null check reflects only the phoneless client.
        sms.clearLastSentMultipartTextMessageParams();
        Client noPhone = client("Пётр");
        store(noPhone);
        bookAtNoon(noPhone);
        assertTrue(deleteFromCard("Пётр").isFinishing());
        assertNull(sms.getLastSentMultipartTextMessageParams());
    }

    /** Books the client today at noon, clear of a date change. */
    private Session bookAtNoon(Client who) throws Exception {
        awayFromMidnight();
        return book(profile, who, LocalDateTime.of(LocalDate.now(), LocalTime.NOON), 1500, 60);
    }

    /** Deletes today's session of the client from the Schedule tab through its card, confirmed. */
    private CardSessionActivity deleteFromCard(String name) throws Exception {
        // Finds the row by the client's name on the Schedule tab and clicks through to the card,
        // then picks delete from its menu. The looper is run so the confirmation dialog appears
        // before confirm() accepts it.
        FragmentListSessions schedule = tab(FragmentListSessions.class);
        row(schedule.requireView(), name).performClick();
        CardSessionActivity card = next(schedule.requireActivity(), CardSessionActivity.class);
        shadowOf(card).clickMenuItem(R.id.menu_action_card_client_delete);
        shadowOf(Looper.getMainLooper()).idle();
        confirm();
        // Every booked session is deleted before the next one is made, so an empty repository
        // proves this delete went through.
        assertTrue(db().getRepositorySessions().getAllModels().isEmpty());
        return card;
    }

    /**
     * Expected notice text. The name is fixed to Иван and the time to 12:00, so it fits only
     * sessions booked by bookAtNoon for that client. The date follows the session in
     * FORMATER_DAY_MONTH.
     */
    private static String text(Session session) {
        return "Здравствуйте, Иван! Ваша запись на " + session.getDateTime().format(CalendarCB.FORMATER_DAY_MONTH)
                + " в 12:00 отменена.";
    }
}
