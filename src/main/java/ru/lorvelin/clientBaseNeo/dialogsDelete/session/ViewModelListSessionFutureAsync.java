/*
 * Loads the same client's sessions starting at the delivered session's date and time. It also
 * keeps whether the user chose to delete them too; DialogDeleteSession reads both.
 */
package ru.lorvelin.clientBaseNeo.dialogsDelete.session;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.viewModels.session.ViewModelListSessionsAsync;

public class ViewModelListSessionFutureAsync extends ViewModelListSessionsAsync {

    /**
     * False by default, so extra sessions are deleted only after the checkbox is ticked.
     */
    private boolean isCheck;

    @Override
    public List<Session> getListModels(){
        Session session = getDeliverer().getModel(Session.class);
        // With no session in the deliverer the list is empty, so the session dialog shows no
        // checkbox.
        if (session == null){
            return Collections.emptyList();
        } else {
            return getDb().getRepositorySessions().getSessionsByClientFromDate(session.getIdClient(), session.getDateTime());
        }
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setSelectedDeleted(boolean selectedDeleted) {
        this.isCheck = selectedDeleted;
    }
}
