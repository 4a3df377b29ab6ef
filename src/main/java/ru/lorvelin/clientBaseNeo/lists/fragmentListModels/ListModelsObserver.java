/*
 * One observer class whose kind chooses which FragmentListModels callback gets a changed value: 0
 * adapter-supplied lists, 1 the current adapter, 2 the selection list, and anything else the
 * loaded database lists.
 */
package ru.lorvelin.clientBaseNeo.lists.fragmentListModels;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModels;

public final class ListModelsObserver
implements Observer {
    public final int kind;
    public final FragmentListModels fragment;

    public ListModelsObserver(FragmentListModels fragmentListModels, int kind) {
        this.kind = kind;
        this.fragment = fragmentListModels;
    }

    @Override
    public final void onChanged(Object value) {
        // A value of the wrong type for the kind throws ClassCastException.
        switch (this.kind) {
            default: {
                this.fragment.observeListModelssFromDb((List)value);
                return;
            }
            case 0: {
                this.fragment.observereListModelsFromAdapter((List)value);
                return;
            }
            case 1: {
                this.fragment.observeAdapter((AdapterListModels)value);
                return;
            }
            // Kind 2 leaves the switch to reach the selection handler below.
            case 2: 
        }
        FragmentListModels.observeSelected(this.fragment, (List)value);
    }
}
