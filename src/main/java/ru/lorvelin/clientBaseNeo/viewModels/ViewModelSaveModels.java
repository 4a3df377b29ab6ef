/*
 * Holds, for editing and saving, a model handed over whole by the deliverer rather than read from
 * the database. Nothing is loaded until setDeliverer is called. Database changes do not replace
 * the model, because refresh does nothing. Subclasses copy values from a Bundle into the model.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Objects;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;

public abstract class ViewModelSaveModels<M extends Model> extends ViewModelDb {

    private final MutableLiveData<M> modelMutableLiveData = new MutableLiveData<>();
    private final Class<M> mClass;

    public ViewModelSaveModels(Class<M> mClass) {
        this.mClass = mClass;
    }

    private void loadModel(){
        // Asks the deliverer for a model of mClass; a null result fails at once with a
        // NullPointerException, and the cast to M is unchecked.
        Model model = getDeliverer().getModel(mClass);
        Objects.requireNonNull(model, " model is null");
        modelMutableLiveData.setValue((M)model);
    }

    public final LiveData<M> getModelMutableLiveData() {
        return modelMutableLiveData;
    }

    public abstract void setBundleToModel(Context context, Bundle arg);

    @Override
    public void setDeliverer(Deliverer deliverer) {
        super.setDeliverer(deliverer);
        // The model is loaded here only, so the LiveData stays empty until a deliverer is set.
        loadModel();
    }

    @Override
    public final void refresh() {
        // do nothing
    }
}
