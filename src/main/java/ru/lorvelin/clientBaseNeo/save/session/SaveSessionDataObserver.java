/*
 * Forwards live data changes to SaveSessionActivity, choosing the handler by kind: 0 passes a list
 * to updateServices, 1 a list to updateProfiles, and any other kind a Client to
 * updateClient. The casts are unchecked, so each instance must observe data of the type its
 * kind expects.
 */
package ru.lorvelin.clientBaseNeo.save.session;

import androidx.lifecycle.Observer;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Client;

public final class SaveSessionDataObserver implements Observer {
    public final int kind;
    public final SaveSessionActivity activity;

    public SaveSessionDataObserver(SaveSessionActivity activity, int kind) {
        this.kind=kind;
        this.activity=activity;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                activity.updateServices((List) value);
                break;
            case 1:
                activity.updateProfiles((List) value);
                break;
            default:
                activity.updateClient((Client) value);
                break;
        }
    }
}
