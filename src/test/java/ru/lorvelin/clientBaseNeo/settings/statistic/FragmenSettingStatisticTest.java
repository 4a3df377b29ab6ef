/*
 * Robolectric tests for the statistics settings page at position 3 of the settings pager. Each
 * test seeds data, changes a spinner or checkbox there, checks the stored setting, and only then
 * opens the Statistics tab of the main screen to read its rows. select idles the main looper after
 * a selection, so the stored value can be read at once.
 */
package ru.lorvelin.clientBaseNeo.settings.statistic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingAgeOfMajority;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingIncomeCalculationMethodStatistic;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingShowArchivedProfilesInStatistics;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;
import ru.lorvelin.clientBaseNeo.statistics.FragmentStatistic;
import ru.lorvelin.clientBaseNeo.statistics.StatisticsTestBase;

/** Statistics keeps a period's figures until a data change, so each test sets first and then loads Statistics. */
public class FragmenSettingStatisticTest extends StatisticsTestBase {

    /** Age of majority 16 is stored, and a 17-year-old's session then counts among adults. */
    @Test
    public void ageOfMajorityDecidesAdultSessions() throws Exception {
        LocalDate today = LocalDate.now();
        // Born 17 years and one month ago, the client is 17 at today's session: a minor with the
        // age at 18, an adult with the age at 16.
        seed(today.atTime(10, 0), today.minusYears(17).minusMonths(1));
        Spinner age = openSettings().requireView().findViewById(R.id.spinner2);
        // The spinner starts at 18 before anything is changed.
        assertEquals("18", age.getSelectedItem());
        // Position 15 holds 16, as the next assertion shows.
        select(age, 15);
        assertEquals(16, Preferences.getPreferences().getSetting(SettingAgeOfMajority.class).getAgeOfMajority());

        FragmentStatistic statistic = openStatistics();
        // The only session belongs to the adult, giving 100% and a count of 1.
        assertTrue(row(statistic, ADULTS).getText().toString().startsWith(main.getString(R.string.adult_age) + ": 100%, 1 "));
    }

    /** Income by session prices counts a session nobody paid for; the archived-profiles box adds the archived profile to the choice. */
    @Test
    public void incomeMethodAndArchivedProfiles() throws Exception {
        // Dated a month back; the test reaches it below with one step back in the statistics
        // period.
        seed(LocalDate.now().minusMonths(1).atTime(10, 0), ADULT);
        Profile archived = new Profile();
        archived.setName("Логопед");
        archived.setArchival(true);
        // Stored next to the seeded Массаж profile, so it can appear only if archived profiles are
        // shown.
        store(archived);
        Fragment page = openSettings();
        // Position 1 of the income method spinner is stored as method 1.
        select(page.requireView().findViewById(R.id.spinner), 1);
        ((CheckBox) page.requireView().findViewById(R.id.checkBoxEnabled)).performClick();
        assertEquals(1, Preferences.getPreferences().getSetting(SettingIncomeCalculationMethodStatistic.class).getIncomeCalculationMethod());
        assertTrue(Preferences.getPreferences().getSetting(SettingShowArchivedProfilesInStatistics.class).isShowArchivedProfilesInStatistics());

        FragmentStatistic statistic = openStatistics();
        statistic.requireView().findViewById(R.id.buttonPreviousPeriod).performClick();
        waitLoaded();
        // No payment is stored, so the 1500 can only come from the service price of the unpaid
        // session.
        assertTrue(row(statistic, TOTAL_INCOME).getText().toString().contains(" 1500 "));
        Spinner profiles = statistic.requireView().findViewById(R.id.spinnerSelectProfile);
        assertEquals(View.VISIBLE, profiles.getVisibility());
        // The count includes the archived profile that the checkbox turned on.
        assertEquals(3, profiles.getAdapter().getCount());
    }

    private static Fragment openSettings() {
        // A fresh settings activity is built on every call, so it shows the current preferences.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        return page(settings, R.id.viewPagerSettings, 3, FragmenSettingStatistic.class);
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Spinner delivers its selection callback later, so idling the main looper lets that
        // callback run before the stored value is read.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
