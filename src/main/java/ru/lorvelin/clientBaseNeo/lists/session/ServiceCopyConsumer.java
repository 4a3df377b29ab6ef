/*
 * Consumer that adds a copy of each Service it receives to the shared list, tied to the given
 * session's id. The action code chooses which static helper makes the copy: 0 and 1 go to
 * FragmentListSessionsDuplication, and any other value goes to GroupDuplacationMenuItem.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import java.util.ArrayList;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupDuplacationMenuItem;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;

public final class ServiceCopyConsumer implements Consumer {
    public final int action;
    public final ArrayList list;
    public final Session session;

    public ServiceCopyConsumer(ArrayList list, Session session, int action) {
        this.action = action;
        this.list = list;
        this.session = session;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object item) {
        int action = this.action;
        // Anything other than a Service here throws ClassCastException.
        Service service = (Service) item;
        switch (action) {
            case 0:
                FragmentListSessionsDuplication.addStartServiceCopy(
                        this.list,
                        this.session,
                        service
                );
                return;
            case 1:
                FragmentListSessionsDuplication.addServiceCopy(
                        this.list,
                        this.session,
                        service
                );
                return;
            default:
                GroupDuplacationMenuItem.addServiceCopy(
                        this.list,
                        this.session
                ).accept(service);
                return;
        }
    }
}
