/*
 * Lets the user choose which generated copies of a session to create, then saves them along with
 * copies of the original's services. The view model builds the candidate list for the adapter.
 * Each checkbox toggle adds or removes a copy there, and the copy list sets the select button's
 * label and enabled state. A tap saves all chosen copies at once; a long click with exactly one
 * copy opens the full save screen instead. Both paths end in successCopy, which closes through the
 * overridable closeActivity.
 */
package ru.lorvelin.clientBaseNeo.save.session.duplacation;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionActivity;

public class ListSelectCopySessionsActivity extends AppCompatActivity implements Adapter.Listener<Session, CheckBox> {

    private RecyclerView recyclerView;
    private final Adapter<Session, CheckBox> adapter = new Adapter<>(AppResources.layout.item_check_box, this);
    private Button buttonSelect;
    private ViewModelListDuplication listDuplication;
    private ActivityLauncherHelper2 helperSaveSession;

    @Override
    public void listen(CheckBox checkBox, Session session) {
        checkBox.setOnCheckedChangeListener(null);
        List<Session> copies = listDuplication.getListCopyMutableLiveData().getValue();
        checkBox.setChecked(copies != null && copies.contains(session));
        // The label reads like "Monday 14:30 05 June", with locale-dependent names; setChangeTime
        // uses the same pattern.
        checkBox.setText(session.getDateTime().format(DateTimeFormatter.ofPattern("EEEE HH:mm dd MMMM")));
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> handleCheckChanged(session, buttonView, isChecked));
        checkBox.setAccessibilityDelegate(new Delegat(session));
        checkBox.setOnLongClickListener(v -> handleSessionLongClick(session, v));
    }

    private void handleCheckChanged(Session session, CompoundButton buttonView, boolean isChecked) {
        onCheckedChangeListener((CheckBox) buttonView, isChecked, session);
    }

    private boolean handleSessionLongClick(Session session, View v) {
        return longClick(session);
    }

    /**
     * Gives each row a "change time" accessibility action that does the same as a long press, so
     * screen-reader users can reach the time dialog.
     */
    public class Delegat extends View.AccessibilityDelegate {
        private final Session session;

        private Delegat(Session session) {
            this.session = session;
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AppResources.id.action_change_time,
                    getString(AppResources.string.action_change_time)));
            super.onInitializeAccessibilityNodeInfo(host, info);
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            if (action == AppResources.id.action_change_time) {
                return longClick(session);
            }
            return super.performAccessibilityAction(host, action, args);
        }
    }

    private void handleCopySaved(Deliverer deliverer) {
        successCopy();
    }

    private boolean handleBridgeLongClick(View v) {
        return onLongClick();
    }

    /**
     * Returning true marks the long click as consumed.
     */
    private boolean longClick(Session session) {
        DialogSelectTime dialog = DialogSelectTime.getInstance(new Deliverer().setModel(session));
        dialog.show(getSupportFragmentManager(), null);
        return true;
    }

    /**
     * Example: with one copy the label is the select text, " 1 ", then the select_1 text; with
     * three it ends in " 3". The announcement is made before the select_1 suffix is added. An
     * empty list disables the button.
     */
    private void observeListCopySessions(List<Session> list) {
        if (list != null) {
            buttonSelect.setEnabled(!list.isEmpty());
            buttonSelect.setText(getString(AppResources.string.select) + " " + list.size());
            buttonSelect.announceForAccessibility(buttonSelect.getText());
            if (list.size() == 1) {
                buttonSelect.setText(buttonSelect.getText() + " " + getString(AppResources.string.select_1));
            }
        }
    }

    /**
     * checkIntersectionCopy throws before the copy list is touched, so on a clash the box is
     * unchecked. That fires this listener again with false, which calls removeSessionCopy for a
     * session that was never added.
     */
    private void onCheckedChangeListener(CheckBox checkBox, boolean isChecked, Session session) {
        if (isChecked) {
            try {
                listDuplication.addSessionCopy(getApplicationContext(), session);
            } catch (IllegalArgumentException ex) {
                Toast.makeText(this, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                checkBox.setChecked(false);
            }
        } else {
            listDuplication.removeSessionCopy(session);
        }
    }

    // With exactly one copy selected, opens the full save screen for it.
    public boolean onLongClick() {
        // The save screen receives the copy as its model plus one service copy per original
        // service. The return value lets the long click go unconsumed unless exactly one copy
        // exists.
        List<Session> sessions = listDuplication.getListCopyMutableLiveData().getValue();
        if (sessions.size() == 1) {
            Session session = sessions.get(0);
            try {
                List<Model> services = listDuplication.getListCopyServices();
                Deliverer deliverer = new Deliverer().setListModels(services).setModel(session);
                helperSaveSession.launch(deliverer);
            } catch (RuntimeException e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        return sessions.size() == 1;
    }

    /**
     * Sessions come first, then service copies: 2 copies and 3 services give 2 sessions followed
     * by 6 services. getListCopyServices throws when the original has no services; the
     * RuntimeException is shown as a toast and nothing is saved.
     */
    public void save(View view) {
        List<Session> listSessions = listDuplication.getListCopyMutableLiveData().getValue();
        if (listSessions != null && !listSessions.isEmpty()) {
            List<Model> listModels = new ArrayList<>(listSessions);
            try {
                listModels.addAll(listDuplication.getListCopyServices());
                if (listDuplication.save(listModels, null)) {
                    message(listSessions);
                    successCopy();
                }
            } catch (RuntimeException e) {
                Toast.makeText(this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void message(List<Session> listSessions) {
        if (listSessions.size() == 1) {
            Session session = listSessions.get(0);
            DateTimeFormatter formatterDate = DateTimeFormatter.ofPattern("EEEE dd MMMM HH:mm");
            Toast.makeText(this, new StringJoiner(" ")
                            .add(getString(AppResources.string.douplacation_2))
                            .add(session.getDateTime().format(formatterDate)).toString(),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(AppResources.string.douplacation_3) + " " + listSessions.size(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Matches on date only, returning the first candidate on that day, or -1 for a null date or no
     * match.
     */
    private int searchIndex(LocalDate date) {
        if (date == null) {
            return -1;
        }

        List<Session> list = listDuplication.getListSessionsMutableLiveData().getValue();

        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).getDateTime().toLocalDate().equals(date))
                return i;
        }
        return -1;
    }

    /**
     * Moves the same-day candidate to the new time. If its row's view holder is available, the box
     * is checked, which fires the check listener and adds the copy if the box was unchecked. If it
     * was already checked, the copy list already holds this same Session object, so the new time
     * is seen there without another add.
     */
    public void setChangeTime(LocalDateTime dateTime) {
        int index = searchIndex(dateTime.toLocalDate());
        if (index> -1) {
            Session session = listDuplication.getListSessionsMutableLiveData().getValue().get(index);
            if (session != null) {
                session.setDateTime(dateTime);
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(index);
                if (viewHolder != null) {
                    View view = viewHolder.itemView;
                    CheckBox checkBox = view.findViewById(AppResources.id.item_view_holder);
                    if (checkBox != null) {
                        checkBox.setChecked(true);
                        checkBox.setText(session.getDateTime().format(DateTimeFormatter.ofPattern("EEEE HH:mm dd MMMM")));
                    }
                }
            }
        }
    }

    /**
     * Shared end of both save paths: feedback, then RESULT_OK, then closeActivity, which a
     * subclass can extend.
     */
    private void successCopy() {
        Sound.vibrateDevice(getApplicationContext());
        Sound.getInstance().insert();
        setResult(RESULT_OK);
        closeActivity();
    }

    public void closeActivity() {
        finish();
    }

    public ViewModelListDuplication getListDuplication() {
        return listDuplication;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.layout.recyclerview_button);
        setTitle("");

        // A copy saved on the full save screen comes back through successCopy, so this screen
        // closes too.
        helperSaveSession = new ActivityLauncherHelper2(this, SaveSessionActivity.class,
                deliverer -> handleCopySaved(deliverer), null);

        // setDeliverer must run before anything reads the view model, because it fixes the
        // duration and builds the candidates from the launching intent.
        listDuplication = new ViewModelProvider(this).get(ViewModelListDuplication.class);
        listDuplication.setDeliverer(new Deliverer().setIntent(getIntent()));

        listDuplication.getListSessionsMutableLiveData()
                .observe(this, adapter::setItems);
        listDuplication.getListCopyMutableLiveData()
                .observe(this, this::observeListCopySessions);

        recyclerView = findViewById(AppResources.id.recyclerViewRB);
        recyclerView.setAdapter(adapter);

        buttonSelect = findViewById(AppResources.id.buttonRB);
        buttonSelect.setOnClickListener(v -> save(v));
        buttonSelect.setOnLongClickListener(v -> handleBridgeLongClick(v));
        // The three arrays are parallel by index. The one multi-select action runs the same logic
        // as a long click on the button.
        int[] actions = new int[]{AppResources.id.action_multi_select};
        String[] actionsDescriptions = new String[]{
                getString(AppResources.string.select_1),
        };
        Supplier<Boolean>[] actionSuppliers = new Supplier[]{
                () -> onLongClick()
        };
        buttonSelect.setAccessibilityDelegate(new ru.lorvelin.clientBaseNeo.delegats.Delegat(
                actions,
                actionsDescriptions,
                actionSuppliers
        ));

        ((TextView) findViewById(AppResources.id.textViewRB)).setText(AppResources.string.help_list_copy_1);
    }
}
