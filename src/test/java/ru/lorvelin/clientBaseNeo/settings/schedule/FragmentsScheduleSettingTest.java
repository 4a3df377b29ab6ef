/*
 * Robolectric tests for the schedule settings page, the list at position 0 of the settings pager.
 * The row constants are adapter positions; row and open lay out the list and click a row,
 * chooseItem picks a dialog item by its text, and tick toggles a day in the multi-choice list. The
 * overlap test stores two profiles, a client, a one-hour template and one booked session. It then
 * switches the overlap policy and tries more bookings at the same time through
 * SaveSessionActivity, where a form that finishes counts as a saved booking.
 */
package ru.lorvelin.clientBaseNeo.settings.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleSessionOverlapPolicy;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleTemp;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;

public class FragmentsScheduleSettingTest extends AppTestBase {

    /**
     * Adapter positions of the rows tested here; position 1 is not used by these tests.
     */
    private static final int START = 0, STEP = 2, WORKING_DAYS = 3, OVERLAP = 4;

    private RecyclerView rows;

    @Before
    public void openSchedulePage() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        // Position 0 of R.id.viewPagerSettings holds this page.
        rows = page(settings, R.id.viewPagerSettings, 0, FragmentsScheduleSetting.class).requireView().findViewById(R.id.recyclerViewSetings);
    }

    /** Step 30 is stored and spaces the start times; unticking Sunday leaves Monday to Saturday. */
    @Test
    public void stepThirtyAndNoSunday() {
        // The text must match an item's toString exactly, or chooseItem fails.
        chooseItem(STEP, "30");
        assertEquals(30, Preferences.getPreferences().getSetting(SettingScheduleTemp.class).getTemp());
        // The spaces around 30 keep values such as 130 or 300 from matching.
        assertTrue(row(STEP).getText().toString().contains(" 30 "));
        ListAdapter starts = open(START).getListView().getAdapter();
        // The items are parsed as LocalTime, so they must be in a form such as 10:00; with step 30
        // the first two, e.g. 10:00 and 10:30, differ by 30 minutes.
        assertEquals(30, Duration.between(LocalTime.parse(starts.getItem(0).toString()), LocalTime.parse(starts.getItem(1).toString())).toMinutes());
        // Closes the start-time list before the working-days dialog is opened.
        ShadowDialog.getLatestDialog().dismiss();

        AlertDialog days = open(WORKING_DAYS);
        // Index 6 is the seventh day; the assertions below show it is Sunday, so the list runs
        // Monday to Sunday.
        tick(days, 6);
        // The test reads the stored days right after this button, so the negative button is what
        // commits the choice here.
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<DayOfWeek> stored = Preferences.getPreferences().getSetting(SettingScheduleWorkingDays.class).getWorkingDays();
        assertEquals(6, stored.size());
        assertFalse(stored.contains(DayOfWeek.SUNDAY));
    }

    /** Unticking every day is refused with a message and the days stay as they were. */
    @Test
    public void noWorkingDayIsRefused() {
        AlertDialog days = open(WORKING_DAYS);
        // Toggles all seven days; since seven are stored afterwards, all seven were ticked to
        // begin with, and each is unticked here.
        for (int day = 0; day < 7; day++) tick(days, day);
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rows.getContext().getString(R.string.selected_working_day_error), ShadowToast.getTextOfLatestToast());
        // Still seven: the refused choice left the stored list as it was.
        assertEquals(7, Preferences.getPreferences().getSetting(SettingScheduleWorkingDays.class).getWorkingDays().size());
    }

    /** Forbidden refuses any overlap, forbidden within a profile refuses only the same profile's, allowed refuses none. */
    @Test
    public void overlapPoliciesDecideWhichBookingsAreRefused() {
        Profile massage = profile("Массаж");
        Profile speech = profile("Логопед");
        Client client = new Client();
        client.setSurname("Иванов");
        ServiceTemplate template = new ServiceTemplate();
        template.setName("Массаж спины");
        // Every session here starts at 10:30 a week ahead, so with 60 minutes each new booking
        // overlaps the stored one.
        template.setDuration(60);
        Session booked = session(client, massage);
        store(massage, speech, client, template, booked, service(template, booked));

        // Item 0 is FORBIDDEN, as asserted below; items 1 and 2 are the per-profile and allowing
        // policies the test expects.
        String[] policies = rows.getContext().getResources().getStringArray(R.array.items_permission_intersection);
        chooseItem(OVERLAP, policies[0]);
        assertEquals(SettingScheduleSessionOverlapPolicy.FORBIDDEN, Preferences.getPreferences().getSetting(SettingScheduleSessionOverlapPolicy.class).getOverlapPolicy());
        // Refused even though the new session belongs to the other profile.
        assertFalse(book(session(client, speech), template));
        // startsWith, because the toast adds text after the resource message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(rows.getContext().getString(R.string.intersection_save_session)));
        chooseItem(OVERLAP, policies[1]);
        assertFalse(book(session(client, massage), template));
        assertTrue(book(session(client, speech), template));
        chooseItem(OVERLAP, policies[2]);
        assertTrue(book(session(client, massage), template));
        // Three sessions on that date: the seeded one, the speech one saved under policy 1 and the
        // massage one saved under policy 2; refused bookings left nothing stored.
        assertEquals(3, DbManager.getInstance().getDb().getRepositorySessions().getListRecordsByDate(booked.getDateTime().toLocalDate()).size());
    }

    private TextView row(int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // so the list is laid out first.
        layout(rows);
        return (TextView) rows.findViewHolderForAdapterPosition(position).itemView;
    }

    private AlertDialog open(int position) {
        row(position).performClick();
        // Runs the posted click work so that the dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void chooseItem(int position, String item) {
        ListView items = open(position).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (item.equals(items.getAdapter().getItem(i).toString())) {
                // A null view is passed; the list only needs the position and id, both i.
                items.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        // The error names the missing item, so a renamed or absent choice fails with its text.
        throw new AssertionError(item);
    }

    private static void tick(AlertDialog days, int day) {
        ListView list = days.getListView();
        // getChildAt only sees views that exist, so the dialog list is laid out before a day is
        // picked by index.
        layout(list);
        list.performItemClick(list.getChildAt(day), day, day);
    }

    /** A session of the client a week ahead at 10:30. */
    private static Session session(Client client, Profile profile) {
        Session session = new Session();
        // A week ahead keeps the session in the future, and the fixed 10:30 gives every session
        // from this helper the same start.
        session.setDateTime(LocalDate.now().plusWeeks(1).atTime(10, 30));
        session.setIdClient(client.getId());
        session.setIdProfile(profile.getId());
        return session;
    }

    private static Service service(ServiceTemplate template, Session session) {
        Service service = new Service(template);
        service.setIdSession(session.getId());
        return service;
    }

    /** Opens the session form as the free-slot list hands it over, with one service, and presses Save. */
    private static boolean book(Session session, ServiceTemplate template) {
        // The intent built by Deliverer carries the session and one service made from the
        // template.
        SaveSessionActivity save = Robolectric.buildActivity(SaveSessionActivity.class,
                new Deliverer().setModel(session).setListModels(List.of(service(template, session))).getIntent()).setup().get();
        // Lets the form finish its posted start-up work before Save is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        save.findViewById(R.id.buttonAddRecordSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A finishing form means the session was saved; a refused one stays open after its toast.
        return save.isFinishing();
    }
}
