/*
 * Keeps a model list in LiveData that starts as an empty list and is filled by calling the
 * subclass's getListModels in load, which refresh also calls.
 */
package ru.lorvelin.clientBaseNeo.viewModels2;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Model;

public abstract class ViewModelListModels<M extends Model> extends ViewModelDb {
    private final MutableLiveData<List<M>> models = new MutableLiveData<>(Collections.emptyList());
    private boolean isLoaded;

    public abstract List<M> getListModels();

    public LiveData<List<M>> getModels() {
        return models;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void load() {
        isLoaded = false;
        // setValue is only allowed on the main thread, so any other thread uses postValue, which
        // delivers the list later.
        if (Looper.getMainLooper() == Looper.myLooper())
            models.setValue(getListModels());
        else models.postValue(getListModels());
        isLoaded = true;
    }

    @Override
    public void refresh() {
        load();
    }

}
