/*
 * Activity that shows one of fifteen list or selection fragments in R.id.container. The code that
 * picks the fragment comes from a Deliverer built on the launching intent, and the public
 * constants name those codes. The constructor creates all fifteen fragments up front for each
 * activity instance, though only one is placed. onCreate sets the layout and an empty title, then,
 * on a first start only, places the chosen fragment in the container; after recreation the
 * fragment manager restores the one already there.
 */
package ru.lorvelin.clientBaseNeo.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClientSelect;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClientsSelectQueue;
import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClientsSelectRepresentative;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.lists.serviceTemplates.FragmentListServicesTemplates;
import ru.lorvelin.clientBaseNeo.lists.serviceTemplates.FragmentListServicesTemplatesSelect;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessionInsertSessionClient;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessionsDuplication;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessionsReschedule;
import ru.lorvelin.clientBaseNeo.models.note.lists.FragmentListNotes;
import ru.lorvelin.clientBaseNeo.models.profile.list.FragmentListProfiles;
import ru.lorvelin.clientBaseNeo.models.queue.list.FragmentListListQueue;
import ru.lorvelin.clientBaseNeo.statistics.FragmentStatistic;

public class ListModelActivity extends AppActivity {

    /**
     * Each value must equal its fragment's position in the list built in the constructor. If
     * either order changes alone, the wrong fragment opens. For example, 12 opens
     * FragmentListSessionsReschedule.
     */
    public static final int LIST_CLIENTS = 0;
    public static final int LIST_PROFILES = 1;
    public static final int LIST_SERVICE_TEMPLATES = 2;
    public static final int LIST_WAIT = 3;
    public static final int LIST_PAYMENT = 4;
    public static final int LIST_EXPENSES = 5;
    public static final int LIST_NOTES = 6;
    public static final int SELECT_REPRESENTATIVE = 7;
    public static final int SELECT_CLIENT_QUEUE = 8;
    public static final int SELECT_CLIENT = 9;
    public static final int SELECT_SERVICE_TEMPLATE = 10;
    public static final int INSERT_SESSION = 11;
    public static final int LIST_SESSION_RESCHEDULE = 12;
    public static final int LIST_SESSIONS_DUPLICATION = 13;
    public static final int STATISTTIC = 14;
    private final List<Fragment> fragmentList;

    /**
     * The list is built when the activity object is constructed, before onCreate, so each new
     * activity instance, including a recreated one, gets new fragment objects.
     */
    public ListModelActivity() {
        super();

        // Indexed by the fragment codes declared above
        List<Fragment> fragments =
            List.of(
                FragmentListClients.getInstance(),
                FragmentListProfiles.getInstens(),
                FragmentListServicesTemplates.getInstance(),
                FragmentListListQueue.newInstance(),
                FragmentListPayments.newInstens(),
                FragmentListExpenses.newInstance(),
                FragmentListNotes.newInstance(),
                FragmentListClientsSelectRepresentative.getInstanse(),
                FragmentListClientsSelectQueue.getInstance(),
                FragmentListClientSelect.getInstance(),
                FragmentListServicesTemplatesSelect.getInstance(),
                new FragmentListSessionInsertSessionClient(),
                FragmentListSessionsReschedule.newInstens(),
                FragmentListSessionsDuplication.getInstance(),
                FragmentStatistic.getInstance()
            );

        // List.of is immutable and rejects null elements, so every factory above must return a
        // non-null fragment.
        fragmentList = fragments;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_clients_select);
        // The empty string clears the action bar title rather than showing the activity's label.
        setTitle("");

        if (savedInstanceState == null) {
            setupView();
        }
    }

    private void setupView() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A code outside 0 to 14 makes get throw IndexOutOfBoundsException. This runs only on the
        // first onCreate; after recreation the fragment manager restores the existing fragment.
        fragmentTransaction.replace(R.id.container, fragmentList.get(getPositionListFragment()));
        fragmentTransaction.commit();
    }

    private int getPositionListFragment() {
        // A new Deliverer reads the fragment code from the current intent each time this is
        // called.
        return new Deliverer().setIntent(getIntent()).getFragmentCode();
    }
}
