/*
 * A session list used to pick an empty time slot and create a session there. Clicking a slot with
 * no insertion time opens SaveSessionActivity, and finishWithResult closes the host with
 * RESULT_OK.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import java.time.LocalDateTime;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;

public class FragmentListSessionInsertSessionClient extends FragmentListSessions {

    private ActivityLauncherHelper2 helperSaveSession;

    /**
     * Reads the session model carried in the host activity's intent, overrides only its date-time,
     * and wraps it in a new Deliverer.
     */
    private Deliverer getDeliverer(LocalDateTime dateTime) {
        final Session model = new Deliverer()
                .setIntent(requireActivity().getIntent())
                .getModel(Session.class);
        model.setDateTime(dateTime);
        return new Deliverer().setModel(model);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate so the launcher exists before onClickItem can use it.
        helperSaveSession = new ActivityLauncherHelper2(this, SaveSessionActivity.class, d -> finishWithResult(this, d), null);
    }

    /**
     * The deliverer is ignored: the host learns of success only through RESULT_OK, after which it
     * finishes.
     */
    private void result(Deliverer deliverer) {
        requireActivity().setResult(Activity.RESULT_OK);
        requireActivity().finish();
    }

    @Override
    public CheckBox createCheckBoxFreeTime(View inflate) {
        final CheckBox box = super.createCheckBoxFreeTime(inflate);
        box.setChecked(true);
        return box;
    }

    @Override
    public void onClickItem(Session element) {
        // Items that already hold an insertion time do nothing; only empty slots open the save
        // screen.
        if (element.getTimeInsert() == null) {
            helperSaveSession.launch(getDeliverer(element.getDateTime()));
        }
    }

    @Override
    public boolean getEnabled(Session element) {
        return element.getDateTime() != null;
    }

    @Override
    public void setEnabledView(boolean enabled) {
        super.setEnabledView(enabled);
        // The spinner stays disabled even when the parent has just enabled the rest of the view.
        getView().findViewById(R.id.spinner).setEnabled(false);
    }

    public static void finishWithResult(FragmentListSessionInsertSessionClient fragmentListSessionInsertSessionClient, Deliverer deliverer) {
        fragmentListSessionInsertSessionClient.result(deliverer);
    }

    public static FragmentListSessionInsertSessionClient getInstance() {
        return new FragmentListSessionInsertSessionClient();
    }
}
