/*
 * Keeps the waiting queue list, loaded in the background, and numbers each new entry after those
 * already shown.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public class ViewModelListWaitAsync extends ViewModelListModelsAsync<Queue> {

    public ViewModelListWaitAsync() {
        super(Queue.class);
    }

    @Override
    public List<Queue> getListModels() {
        List<Queue> theList = getDb().getRepositoryQueue().getAllModels();
        return theList;
    }

    @Override
    public Queue createModel() {
        Queue model = super.createModel();
        // Counts the shown list, which starts empty and is filled later by a posted value, so
        // before the first load finishes a new entry gets position 1.
        model.setPosition(getListModelsMutableLiveData().getValue().size()+1);
        return model;
    }
}
