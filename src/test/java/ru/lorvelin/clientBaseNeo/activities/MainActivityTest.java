/*
 * Tests how MainActivity splits its main fragments between tabs and toolbar menu entries, and how
 * the fragment visibility and order setting changes that split. Before each test, one profile is
 * saved to the database and MainActivity is built. Some tests write the tab setting through
 * Preferences and call distribute; others drive the settings screen's dialog rows and its save and
 * cancel buttons. Each test then counts tabs and reads toolbar menu titles. Menu clicks go through
 * MenuBuilder so that the activity's own item handling runs.
 */
package ru.lorvelin.clientBaseNeo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.logs.DialogLogs;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments.SettingMainFragmentOrder;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments.SettingMainFragmentTabs;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;
import ru.lorvelin.clientBaseNeo.settings.interfase.FragmentInterfaseSetting;
import ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments.DialogSettingMainFragments;
import ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments.SimpleItemTouchHelperCallback;

public class MainActivityTest extends AppTestBase {

    private MainActivity main;

    @Before
    public void startMain() {
        // The profile is in the database before the activity is built, so the main screen starts
        // with it stored.
        Profile profile = new Profile();
        profile.setName("Массаж");
        DbManager.getInstance().getDb().save(List.of(profile), null);
        // setup runs the activity through its creation and resume callbacks, so toolbar and tabs
        // exist before any test reads them.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
    }

    /** Every main fragment is a tab by default; the menu holds the fixed entries, each opening its screen. */
    @Test
    public void tabsAndFixedMenuEntriesOpenTheirScreens() {
        TabLayout tabs = main.findViewById(R.id.tabLayoutSchedule);
        // All nine main fragments are tabs by default; with none ticked, the same nine appear as
        // menu entries.
        assertEquals(9, tabs.getTabCount());
        assertEquals(main.getString(R.string.schedule), tabs.getTabAt(0).getText().toString());
        // When every fragment is a tab, the menu holds only the five fixed entries, in this order.
        assertEquals(List.of(main.getString(R.string.data_base), main.getString(R.string.settings),
                main.getString(R.string.permissions), main.getString(R.string.info), main.getString(R.string.logs)), menuTitles());

        clickMenu(main.getString(R.string.data_base));
        // Entries that start activities are checked through the started intent's class name.
        // Dialog entries are checked by a fragment of that type in the fragment manager.
        assertEquals(DbActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickMenu(main.getString(R.string.settings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        clickMenu(main.getString(R.string.permissions));
        assertTrue(shown(main, DialogPermissions.class));
        clickMenu(main.getString(R.string.info));
        assertTrue(shown(main, DialogInfo.class));
        clickMenu(main.getString(R.string.logs));
        assertTrue(shown(main, DialogLogs.class));
    }

    /** A fragment that is not a tab is a menu entry that opens ListModelActivity with its code; one tab hides the strip. */
    @Test
    public void fragmentsThatAreNotTabsOpenFromTheMenu() {
        Preferences preferences = Preferences.getPreferences();
        SettingMainFragmentTabs settingTabs = preferences.getSetting(SettingMainFragmentTabs.class);
        // Each fragment's tab visibility is keyed by its title string, and only schedule stays a
        // tab.
        for (int title : MannagerMainFragments.getInstance().getMainFragments())
            settingTabs.setVisibility(main.getString(title), title == R.string.schedule);
        preferences.save(settingTabs);
        // The running activity is redistributed by hand after the save, and idling lets the tab
        // strip and menu rebuild before they are read.
        MannagerMainFragments.getInstance().distribute();
        shadowOf(Looper.getMainLooper()).idle();

        // With only one tab left, the strip is hidden entirely.
        assertEquals(View.GONE, main.findViewById(R.id.tabLayoutSchedule).getVisibility());
        // Eight fragments that are no longer tabs plus the five fixed entries: 8 + 5 = 13 menu
        // items.
        assertEquals(8 + 5, menuTitles().size());
        clickMenu(main.getString(R.string.clients));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ListModelActivity.class.getName(), intent.getComponent().getClassName());
        // Deliverer reads back the fragment code put into the intent; clients is sent as code 0.
        assertEquals(0, new Deliverer().setIntent(intent).getFragmentCode());
        // Building ListModelActivity from that same intent must place the clients list fragment in
        // its container.
        ListModelActivity list = Robolectric.buildActivity(ListModelActivity.class, intent).setup().get();
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentListClients);
    }

    /** Settings → Interface → visibility of fragments: drag Clients to the top, untick Notes, save. */
    @Test
    public void mainScreenSettingReordersTabsAndMovesUntickedToTheMenu() {
        RecyclerView list = openMainFragmentsDialog();
        // Clients is moved up one row at a time by calling the drag callback's onMove on
        // neighbouring holders, from its row down to 0. A row at index 3 takes three moves: 3→2,
        // 2→1, 1→0.
        int clients = rowOf(list, main.getString(R.string.clients));
        for (int i = clients; i > 0; i--)
            new SimpleItemTouchHelperCallback((ru.lorvelin.clientBaseNeo.settings.interfase.mainFragments.Adapter) list.getAdapter())
                    .onMove(list, list.findViewHolderForAdapterPosition(i), list.findViewHolderForAdapterPosition(i - 1));
        // A full rebind and layout makes the view holders match the new order before rowOf
        // searches them by text.
        list.getAdapter().notifyDataSetChanged();
        layout(list);
        ((CheckBox) list.findViewHolderForAdapterPosition(rowOf(list, main.getString(R.string.notebooks))).itemView).performClick();
        ((View) list.getParent()).findViewById(R.id.buttonRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Preferences stored = Preferences.getPreferences();
        // Clients at stored position 0 and notebooks stored as not visible show that the save
        // wrote both settings.
        assertEquals(0, stored.getSetting(SettingMainFragmentOrder.class).getPosition(main.getString(R.string.clients)));
        assertFalse(stored.getSetting(SettingMainFragmentTabs.class).visibility(main.getString(R.string.notebooks)));
        TabLayout tabs = main.findViewById(R.id.tabLayoutSchedule);
        // Nine fragments minus the unticked notebooks leaves eight tabs, with clients first and
        // notebooks as the first menu entry.
        assertEquals(8, tabs.getTabCount());
        assertEquals(main.getString(R.string.clients), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.notebooks), menuTitles().get(0));
    }

    /** Untick every fragment and save: the main screen still starts, with every fragment in its menu. */
    @Test
    public void mainScreenStartsWithNoFragmentTicked() {
        RecyclerView list = openMainFragmentsDialog();
        // Each row is clicked once, so every fragment ticked by default ends up unticked.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            ((CheckBox) list.findViewHolderForAdapterPosition(i).itemView).performClick();
        ((View) list.getParent()).findViewById(R.id.buttonRight).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A new MainActivity is built to check that start-up works with no tab in the setting.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // With no tabs, all nine fragments become menu entries ahead of the five fixed ones,
        // schedule first: 9 + 5 = 14.
        assertEquals(9 + 5, menuTitles().size());
        assertEquals(main.getString(R.string.schedule), menuTitles().get(0));
    }

    /** The left button cancels and nothing is stored. */
    @Test
    public void cancelStoresNothing() {
        RecyclerView list = openMainFragmentsDialog();
        ((CheckBox) list.findViewHolderForAdapterPosition(rowOf(list, main.getString(R.string.notebooks))).itemView).performClick();
        ((View) list.getParent()).findViewById(R.id.buttonLeft).performClick();
        // Notebooks was unticked in the dialog but cancelled, so its stored visibility stays true
        // and all nine tabs remain.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Preferences.getPreferences().getSetting(SettingMainFragmentTabs.class).visibility(main.getString(R.string.notebooks)));
        assertEquals(9, ((TabLayout) main.findViewById(R.id.tabLayoutSchedule)).getTabCount());
    }

    /**
     * Builds a fresh SettingsActivity on each call, moves to the page holding
     * FragmentInterfaseSetting and taps its first row to open the fragment dialog. Returns that
     * dialog's laid-out list.
     */
    private RecyclerView openMainFragmentsDialog() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
        ((ViewPager2) settings.findViewById(R.id.viewPagerSettings)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FragmentInterfaseSetting).findFirst().orElseThrow();
        RecyclerView rows = page.requireView().findViewById(R.id.recyclerViewSetings);
        // View holders exist only for laid-out positions, so each list is laid out before
        // findViewHolderForAdapterPosition is used.
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogSettingMainFragments dialog = (DialogSettingMainFragments) settings.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogSettingMainFragments).findFirst().orElseThrow();
        RecyclerView list = dialog.requireView().findViewById(R.id.list);
        layout(list);
        return list;
    }

    /**
     * Row text holds something before the name, so a row matches when its text ends with a space
     * and the title. The first match wins, and an AssertionError names the title when none
     * matches.
     */
    private static int rowOf(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (((TextView) list.findViewHolderForAdapterPosition(i).itemView).getText().toString().endsWith(" " + title)) return i;
        throw new AssertionError(title);
    }

    private List<String> menuTitles() {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        List<String> titles = new ArrayList<>();
        // Collects titles in menu index order, which is the order the tests compare against.
        for (int i = 0; i < menu.size(); i++) titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    private void clickMenu(String title) {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                ((MenuBuilder) menu).performItemAction(item, 0);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title);
    }

    /**
     * True when any fragment currently held by the activity's fragment manager is of the given
     * type.
     */
    private static boolean shown(FragmentActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance);
    }
}
