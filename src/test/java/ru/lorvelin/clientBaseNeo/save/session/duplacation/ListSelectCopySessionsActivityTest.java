/*
 * Checks copying a stored session onto later days, once from the session card by a long press on
 * Duplicate and once from the booking form's copy box. Both paths lead to a day list, found by
 * formatted date text, where ticking rows enables a Select button that stores the copies. The
 * second test sets the working days and the overlap policy and books a clashing session before
 * opening the list, since the offered days and the clash check depend on them.
 */
package ru.lorvelin.clientBaseNeo.save.session.duplacation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.lists.session.SessionTestBase;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleSessionOverlapPolicy;

public class ListSelectCopySessionsActivityTest extends SessionTestBase {

    /** A long press on Duplicate lists the next days; ticking three and pressing Select stores three copies with services. */
    @Test
    public void copyOntoThreeDays() throws Exception {
        CardSessionActivity card = card(book(ivanov, massage, at(10, 0), back));
        card.findViewById(R.id.buttonDouplication).performLongClick();
        ListSelectCopySessionsClientNotifyActivity copies = next(card, ListSelectCopySessionsClientNotifyActivity.class);
        RecyclerView list = copies.findViewById(R.id.recyclerViewRB);
        Button select = copies.findViewById(R.id.buttonRB);
        // The day list holds 30 entries, and Select stays disabled until at least one day is
        // ticked.
        assertEquals(30, list.getAdapter().getItemCount());
        assertFalse(select.isEnabled());
        // Rows are matched by the "dd MMMM" text from date(), here for the three days after the
        // booked one.
        for (int i = 1; i <= 3; i++) row(list, date(day.plusDays(i))).performClick();
        // The button's text carries the count of ticked days, three after three taps.
        assertEquals("Выбрать 3", select.getText().toString());
        select.performClick();

        assertEquals(copies.getString(R.string.douplacation_3) + " 3", toast());
        assertTrue(copies.isFinishing());
        // The copy screen's result is handed back to the card, which then finishes as well.
        giveBack(card, copies);
        assertTrue(card.isFinishing());
        for (int i = 1; i <= 3; i++) {
            Session copy = sessionsOn(day.plusDays(i)).get(0);
            // Each copy keeps the original time of day moved by i days, and carries the original's
            // service.
            assertEquals(at(10, 0).plusDays(i), copy.getDateTime());
            assertEquals("Массаж спины", copy.getListServices().get(0).getName());
        }
    }

    /** From the form's "copy" box; days off are not offered; a clashing time picked on a long press unticks the day; a free one is copied. */
    @Test
    public void clashingTimeUnticksTheDayAndDaysOffAreLeftOut() throws Exception {
        LocalDate next = day.plusDays(1);
        Preferences preferences = Preferences.getPreferences();
        SettingScheduleWorkingDays working = preferences.getSetting(SettingScheduleWorkingDays.class);
        // Every weekday counts as working except the one two days after the booked day, so that
        // date must be missing from the list.
        working.setWorkingDays(Arrays.stream(DayOfWeek.values()).filter(d -> d != next.plusDays(1).getDayOfWeek()).toList());
        preferences.save(working);
        setting(SettingScheduleSessionOverlapPolicy.class, String.valueOf(SettingScheduleSessionOverlapPolicy.FORBIDDEN_WITHIN_PROFILE));
        // Petrov is booked in the same massage profile on the next day at 11:00, so under the
        // within-profile policy a copy at a clashing time on that day is refused.
        book(petrov, massage, next.atTime(11, 0), back);
        Session session = book(ivanov, massage, at(10, 0), back);
        SaveSessionActivity form = form(session, session.getListServices());
        ((CheckBox) form.findViewById(R.id.checkBoxSaveSessionCopySession)).setChecked(true);
        form.findViewById(R.id.buttonAddRecordSave).performClick();
        ListSelectCopySessionsActivity copies = next(form, ListSelectCopySessionsActivity.class);
        RecyclerView list = copies.findViewById(R.id.recyclerViewRB);
        // The row itself is not used; finding it is the check that the next day is offered.
        row(list, date(next));
        assertFalse(rows(list).toString().contains(date(next.plusDays(1))));

        // A long press opens a time picker for that day; 10:30 clashes with Petrov's 11:00
        // session, so the day is unticked and Select stays disabled.
        row(list, date(next)).performLongClick();
        row(fragment(copies, DialogSelectTime.class).requireView().findViewById(R.id.recyclerViewRB), "10:30").performClick();
        assertTrue(toast().startsWith(copies.getString(R.string.intersection_save_session)));
        assertFalse(((CheckBox) row(list, date(next))).isChecked());
        assertFalse(copies.findViewById(R.id.buttonRB).isEnabled());

        row(list, date(next)).performLongClick();
        // 12:00 does not clash, so the day is ticked again; Select stores the copy as the second
        // session that day, after Petrov's.
        row(fragment(copies, DialogSelectTime.class).requireView().findViewById(R.id.recyclerViewRB), "12:00").performClick();
        assertTrue(((CheckBox) row(list, date(next))).isChecked());
        copies.findViewById(R.id.buttonRB).performClick();
        assertTrue(toast(), toast().startsWith(copies.getString(R.string.douplacation_2)));
        assertEquals(next.atTime(12, 0), sessionsOn(next).get(1).getDateTime());
    }

    /**
     * Gives a two-digit day and the full month name in the default locale, which must match the
     * date text the list rows show.
     */
    private static String date(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("dd MMMM"));
    }
}
