/*
 * Base for the screen view models: it reaches the database through getDb, holds the Deliverer that
 * tells a subclass which data to show, and watches the database's update time so that the
 * subclass's refresh runs whenever the data has changed since this view model last looked. Saving
 * is passed straight to the database.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;

public abstract class ViewModelDb extends ViewModel implements PreferenceProvider, DbProvider{

    private Deliverer deliverer = new Deliverer();
    private long timeUpdate = System.currentTimeMillis();
    private final Observer<Long> timeUpdateObserver = this::observeTimeUpdate;

    public ViewModelDb() {
         // Registers timeUpdateObserver with the update-time source; onCleared removes that same
         // object.
         getDb().getTimeUpdateDb().observeForever(timeUpdateObserver);
    }

    private void observeTimeUpdate(Long timeUb) {
        // Refreshes only on a newer time: with timeUpdate 1000, a value of 1500 refreshes and
        // stores 1500, and a second 1500 is ignored.
        if (timeUpdate < timeUb){
            refresh();
            timeUpdate = timeUb;
        }
    }

    public Deliverer getDeliverer() {
        return deliverer;
    }

    public void setDeliverer(Deliverer deliverer) {
        Objects.requireNonNull(deliverer, "deliverer is null");
        this.deliverer = deliverer;
    }

    @Override
    public void onCleared() {
        // Must run before super.onCleared so the callback is handed back while this view model
        // still exists.
        getDb().getTimeUpdateDb().removeObserver(timeUpdateObserver);
        super.onCleared();
    }

    public boolean save(List<? extends Model> removeModels, Set<? extends Model> saveModels){
       return getDb().save(removeModels, saveModels);
    }

    public abstract void refresh();
}
