package ru.lorvelin.clientBaseNeo.lists.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activities.MainActivity;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.adapters.Adapter2;
import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModels;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListSessions;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleFinish;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleStart;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleTemp;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;

/**
 * Seeds what the schedule and session screens need (two profiles, two clients, two service
 * templates; a 09:00–13:00 day in 30-minute slots) and drives those screens: rows, menus, results.
 * Public so the tests of each session screen's own package share it.
 */
public abstract class SessionTestBase extends AppTestBase {

    protected Profile massage, speech;
    protected Client ivanov, petrov;
    protected ServiceTemplate back, warmUp;
    /** Tomorrow: a day ahead whatever the time of day; every day is a working day by default. */
    protected final LocalDate day = LocalDate.now().plusDays(1);

    @Before
    public void seed() {
        russianSim();
        massage = profile("Массаж");
        speech = profile("Логопед");
        ivanov = client("Иванов", "Иван");
        petrov = client("Петров", "Пётр");
        Phone phone = new Phone();
        phone.setIdClient(ivanov.getId());
        phone.setNumber(RuntimeEnvironment.getApplication(), "+79123456789");
        phone.setPrimary(true);
        back = template("Массаж спины", 1500, 60);
        warmUp = template("Разминка", 500, 30);
        store(massage, speech, ivanov, petrov, phone, back, warmUp);
        setting(SettingScheduleStart.class, "09:00");
        setting(SettingScheduleFinish.class, "13:00");
        setting(SettingScheduleTemp.class, "30");
    }

    protected static <S extends SettingPreference> void setting(Class<S> type, String value) {
        Preferences preferences = Preferences.getPreferences();
        S setting = preferences.getSetting(type);
        setting.setValue(value);
        preferences.save(setting);
    }

    private static Client client(String surname, String name) {
        Client client = new Client();
        client.setSurname(surname);
        client.setName(name);
        return client;
    }

    private static ServiceTemplate template(String name, double price, int minutes) {
        ServiceTemplate template = new ServiceTemplate();
        template.setName(name);
        template.setPrice(price);
        template.setDuration(minutes);
        return template;
    }

    /** Stores a session of the client in the profile at the time, with one service per template; returns it as read back. */
    protected static Session book(Client client, Profile profile, LocalDateTime time, ServiceTemplate... templates) {
        Session session = new Session();
        session.setIdClient(client.getId());
        session.setIdProfile(profile.getId());
        session.setDateTime(time);
        Model[] models = new Model[templates.length + 1];
        models[0] = session;
        for (int i = 0; i < templates.length; i++) {
            Service service = new Service(templates[i]);
            service.setIdSession(session.getId());
            models[i + 1] = service;
        }
        store(models);
        return db().getRepositorySessions().getById(session.getId());
    }

    protected LocalDateTime at(int hour, int minute) {
        return LocalDateTime.of(day, LocalTime.of(hour, minute));
    }

    protected static List<Session> sessionsOn(LocalDate date) {
        return db().getRepositorySessions().getListRecordsByDate(date);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The Schedule tab of the main screen, loaded. */
    protected static FragmentListSessions scheduleTab() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        idle();
        FragmentListSessions schedule = fragment(main, FragmentListSessions.class);
        waitFor(() -> schedule.getListModels().isLoaded());
        return schedule;
    }

    /** Presses "next day" on a schedule list and waits until it shows tomorrow. */
    protected void nextDay(View schedule) throws InterruptedException {
        step(schedule, R.id.buttonNextDay, day);
    }

    /** Presses a day button of a schedule list and waits until its rows are of that date (the list must not be empty). */
    protected static void step(View schedule, int button, LocalDate date) throws InterruptedException {
        schedule.findViewById(button).performClick();
        RecyclerView list = schedule.findViewById(R.id.list);
        waitFor(() -> {
            Session first = ((AdapterListModels<Session, ?>) list.getAdapter()).getModelByPosition(0);
            return first != null && first.getDateTime().toLocalDate().equals(date);
        });
    }

    /** A session's card, opened as the schedule opens it. */
    protected static CardSessionActivity card(Session session) {
        CardSessionActivity card = Robolectric.buildActivity(CardSessionActivity.class, new Deliverer().setModel(session).getIntent())
                .setup().visible().get();
        idle();
        return card;
    }

    /** The session form, opened with the session and its services as the card's edit opens it. */
    protected static SaveSessionActivity form(Session session, List<Service> services) {
        SaveSessionActivity form = Robolectric.buildActivity(SaveSessionActivity.class,
                new Deliverer().setModel(session).setListModels(services).getIntent()).setup().visible().get();
        idle();
        return form;
    }

    /** The Sessions tab of the client's card, opened as the client list opens the card. */
    protected static FragmentCardClientListSessions sessionsTab(Client client) {
        CardClientActivity card = Robolectric.buildActivity(CardClientActivity.class, new Deliverer().setModel(client).getIntent())
                .setup().visible().get();
        ((ViewPager2) card.findViewById(R.id.viewPagerSchedule)).setCurrentItem(1, false);
        return fragment(card, FragmentCardClientListSessions.class);
    }

    /** Presses the form's button that opens a picker, checks the picker's code, taps the row and hands the pick back. */
    protected static void pick(Activity form, int button, int code, String row) throws InterruptedException {
        form.findViewById(button).performClick();
        ListModelActivity picker = next(form, ListModelActivity.class);
        assertEquals(code, code(picker));
        row(picker.findViewById(R.id.list), row).performClick();
        giveBack(form, picker);
    }

    /** The picker code of a ListModelActivity intent. */
    protected static int code(Activity list) {
        return new Deliverer().setIntent(list.getIntent()).getFragmentCode();
    }

    /**
     * The row view (text view or check box) of a list whose text holds every part; waits for the list to load.
     * A list may show an earlier load (today's slots) before its own: the row is taken once the
     * background loads and the main looper have been quiet for a while.
     */
    protected static TextView row(RecyclerView list, String... parts) throws InterruptedException {
        // The main looper runs first, so a list reloaded meanwhile hands out its new row.
        waitFor(() -> {
            idle();
            return find(list, parts) != null;
        });
        settle();
        TextView found = find(list, parts);
        if (found == null) throw new AssertionError("no row with " + String.join(" ", parts) + " in " + rows(list));
        return found;
    }

    protected static List<String> rows(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) texts.add(view(list, i).getText().toString());
        return texts;
    }

    private static TextView find(RecyclerView list, String... parts) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            TextView view = view(list, i);
            String text = view.getText().toString();
            boolean all = true;
            for (String part : parts) all &= text.contains(part);
            if (all) return view;
        }
        return null;
    }

    private static TextView view(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder instanceof Adapter.ViewHolder) return (TextView) ((Adapter.ViewHolder<?>) holder).view;
        if (holder instanceof Adapter2.ViewHolder) return (TextView) ((Adapter2.ViewHolder<?>) holder).v;
        return (TextView) holder.itemView;
    }

    /** Selects the spinner entry with that text. */
    protected static void choose(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
            if (text.equals(spinner.getAdapter().getItem(i).toString())) {
                spinner.setSelection(i);
                idle();
                return;
            }
        throw new AssertionError(text);
    }

    /** The AlertDialog shown last. */
    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the toolbar menu item with that id. */
    protected static void clickMenu(Toolbar toolbar, int id) {
        Menu menu = toolbar.getMenu();
        MenuItem item = menu.findItem(id);
        ((MenuBuilder) menu).performItemAction(item, 0);
        idle();
    }
}
