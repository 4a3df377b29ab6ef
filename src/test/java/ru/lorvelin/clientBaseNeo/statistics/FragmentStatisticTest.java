/*
 * Robolectric tests for the Statistics tab of the main screen. One test seeds a session, a 1500
 * payment and a 300 expense last week. It switches the period to week, steps back, and checks
 * income, expenses and net, the copied amount, the clients dialog and the return to this week. The
 * other checks that a session picked from the sessions list opens its card only while its profile
 * has access. chooseFirstSession reuses the statistic field that each test fills when it opens the
 * tab.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.cards.client.CardClientActivity;
import ru.lorvelin.clientBaseNeo.cards.session.CardSessionActivity;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingDefaultStatisticsPeriod;

public class FragmentStatisticTest extends StatisticsTestBase {

    /**
     * Two-digit day and month and four-digit year, joined by dots, as the period title shows them.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    private FragmentStatistic statistic;

    /** Title → week, the previous week shows its figures; a long-press copies an amount; the clients dialog opens a card; a long-press on the title returns to this week. */
    @Test
    public void previousWeekFiguresClientsAndBackToThisWeek() throws Exception {
        // with(MONDAY) moves to the Monday of the current Monday-to-Sunday week, going back when
        // today is later in the week.
        LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
        LocalDateTime lastWeek = monday.minusWeeks(1).atTime(10, 0);
        Session session = seed(lastWeek, ADULT);
        Payment payment = new Payment();
        payment.setAmount(1500);
        payment.setIdClient(session.getIdClient());
        payment.setProfileId(profile.getId());
        payment.setTime(lastWeek);
        Expense expense = new Expense();
        expense.setName("Масло");
        expense.setPrice(300);
        expense.setIdProfile(profile.getId());
        expense.setTime(lastWeek);
        store(payment, expense);
        statistic = openStatistics();

        TextView title = statistic.requireView().findViewById(R.id.textViewCurrentPeriod);
        title.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitLoaded();
        assertEquals(SettingDefaultStatisticsPeriod.WEEK, Preferences.getPreferences().getSetting(SettingDefaultStatisticsPeriod.class).getDefaultStatisticsPeriod());
        statistic.requireView().findViewById(R.id.buttonPreviousPeriod).performClick();
        waitLoaded();
        // The title begins with the Monday of the shown week, followed by " - ".
        assertTrue(title.getText().toString().startsWith(lastWeek.format(DAY) + " - "));
        assertTrue(row(statistic, TOTAL_INCOME).getText().toString().contains(" 1500 "));
        assertTrue(row(statistic, TOTAL_EXPENSES).getText().toString().contains(" 300 "));
        // Net income is 1500 paid minus 300 spent, which gives 1200.
        assertTrue(row(statistic, NET_INCOME).getText().toString().contains(" 1200 "));

        row(statistic, TOTAL_INCOME).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // The long-press copies the bare amount without the row's other text.
        assertEquals("1500", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row(statistic, CLIENTS).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The clients dialog is found by its type among all the fragments of the main activity.
        DialogListClientsStatistic dialog = (DialogListClientsStatistic) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogListClientsStatistic).findFirst().orElseThrow();
        RecyclerView clients = dialog.requireView().findViewById(R.id.list);
        // The list is filled later, so the test waits for its one client before laying it out.
        waitFor(() -> clients.getAdapter().getItemCount() == 1);
        layout(clients);
        View client = clients.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(((TextView) client).getText().toString().contains("Иванов"));
        client.performClick();
        assertEquals(CardClientActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The long-press on the title goes back to the current period.
        title.performLongClick();
        waitLoaded();
        assertTrue(title.getText().toString().startsWith(monday.format(DAY) + " - "));
    }

    /** A session in the sessions list opens its card only while its profile has access. */
    @Test
    public void sessionOfAProfileWithoutAccessDoesNotOpen() throws Exception {
        seed(LocalDate.now().atTime(10, 0), ADULT);
        statistic = openStatistics();
        // Today's seeded session makes a count of 1.
        assertTrue(row(statistic, SESSIONS).getText().toString().startsWith("1 "));

        profile.setAccess(false);
        chooseFirstSession();
        // No card was started while the profile had no access.
        assertNull(shadowOf(main).getNextStartedActivity());
        profile.setAccess(true);
        chooseFirstSession();
        assertEquals(CardSessionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private void chooseFirstSession() {
        // Opens the sessions list and picks its first entry, then runs the posted work so that any
        // started card can be read.
        row(statistic, SESSIONS).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
