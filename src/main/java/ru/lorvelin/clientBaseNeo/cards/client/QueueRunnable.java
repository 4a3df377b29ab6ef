/*
 * Defers one of two queue actions on a FragmentCardClient until run() is called. Kind 0 calls
 * openQueueCard and any other kind calls openSaveQueue, both with the queue fixed at
 * construction.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import ru.lorvelin.clientBaseNeo.models.queue.Queue;

public final class QueueRunnable implements Runnable {
    public final int kind;
    public final FragmentCardClient client;
    public final Queue queue;

    public QueueRunnable(FragmentCardClient client, Queue queue, int kind) {
        this.kind = kind;
        this.client = client;
        this.queue = queue;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                client.openQueueCard(queue);
                return;
            default:
                client.openSaveQueue(queue);
        }
    }
}
