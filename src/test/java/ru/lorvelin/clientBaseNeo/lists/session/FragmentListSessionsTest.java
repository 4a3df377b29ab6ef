/*
 * Checks the day schedule tab of the main screen: what a day lists with and without free slots,
 * how the profile spinner filters it, how day-off settings steer the day buttons, and that a short
 * touch on the next-day button advances exactly one day. The tests open the tab through
 * scheduleTab, which waits for the first load. After each action they read the date label and the
 * list rows.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class FragmentListSessionsTest extends SessionTestBase {

    /** Next day shows its session and the count line; free time adds the empty slots; a profile hides the others' sessions; a long press on the date returns to today. */
    @Test
    public void browseTheDaySchedule() throws Exception {
        // The only session: tomorrow at 10:00, one hour, priced 1500.
        book(ivanov, massage, at(10, 0), back);
        View view = scheduleTab().requireView();
        RecyclerView list = view.findViewById(R.id.list);

        nextDay(view);
        TextView date = view.findViewById(R.id.textViewDate);
        assertEquals(day.format(CalendarCB.FORMATER_SCHEDULE_DAY), date.getText().toString());
        row(list, "10:00", "Иванов", "Массаж спины");
        // Free time is still off, so the list holds the session alone.
        assertEquals(1, list.getAdapter().getItemCount());
        // The count line is the number of sessions, its word, then the total price, here the
        // single 1500 template.
        assertEquals("1 " + view.getContext().getString(R.string.sessions_1) + ", 1500",
                ((TextView) view.findViewById(R.id.textViewListSessionCount)).getText().toString());

        ((CheckBox) view.findViewById(R.id.checkBoxListRecordsFreeTime)).setChecked(true);
        // Waits for a free slot to appear once the box is ticked.
        row(list, "09:30");
        // 09:00 to 13:00 in 30-minute steps gives eight starts; the session row stands for 10:00
        // and covers 10:30, leaving seven rows, each cut to its leading time.
        assertEquals(List.of("09:00", "09:30", "10:00", "11:00", "11:30", "12:00", "12:30"),
                rows(list).stream().map(text -> text.substring(0, 5)).toList());

        choose(view.findViewById(R.id.spinner), "Логопед");
        // Six rows: the seven before less Ivanov's row, so no free slot takes the place of his
        // hour.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertFalse(rows(list).toString().contains("Иванов"));
        date.performLongClick();
        assertEquals(LocalDate.now().format(CalendarCB.FORMATER_SCHEDULE_DAY), date.getText().toString());
    }

    /** The schedule opens on, and steps to, working days only: days off are skipped without a message. */
    @Test
    public void daysOffAreSkipped() throws Exception {
        LocalDate today = LocalDate.now();
        // Every weekday except today's and tomorrow's is a working day.
        List<DayOfWeek> working = new ArrayList<>(List.of(DayOfWeek.values()));
        working.remove(today.getDayOfWeek());
        working.remove(day.getDayOfWeek());
        Preferences preferences = Preferences.getPreferences();
        SettingScheduleWorkingDays setting = preferences.getSetting(SettingScheduleWorkingDays.class);
        setting.setWorkingDays(working);
        preferences.save(setting);

        View view = scheduleTab().requireView();
        TextView date = view.findViewById(R.id.textViewDate);
        // Today and tomorrow are off, so the tab opens on the day after tomorrow.
        assertEquals(today.plusDays(2).format(CalendarCB.FORMATER_SCHEDULE_DAY), date.getText().toString());
        // Going back passes over tomorrow and today to yesterday; the label is read at once, with
        // no wait.
        view.findViewById(R.id.buttonBackDay).performClick();
        assertEquals(today.minusDays(1).format(CalendarCB.FORMATER_SCHEDULE_DAY), date.getText().toString());
        // Going forward from yesterday skips both days off again.
        view.findViewById(R.id.buttonNextDay).performClick();
        assertEquals(today.plusDays(2).format(CalendarCB.FORMATER_SCHEDULE_DAY), date.getText().toString());
    }

    /** A short tap on "next day" (finger down, then up before the repeat starts) steps to the next day. */
    @Test
    public void aShortTapStepsToTheNextDay() throws Exception {
        View view = scheduleTab().requireView();
        View next = view.findViewById(R.id.buttonNextDay);
        long down = SystemClock.uptimeMillis();
        // Finger down at (10, 10) with no meta state.
        next.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Only 100 ms pass on the main looper before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The up event keeps the down time, so the two events form one gesture.
        next.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        // Exactly one step was taken: the label shows tomorrow.
        assertEquals(day.format(CalendarCB.FORMATER_SCHEDULE_DAY), ((TextView) view.findViewById(R.id.textViewDate)).getText().toString());
    }
}
