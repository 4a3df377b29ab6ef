/*
 * Lists a day's sessions so the user can copy a source session, read from the launching Intent
 * into ViewModelSession, onto another time. Free slots (entries with no insert time) are active,
 * while booked entries are disabled and serve only to detect overlaps. A tap copies the session
 * and its services to the slot's time and checks the copy's total service length against booked
 * sessions. It then saves directly, offers to shorten the services to fit the gap, or does
 * nothing. A long press instead hands the copy to SaveSessionNotClientNotifyActivity, whose result
 * comes back through resultSave; both save paths end in success and a client notification.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AlertDialog;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper2;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.cards.client.DispatchingSupplier;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.delegats.Delegat;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.display.DisplaySession;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.save.session.SaveSessionNotClientNotifyActivity;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;
import ru.lorvelin.clientBaseNeo.viewModels2.session.ViewModelListSessionsByDateAsync;

public class FragmentListSessionsDuplication
        extends FragmentListSessions {
    /**
     * Shown in a toast when the Intent carries no session, just before the hosting activity is
     * finished.
     */
    private static final String ERROR_1 = "сеанс для дублирования не установлен";
    /**
     * Holds the source session for the whole screen; it is filled in initViewModelDuplication
     * before the base onCreate runs.
     */
    private ViewModelSession viewModelSession;
    /**
     * The same view model that getListModels returns, kept under its concrete type so onClickItem
     * can read the loaded sessions.
     */
    private ViewModelListSessionsByDateAsync listSessionsByDateAsync;
    /**
     * Launches the save screen from startSessionSave; it is created once in onCreate.
     */
    private ActivityLauncherHelper2 helperSave;

    /**
     * A session counts as booked when its insert time is non-null; entries with a null insert time
     * are the free slots this screen offers.
     */
    private static boolean hasTimeInsert(Session session) {
        return session.getTimeInsert() != null;
    }

    public static boolean isBooked(Session session) {
        return hasTimeInsert(session);
    }

    @Override
    public View.AccessibilityDelegate getTextDelegat(Session session) {
        // Booked entries get no accessibility action, so the copy action is offered only on free
        // slots.
        if (hasTimeInsert(session)) {
            return null;
        }
        return new Delegat(
                new int[]{R.id.action_multi_select},
                getArraysStringDelegat(),
                new Supplier[]{new DispatchingSupplier(this, session, 3)}
        );
    }

    @Override
    public void onBindItemTextView(TextView holder, Session session) {
        super.onBindItemTextView(holder, session);
        if (!hasTimeInsert(session)) {
            // Free slots get the duplication hint appended after a comma to the text the base
            // class set.
            holder.setText(holder.getText() + ", " + getTextView());
        }
    }

    @Override
    public boolean getEnabled(Session session) {
        return !hasTimeInsert(session);
    }

    @Override
    public boolean onLongClickTextViewItem(Session session) {
        // Returning false leaves the long press on a booked row unhandled.
        if (hasTimeInsert(session)) {
            return false;
        }
        startSessionSave(session);
        return true;
    }

    @Override
    public void onClickItem(Session session) {
        if (hasTimeInsert(session))
            return;
        // The copy takes the slot's date-time; its services are copied separately below and tied
        // to the copy's id.
        Session newSession = ViewModelSession.getSessionOf(viewModelSession).copy(session.getDateTime());
        Iterable<Service> listServices = ViewModelSession.getSessionOf(viewModelSession).getListServices();
        final ArrayList<Service> listServicesNew = new ArrayList<>();
        listServices.forEach((service) -> addServiceCopyTo(
                listServicesNew,
                newSession,
                service
        ));
        // Total minutes of the copied services, e.g. 30 + 45 = 75, so the overlap check covers the
        // interval from the start to start + 75.
        int duration = getDurationServices(listServicesNew);
        // only booked sessions can intersect with the new one
        List<Session> list = listSessionsByDateAsync.getModels().getValue()
                .stream()
                .filter((item) -> hasTimeInsert(item))
                .toList();

        // Yields a booked session of the same profile that overlaps the interval, or null when the
        // slot is clear.
        Session sessionExist = Session.intersection(
                newSession.getIdProfile(),
                newSession.getDateTime(),
                newSession.getDateTime().plusMinutes(duration),
                list
        );
        if (sessionExist != null) {
            // If the copy would start at or after the overlapping session's start, shortening
            // cannot help, so the tap is ignored.
            if (!newSession.getDateTime().isBefore(sessionExist.getDateTime()))
                return;
            // Otherwise the gap up to the overlapping session is offered as the new length.
            showDialogChangeDuration(newSession, sessionExist, listServicesNew);
            return;
        }
        save(newSession, listServicesNew);
    }

    /**
     * Bridge used by longClickSession; the boolean result is boxed to Object.
     */
    private Object onLongClickSession(Session session) {
        return onLongClickTextViewItem(session);
    }

    /**
     * Sums the durations of all services; an empty list gives 0.
     */
    private static int getDurationServices(List<Service> listServicesNew) {
        return listServicesNew.stream().mapToInt((service) -> service.getDuration()).sum();
    }

    public static FragmentListSessionsDuplication getInstance() {
        FragmentListSessionsDuplication fragment = new FragmentListSessionsDuplication();
        return fragment;
    }

    /**
     * Plays the insert sound, vibrates and sets RESULT_OK on the host activity so its caller can
     * react.
     */
    public void success(Session session) {
        Sound.getInstance().insert();
        Sound.vibrateDevice(getContext());
        requireActivity().setResult(Activity.RESULT_OK);
    }

    /**
     * The tag and the final true argument go to ClientNotifier unchanged; subclasses override this
     * to change the tag.
     */
    public void clientNotify(String tag, List<Session> sessions) {
        ClientNotifier.notify(
                requireActivity(),
                sessions,
                tag,
                true
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the source session is already loaded when the base setup
        // calls overrides such as createSelectedDate that read it.
        initViewModelDuplication();
        super.onCreate(savedInstanceState);
        // Reuses the list view model built by the base class instead of creating a second one.
        listSessionsByDateAsync = (ViewModelListSessionsByDateAsync) getListModels();
        // Results of the save screen are routed to a callback bound to this fragment.
        helperSave = new ActivityLauncherHelper2(
                this,
                SaveSessionNotClientNotifyActivity.class,
                d -> handleResultSave(this, d),
                null
        );
    }

    public String[] getArraysStringDelegat() {
        return new String[]{getString(R.string.duplication_save)};
    }

    public String getTextView() {
        return getString(R.string.duplication_save_2);
    }

    private static void addServiceCopyTo(
            List list,
            Session session,
            Service service
    ) {
        list.add(service.copy(session.getId()));
    }

    /**
     * A delivered result with no Session leaves the screen unchanged; otherwise the same success
     * and notify steps as a direct save follow.
     */
    private void resultSave(Deliverer deliverer) {
        Session session = deliverer.getModel(Session.class);
        if (session == null) {
            return;
        }
        success(session);
        clientNotify("sessionBookingMessageTemplate", List.of(session));
    }

    @Override
    public SelectedDate createSelectedDate(ViewModelProvider provider) {
        SelectedDate date = super.createSelectedDate(provider);
        // Starts on the day after the source session, and setDate then moves it forward to a
        // working day, e.g. a Friday source with Monday–Friday working days opens on Monday.
        date.setDate(ViewModelSession.getSessionOf(viewModelSession).getDateTime()
                .toLocalDate().plusDays(1));
        return date;
    }

    private void initViewModelDuplication() {
        viewModelSession = new ViewModelProvider(this)
                .get(ViewModelSession.class);
        ViewModelSession.initSessionFromIntent(viewModelSession, requireActivity().getIntent());
        // With a session present, setup continues; otherwise the user sees ERROR_1 and the hosting
        // activity is closed.
        if (ViewModelSession.getSessionOf(viewModelSession) != null) {
            return;
        }
        Toast.makeText(requireActivity(), ERROR_1, Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    @Override
    public void setEnabledView(boolean enabled) {
        super.setEnabledView(enabled);
        ((Spinner) getView().findViewById(R.id.spinner))
                .setEnabled(false);
    }

    @Override
    public CheckBox createCheckBoxFreeTime(View layoutView) {
        CheckBox checkBoxFreeTime = super.createCheckBoxFreeTime(layoutView);
        checkBoxFreeTime.setChecked(true);
        return checkBoxFreeTime;
    }

    public void save(Session session, List<Service> listServices) {
        // The session goes first at index 0, followed by its services; save returns true on
        // success, and only then are feedback and notification triggered.
        ArrayList<Model> models = new ArrayList<>(listServices);
        models.add(0, session);
        if (viewModelSession.save(
                requireActivity(),
                models,
                null
        )) {
            success(session);
            clientNotify("sessionBookingMessageTemplate", List.of(session));
        }
    }

    public ViewModelSession getViewModelSession() {
        return viewModelSession;
    }

    public void startSessionSave(Session session) {
        // Builds the same copy as onClickItem but skips the overlap check, and passes the session
        // and services to the save screen through a Deliverer.
        final Session newSession = ViewModelSession.getSessionOf(viewModelSession).copy(session.getDateTime());
        ArrayList listServicesNew = new ArrayList();
        ViewModelSession.getSessionOf(viewModelSession).getListServices().forEach((service) -> addStartServiceCopyTo(
                listServicesNew,
                newSession,
                service
        ));
        Deliverer deliverer = new Deliverer().setModel(newSession).setListModels(listServicesNew);
        helperSave.launch(deliverer);
    }

    private static void addStartServiceCopyTo(
            List listServicesNew,
            Session newSession,
            Service service
    ) {
        listServicesNew.add(
                service.copy(
                        newSession.getId()
                )
        );
    }

    public void showDialogChangeDuration(Session newSession, Session sessionExist, List<Service> listServicesNew) {
        // Minutes between the copy's start and the overlapping session's start, e.g. 10:00 and
        // 10:40 give 40.
        long diff = ChronoUnit.MINUTES.between(newSession.getDateTime(), sessionExist.getDateTime());
        // Zero or a negative value leaves no gap to shrink into, so no dialog appears.
        if (diff <= 0L) {
            return;
        }
        DisplaySession displaySession = sessionExist.getDisplay();
        String title = getString(R.string.intersection_save_session) + ": "
                + displaySession.time() + " " + displaySession.client()
                + " " + displaySession.namesServices();
        String message = getString(R.string.cutback) + ": " + diff
                + getString(R.string.minutes) + "?";
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(title);
        builder.setMessage(message);
        // The negative button only closes the dialog; only the positive button saves.
        builder.setNegativeButton(R.string.now, null);
        builder.setPositiveButton(R.string.yes, (dialog, which) -> cutBackServices(
                newSession,
                listServicesNew,
                diff
        ));
        builder.show();
    }

    // the whole free gap goes to the first service, the others get no time
    private void cutBackServices(Session newSession, List<Service> listServicesNew, long duration) {
        listServicesNew.forEach((service) -> clearDuration(service));
        // E.g. services of 30 and 45 minutes with a 40-minute gap become 40 and 0.
        listServicesNew.get(0).setDuration((int) duration);
        save(newSession, listServicesNew);
    }

    private static void clearDuration(Service service) {
        service.setDuration(0);
    }

    // static entry points used by the dispatching functional classes
    public static void addServiceCopy(
            ArrayList listServicesNew,
            Session newSession,
            Service service
    ) {
        listServicesNew.add(
                service.copy(
                        newSession.getId()
                )
        );
    }

    public static void addStartServiceCopy(
            ArrayList listServicesNew,
            Session newSession,
            Service service
    ) {
        addStartServiceCopyTo(listServicesNew, newSession, service);
    }

    public static void resetDuration(Service service) {
        clearDuration(service);
    }

    /**
     * Entry point for the save-screen callback, forwarding to the private resultSave.
     */
    public static void handleResultSave(FragmentListSessionsDuplication fragmentListSessionsDuplication,
                                        Deliverer deliverer) {
        fragmentListSessionsDuplication.resultSave(deliverer);
    }

    public static Object longClickSession(FragmentListSessionsDuplication fragmentListSessionsDuplication,
                                          Session session) {
        return fragmentListSessionsDuplication.onLongClickSession(session);
    }

    /**
     * Holds the source session taken from the Intent; refresh is a no-op.
     */
    public static class ViewModelSession
            extends ViewModelDb {
        private Session session;

        public static Session getSessionOf(ViewModelSession viewModelSession) {
            return viewModelSession.getSession();
        }

        public static void initSessionFromIntent(ViewModelSession viewModelSession, Intent intent) {
            viewModelSession.setSession(intent);
        }

        private void setSession(Intent intent) {
            Deliverer deliverer = new Deliverer().setIntent(intent);
            // Null when the Intent carries no Session, which initViewModelDuplication checks.
            session = deliverer.getModel(Session.class);
        }

        public Session getSession() {
            return session;
        }

        @Override
        public void refresh() {
        }
    }
}
