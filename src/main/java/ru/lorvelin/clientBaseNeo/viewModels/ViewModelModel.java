/*
 * Holds one model for a screen in LiveData. Subclasses look it up by the deliverer's id, and it is
 * loaded again on construction, on database changes and when a new deliverer is set.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;

public abstract class ViewModelModel<M extends Model> extends ViewModelDb {

    /**
     * Left without a value until the constructor's first load; after that it may hold null if the
     * repository has no model with that id.
     */
    final MutableLiveData<M> modelMutableLiveData = new MutableLiveData<>();

    public ViewModelModel() {
        // Loads with the default deliverer, so the first value comes from whatever id a fresh
        // Deliverer holds.
        loadModel();
    }

    private void loadModel() {
        M model = getModel();
        // Uses setValue, so loading must happen on the main thread.
        modelMutableLiveData.setValue(model);
    }

    public abstract M getModel();

    public LiveData<M> getModelMutableLiveData() {
        return modelMutableLiveData;
    }

    @Override
    public final void refresh() {
        loadModel();
    }

    @Override
    public void setDeliverer(Deliverer deliverer) {
        super.setDeliverer(deliverer);
        loadModel();
    }
}
