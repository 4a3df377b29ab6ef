/*
 * Checks the incoming-call receiver. The setup stores Петрова with one primary phone written in
 * national format, with a Russian SIM and the phone permissions granted. ring() broadcasts
 * PHONE_STATE_CHANGED the way the system does. The tests check that only a ringing call from the
 * stored number posts a notification, and that this notification opens her card.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;

public class PhoneStateTest extends AppTestBase {

    /**
     * The Robolectric application, used to send broadcasts and reach system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Client client;

    @Before
    public void storeAClientWithAPhone() {
        russianSim();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        client = new Client();
        client.setSurname("Петрова");
        client.setName("Анна");
        Phone phone = new Phone();
        // Stored in national format with spaces and punctuation, while the call arrives as
        // +79991234567, so the two must match after parsing.
        phone.setNumber(app, "8 (999) 123-45-67");
        // The phone is tied to the client by id before either is stored.
        phone.setIdClient(client.getId());
        phone.setPrimary(true);
        store(client, phone);
    }

    /** A call from a stored number shows the incoming-call notification, which opens the client's card. */
    @Test
    public void callFromAStoredNumberShowsTheNotification() {
        ring(TelephonyManager.EXTRA_STATE_RINGING, "+79991234567");
        Notification notification = shadowOf(notifications()).getNotification(1003);
        assertEquals("phone state client", notification.getChannelId());
        // The channel is checked by its id and by its user-visible name.
        assertEquals(app.getString(R.string.channel_incoming_call_client), notifications().getNotificationChannel("phone state client").getName());
        assertTrue(shadowOf(notification).getContentTitle().toString().startsWith("Петрова"));
        assertEquals(app.getString(R.string.notification_incoming_client), shadowOf(notification).getContentText());
        Intent card = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(CardClientActivity.class.getName(), card.getComponent().getClassName());
        // getFlags is compared whole, so exactly these two flags must be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, card.getFlags());
        // The card's intent carries the client through Deliverer, identified by id.
        assertEquals(client.getId(), new Deliverer().setIntent(card).getModel(Client.class).getId());
    }

    /** An unknown or blank number, the copy of the broadcast without a number, and other call states show nothing. */
    @Test
    public void unknownBlankOrMissingNumberAndOtherStatesShowNothing() {
        ring(TelephonyManager.EXTRA_STATE_RINGING, "+79990000000");
        // A blank number must match no stored phone.
        ring(TelephonyManager.EXTRA_STATE_RINGING, " ");
        // null leaves the number extra out entirely.
        ring(TelephonyManager.EXTRA_STATE_RINGING, null);
        // Answering or ending a call from the stored number must show nothing either.
        ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "+79991234567");
        ring(TelephonyManager.EXTRA_STATE_IDLE, "+79991234567");
        // Five broadcasts, and not one notification posted.
        assertEquals(0, shadowOf(notifications()).size());
    }

    /** Sends PHONE_STATE as Android does when the call state changes. */
    private void ring(String state, String number) {
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
        // A null number omits the extra rather than storing a null value.
        if (number != null) intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so idling finishes the receiver before
        // anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return app.getSystemService(NotificationManager.class);
    }
}
