/*
 * Single broadcast entry point: every received intent is offered, in a fixed order, to all action
 * handlers. Each handler decides from the intent whether it applies. Alarm broadcasts, boot
 * completion and phone-state changes all arrive here and differ only in which handler reacts.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.paymentConfirmation.PaymentConfirmationNotifier;

/**
 * This {@link BroadcastReceiver} acts as a central point for handling various system events and intents
 * within the application. It delegates the handling of specific intents to a list of
 * {@link ReceiverActionHandlerIntersace} implementations.
 */
public class Receiver extends BroadcastReceiver {

    /**
     * Dispatches the received intent to the given {@link ReceiverActionHandlerIntersace} for processing.
     *
     * @param intent           The {@link Intent} received by the broadcast receiver.
     * @param actionInterface  The {@link ReceiverActionHandlerIntersace} responsible for handling this type of intent.
     */
    public static void dispatchIntent(Intent intent, ReceiverActionHandlerIntersace actionInterface) {
        // Lets other code pass an intent to one chosen handler, with the same relevance check that
        // onReceive uses.
        handleIntent(intent, actionInterface);
    }

    /**
     * Returns an unmodifiable list of {@link ReceiverActionHandlerIntersace} instances.
     * Each instance is responsible for handling specific types of intents.
     * The list is ordered, and intents are processed in this order.
     *
     * @return An unmodifiable {@link List} of {@link ReceiverActionHandlerIntersace} objects.
     */
    private List<ReceiverActionHandlerIntersace> getListReceiverActionHandlerIntersaces(){
        // Rebuilt on every broadcast. The two singletons are reused, while the reboot, backup and
        // phone-state handlers are new objects each time. Constructing BackupScheduler reads the
        // database context, so even broadcasts meant for other handlers need the database.
        ReceiverActionHandlerIntersace[] receiverActionHandlerIntersaces =
                {
                        SessionNotificationTracker.getInstance(),
                        new ReceiverActionHandlerReboot(),
                        PaymentConfirmationNotifier.getInstance(),
                        new BackupScheduler(),
                        new PhoneState()
                };
        List<ReceiverActionHandlerIntersace> list = new ArrayList<>(receiverActionHandlerIntersaces.length);
        for (ReceiverActionHandlerIntersace ria : receiverActionHandlerIntersaces){
            // requireNonNull makes a null singleton fail while the list is built, before any
            // handler has seen the intent.
            list.add(Objects.requireNonNull(ria));
        }
        return Collections.unmodifiableList(list);
    }

    /**
     * Handles the received intent by passing it to the provided {@link ReceiverActionHandlerIntersace}.
     * The implementation of {@link ReceiverActionHandlerIntersace#setIntent(Intent)} will determine
     * if the intent is relevant to the handler and take appropriate action.
     *
     * @param intent           The {@link Intent} received by the broadcast receiver. Can be null.
     * @param actionInterface  The {@link ReceiverActionHandlerIntersace} to handle the intent.
     */
    private static void handleIntent(Intent intent, ReceiverActionHandlerIntersace actionInterface){
        // Relevance is left entirely to the handler's setIntent, which also receives a null intent
        // unchanged.
        actionInterface.setIntent(intent);
    }

    /**
     * This method is called when the broadcast receiver receives an intent broadcast.
     * It iterates through the list of {@link ReceiverActionHandlerIntersace} instances
     * and attempts to handle the received intent with each of them.
     *
     * @param context The {@link Context} in which the receiver is running.
     * @param intent  The {@link Intent} being received, which can be null.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Handlers run one after another on the thread that called onReceive, and an exception
        // from one stops the rest.
        getListReceiverActionHandlerIntersaces().forEach(action -> {
            handleIntent(intent, action);
        });
    }
}
