/*
 * Exercises the session booking form, opened either by tapping a free slot in the schedule or
 * directly with a prepared session and services, and checks the stored session, its services, the
 * running total and the refusal rules. The tests share the clients, profiles, service templates
 * and day set up by the session test base. policy() rewrites the overlap setting and saveScreen()
 * builds the form's input. In the overlap test the order matters: the setting is changed while the
 * same form stays open, and each later Save follows the newly stored policy.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.lists.session.SessionTestBase;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleSessionOverlapPolicy;

public class SaveSessionActivityTest extends SessionTestBase {

    /** Tap the free 11:00 slot, pick the client (code 9) and a service template (code 10), Save: session and service stored. */
    @Test
    public void bookASessionInAFreeSlot() throws Exception {
        FragmentListSessions schedule = scheduleTab();
        View view = schedule.requireView();
        ((CheckBox) view.findViewById(R.id.checkBoxListRecordsFreeTime)).setChecked(true);
        nextDay(view);
        row(view.findViewById(R.id.list), "11:00").performClick();
        SaveSessionActivity save = next(schedule.requireActivity(), SaveSessionActivity.class);
        View buttonSave = save.findViewById(R.id.buttonAddRecordSave);
        // Save stays disabled until both a client and a service are present; the second check,
        // made after only the client is picked, shows the client alone is not enough.
        assertFalse(buttonSave.isEnabled());

        pick(save, R.id.textViewAddRecordSelectClient, ListModelActivity.SELECT_CLIENT, "Иванов");
        assertFalse(buttonSave.isEnabled());
        pick(save, R.id.buttonAddRecordAddService, ListModelActivity.SELECT_SERVICE_TEMPLATE, "Массаж спины");
        // The profile shown as "Логопед" is chosen, and the stored session is later expected to
        // carry the speech profile's id.
        choose(save.findViewById(R.id.spinnerAddRecordSelectMaster), "Логопед");
        buttonSave.performClick();

        assertTrue(save.isFinishing());
        Session session = sessionsOn(day).get(0);
        assertEquals(at(11, 0), session.getDateTime());
        assertEquals(ivanov.getId(), session.getIdClient());
        assertEquals(speech.getId(), session.getIdProfile());
        Service service = session.getListServices().get(0);
        assertEquals("Массаж спины", service.getName());
        // Price 1500 and duration 60 come from the picked template, so the stored service copies
        // the template's values.
        assertEquals(1500, service.getPrice(), 0);
        assertEquals(60, service.getDuration());
        // The result is not used: finding a row that shows both "11:00" and "Иванов" is itself the
        // check that the schedule shows the new booking.
        row(view.findViewById(R.id.list), "11:00", "Иванов");
    }

    /** A long press on Add gives a custom service; a bad price is refused; tapping the row edits it; Save stores it. */
    @Test
    public void customServiceIsAddedAndEdited() throws Exception {
        SaveSessionActivity save = saveScreen(newSession(ivanov, at(11, 0)));
        // A long press on Add opens an empty service dialog, unlike the plain click in the first
        // test, which goes to the template picker.
        save.findViewById(R.id.buttonAddRecordAddService).performLongClick();
        View form = fragment(save, DialogChangeService.class).requireView();
        ((EditText) form.findViewById(R.id.editextProcedur)).setText("Массаж спины");
        ((EditText) form.findViewById(R.id.edittextPrice)).setText("abc");
        ((EditText) form.findViewById(R.id.editTextTimeEnd)).setText("60");
        form.findViewById(R.id.buttonAddAndUpdateProcedure).performClick();
        // "abc" as the price gives the number-format toast and the dialog stays open, so the same
        // form can be corrected and saved again.
        assertEquals(save.getString(R.string.exception_number_format), toast());
        ((EditText) form.findViewById(R.id.edittextPrice)).setText("1500");
        form.findViewById(R.id.buttonAddAndUpdateProcedure).performClick();
        idle();
        TextView total = save.findViewById(R.id.textViewAddRecordAddServiceCount);
        // The total sums prices and durations of the listed services: one service at 1500 for 60
        // minutes gives "Итого: 1500.0 60 мин.".
        assertEquals("Итого: 1500.0 60 мин.", total.getText().toString());

        row(save.findViewById(R.id.recyclerViewAddRecordListServices), "Массаж спины").performClick();
        // Tapping the service row opens a menu, and the item whose text equals the read action
        // string is chosen.
        clickDialogItem(save.getString(R.string.card_client_menu_action_read_client));
        // The add dialog and this edit dialog are both DialogChangeService, so the last one in the
        // manager is taken as the one just opened.
        View edit = save.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogChangeService)
                .reduce((a, b) -> b).orElseThrow().requireView();
        assertEquals("1500", ((EditText) edit.findViewById(R.id.edittextPrice)).getText().toString());
        ((EditText) edit.findViewById(R.id.edittextPrice)).setText("2000");
        edit.findViewById(R.id.buttonAddAndUpdateProcedure).performClick();
        idle();
        // The edited price replaces the old one rather than adding to it, so the total becomes
        // 2000.0 for the same 60 minutes.
        assertEquals("Итого: 2000.0 60 мин.", total.getText().toString());
        save.findViewById(R.id.buttonAddRecordSave).performClick();

        Service service = sessionsOn(day).get(0).getListServices().get(0);
        assertEquals("Массаж спины", service.getName());
        assertEquals(2000, service.getPrice(), 0);
    }

    /** An overlap is refused with the clashing session under "forbidden"; only within a profile under "forbidden in profile"; never under "allowed". */
    @Test
    public void overlapFollowsThePolicy() throws Exception {
        // Petrov is booked first with the speech profile at 11:00, and the new form for Ivanov
        // starts at 11:30; under the starting policy these two count as a clash.
        book(petrov, speech, at(11, 0), back);
        SaveSessionActivity save = saveScreen(newSession(ivanov, at(11, 30)), back);
        Spinner profiles = save.findViewById(R.id.spinnerAddRecordSelectMaster);
        choose(profiles, "Массаж");
        save.findViewById(R.id.buttonAddRecordSave).performClick();
        // Under the starting policy a clash is refused even though Массаж differs from Petrov's
        // profile, and the toast names the clashing client.
        assertTrue(toast().startsWith(save.getString(R.string.intersection_save_session)));
        assertTrue(toast().contains("Петров"));

        // Under the within-profile rule, Логопед, the profile of Petrov's session, is refused,
        // while Массаж on the same form is saved, leaving two sessions.
        policy(SettingScheduleSessionOverlapPolicy.FORBIDDEN_WITHIN_PROFILE);
        choose(profiles, "Логопед");
        save.findViewById(R.id.buttonAddRecordSave).performClick();
        assertTrue(toast().contains("Петров"));
        assertEquals(1, sessionsOn(day).size());
        choose(profiles, "Массаж");
        save.findViewById(R.id.buttonAddRecordSave).performClick();
        assertTrue(save.isFinishing());
        assertEquals(2, sessionsOn(day).size());

        // Under the allowed policy even the same 11:00 time in the same profile as Petrov is
        // stored, which gives three sessions.
        policy(SettingScheduleSessionOverlapPolicy.ALLOWED);
        SaveSessionActivity same = saveScreen(newSession(ivanov, at(11, 0)), back);
        choose(same.findViewById(R.id.spinnerAddRecordSelectMaster), "Логопед");
        same.findViewById(R.id.buttonAddRecordSave).performClick();
        assertEquals(3, sessionsOn(day).size());
    }

    /** Profiles with access off are not offered; one closed while the form is open is refused on Save; with none left, "no profile". */
    @Test
    public void profileAccessOffIsRefused() throws Exception {
        // Speech is closed before the form is built, so the spinner offers only Массаж.
        speech.setAccess(false);
        SaveSessionActivity save = saveScreen(newSession(ivanov, at(11, 0)), back);
        Spinner profiles = save.findViewById(R.id.spinnerAddRecordSelectMaster);
        assertEquals(1, profiles.getAdapter().getCount());
        assertEquals("Массаж", profiles.getAdapter().getItem(0));

        // Massage is closed only after the form is built, so it is still selected in the spinner;
        // Save must still refuse it, naming the profile in the toast, and store nothing.
        massage.setAccess(false);
        save.findViewById(R.id.buttonAddRecordSave).performClick();
        assertEquals("работа с профилем: Массаж запрещена", toast());
        assertTrue(sessionsOn(day).isEmpty());

        // With both profiles closed the new form's spinner is empty, so Save reports the
        // no-profile message instead of naming a profile.
        SaveSessionActivity none = saveScreen(newSession(ivanov, at(11, 0)), back);
        none.findViewById(R.id.buttonAddRecordSave).performClick();
        assertEquals(none.getString(R.string.exception_id_profile_empty), toast());
        assertTrue(sessionsOn(day).isEmpty());
    }

    /**
     * Stores the overlap policy constant as its decimal string through the shared setting helper.
     */
    private static void policy(int policy) {
        setting(SettingScheduleSessionOverlapPolicy.class, String.valueOf(policy));
    }

    /**
     * Builds a session carrying only a client id and a time; profile and services are left for the
     * form to supply.
     */
    private static Session newSession(Client client, LocalDateTime time) {
        Session session = new Session();
        session.setIdClient(client.getId());
        session.setDateTime(time);
        return session;
    }

    /** The form as the client card opens it, the client set, here with these services. */
    private static SaveSessionActivity saveScreen(Session session, ServiceTemplate... templates) {
        // Each template becomes a Service tied to the session's id; with no templates the list is
        // empty and the form opens without services.
        List<Service> services = new ArrayList<>();
        for (ServiceTemplate template : templates) {
            Service service = new Service(template);
            service.setIdSession(session.getId());
            services.add(service);
        }
        return form(session, services);
    }
}
