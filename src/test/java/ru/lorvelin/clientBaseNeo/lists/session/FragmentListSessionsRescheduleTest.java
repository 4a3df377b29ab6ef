/*
 * Drives the reschedule picker opened from a session card and checks three outcomes against the
 * database: a move to a free slot, a swap with a booked session under two overlap-policy settings,
 * and a swap after a declined prompt. Each test books sessions on tomorrow's 09:00–13:00,
 * 30-minute schedule seeded by SessionTestBase, opens the card, presses Reschedule and then taps
 * rows of the slot list. Results are read back through the sessions repository rather than from
 * the screen.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.LocalDate;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleSessionOverlapPolicy;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class FragmentListSessionsRescheduleTest extends SessionTestBase {

    /** Reschedule on the card opens code 12 on the session's day; next day, 12:00 moves the session there and says so. */
    @Test
    public void moveToAFreeSlot() throws Exception {
        // One Ivanov massage session at 10:00 tomorrow, an hour long with the back template.
        Session session = book(ivanov, massage, at(10, 0), back);
        CardSessionActivity card = card(session);
        card.findViewById(R.id.buttonReschedule).performClick();
        ListModelActivity slots = next(card, ListModelActivity.class);
        assertEquals(ListModelActivity.LIST_SESSION_RESCHEDULE, code(slots));
        View view = fragment(slots, FragmentListSessionsReschedule.class).requireView();
        // The picker opens on the session's own day, not on today.
        assertEquals(day.format(CalendarCB.FORMATER_SCHEDULE_DAY), ((TextView) view.findViewById(R.id.textViewDate)).getText().toString());
        LocalDate next = day.plusDays(1);
        // Steps to the day after tomorrow; step waits until the first row carries that date, which
        // works because a day with no sessions still lists free slots.
        step(view, R.id.buttonNextDay, next);
        row(view.findViewById(R.id.list), "12:00").performClick();

        // The toast joins the success text and the new start, e.g. the day after tomorrow at 12:00
        // in the date-time view format.
        assertEquals(slots.getString(R.string.reschedule_succes) + ": " + next.atTime(12, 0).format(CalendarCB.FORMATER_DATE_TIME_VIEW), toast());
        assertTrue(slots.isFinishing());
        // Hands the picker's result back to the card, which then closes itself.
        giveBack(card, slots);
        assertTrue(card.isFinishing());
        assertEquals(next.atTime(12, 0), db().getRepositorySessions().getById(session.getId()).getDateTime());
        // Nothing is left on the original day, so the session was moved rather than copied.
        assertTrue(sessionsOn(day).isEmpty());
    }

    /** Tapping a booked session offers a swap; one that lands on a third session is refused naming it, else both swap. */
    @Test
    public void swapTwoSessions() throws Exception {
        // moved (60 min, 10:00–11:00) and other (30 min, 12:00) share the massage profile; third
        // sits in the speech profile at 12:30.
        Session moved = book(ivanov, massage, at(10, 0), back);
        Session other = book(petrov, massage, at(12, 0), warmUp);
        Session third = book(petrov, speech, at(12, 30), back);
        CardSessionActivity card = card(moved);
        card.findViewById(R.id.buttonReschedule).performClick();
        ListModelActivity slots = next(card, ListModelActivity.class);
        RecyclerView list = slots.findViewById(R.id.list);
        // Both parts are needed: the 12:00 text alone could match a free-slot row, and the surname
        // picks Petrov's booked session.
        row(list, "12:00", "Петров").performClick();
        assertEquals(slots.getString(R.string.dialog_titleswapSessions),
                ((TextView) dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the queued work of the confirmed swap before the result is read.
        idle();
        // moved at 12:00 with its 60-minute template would run to 13:00, across third's 12:30
        // start; the default policy refuses, and the toast names third.
        assertEquals(slots.getString(R.string.intersection) + " " + third.getDisplay().getDateTimeClientServisePrice(), toast());
        assertEquals(at(10, 0), db().getRepositorySessions().getById(moved.getId()).getDateTime());

        // With this policy the same swap goes through, so the cross-profile overlap with third no
        // longer blocks it.
        setting(SettingScheduleSessionOverlapPolicy.class, String.valueOf(SettingScheduleSessionOverlapPolicy.FORBIDDEN_WITHIN_PROFILE));
        // The picker stayed open after the refusal, so the same list is reused.
        row(list, "12:00", "Петров").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(at(12, 0), db().getRepositorySessions().getById(moved.getId()).getDateTime());
        assertEquals(at(10, 0), db().getRepositorySessions().getById(other.getId()).getDateTime());
    }

    /** A free slot whose cut-back is declined leaves the session's time as saved: a swap after it gives the other session the original start. */
    @Test
    public void aDeclinedCutBackLeavesTheSwapTheOriginalStart() throws Exception {
        Session moved = book(ivanov, massage, at(10, 0), back);
        Session other = book(petrov, massage, at(12, 0), warmUp);
        CardSessionActivity card = card(moved);
        card.findViewById(R.id.buttonReschedule).performClick();
        ListModelActivity slots = next(card, ListModelActivity.class);
        RecyclerView list = slots.findViewById(R.id.list);
        // 11:30 plus the 60-minute template reaches 12:30, past other's 12:00 start; the dialog
        // this tap brings up is declined with the negative button.
        row(list, "11:30").performClick();
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // The swap that follows must use the stored 10:00, not the declined 11:30.
        row(list, "12:00", "Петров").performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(at(12, 0), db().getRepositorySessions().getById(moved.getId()).getDateTime());
        assertEquals(at(10, 0), db().getRepositorySessions().getById(other.getId()).getDateTime());
    }
}
