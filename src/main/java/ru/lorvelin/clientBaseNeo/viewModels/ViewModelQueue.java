/*
 * Loads the queue entry whose id the current deliverer carries from the queue repository.
 */
package ru.lorvelin.clientBaseNeo.viewModels;

import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public class ViewModelQueue extends ViewModelModel<Queue> {

    @Override
    public Queue getModel() {
        return getDb().getRepositoryQueue().getById(getDeliverer().getIdModel());
    }
}
