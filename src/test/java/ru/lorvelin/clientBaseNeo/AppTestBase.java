package ru.lorvelin.clientBaseNeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.activities.MannagerMainFragments;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.db.Tracker;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.paymentConfirmation.PaymentConfirmationNotifier;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.receiver.SessionNotificationTracker;
import ru.lorvelin.clientBaseNeo.statistics.Period;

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
        Field periods = Period.class.getDeclaredField("PERIODS");
        periods.setAccessible(true);
        ((Map<?, ?>) periods.get(null)).clear();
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

    /** Lets background loads finish: runs the main looper until nothing has reached it for 200 ms. */
    protected static void settle() throws InterruptedException {
        for (int quiet = 0; quiet < 10; ) {
            Thread.sleep(20);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Db db() {
        return DbManager.getInstance().getDb();
    }

    /** Stores models as the app's screens do, in one Db.save. */
    protected static void store(Model... models) {
        assertTrue(db().save(List.of(models), null));
    }

    /** A new, unsaved profile with this name. */
    protected static Profile profile(String name) {
        Profile profile = new Profile();
        profile.setName(name);
        return profile;
    }

    /** Phone numbers are parsed for the SIM's country: a Russian SIM, as the app's users have. */
    protected static void russianSim() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("ru");
    }

    /** Starts MainActivity with one stored profile, picks the toolbar menu entry with this title and returns the fragment it shows. */
    protected static <T extends Fragment> T openFromMainMenu(int title, Class<T> type) {
        store(profile("Массаж"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (main.getString(title).contentEquals(menu.getItem(i).getTitle())) ((MenuBuilder) menu).performItemAction(menu.getItem(i), 0);
        return fragment(main, type);
    }

    /** The screen the activity started last, checked to be of that class, built and shown. */
    protected static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        A activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Hands the result the finished screen set back to the screen that started it, as Android does. */
    protected static void giveBack(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of that type that the activity shows. */
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** Taps the item with that text in the list dialog shown last. */
    protected static void clickDialogItem(String text) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (text.equals(items.getItemAtPosition(i).toString())) {
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        throw new AssertionError(text);
    }

    /** Lays a list of text rows out and returns the text of each row. */
    protected static List<String> texts(RecyclerView list) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            texts.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString());
        return texts;
    }

    /** RecyclerViews have no size until measured: lays a view out on a phone-sized screen. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 5000);
    }

    /** Turns a ViewPager2 (main tabs, settings pages) to a page and returns that page's fragment. */
    protected static <F extends Fragment> F page(FragmentActivity activity, int pagerId, int position, Class<F> type) {
        ((ViewPager2) activity.findViewById(pagerId)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }
}
