/*
 * Shows every session of the course that the given session belongs to and lets the user open any
 * other one in its own card. CourseSessions builds the list by walking the client's sessions
 * backwards to the course start and forwards up to the next course start, using the session taken
 * from the Deliverer. The dialog observes that list and binds each entry, disabling and labelling
 * the current session. The view model reads the session in setDeliverer, which must run before the
 * list is loaded.
 */
package ru.lorvelin.clientBaseNeo.cards.session;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.adapters.AdapterTextView;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.display.DisplaySession;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class DialogCourse extends DialogBasic {
    /**
     * Binding depends on courseSessions, so items can only be bound after onCreate has set it.
     */
    private final AdapterTextView<Session> adapter = new AdapterTextView<>(
            (textView, session) -> setItemList(textView, session));
    private CourseSessions courseSessions;
    private ActivityLauncherHelper helperCardSession;

    public static DialogCourse getInstance(Deliverer deliverer) {
        DialogCourse dialogCourse = new DialogCourse();
        dialogCourse.setArguments(deliverer.getBundle());
        return dialogCourse;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseSessions = (new ViewModelProvider(this)).get(CourseSessions.class);
        courseSessions.setDeliverer(new Deliverer().setBundle(getArguments()));
        courseSessions.getListModelsMutableLiveData().observe(this, (v) -> {
            showSessions(v);
        });
    }

    private void showSessions(List<Session> v) {
        // A null emission leaves the current items in place rather than clearing the list.
        if (v != null) {
            adapter.setItems(v);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recycler_view, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helperCardSession = new ActivityLauncherHelper(this, CardSessionActivity.class, null);

        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
    }

    public void setItemList(TextView textView, Session session) {
        DisplaySession displaySession = session.getDisplay();
        // Items are matched by id, not by reference, because the walk loads fresh Session objects
        // from the repository.
        if (session.getId().equals(CourseSessions.getSession(courseSessions).getId())) {
            textView.setEnabled(false);
            String text = getString(R.string.current_session) + " " + displaySession.textLinePositionCourse();
            textView.setText(text);
        } else {
            textView.setEnabled(true);
            textView.setText(displaySession.textLinePositionCourse());
            textView.setOnClickListener((v) -> {
                onSessionClick(session, v);
            });
        }
    }

    public void onSessionClick(Session session, View view) {
        openCardSession(session, view);
    }

    private void openCardSession(Session session, View view) {
        helperCardSession.startActivity(session);
    }


    public  static  class CourseSessions extends ViewModelListModelsAsync<Session> {
        /**
         * The session the course is centred on. It stays null until setDeliverer runs, and
         * getListModels returns an empty list while it is null.
         */
        private Session session;

        public static Session getSession(CourseSessions courseSessions) {
            return courseSessions.session;
        }

        public CourseSessions() {
            super(Session.class);
        }

        /**
         * Walks forward one session at a time and stops at the end of the client's sessions or at
         * the first session that starts a course. That start is left out because it opens the next
         * course. For A(start), B, C, D(start) with C current, the walk reaches D, stops, and
         * returns an empty list.
         */
        private List<Session> getNext() {
            List<Session> result = new ArrayList<>();
            Session currentSession = session;
            while (true) {
                currentSession = getDb().getRepositorySessions().nextSessionByClient(currentSession);
                if (currentSession != null) {
                    if (!currentSession.isStartOfCourse()) {
                        result.add(currentSession);
                    }
                }
                if (currentSession == null || currentSession.isStartOfCourse()) break;
            }
            return result;
        }

        /**
         * Walks backward, inserting at the front to keep the order by time, and stops after adding
         * a course start or at the beginning of the client's sessions. For A(start), B, C with C
         * current, this gives [A, B]. A current session that is itself a start returns an empty
         * list.
         */
        private List<Session> getPrevious() {
            List<Session> result = new ArrayList<>();

            if (!session.isStartOfCourse()) {
                Session currentSession = session;
                do {
                    currentSession = getDb().getRepositorySessions().previousSessionByClient(currentSession);
                    if (currentSession != null) {
                        result.add(0, currentSession);
                    }

                } while (currentSession != null && !result.get(0).isStartOfCourse());
            }
            return result;
        }

        @Override
        public List<Session> getListModels() {
            if (session == null) {
                return Collections.emptyList();
            }
            List<Session> result = getPrevious();
            List<Session> sessions = new ArrayList<>(result);
            sessions.add(session);
            sessions.addAll(getNext());
            return sessions;
        }

        @Override
        public void setDeliverer(Deliverer deliverer) {
            // The session is stored before the base class gets the deliverer, so it is already set
            // if loading begins during that call.
            session = deliverer.getModel(Session.class);
            super.setDeliverer(deliverer);
        }

    }
}
