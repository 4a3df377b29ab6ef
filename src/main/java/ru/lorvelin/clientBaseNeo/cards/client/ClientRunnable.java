/*
 * Packages a FragmentCardClient and a client as a Runnable. Kind 0 calls openRepresentative
 * with clientData; any other kind calls postMapEntries with it.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import ru.lorvelin.clientBaseNeo.models.Client;

public final class ClientRunnable implements Runnable {
    public final int kind;
    public final FragmentCardClient client;
    public final Client clientData;

    public ClientRunnable(FragmentCardClient client, Client clientData, int kind) {
        this.kind = kind;
        this.client = client;
        this.clientData = clientData;
    }

    @Override
    public final void run() {
        // Runs on the references captured at construction, not on whatever the fragment holds when
        // run() is called.
        switch (kind) {
            case 0:
                client.openRepresentative(clientData);
                return;
            default:
                client.postMapEntries(clientData);
        }
    }
}
