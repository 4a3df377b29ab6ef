package ru.lorvelin.clientBaseNeo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;

/** Seeds and screen steps shared by the tests of payments, expenses, notes and messaging. */
public abstract class MoneyTestBase extends AppTestBase {

    protected static Client client(String name) {
        Client client = new Client();
        client.setName(name);
        return client;
    }

    protected static Payment payment(Profile profile, Client client, double amount) {
        Payment payment = new Payment();
        payment.setProfileId(profile.getId());
        payment.setIdClient(client.getId());
        payment.setAmount(amount);
        return payment;
    }

    /** Stores a session of the client at the given start with one service of that price and length. */
    protected static Session book(Profile profile, Client client, LocalDateTime start, double price, int minutes) {
        ServiceTemplate template = new ServiceTemplate();
        template.setName("Массаж спины");
        template.setPrice(price);
        template.setDuration(minutes);
        Session session = new Session();
        session.setIdProfile(profile.getId());
        session.setIdClient(client.getId());
        session.setDateTime(start);
        Service service = new Service(template);
        service.setIdSession(session.getId());
        store(template, session, service);
        return session;
    }

    /** Lets the last half minute of a day pass first, so a test that books a session "today" sees one date throughout. */
    protected static void awayFromMidnight() throws InterruptedException {
        BooleanSupplier clear = () -> LocalTime.now().isBefore(LocalTime.of(23, 59, 30));
        while (!clear.getAsBoolean()) waitFor(clear);
    }

    /** The main screen's tab fragment of that type, its list loaded. */
    protected static <F extends Fragment> F tab(Class<F> type) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return main.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().orElseThrow();
    }

    /** Opens the main-screen tab of that type, presses its add button (R.id.buttonKeys) and returns the screen it starts. */
    protected static <A extends Activity> A addFrom(Class<? extends Fragment> tab, Class<A> screen) throws InterruptedException {
        Fragment list = tab(tab);
        list.requireView().findViewById(R.id.buttonKeys).performClick();
        return next(list.requireActivity(), screen);
    }

    /** Types into a list's search field and lets its 300 ms filter delay pass. */
    protected static void search(EditText field, String text) {
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The row of the list (R.id.list) under root that shows the text, once the list has loaded it. */
    protected static TextView row(View root, String text) throws InterruptedException {
        RecyclerView list = root.findViewById(R.id.list);
        TextView[] found = new TextView[1];
        waitFor(() -> {
            layout(list);
            return (found[0] = find(list, text)) != null;
        });
        assertNotNull(text, found[0]);
        return found[0];
    }

    /** Whether the list (R.id.list) under root shows a row with the text. */
    protected static boolean shows(View root, String text) {
        RecyclerView list = root.findViewById(R.id.list);
        layout(list);
        return find(list, text) != null;
    }

    /** The first text view under view (itself included) whose text contains the text, or null. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return (TextView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** Taps the screen's client label (R.id.selectClient), picks the client in the list it opens and hands it back. */
    protected static void pickClient(Activity screen, String name) throws InterruptedException {
        screen.findViewById(R.id.selectClient).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(9, new Deliverer().setIntent(intent).getFragmentCode());
        ListModelActivity picker = Robolectric.buildActivity(ListModelActivity.class, intent).setup().visible().get();
        row(picker.findViewById(R.id.container), name).performClick();
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The items of the list dialog shown last. */
    protected static List<String> dialogItems() {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        return IntStream.range(0, items.getCount()).mapToObj(i -> items.getItemAtPosition(i).toString()).toList();
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The alarm set with that action, or null. */
    protected static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        return alarms.getScheduledAlarms().stream()
                .filter(alarm -> action.equals(shadowOf(alarm.operation).getSavedIntent().getAction()))
                .findFirst().orElse(null);
    }
}
