/*
 * Sends a booking notification for a single chosen copy when the screen closes; with zero or
 * several copies it only finishes.
 */
package ru.lorvelin.clientBaseNeo.save.session.duplacation;

import java.util.List;

import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.models.Session;

public class ListSelectCopySessionsClientNotifyActivity extends ListSelectCopySessionsActivity {

    @Override
    public void closeActivity() {
        List<Session> listSessions = getListDuplication().getListCopyMutableLiveData().getValue();

        if (listSessions != null && listSessions.size() == 1) {

            ClientNotifier.notify(this,
                    listSessions.get(0),
                    "sessionBookingMessageTemplate",
                    true);
        } else {
            finish();
        }
    }
}
