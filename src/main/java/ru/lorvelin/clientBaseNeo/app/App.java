/*
 * Sets up app-wide services when the process starts: it loads sounds, creates the database manager
 * and opens its database, loads preferences, and finally starts the alarm schedulers and backup
 * scheduling. The release of the sound pool at termination mirrors the sound setup.
 */
package ru.lorvelin.clientBaseNeo.app;

import android.app.Application;

import java.util.List;

import ru.lorvelin.clientBaseNeo.databaseChangeListener.DatabaseChangeListener;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.paymentConfirmation.PaymentConfirmationNotifier;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.receiver.BackupScheduler;
import ru.lorvelin.clientBaseNeo.receiver.SessionNotificationTracker;

public class App extends Application {

    /**
     * Starts scheduling on each notifier and starts a new BackupScheduler. It is
     * public static, so it can also be called outside onCreate.
     */
    public static void initAlarmSchedulers() {
        List.of(SessionNotificationTracker.getInstance(),
            PaymentConfirmationNotifier.getInstance())
            .forEach(scheduler -> scheduler.startScheduling());
        new BackupScheduler().startScheduling();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sound comes first so that Sound.getInstance() is non-null for any later code.
        Sound.initSound(getApplicationContext());
        // create must run before getInstance on the next line.
        DbManager.create(getApplicationContext());
        DbManager.getInstance().getDb();
        Preferences.getPreferences().load(getApplicationContext());
        // Schedulers start only after the database and preferences are ready.
        initAlarmSchedulers();
        // The two notifiers re-arm their alarms on each database change; they start observing once.
        List.of(SessionNotificationTracker.getInstance(), PaymentConfirmationNotifier.getInstance())
            .forEach(DatabaseChangeListener::startObserveDb);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Sound.getInstance().release();
    }
}
