/*
 * Collects the sessions among the deleted models. After the deletion sound plays, it notifies
 * their clients with the record deletion template. Everything else about deletion is left to the
 * parent menu item.
 */
package ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.DeletedModelsActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;

public class DeletedListActionMenuItem extends DeletedModelsActionMenuItem {

    /**
     * Holds only the Session instances from the models given to the constructor; other model types
     * are skipped so the notifier receives sessions alone.
     */
    private final List<Session> sessions = new ArrayList<>();
    private Activity activity;

    public DeletedListActionMenuItem(Activity activity, List<Model> models) {
        super(activity, models);
        setListSessions(models);
        this.activity = activity;
    }

    private void clientNotify() {
        ClientNotifier.notify((FragmentActivity) activity, sessions, "RecordDeletionNotificationTemplate", false);
    }

    private void setListSessions(List<Model> models) {
        for (Model model : models) {
            if (model instanceof Session) {
                sessions.add((Session) model);
            }
        }
    }

    @Override
    public void sound() {
        super.sound();
        clientNotify();
    }
}
