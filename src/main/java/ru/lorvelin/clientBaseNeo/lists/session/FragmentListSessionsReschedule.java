/*
 * Reuses the duplication screen to move an existing session to another time instead of copying it.
 * The session from the Intent is kept in ViewModelListSessionsReschedule, whose database list
 * leaves that session out and caches the rest in sessionsDb for overlap checks. Tapping a free
 * slot moves the session there, either saving at once or offering to shorten its services when a
 * later session is in the way. Tapping a booked session asks to swap the two times, and both are
 * saved only if neither lands on another session. Every save reports success with a toast and
 * sends the reschedule notification.
 */
package ru.lorvelin.clientBaseNeo.lists.session;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.display.DisplaySession;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;
import ru.lorvelin.clientBaseNeo.viewModels2.session.ViewModelListSessionSchedule;
import ru.lorvelin.clientBaseNeo.viewModels2.session.ViewModelListSessionsByDateAsync;

public class FragmentListSessionsReschedule
    extends FragmentListSessionsDuplication
{
    /**
     * Created in createViewModelListModels; holds the rescheduled session and the other sessions
     * of the loaded list.
     */
    private ViewModelListSessionsReschedule listSessionsReschedule;

    /**
     * Start of the rescheduled session as last saved; a slot tap that is not saved leaves it as is.
     */
    private LocalDateTime savedDateTime;

    /**
     * Compares by id, so two different objects with the same id count as the same session.
     */
    private static boolean isNotSessionWithId(String sessionId, Session session) {
        return !session.getId().equals(sessionId);
    }

    public static boolean isOtherSession(String sessionId, Session session) {
        return isNotSessionWithId(sessionId, session);
    }

    /**
     * Sessions on the rescheduled session's original date, used during a swap to check whether the
     * chosen session fits there.
     */
    private ViewModelListSessionsByDateAsync dateAsync;

    @Override
    public void clientNotify(String tag, List<Session> sessions)
    {
        // The passed tag is ignored; every notification from this screen uses the reschedule
        // template.
        super.clientNotify("rescheduleNotificationTemplate", sessions);
    }

    @Override
    public SelectedDate createSelectedDate(ViewModelProvider provider)
    {
        SelectedDate selectedDate = super.createSelectedDate(provider);
        // Replaces the parent's next-day date with the session's own date, so the list opens on
        // the day the session is moved from, shifted to a working day by setDate.
        selectedDate.setDate(
            getViewModelSession().getSession().getDateTime().toLocalDate()
        );
        return selectedDate;
    }

    @Override
    public ViewModelListModelsAsync<Session> createViewModelListModels()
    {
        // The view model receives the rescheduled session before setDateNotLoad, which reads the
        // date from it; getViewModelSession is already filled because the parent loads it before
        // the base onCreate.
        listSessionsReschedule = new ViewModelProvider(this)
            .get(ViewModelListSessionsReschedule.class);
        ViewModelListSessionsReschedule
            .setRescheduledSession(
                listSessionsReschedule,
                getViewModelSession().getSession()
            );
        savedDateTime = ViewModelListSessionsReschedule
            .getRescheduledSession(listSessionsReschedule)
            .getDateTime();
        listSessionsReschedule
            .setDateNotLoad(
                ViewModelListSessionsReschedule
                    .getRescheduledSession(listSessionsReschedule)
                    .getDateTime()
                    .toLocalDate()
            );
        // Also prepares the original-date list used by the swap check.
        initViewModelListSessionsByDateAsync();
        return listSessionsReschedule;
    }

    @Override
    public String[] getArraysStringDelegat()
    {
        return new String[]
            {getString(R.string.reschedule_save)};
    }

    @Override
    public boolean getEnabled(Session session)
    {
        // Every row is enabled, since booked sessions are swap targets here rather than obstacles
        // only.
        return true;
    }

    @Override
    public String getTextView()
    {
        return getString(R.string.reschedule_save_2);
    }

    @Override
    public void onClickItem(final Session session)
    {
        // Unlike the parent, a blank insert time also counts as free, so only a non-blank value
        // leads to the swap dialog.
        if (session.getTimeInsert() != null && !session.getTimeInsert().trim().isEmpty()) {
            showDialogSwapSessions(session);
        } else {
            freeTime(session);
        }
    }

    @Override
    public void success(Session session)
    {
        // Replaces the parent's sound with a toast showing the new date-time; vibration and
        // RESULT_OK stay.
        savedDateTime = session.getDateTime();
        String message = getString(R.string.reschedule_succes) + ": " +
            session.getDateTime().format(CalendarCB.FORMATER_DATE_TIME_VIEW);
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show();
        Sound.vibrateDevice(getContext());
        requireActivity().setResult(Activity.RESULT_OK);
    }

    public static Fragment newInstens()
    {
        return new FragmentListSessionsReschedule();
    }

    private void showDialogSwapSessions(Session session) {
        DisplaySession displaySession = session.getDisplay();
        String titleMessage = this.getString(R.string.dialog_titleswapSessions);
        String message = displaySession.time() + " " + displaySession.client()
            + " " + displaySession.namesServices();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.requireActivity());
        builder.setTitle(titleMessage);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.now, null);
        // The swap runs only after the user confirms; the negative button just dismisses.
        builder.setPositiveButton(R.string.yes, (dialog, which) -> swapSessionsConfirmed(
            session,
            dialog,
            which
        ));
        builder.show();
    }

    private void freeTime(Session freeTimeTemp) {
        // The rescheduled session object gets the slot's time first, so both the direct save and
        // the shortening dialog see it at the new start.
        final Session session = ViewModelListSessionsReschedule.getRescheduledSession(listSessionsReschedule);
        session.setDateTime(freeTimeTemp.getDateTime());
        // Checks the session's own length from the new start against sessionsDb, which already
        // excludes the session itself.
        Session sessionOfIntersectionSchedule = ViewModelListSessionsReschedule.getIntersectingSession(
            listSessionsReschedule,
            freeTimeTemp.getDateTime()
        );
        if (sessionOfIntersectionSchedule == null) {
            // With no overlap, the session is saved alone through the parent's save, with an empty
            // service list.
            save(session, Collections.emptyList());
            return;
        }
        // An overlapping session that starts at or before the slot leaves nothing to shorten into,
        // so nothing is saved.
        if (!freeTimeTemp.getDateTime().isBefore(sessionOfIntersectionSchedule.getDateTime())) {
            return;
        } else {
            showDialogChangeDuration(session, sessionOfIntersectionSchedule, session.getListServices());
        }
    }

    private static List<Session> getListFilter(String thisSessionId, List<Session> list) {
        // Drops the session with the given id; all others pass through unchanged.
        return list.stream().filter((session) -> !session.getId().equals(thisSessionId)).toList();
    }

    private void initViewModelListSessionsByDateAsync() {
        ViewModelProvider provider = new ViewModelProvider(this);
        dateAsync = provider.get(ViewModelListSessionsByDateAsync.class);
        // Loads the original day so saveSwapSessions can test the chosen session at the old time.
        dateAsync.setDate(getViewModelSession().getSession().getDateTime().toLocalDate());
    }

    // swaps the times of the rescheduled session and the chosen one if neither overlaps another session
    private void saveSwapSessions(Session newSessionThis) {
        Session oldSession = ViewModelListSessionsReschedule.getRescheduledSession(listSessionsReschedule);
        oldSession.setDateTime(savedDateTime);
        // First check: the rescheduled session, with its own length, is placed at the chosen
        // session's start and tested against the loaded list minus the chosen session. E.g.
        // rescheduled 10:00 for 60 minutes and chosen 14:00 for 30 minutes: 14:00–15:00 is tested.
        Session intersectingSessionThis = Session.intersection(
            oldSession.getIdProfile(),
            newSessionThis.getDateTime(),
            newSessionThis.getDateTime().plusMinutes(oldSession.duration()),
            getListFilter(
                newSessionThis.getId(),
                ViewModelListSessionsReschedule.getSessionsDb(listSessionsReschedule)
            )
        );
        if (intersectingSessionThis != null) {
            showToastIntersection(intersectingSessionThis);
            return;
        }
        List<Session> sessionsDatePeak = getListFilter(
            oldSession.getId(),
            dateAsync.getModels().getValue()
        );
        // Second check: the chosen session, with its own length, is placed at the old start
        // (10:00–10:30 in the example) and tested against the original day minus the rescheduled
        // session.
        Session intersectingSessionPeak = Session.intersection(
            newSessionThis.getIdProfile(),
            oldSession.getDateTime(),
            oldSession.getDateTime().plusMinutes(newSessionThis.duration()),
            sessionsDatePeak
        );
        if (intersectingSessionPeak != null) {
            showToastIntersection(intersectingSessionPeak);
            return;
        }
        // Both checks passed, so the two date-times are exchanged and both sessions are saved
        // together.
        LocalDateTime oldSessionDateTime = oldSession.getDateTime();
        oldSession.setDateTime(newSessionThis.getDateTime());
        newSessionThis.setDateTime(oldSessionDateTime);
        save(oldSession, newSessionThis);
    }

    private void showToastIntersection(Session intersectingSession) {
        String title = getString(R.string.intersection) + " " + intersectingSession.getDisplay().getDateTimeClientServisePrice();
        Toast.makeText(requireActivity(), title, Toast.LENGTH_SHORT).show();
    }

    private void swapSessionsConfirmed(Session newSessionThis, DialogInterface dialogInterface, int i) {
        saveSwapSessions(newSessionThis);
    }

    /**
     * Saves both sessions in one call; only on true is success shown for the first session and
     * both sessions notified.
     */
    private void save(Session session1, Session session2) {
        ArrayList<Model> models = new ArrayList<>();
        models.add(session1);
        models.add(session2);
        if (listSessionsReschedule.save(requireActivity(), models, null)) {
            success(session1);
            clientNotify(null, List.of(session1, session2));
        }
    }

    public static void onSwapConfirmed(
        final FragmentListSessionsReschedule fragmentListSessionsReschedule,
        final Session session,
        final DialogInterface dialogInterface,
        final int i
    ) {
        fragmentListSessionsReschedule.swapSessionsConfirmed(session, dialogInterface, i);
    }

    /**
     * Schedule list view model that knows the session being moved and keeps the rest of its loaded
     * sessions in sessionsDb.
     */
    public static class ViewModelListSessionsReschedule
        extends ViewModelListSessionSchedule
    {
        private Session session;
        /**
         * Refilled on each getListDb call and empty until the first one.
         */
        private final List<Session> sessionsDb = new ArrayList<>();

        public static boolean isNotSameSession(ViewModelListSessionsReschedule thisSession, Session session) {
            return !session.getId().equals(thisSession.session.getId());
        }

        public static Session getRescheduledSession(ViewModelListSessionsReschedule viewModel) {
            return viewModel.session;
        }

        public static List getSessionsDb(ViewModelListSessionsReschedule viewModel) {
            return viewModel.sessionsDb;
        }

        public static void setRescheduledSession(
            ViewModelListSessionsReschedule viewModel,
            Session originalSession
        ) {
            viewModel.session = originalSession;
        }

        public static Session getIntersectingSession(
            ViewModelListSessionsReschedule viewModel,
            LocalDateTime startDate
        ) {
            return viewModel.getSessionIntersection(startDate);
        }

        private Session getSessionIntersection(LocalDateTime startDate) {
            // A missing start yields null, the same result as no overlap.
            if (startDate == null) {
                return null;
            }
            return Session.intersection(
                this.session.getIdProfile(),
                startDate,
                startDate.plusMinutes(this.session.duration()),
                this.sessionsDb
            );
        }

        private boolean isOtherThanRescheduled(Session session) {
            return !session.getId().equals(this.session.getId());
        }

        // the rescheduled session itself is left out of the list
        @Override
        public List<Session> getListDb() {
            List<Session> db = super.getListDb()
                .stream()
                .filter((session) -> isOtherThanRescheduled(session))
                .collect(Collectors.toList());
            // The list is cleared and refilled rather than replaced, so the list returned by
            // getSessionsDb stays the same object.
            sessionsDb.clear();
            sessionsDb.addAll(db);
            return db;
        }
    }
}
