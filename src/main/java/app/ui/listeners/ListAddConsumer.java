/*
 * A Consumer that feeds each item into the stored ArrayList through a static collector. Kind 0
 * treats items as Service and calls ViewModelCardSession.addServiceModel. Any other kind treats
 * them as Session and calls Client.addSessionToCourse.
 */
package app.ui.listeners;

import java.util.ArrayList;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.cards.session.ViewModelCardSession;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class ListAddConsumer
implements Consumer {

    /**
     * The same list instance goes to the collector on every accept, so whatever the collectors do
     * to it is visible to the caller that passed it in.
     */
    public final ArrayList list;
    public final int kind;

    public ListAddConsumer(ArrayList arrayList, int kind) {
        this.kind = kind;
        this.list = arrayList;
    }

    @Override
    public final void accept(Object item) {
        switch (this.kind) {
            default: {
                Client.addSessionToCourse(this.list, (Session)item);
                return;
            }
            case 0: 
        }
        ViewModelCardSession.addServiceModel(this.list, (Service)item);
    }
}
