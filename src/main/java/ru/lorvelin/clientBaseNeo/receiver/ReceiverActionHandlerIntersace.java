/*
 * Contract between Receiver and its handlers. getAction names what a handler reacts to, setIntent
 * decides whether an intent matches, and runAction does the work. The string constants are the
 * actions put on the alarm intents built by the schedulers.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import android.content.Intent;

/**
 * Interface for components that handle specific actions or intents within the application.
 * Implementations of this interface define what should happen when a particular intent
 * action is received.
 */
public interface ReceiverActionHandlerIntersace {
    /**
     * Constant representing the action string for payment notifications to the user.
     */
    String USER_NOTIFICATION_PAYMENT = "user notification payment";
    /**
     * String constant representing the action associated with client reminders of upcoming sessions.
     */
    String CLIENT_NOTIFICATION_REMINDER_SESSION = "client notification reminder";
    /**
     * String constant representing the action associated with the automatic database backup.
     */
    String BACKUP_DB = "backup_db";

    /**
     * Returns the action string that this handler is responsible for.
     *
     * @return The action string (e.g., {@link Intent#ACTION_BOOT_COMPLETED}).
     */
    String getAction();

    /**
     * Executes the action associated with the received intent.
     * This method is called by {@link #setIntent(Intent)} if the intent's action
     * matches the action returned by {@link #getAction()} and the intent is not null.
     */
    void runAction();

    /**
     * Sets the received intent for this handler to process.
     * If the intent is not null and its action matches the handler's action,
     * the {@link #runAction()} method will be called.
     *
     * @param intent The {@link Intent} to be processed. Can be null.
     */
    default void setIntent(Intent intent) {
        // A null intent never reaches runAction.
        if (intent == null) return;
        // equals is called on getAction's value, so implementations must not return null. An
        // intent without an action compares unequal and is skipped.
        if (this.getAction().equals(intent.getAction())){
            this.runAction();
        }
    }
}
