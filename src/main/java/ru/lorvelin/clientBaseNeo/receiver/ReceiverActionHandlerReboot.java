/*
 * Reacts to the boot-completed broadcast by recomputing and rearming the session-reminder,
 * payment-confirmation and backup alarms.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import android.content.Intent;

import ru.lorvelin.clientBaseNeo.paymentConfirmation.PaymentConfirmationNotifier;

/**
 * This class handles the action that occurs after the device has booted up.
 * It implements {@link ReceiverActionHandlerIntersace} to define the specific action
 * (device boot completed) and the actions to be performed as a result.
 */
class ReceiverActionHandlerReboot implements ReceiverActionHandlerIntersace {

    /**
     * Empty constructor for {@code ReceiverActionHandlerReboot}.
     */
    public ReceiverActionHandlerReboot() {}

    /**
     * Returns the action string that this handler is interested in,
     * which is the standard Android broadcast action for when the device boot has completed.
     *
     * @return The {@link Intent#ACTION_BOOT_COMPLETED} action string.
     */
    @Override
    public String getAction() {
        return Intent.ACTION_BOOT_COMPLETED;
    }

    /**
     * Executes the necessary actions when the device boot is completed.
     * This involves restarting any scheduled tasks that need to persist across reboots,
     * such as session reminders, payment confirmations, and database backups.
     */
    @Override
    public void runAction() {
        // Alarms held by AlarmManager do not survive a reboot, so the schedulers recompute their
        // next time. An AlarmScheduler whose time has passed cancels instead of scheduling.
        SessionNotificationTracker.getInstance().startScheduling();
        PaymentConfirmationNotifier.getInstance().startScheduling();
        // A new BackupScheduler is enough, since its next time depends only on the current date.
        new BackupScheduler().startScheduling();
    }
}
