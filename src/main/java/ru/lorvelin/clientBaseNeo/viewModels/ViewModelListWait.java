/*
 * Keeps the waiting queue list, loaded on the calling thread, and numbers each new queue entry
 * after the ones already stored.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import java.util.List;

import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public class ViewModelListWait extends ViewModelListModels<Queue> {

    public ViewModelListWait() {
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
        // Counts entries in the repository rather than the shown list: with three stored entries
        // the new one gets position 4.
        model.setPosition(getDb().getRepositoryQueue().getAllModels().size() + 1);
        return model;
    }
}
