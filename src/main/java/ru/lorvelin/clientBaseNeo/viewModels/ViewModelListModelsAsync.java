/*
 * Moves list loading off the calling thread: each setListModels call is queued on one background
 * thread, which runs the parent's load and posts the result.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.models.Model;

public abstract class ViewModelListModelsAsync<M extends Model> extends ViewModelListModels<M> {

    /**
     * Has no initializer on purpose: the executor is first created during the super constructor,
     * and an initializer would run afterwards and overwrite it.
     */
    private ExecutorService executor;

    public ViewModelListModelsAsync(Class<M> mClass) {
        super(mClass);
    }

    @Override
    public void setListModels() {
        if (executor == null){
            executor = Executors.newSingleThreadExecutor();
        }
        // A single thread runs the loads one at a time in the order they were queued.
        executor.execute(super::setListModels);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        executor.shutdown();
    }
}
