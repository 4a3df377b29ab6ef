/*
 * Holds a list of models of one type in LiveData for a screen. Subclasses say where the list comes
 * from, and the list is read again on creation, on every database change through refresh, and
 * whenever a new deliverer is set. createModel builds a blank model of the same type by
 * reflection.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;

public abstract class ViewModelListModels<M extends Model> extends ViewModelDb {

    /**
     * Starts as an empty list, so observers and callers of getValue never see null before the
     * first load.
     */
    private final MutableLiveData<List<M>> listModelsMutableLiveData = new MutableLiveData<>(Collections.emptyList());
    private final Class<M> mClass;

    public ViewModelListModels(Class<M> mClass) {
        this.mClass = mClass;
        // Loads once at construction; in an async subclass this call already runs through that
        // subclass's override.
        setListModels();
    }

    public M createModel(){
        try {
            // Needs a public no-argument constructor on M; without one, the reflection error is
            // wrapped in a RuntimeException.
            Constructor<M> constructor = mClass.getConstructor();
            return constructor.newInstance();
        } catch (NoSuchMethodException | IllegalAccessException |
                 InvocationTargetException | InstantiationException e) {
            throw  new RuntimeException(e);
        }

    }

    public void setListModels(){
        List<M> list = getListModels();
        // A null list is skipped, so the previous list stays shown.
        if (list != null) {
            // setValue is only allowed on the main thread, so a load from any other thread goes
            // through postValue, which delivers later on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper())
                listModelsMutableLiveData.setValue(list);
            else
                listModelsMutableLiveData.postValue(list);
        }
    }

    public abstract List<M> getListModels();

    public LiveData<List<M>> getListModelsMutableLiveData() {
        return listModelsMutableLiveData;
    }

    @Override
    public final void refresh() {
        setListModels();
    }

    @Override
    public void setDeliverer(Deliverer deliverer) {
        super.setDeliverer(deliverer);
        refresh();
    }
}
