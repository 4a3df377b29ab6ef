/*
 * Builds the sessions tab of a client card. getMapEntryClient turns a client into ordered
 * label-to-action rows: totals, past and future counts, one row per profile and one row per
 * course. Each action opens DialogCardClientListSessions with a Bundle that tells it which
 * sessions to show. The fragment shares ViewModelClient with its host activity, so the row builder
 * and the add button read the same client. The add button starts ListModelActivity with a new
 * Session bound to the current client.
 */
package ru.lorvelin.clientBaseNeo.cards.client;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.ListModelActivity;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelClient;

public class FragmentCardClientListSessions extends FragmentCardClient {

    /**
     * Activity-scoped, so it is shared with the activity; null until onCreateView runs.
     */
    private ViewModelClient viewModelClient;
    /**
     * Launcher for the new-session screen; created in onCreateView and used only by the add
     * button.
     */
    private ActivityLauncherHelper2 halperInsertSession;

    public static FragmentCardClientListSessions getInstance(){
        return new FragmentCardClientListSessions();
    }

    @Override
    public Collection<Map.Entry<String, Runnable>> getMapEntryClient(Client client) {
        Db db = DbManager.getInstance().getDb();
        Map<String, Runnable> map = new LinkedHashMap<>();
        // Header row without an action
        map.put(getString(R.string.help_message_2), null);
        // Each row's Runnable only builds a Bundle. Key 0 is used here, 1 for past and 2 for
        // future, and the dialog picks the sessions to load from that key.
        map.put(client.textCountSession(getContext()), () -> showDialogSession(0, null));

        // These counts come straight from the repository rather than from the client object, so
        // they reflect the database when the tab is built.
        List<Session> listPastSessions = db.getRepositorySessions().getListPastSessionsByClient(client.getId());
        String pastSessionsText = getString(R.string.sessions_2) + ": " + listPastSessions.size();
        List<Session> listFutureSession = db.getRepositorySessions().getFutureSessionByClient(client.getId());
        String futureSessionText = getString(R.string.sessions_3) + ": " + listFutureSession.size();
        map.put(pastSessionsText, () -> showDialogSession(1, null));
        map.put(futureSessionText, () -> showDialogSession(2, null));

        // Profile and course rows, unlike the counts above, are derived from the client's own
        // session lists.
        groupProfiles(client.getListSessions(), map);
        groupCurses(client.getListCurses(), map);
        return map.entrySet();
    }

    private void groupProfiles(List<Session> list, Map<String, Runnable> map) {
        // groupingBy promises no map order, so profile rows may appear in any order among
        // themselves.
        Map<String, List<Session>> profilesMap = list.stream().collect(Collectors.groupingBy(Session::getIdProfile));
        Db db = DbManager.getInstance().getDb();
        for (Map.Entry<String, List<Session>> entry : profilesMap.entrySet()) {
            Profile profile = db.getRepositoryProfiles().getById(entry.getKey());
            // A profile id that no longer resolves gets the deleted-profile label instead of
            // failing; three such sessions give "<deleted>: 3 <sessions>".
            String profileName = profile == null ? getString(R.string.profile_deleted) : profile.getName();
            String itemText = profileName + ": " + entry.getValue().size() + " " + getString(R.string.sessions_1);
            // The entry is captured per iteration, so each row opens the dialog for its own
            // profile id.
            map.put(itemText, () -> openProfileSessionsDialog(entry));
        }
    }

    public void openProfileSessionsDialog(Map.Entry<String, List<Session>> entry) {
        // Key 3 is the only key sent with a profile id, which lets the dialog filter by that
        // profile.
        showDialogSession(3, entry.getKey());
    }

    /**
     * Courses are numbered from 1 by their position in the list. Each course list must hold at
     * least one session, because its first element is read unconditionally.
     */
    private void groupCurses(List<List<Session>> sessionsList, Map<String, Runnable> map) {
        for (int i = 0; i < sessionsList.size(); i++) {
            List<Session> curseSession = sessionsList.get(i);
            double curseSum = curseSession.stream().mapToDouble(Session::getPrice).sum();
            // With one session only its date is shown. With more, the range runs from the first
            // element's date to the last one's, so list order decides it.
            String startDate = curseSession.get(0).getDateTime().format(CalendarCB.FORMATER_DATE_VIEW);
            if(curseSession.size() > 1){
                String dateFinish = curseSession.get(curseSession.size() - 1).getDateTime().format(CalendarCB.FORMATER_DATE_VIEW);
                startDate = getString(R.string.beginning) + ": " + startDate + ", " + getString(R.string.finish_1) + ": " + dateFinish;
            }
            // Example: i = 1 with sessions priced 100, 150.5 and 200 gives course number 2, count
            // 3 and sum 450.5 after rounding to two decimals.
            String text = new StringJoiner(" ")
                    .add(getString(R.string.curses_2))
                    .add((i + 1) + ",")
                    .add(String.valueOf(curseSession.size()))
                    .add(getString(R.string.sessions_1))
                    .add(startDate)
                    .add(getString(R.string.sum_1)+":")
                    .add(Statistics.priceToString(Statistics.roundToTwoDecimalPlaces(curseSum))).toString();
            map.put(text, () -> showDialogCursesSessions(curseSession));
        }
    }

    public void showDialogCursesSessions(List<Session> curseSession) {
        // Courses pass explicit session ids with key 4 instead of a filter key, so the dialog
        // shows exactly these sessions.
        List<String> ids = curseSession.stream().map(Session::getId).toList();
        Bundle bundleArg = new Bundle();
        bundleArg.putInt("keyViewModel", 4);
        bundleArg.putStringArrayList("key_ids_sessions", new ArrayList<>(ids));
        DialogCardClientListSessions.getInstance(bundleArg).show(requireActivity().getSupportFragmentManager(), null);
    }

    @Override
    public int nameFragment() {
        return R.string.sessions;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        halperInsertSession = new ActivityLauncherHelper2(this, ListModelActivity.class, null, null);
        // Scoped to requireActivity(), so this fragment gets the same ViewModelClient instance as
        // its activity and sibling fragments.
        viewModelClient = new ViewModelProvider(requireActivity()).get(ViewModelClient.class);
        return inflater.inflate(R.layout.card_client_sessions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setRecycleView(view);
        Button addButton = view.findViewById(R.id.buttonKeys);
        addButton.setOnClickListener(this::onClockButtonAdd);
    }

    public void onClockButtonAdd(View view){
        // The client may not be loaded yet; in that case pressing the button does nothing.
        Client client = viewModelClient.getModelMutableLiveData().getValue();
        Log.d("debag", "press button");
        if(client != null){
            Session session = new Session();
            session.setIdClient(client.getId());
            // The new Session carries only the client id; fragment code 11 travels in the
            // Deliverer to the launched screen.
            Deliverer deliverer = new Deliverer().setModel(session).setFragmentCode(11);
            halperInsertSession.launch(deliverer);
        }
    }

    private void showDialogSession(int key, String idProfile) {
        Bundle bundle = new Bundle();
        bundle.putInt("keyViewModel", key);
        // idProfile is null for keys 0 to 2; only key 3 supplies one.
        bundle.putString("keyIdprofile", idProfile);
        DialogCardClientListSessions.getInstance(bundle).show(requireActivity().getSupportFragmentManager(), null);
    }

}
