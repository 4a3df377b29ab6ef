/*
 * Applies the bundle built by SaveQueueActivity to the edited Queue's client id, position and
 * comment. It rejects a blank client id or a position outside 1..N+1, where N is the number of
 * stored queue entries. Whenever a deliverer is set, an entry whose position is below 1 is moved
 * to the end, position N+1.
 */
package ru.lorvelin.clientBaseNeo.models.queue.save;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSaveQueue extends ViewModelSaveModels<Queue> {

    public static final String KEY_CLIENT_ID = "idClient";
    public static final String KEY_POSITION = "position";
    public static final String KEY_COMMENT = "keyComment";

    public ViewModelSaveQueue() {
        super(Queue.class);
    }

    @Override
    public void setBundleToModel(Context appContext, Bundle bundle) {
        Queue queue = getModelMutableLiveData().getValue();
        // The model must already be loaded; this method only overwrites its fields.
        Objects.requireNonNull(queue,"queue is null");
        String idClient = bundle.getString(KEY_CLIENT_ID, null);
        if (idClient == null || idClient.trim().isEmpty()){
            throw new IllegalArgumentException(appContext.getString(R.string.exception_id_client_empty));
        }
        queue.setIdClient(idClient);
        int position = bundle.getInt(KEY_POSITION);
        List<Queue> listQueue = getDb().getRepositoryQueue().getAllModels();
        // Example: with 3 stored entries, positions 1 to 4 are accepted, while 0 or 5 throw.
        if (position < 1 || position > listQueue.size() + 1){
            throw new IllegalArgumentException(appContext.getString(R.string.save_queue_exception_position));
        }
        queue.setPosition(position);
        queue.setComment(bundle.getString(KEY_COMMENT));
    }

    @Override
    public void setDeliverer(Deliverer deliverer) {
        super.setDeliverer(deliverer);
        ccorrectPosition();
    }

    private void ccorrectPosition() {
        Queue queue = getModelMutableLiveData().getValue();
        int listSize = getDb().getRepositoryQueue().getAllModels().size();
        if (queue != null){
            // The entry is re-delivered with position N+1, which is at least 1, so the nested
            // check in ccorrectPosition leaves it unchanged.
            if (queue.getPosition() < 1) {
                queue.setPosition(listSize + 1);
                setDeliverer(new Deliverer().setModel(queue));
            }
        }
    }

}
