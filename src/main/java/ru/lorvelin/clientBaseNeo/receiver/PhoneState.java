/*
 * Shows a high-priority notification when the phone rings from a number stored for a client.
 * Receiver hands this handler every broadcast. setIntent checks the call-state extra for ringing,
 * reads the incoming number and looks up the Phone and its Client; only after a client is found
 * are the channel, the tap intent and the notification built. Tapping the notification opens
 * CardClientActivity with the client attached as extras. All context access goes through the
 * database from DbProvider, so that database must be available whenever a call arrives.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import androidx.core.app.NotificationCompat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;

/**
 * This class handles incoming phone call state events (specifically when the phone is ringing)
 * and displays a notification for known clients.
 * It implements {@link ReceiverActionHandlerIntersace} to process the phone state change action
 * and {@link DbProvider} to access the database for client information.
 */
public class PhoneState implements ReceiverActionHandlerIntersace, DbProvider {

    /**
     * The unique ID for the notification channel used for client phone state notifications.
     */
    private static final String CHANNEL_ID = "phone state client";

    /**
     * The request code for the notification intent.
     */
    private static final int REQUEST_CODE = 1003;

    /**
     * Constructs a new {@code PhoneState} object.
     */
    public PhoneState() {}

    /**
     * Creates the notification channel used for notifications
     * related to incoming calls from clients.
     *
     * @param notificationManager The {@link NotificationManager} to create the channel with.
     */
    private void createdChannel(NotificationManager notificationManager) {
        Context context = getDb().getContext();
        // This name is what the user sees for the channel in the system notification settings.
        CharSequence name = context.getString(R.string.channel_incoming_call_client);
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, name, importance);
        // Creating a channel whose ID already exists adds no duplicate, so this runs before every
        // notification. An existing channel keeps the importance it was first created with.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    /**
     * Builds a {@link NotificationCompat.Builder} for displaying a notification about an incoming call
     * from a known client.
     *
     * @param client The {@link Client} object of the caller.
     * @return A {@link NotificationCompat.Builder} configured for the client notification.
     */
    private NotificationCompat.Builder getBuilder(Client client){
        Context context = getDb().getContext();
        DisplayClient display = client.getDisplay();

        // The title joins the two display values of the client with a comma and a space.
        String titleAge = display.appearanceNameArchivelStatus() + ", " + display.age();

        // PRIORITY_HIGH matters on older Android versions without channels. Auto-cancel removes
        // the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(titleAge)
                .setContentText(context.getString(R.string.notification_incoming_client))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup("reminder")
                .setAutoCancel(true)
                .setContentIntent(getPendingIntent(client))
                ;
        return notificationBuilder;
    }

    /**
     * Creates an {@link Intent} to open the {@link CardClientActivity} for the given client.
     *
     * @param client The {@link Client} object.
     * @return An {@link Intent} to launch the client's card.
     */
    private Intent getIntent(Client client){
        Context context = getDb().getContext();
        Intent intent = new Intent(context, CardClientActivity.class);
        // NEW_TASK is needed because the activity is started from outside any activity. CLEAR_TOP
        // brings an existing CardClientActivity forward and closes what lies above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The client is attached as the extras that Deliverer produces for it.
        intent.putExtras(new Deliverer().setModel(client).getIntent());
        return intent;
    }

    /**
     * Retrieves the system's {@link NotificationManager} service.
     *
     * @return The {@link NotificationManager} instance, or {@code null} if not available.
     */
    private NotificationManager getNotificationManager() {
        Context context = getDb().getContext();
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Creates a {@link PendingIntent} to be used with the notification for the given client.
     *
     * @param client The {@link Client} object.
     * @return A {@link PendingIntent} that when triggered, will launch the client's card.
     */
    private PendingIntent getPendingIntent(Client client){
        Context context = getDb().getContext();

        // The request code is fixed, so FLAG_UPDATE_CURRENT overwrites the extras of the previous
        // PendingIntent. Combined with the fixed notification ID, only one incoming-call
        // notification exists at a time, and it opens the latest caller's card.
        return PendingIntent.getActivity(
                context,
                REQUEST_CODE,
                getIntent(client),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    /**
     * Searches for a client in the database based on the provided phone number.
     *
     * @param phoneNumber The phone number to search for.
     * @return The {@link Client} object if found, otherwise {@code null}.
     */
    private Client searchClient(String phoneNumber){
        // A number with no stored Phone yields null, which setIntent treats as an unknown caller.
        Phone phone = getDb().getRepositoryPhones().getPhoneByNumber(phoneNumber);
        Client client = (phone == null) ? null : phone.getClient();
        return client;
    }

    /**
     * Sends a notification to the user about an incoming call from a known client.
     * It creates a notification channel if necessary and displays the notification.
     *
     * @param client The {@link Client} to notify about.
     */
    private void sendNotificationUser(Client client) {
        NotificationManager notificationManager = getNotificationManager();
        if (notificationManager == null) return;
        createdChannel(notificationManager);
        // REQUEST_CODE is also the notification ID, so a second ringing call from a client
        // replaces the first notification instead of adding one.
        notificationManager.notify(REQUEST_CODE, getBuilder(client).build());
    }

    /**
     * Gets the key of the call state extra, which this handler uses as its action.
     *
     * @return The string "state".
     */
    @Override
    public String getAction() {
        // This string serves as the name of an intent extra, not as an action. That is why the
        // default setIntent, which compares it with intent.getAction(), is overridden below.
        return "state";
    }

    /**
     * Executes the logic for this action.
     * Since the logic is handled entirely within {@link #setIntent(Intent)},
     * this method is empty.
     */
    @Override
    public void runAction() {}

    /**
     * Sets the intent and processes it if it's related to an incoming call.
     * It checks if the phone state is "ringing," extracts the incoming number,
     * searches for a client with that number, and sends a notification if a client is found.
     *
     * @param intent The intent containing the phone state information, or {@code null}.
     */
    @Override
    public void setIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) return;
        // Only the ringing state leads to a lookup; other call states and broadcasts without this
        // extra fall through. Putting the constant first avoids calling equals on a missing extra.
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(getAction()))) {
            String incomingCall = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // The number extra can be missing or blank, and either case ends handling before any
            // database query.
            if (incomingCall == null || incomingCall.trim().isEmpty()) return;
            Client client = searchClient(incomingCall);
            if (client != null) {
                sendNotificationUser(client);
            }
        }
    }
}
