/*
 * Builds the main fragment for an index fixed at construction. The indices match those given in
 * MannagerMainFragments.setMap, so the supplier stored under a title id returns the fragment with
 * that title. Each get call goes back to that fragment's getInstance, newInstance or newInstens
 * factory.
 */
package ru.lorvelin.clientBaseNeo.activities;

import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.lists.client.FragmentListClients;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.lists.serviceTemplates.FragmentListServicesTemplates;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessions;
import ru.lorvelin.clientBaseNeo.models.note.lists.FragmentListNotes;
import ru.lorvelin.clientBaseNeo.models.profile.list.FragmentListProfiles;
import ru.lorvelin.clientBaseNeo.models.queue.list.FragmentListListQueue;
import ru.lorvelin.clientBaseNeo.statistics.FragmentStatistic;

/**
 * Implements the raw Supplier, so get returns Object and the map stores it as a Supplier of
 * MainFragment.
 */
public final class FragmentSupplier implements Supplier
{
    public final int index;

    public FragmentSupplier(final int index) {
        this.index = index;
    }

    @Override
    public final Object get() {
        // Index 8 and any value outside 0 to 7, negative ones included, fall to the default and
        // give FragmentStatistic. For example, index 3 gives FragmentListPayments.newInstens().
        switch (index) {
            case 0: {
                return FragmentListSessions.getInstance();
            }
            case 1: {
                return FragmentListClients.getInstance();
            }
            case 2: {
                return FragmentListListQueue.newInstance();
            }
            case 3: {
                return FragmentListPayments.newInstens();
            }
            case 4:{
                return FragmentListExpenses.newInstance();
            }
            case 5:{
                return FragmentListNotes.newInstance();
            }
            case 6: {
                return FragmentListProfiles.getInstens();
            }
            case 7:{
                return FragmentListServicesTemplates.getInstance();
            }
            default: {
                return FragmentStatistic.getInstance();
            }
        }
    }
}
