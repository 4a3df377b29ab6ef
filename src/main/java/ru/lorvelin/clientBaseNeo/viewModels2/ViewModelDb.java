/*
 * Base for view models that read the database: from construction until onCleared it observes the
 * database's update-time LiveData and calls refresh whenever the reported time is newer than the
 * last one seen. Saving is wrapped so a failure shows the exception message in an OK-only dialog and
 * returns false instead of throwing.
 */
package ru.lorvelin.clientBaseNeo.viewModels2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;

public abstract class ViewModelDb extends ViewModel implements DbProvider, PreferenceProvider {

    /**
     * Starts at creation time, so only updates stamped later than that trigger a refresh.
     */
    private long time = System.currentTimeMillis();

    private final Observer<Long> timeObserver = this::onChanged;

    public ViewModelDb() {
        getDb().getTimeUpdateDb().observeForever(timeObserver);
    }

    @Override
    protected void onCleared() {
        getDb().getTimeUpdateDb().removeObserver(timeObserver);
        super.onCleared();
    }

    private void showDialog(Activity activity, String message) {
        int ok = R.string.ok;
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(activity);
        builderDialog.setPositiveButton(ok, null);
        builderDialog.setMessage(message);
        builderDialog.show();
    }

    // Reloads data when the database reports a newer update time
    public void onChanged(Long aLong) {
        if (time < aLong) {
            time = aLong;
            refresh();
        }
    }

    public abstract void refresh();

    public boolean save(Activity activity, List<? extends Model> models, Set<? extends Model> removes) {
        boolean result;
        Db db = getDb();
        try{
            db.save(models, removes);
            result = true;
        } catch (Exception e) {
            showDialog(activity, e.getMessage());
            result = false;
        }
        return result;
    }

}
