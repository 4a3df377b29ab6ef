/*
 * Moves load onto one background thread owned by each instance, so loads run in call order and the
 * base publishes results with postValue.
 */
package ru.lorvelin.clientBaseNeo.viewModels2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.models.Model;

public abstract class ViewModelListModelsAsync<M extends Model> extends ViewModelListModels<M> {

    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private void superLoad() {
        super.load();
    }

    @Override
    public void load() {
        executorService.execute(this::superLoad);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        executorService.shutdown();
    }

}
