/*
 * Keeps one shared record of the main fragments, each known by its title string resource id. They
 * are ordered by SettingMainFragmentOrder and split by SettingMainFragmentTabs into tabs and menu
 * items. The constructor fills the id-to-supplier map and then calls distribute, which must come
 * after the map is filled because ordering starts from its keys. Around each split, the
 * isDistribute object gets false and then true, and MainActivity waits for the true before
 * rebuilding.
 */
package ru.lorvelin.clientBaseNeo.activities;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.lists.serviceTemplates.FragmentListServicesTemplates;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.models.note.lists.FragmentListNotes;
import ru.lorvelin.clientBaseNeo.models.profile.list.FragmentListProfiles;
import ru.lorvelin.clientBaseNeo.models.queue.list.FragmentListListQueue;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments.SettingMainFragmentOrder;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mainFragments.SettingMainFragmentTabs;
import ru.lorvelin.clientBaseNeo.statistics.FragmentStatistic;

public class MannagerMainFragments implements PreferenceProvider, DbProvider {

    private final List<Integer> mainFragments;
    private final List<Integer> tabs;
    private final List<Integer> menuItems;
    /**
     * Starts as false and is passed false, then true, on every distribute call.
     */
    private final MutableLiveData isDistribute;
    private static MannagerMainFragments mannagerMainFragments;
    /**
     * Insertion order is kept, so key order breaks ties when two fragments get the same position.
     */
    private final Map<Integer, Supplier<MainFragment>> map;

    {
        this.mainFragments= new ArrayList<>();
        this.tabs= new ArrayList<>();
        this.menuItems= new ArrayList<>();
        this.isDistribute= new MutableLiveData(false);
        this.map= new LinkedHashMap<>();
    }

    private MannagerMainFragments() {

        setMap();
        distribute();
    }

    /**
     * Created lazily on the first call. Later calls return the same instance with whatever split
     * the last distribute left.
     */
    public static MannagerMainFragments getInstance() {

        if(mannagerMainFragments==null)
            mannagerMainFragments= new MannagerMainFragments();

        return mannagerMainFragments;
    }

    private void setMap(){

        // Each key is the title id read from the fragment itself, and each value index picks the
        // matching factory in FragmentSupplier.
        map.put(FragmentListSessions.getInstance().title(), new FragmentSupplier(0));
        map.put(FragmentListClients.getInstance().title(), new FragmentSupplier(1));
        map.put(FragmentListListQueue.newInstance().title(), new FragmentSupplier(2));
        map.put(FragmentListPayments.newInstens().title(), new FragmentSupplier(3));
        map.put(FragmentListExpenses.newInstance().title(), new FragmentSupplier(4));
        map.put(FragmentListNotes.newInstance().title(), new FragmentSupplier(5));
        map.put(FragmentListProfiles.getInstens().title(), new FragmentSupplier(6));
        map.put(FragmentListServicesTemplates.getInstance().title(), new FragmentSupplier(7));
        map.put(FragmentStatistic.getInstance().title(), new FragmentSupplier(8));
    }

    public MainFragment crateMainFragmentTab(int numberTab){

        // Looks up the title id at that tab position and builds its fragment. For example, tabs of
        // [clients id, notes id] with numberTab 1 give FragmentSupplier 5, a
        // FragmentListNotes.newInstance() result. A position outside tabs throws
        // IndexOutOfBoundsException.
        return map.get(tabs.get(numberTab)).get();
    }

    public void distribute(){

        isDistribute.setValue(false);

        setMainFragments();
        this.tabs.clear();
        this.menuItems.clear();

        var settingMainFragmentTabs= getPreferences().getSetting(SettingMainFragmentTabs.class);
        var context= getDb().getContext();

        for(var fragment: mainFragments){

            // Every fragment lands in exactly one list: tabs when the setting reports its title
            // string visible, otherwise the menu.
            if(settingMainFragmentTabs.visibility(context.getString(fragment)))
                tabs.add(fragment);
            else menuItems.add(fragment);
        }

        isDistribute.setValue(true);
    }

    /**
     * The getters hand out copies, so callers cannot change the manager's own lists.
     */
    public List<Integer> getMainFragments() {
        return new ArrayList<>(this.mainFragments);
    }

    public List<Integer> getMenuItems() {
        return new ArrayList<>(this.menuItems);
    }

    public List<Integer> getTabs() {
        return new ArrayList<>(this.tabs);
    }

    public LiveData isDistribute() {
        return this.isDistribute;
    }

    public void setMainFragments() {

        this.mainFragments.clear();
        this.mainFragments.addAll(map.keySet());

        var settingMainFragmentOrder= getPreferences().getSetting(SettingMainFragmentOrder.class);
        Context context= this.getDb().getContext();

        // The sort is stable, so equal positions keep the map's insertion order. If the clients
        // title gets position 0 and the sessions title 2, clients comes first.
        this.mainFragments.sort(Comparator.comparingInt(fragment ->
                settingMainFragmentOrder.getPosition(context.getString(fragment))));
    }
}
