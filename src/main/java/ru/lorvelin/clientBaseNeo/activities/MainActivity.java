/*
 * Builds the main screen from the shared MannagerMainFragments split. Fragments marked as tabs go
 * into a ViewPager2 with a TabLayout, and the rest become toolbar menu entries ahead of fixed
 * entries for database, settings, permissions, info and logs. onCreate only finds views and
 * registers on the manager's isDistribute object. The pager, tabs and menu are built in
 * observeIsdistribute each time it receives true. Tab labels come back through ActivityDelegate
 * into configureTab, and menu clicks go to onClickMenuItem, which matches the clicked title text
 * to pick an activity or dialog.
 */
package ru.lorvelin.clientBaseNeo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.lists.serviceTemplates.FragmentListServicesTemplates;
import ru.lorvelin.clientBaseNeo.logs.DialogLogs;
import ru.lorvelin.clientBaseNeo.models.note.lists.FragmentListNotes;
import ru.lorvelin.clientBaseNeo.models.profile.list.FragmentListProfiles;
import ru.lorvelin.clientBaseNeo.models.queue.list.FragmentListListQueue;
import ru.lorvelin.clientBaseNeo.settings.SettingsActivity;
import ru.lorvelin.clientBaseNeo.statistics.FragmentStatistic;

public class MainActivity extends AppActivity {

    private ViewPager2 viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * String resource ids of the fixed menu entries, always added after the fragment entries and
     * matched by text in onClickMenuItem.
     */
    private final List<Integer> listNamesMenuItems;
    /**
     * Kept so the next rebuild can unhook the previous instance before a new one is made.
     */
    private TabLayoutMediator mediator;
    /**
     * Every caller of getInstance gets this same instance, so a distribute call made elsewhere
     * reaches this screen.
     */
    private final MannagerMainFragments mannagerMainFragments;

    {
        listNamesMenuItems = List.of(R.string.data_base, R.string.settings, R.string.permissions, R.string.info, R.string.logs);
        mannagerMainFragments= MannagerMainFragments.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        this.setTitle("");

        toolbar= findViewById(R.id.toolbar);
        // Clicks are routed by item title rather than by item id, because menu items are added
        // with titles only.
        toolbar.setOnMenuItemClickListener(this::onClickMenuItem);

        viewPager= findViewById(R.id.viewPagerSchedule);
        tabLayout= findViewById(R.id.tabLayoutSchedule);

        // The lambda gets a Boolean from the manager's isDistribute object, and only true leads to
        // a rebuild, so nothing is built while the manager is partway through distribute.
        mannagerMainFragments.isDistribute().observe(this, isDistribute -> observeIsdistribute((Boolean) isDistribute));
    }

    /**
     * Static bridge that lets ActivityDelegate, which holds this activity as a plain Object, reach
     * the private click handler.
     */
    public static boolean dispatchMenuItemClick(MainActivity activity, MenuItem item){
        return activity.onClickMenuItem(item);
    }

    // sets the tab text to the title of the fragment at the given position
    public static void configureTab(Adapter adapter, TabLayout.Tab tab, int position){
        tab.setText(adapter.getMainFragment(position).title());
    }

    private  void observeIsdistribute(Boolean isDistribute){

        // Any other value, including the false sent at the start of distribute, leaves the current
        // pager and menu as they are.
        if(isDistribute==true){

            var adapter= new Adapter(this);

            viewPager.setAdapter(adapter);
            // With the item count (at least 1) as the limit, every tab page is kept alive. For example, 4 tabs
            // give a limit of 4, more than the 3 neighbours any page can have.
            viewPager.setOffscreenPageLimit(Math.max(1, adapter.getItemCount()));

            // Exactly one tab hides the strip because there is nothing to switch to. Any other
            // count, zero included, leaves it visible.
            tabLayout.setVisibility(adapter.getItemCount()==1? View.GONE:View.VISIBLE);
            // Must run after setAdapter, since it reads the new adapter back from the pager.
            createTabLayoutMediator();

            // Redone on every true so the menu matches the new split between tabs and menu
            // entries.
            setMenuItemsTollbar();
        }
    }

    private void createTabLayoutMediator() {

        // Only a later rebuild finds an earlier instance, so the first build skips this cleanup.
        // Its registered objects are removed and its fields cleared so that two instances do not
        // stay hooked onto the same views.
        if(this.mediator !=null){

            // detach the previous mediator from the adapter, the tab layout and the view pager
            this.mediator.detach();
        }

        // The cast relies on the adapter set in observeIsdistribute, the only caller of this
        // method.
        Adapter adapter= (Adapter) viewPager.getAdapter();
        // ActivityDelegate wraps the adapter so that each tab's label is set through configureTab
        // with that tab's position.
        this.mediator= new TabLayoutMediator(tabLayout, viewPager, new ActivityDelegate(adapter));
        this.mediator.attach();
    }

    /**
     * Branches are tried in order, and the first whose resource text equals the item title wins. A
     * title with no branch, including the sessions list's title, returns false and starts nothing.
     */
    private  boolean onClickMenuItem(MenuItem item){

        var intent= new Intent();
        var  deliverer= new Deliverer();

        if(getString(FragmentListClients.getInstance().title()).contentEquals(item.getTitle())){

            intent.setClass(this, ListModelActivity.class);
            // Clients map to code 0. The other list branches use 3 for queue, 1 for profiles, 2
            // for service templates, 4 for payments, 5 for expenses, 6 for notes and 14 for
            // statistics.
            deliverer.setFragmentCode(0);

        } else if(getString(FragmentListListQueue.newInstance().title()).contentEquals(item.getTitle())){

            intent.setClass(this, ListModelActivity.class);
            deliverer.setFragmentCode(3);
        }
        else if(getString(FragmentListProfiles.getInstens().title()).contentEquals(item.getTitle())){

            intent.setClass(this, ListModelActivity.class);
            deliverer.setFragmentCode(1);

        } else if(getString(FragmentListServicesTemplates.getInstance().title()).contentEquals(item.getTitle())){
            intent.setClass(this, ListModelActivity.class);
            deliverer.setFragmentCode(2);

        } else if (getString(FragmentListPayments.newInstens().title()).contentEquals(item.getTitle())){

            intent.setClass(this, ListModelActivity.class);
            deliverer.setFragmentCode(4);

        } else if (getString(FragmentListExpenses.newInstance().title()).contentEquals(item.getTitle())){

            intent.setClass(this, ListModelActivity.class);
            deliverer.setFragmentCode(5);
        } else if (getString(FragmentListNotes.newInstance().title()).contentEquals(item.getTitle())){

            intent.setClass(this, ListModelActivity.class);
            deliverer.setFragmentCode(6);
        } else if (getString(FragmentStatistic.getInstance().title()).contentEquals(item.getTitle())){
            intent.setClass(this, ListModelActivity.class);
            deliverer.setFragmentCode(14);
        }

        else if(getString(R.string.data_base).contentEquals(item.getTitle())){

            // No fragment code is set here or in the settings branch, yet the Deliverer extras are
            // still added below.
            intent.setClass(this, DbActivity.class);
        }
        else if(getString(R.string.settings).contentEquals(item.getTitle())){

            intent.setClass(this, SettingsActivity.class);
        }
        else if (getString(R.string.permissions).contentEquals(item.getTitle())){

            // The dialog branches return here, before any intent is started.
            DialogPermissions.getInstance().show(getSupportFragmentManager(), null);
            return true;
        }
        else if (getString(R.string.info).contentEquals(item.getTitle())){

            DialogInfo.getInstance().show(getSupportFragmentManager(), null);
            return true;
        }
        else if(getString(R.string.logs).contentEquals(item.getTitle())){

            DialogLogs.getInstance().show(getSupportFragmentManager(), null);
            return true;
        }
        else {
            return false;
        }

        // Reached only by the branches that set a target class, since every other path has already
        // returned.
        intent.putExtras(deliverer.getIntent());
        startActivity(intent);

        return true;
    }

    private void setMenuItemsTollbar(){

        Menu menu= toolbar.getMenu();

        // Cleared first because this runs on every rebuild; otherwise the entries from each
        // earlier rebuild would pile up.
        menu.clear();
        // Fragment titles not shown as tabs come first, in the order from setMainFragments.
        // menu.add with a resource id uses it as the title text.
        mannagerMainFragments.getMenuItems().forEach(menu::add);
        listNamesMenuItems.forEach(menu::add);
    }
}
