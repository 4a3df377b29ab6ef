/*
 * Base activity for screens that edit and save one model. Subclasses build the views, name the
 * ViewModel class and supply a Bundle of input, and this class wires the ViewModel, saves and
 * closes. onCreate always runs setupView before setupViewModel, so the views exist when the model
 * observer first fires and calls observeModel. On save, the bundle is copied into the model and
 * the lists from getListSave and getSetDelete go to the ViewModel. On success the device vibrates
 * and the activity returns the model to its caller.
 */
package ru.lorvelin.clientBaseNeo.save;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import ru.lorvelin.clientBaseNeo.activities.AppActivity;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public abstract class SaveModelActivity2<M extends Model> extends AppActivity {

    private ViewModelSaveModels<M> viewModelSaveModels;

    // Entry point used by the model observer registered in setupViewModel().
    public static void notifyModelChanged(SaveModelActivity2 saveModelActivity, Model model) {
        saveModelActivity.onModelChanged(model);
    }

    private void onModelChanged(Model model) {
        // Null LiveData values are dropped, so observeModel only ever receives a non-null model.
        if (model != null) {
            observeModel((M) model);
        }
    }

    public void activityClose() {
        setResult();
        finish();
    }

    public abstract Bundle getBundle();

    public abstract Class<? extends ViewModelSaveModels<M>> getClassViewModelSave();

    /**
     * Subclasses override this to save extra models in the same call; by default only the edited
     * model is saved.
     */
    public List<Model> getListSave(M model) {
        return List.of(model);
    }

    /**
     * By default nothing is deleted; override this to remove related models in the same save.
     */
    public Set<Model> getSetDelete() {
        return Collections.emptySet();
    }

    public final ViewModelSaveModels<M> getViewModelSaveModels() {
        return this.viewModelSaveModels;
    }

    public abstract void observeModel(M model);

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupView();
        setupViewModel();
    }

    public final void save() {
        M model = this.viewModelSaveModels.getModelMutableLiveData().getValue();
        if (model != null) {
            try {
                this.viewModelSaveModels.setBundleToModel(getApplicationContext(), getBundle());
                // The insert-time check is read before save runs, so the insert flag reflects the
                // model as it was before this save.
                boolean empty = TextUtils.isEmpty(model.getTimeInsert());
                if (this.viewModelSaveModels.save(getListSave(model), getSetDelete())) {
                    successSave(empty);
                }
            } catch (RuntimeException e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void setResult() {
        // The current model goes back in the result intent through a Deliverer.
        setResult(RESULT_OK, new Deliverer().setModel(this.viewModelSaveModels.getModelMutableLiveData().getValue()).getIntent());
    }

    public abstract void setupView();

    public void setupViewModel() {
        ViewModelSaveModels<M> viewModelSaveModels = new ViewModelProvider(this).get(getClassViewModelSave());
        this.viewModelSaveModels = viewModelSaveModels;
        // The launching intent is handed to the ViewModel before the model LiveData is observed.
        viewModelSaveModels.setDeliverer(new Deliverer().setIntent(getIntent()));
        this.viewModelSaveModels.getModelMutableLiveData().observe(this, m -> notifyModelChanged(this, m));
    }

    public void sound(boolean insert) {
        Sound.vibrateDevice(getApplicationContext());
        // Vibration always happens, but the insert sound plays only when the saved model had no
        // insert time before saving.
        if (insert) {
            Sound.getInstance().insert();
        }
    }

    public void successSave(boolean insert) {
        sound(insert);
        activityClose();
    }
}
