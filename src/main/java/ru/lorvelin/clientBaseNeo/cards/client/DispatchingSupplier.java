/*
 * Wraps four static long-click handlers as one Supplier. kind chooses the handler, the fragment is
 * cast to that handler's fragment class and the model to its matching type. get() runs the handler
 * lazily and returns its result untyped. Pair each kind with a matching fragment and model, since
 * nothing is checked until get() runs.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import androidx.fragment.app.Fragment;

import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.FragmentListModels;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessionsDuplication;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;

// Supplier whose behaviour is selected by kind
public final class DispatchingSupplier implements Supplier {
    public final int kind;
    public final Fragment fragment;
    public final Model model;

    public DispatchingSupplier(Fragment fragment, Model model, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.model = model;
    }

    @Override
    public final Object get() {
        // Kinds beyond 2 all reach the duplication-list handler.
        switch (kind) {
            case 0:
                return ((DialogCardClientListSessions) fragment).onLongClick((Session) model);
            case 1:
                return ((FragmentCardClientListPayments) fragment).longClickResult((Payment) model);
            case 2:
                // Only this branch passes the model uncast, so any Model subtype is accepted here.
                return FragmentListModels.onLongClickTextDelegat((FragmentListModels) fragment, model);
            default:
                return FragmentListSessionsDuplication.longClickSession((FragmentListSessionsDuplication) fragment, (Session) model);
        }
    }
}
