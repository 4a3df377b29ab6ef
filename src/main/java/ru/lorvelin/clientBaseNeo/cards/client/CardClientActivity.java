/*
 * Client card screen: four tabbed fragments in a ViewPager2, plus a menu built from the client's
 * archive state. The base class supplies the client view model. This class replaces the inherited
 * menu with items that have click listeners: edit, archive or restore, and delete. Archiving flips
 * the client's flag, saves it through the view model, vibrates and rebuilds the menu, so the
 * restore and archive items swap places. Editing and deleting both send the client wrapped in a
 * Deliverer, to the save screen or to the delete dialog.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper3;
import ru.lorvelin.clientBaseNeo.adapters.PagerAdapter;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.cards.CardModelActivity;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.dialogsDelete.client.DialogDeleteClient;
import ru.lorvelin.clientBaseNeo.lists.fragments.Fragment;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.save.client.SaveClientActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;

public class CardClientActivity extends CardModelActivity<Client> {

    /**
     * Launcher for the save screen used by the menu's edit item. It is separate from the base
     * class's update helper, although both target SaveClientActivity.
     */
    private ActivityLauncherHelper3 helperSave;

    @Override
    public void setView() {
        // setView runs inside the base onCreate, so the launcher exists before any menu item can
        // use it.
        helperSave = new ActivityLauncherHelper3(this, SaveClientActivity.class);
        // List order sets both the page order and the tab titles, because setupTab looks up the
        // title by position in this same list.
        List<Fragment> listFragments = List.of(FragmentCardClient.getInstance(),
                FragmentCardClientListSessions.getInstance(), FragmentCardClientListPayments.getInstance(),
                FragmentCardClientListNotes.getInstance());
        ViewPager2 viewPager2 = findViewById(R.id.viewPagerSchedule);
        PagerAdapter adapter = new PagerAdapter(this, listFragments);
        viewPager2.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabLayoutSchedule);
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager2,
                (tab, position) -> setupTab(listFragments, tab, position));
        // attach links tabs to pages and calls setupTab once for each position in the adapter.
        tabLayoutMediator.attach();
    }

    @Override
    public DialogDeleteModel<Client> createDialogDeleted(Client mode) {
        Deliverer deliverer = new Deliverer().setModel(mode);
        return DialogDeleteClient.getInstance(deliverer);
    }

    /**
     * Each fragment's nameFragment gives a string resource id, which is resolved through the tab's
     * parent TabLayout. A tab with no parent causes an IllegalArgumentException.
     */
    public static void setupTab(@NonNull List<Fragment> listFragments, @NonNull TabLayout.Tab tab, int position) {
        final int resId = listFragments.get(position).nameFragment();
        var tabLayout = tab.parent;
        if (tabLayout == null) throw new IllegalArgumentException("Tab not attached to a TabLayout");
        final CharSequence text = tabLayout.getResources().getText(resId);
        tab.setText(text);
    }

    /**
     * The static wrappers take a MenuItem so they fit the click-listener lambdas, and they ignore
     * it. Returning true consumes the click, so the base onOptionsItemSelected never sees these
     * items.
     */
    public static boolean readFromMenu(CardClientActivity activity, Client client, MenuItem item) {
        return activity.read(client);
    }

    /**
     * Behaves the same as archiveFromMenu: both only toggle the flag, so which one applies depends
     * on the client's current state.
     */
    public static boolean toggleArchiveFromMenu(CardClientActivity activity, Client client, MenuItem item) {
        return activity.setArchibadStatus(client);
    }

    public static boolean archiveFromMenu(CardClientActivity activity, Client client, MenuItem item) {
        return activity.setArchibadStatus(client);
    }

    public static boolean deleteFromMenu(CardClientActivity activity, Client client, MenuItem item) {
        return activity.showDialogDeleted(client);
    }

    private boolean read(Client client) {
        Deliverer deliverer = new Deliverer().setModel(client);
        helperSave.launch(deliverer);
        return true;
    }

    private boolean setArchibadStatus(Client client) {
        // Toggles the flag on the object held in LiveData: for example, an active client (false)
        // becomes archived (true) before the save.
        client.setArchivalc(!client.isArchivalc());
        // Saves a single-item list. The second argument is null, and no completion action is
        // passed.
        getViewModelModel().save(List.of(client), null);
        Sound.vibrateDevice(getApplicationContext());
        // Rebuilds the menu, so onCreateOptionsMenu reads the new flag and shows restore instead
        // of edit and archive, or the reverse.
        supportInvalidateOptionsMenu();
        return true;
    }

    private boolean showDialogDeleted(Client client) {
        Deliverer deliverer = new Deliverer().setModel(client);
        DialogDeleteClient dialog = DialogDeleteClient.getInstance(deliverer);
        dialog.show(getSupportFragmentManager(), null);
        return true;
    }

    /**
     * Left empty, so the base class's model updates do not change any views in this activity.
     */
    @Override
    public void setModel(Client client) { }

    @Override
    public int getLayout() {
        return R.layout.activity_schedule;
    }

    @NonNull
    @Override
    public Class<? extends ViewModelModel<Client>> getClassViewModelModel() {
        return ViewModelClient.class;
    }

    @Override
    public ActivityLauncherHelper getHalperUpdate() {
        // Used by the base updateModel. No menu item in this class calls updateModel, because the
        // inherited menu is not inflated here.
        return new ActivityLauncherHelper(this, SaveClientActivity.class, null);
    }

    /**
     * Replaces the base menu completely; super is not called, so menu_card_client is never
     * inflated. With no client loaded, returning false shows no menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Client client = getViewModelModel().getModelMutableLiveData().getValue();
        if (client == null) return false;
        if (!client.isArchivalc()) {
            // Each lambda captures this client instance, so a click acts on the value the menu was
            // built from until the menu is rebuilt.
            menu.add(R.string.read).setOnMenuItemClickListener(item -> readFromMenu(this, client, item));
            menu.add(R.string.send_to_archive).setOnMenuItemClickListener(item -> archiveFromMenu(this, client, item));
        } else {
            menu.add(R.string.restore_from_archive).setOnMenuItemClickListener(item -> toggleArchiveFromMenu(this, client, item));
        }
        menu.add(R.string.delete).setOnMenuItemClickListener(item -> deleteFromMenu(this, client, item));
        return true;
    }
}
