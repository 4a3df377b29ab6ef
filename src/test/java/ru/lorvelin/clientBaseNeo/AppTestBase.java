package ru.lorvelin.clientBaseNeo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import ru.lorvelin.clientBaseNeo.activities.MannagerMainFragments;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.db.Tracker;
import ru.lorvelin.clientBaseNeo.paymentConfirmation.PaymentConfirmationNotifier;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.receiver.SessionNotificationTracker;

/**
 * Robolectric starts the app's own Application (App) before each test, with a fresh data folder.
 * The app keeps its database, preferences and sounds in static singletons, which outlive a test
 * in Robolectric's class loader; they are cleared after each test so the next App.onCreate builds
 * them anew, as a new process would (Sound is replaced by App.onCreate itself).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Robolectric has no external storage folder, which Environment.isExternalStorageManager
     * (all-files access) reads; a device always has one.
     */
    @Before
    public void addExternalStorage() {
        ShadowEnvironment.addExternalDir("external");
    }

    @After
    public void clearSingletons() throws Exception {
        clear(DbManager.class, "dbManager");
        clear(Tracker.class, "tracker");
        clear(Preferences.class, "preferences");
        clear(MannagerMainFragments.class, "mannagerMainFragments");
        clear(SessionNotificationTracker.class, "sessionNotificationTracker");
        clear(PaymentConfirmationNotifier.class, "paymentConfirmationNotifier");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, letting background loads finish. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
