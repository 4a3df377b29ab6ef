/*
 * Builds candidate copies of the session being copied, one for each following working day, shifts
 * them clear of existing sessions, and keeps the user's chosen copies in a sorted list with at
 * most one per date. setDeliverer must be called first, because it sets the duration and fills the
 * candidates. Chosen copies are checked for clashes on add, and getListCopyServices pairs them
 * with service copies for saving.
 */
package ru.lorvelin.clientBaseNeo.save.session.duplacation;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleTemp;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;
import ru.lorvelin.clientBaseNeo.save.session.ViewModelSaveSession;

public class ViewModelListDuplication extends ViewModelSaveSession {
    /**
     * Offsets run from 1 to COUNT_DAYS minus 1, so there are at most 30 candidates, starting the
     * day after the original.
     */
    public static final int COUNT_DAYS = 31;
    /**
     * Starts immutable; addSessionCopy copies the list into a new ArrayList before changing it.
     */
    private final MutableLiveData<List<Session>> listSessionsMutableLiveData = new MutableLiveData<>(Collections.emptyList());
    private final MutableLiveData<List<Session>> listCopyMutableLiveData = new MutableLiveData<>(Collections.emptyList());

    private int duration;

    // Moves the copy forward by the schedule step until it no longer overlaps that day's sessions.
    private void checkIntersection(Session copySession) {
        Objects.requireNonNull(copySession, "copySession is null");

        LocalDate date = copySession.getDateTime().toLocalDate();

        List<Session> listSessions = getDb().getRepositorySessions().getListRecordsByDate(date);

        int temp = getPreferences()
                .getSetting(SettingScheduleTemp.class)
                .getTemp();

        for (Session session: listSessions) {
            // With a step of 30, a copy at 10:00 that intersects is tried at 10:30, then 11:00,
            // until intersection reports no overlap.
            while (copySession.intersection(duration, session)) {
                LocalDateTime newDateTime = copySession.getDateTime().plusMinutes(temp);
                copySession.setDateTime(newDateTime);
            }
        }
    }

    /**
     * Days off are skipped, so the list can hold fewer than 30 sessions.
     */
    private List<Session> getListSelectSession() {
        Session session = getDeliverer().getModel(Session.class);
        List<Session> listSessions = new ArrayList<>();

        if (session == null)
            return Collections.emptyList();

        for (int i = 1; i < COUNT_DAYS; ++i) {
            Session copySession = session.copy(session.getDateTime().plusDays(i));

            if (!isNotHolyDay(copySession.getDateTime()))
                continue;

            checkIntersection(copySession);

            listSessions.add(copySession);
        }

        return listSessions;
    }

    /**
     * True when the weekday is one of the configured working days.
     */
    private boolean isNotHolyDay(LocalDateTime dateTime) {
        return getPreferences().getSetting(SettingScheduleWorkingDays.class).getWorkingDays().contains(dateTime.getDayOfWeek());
    }

    private void load() {
        List<Session> listSelectSession = getListSelectSession();
        listSessionsMutableLiveData.setValue(listSelectSession);
    }

    /**
     * A copy on a date already chosen replaces that entry in place; a new date is appended and the
     * list is re-sorted by Session's natural order.
     */
    public void addSessionCopy(Context context, Session session) {
        if (session != null) {

            checkIntersectionCopy(context, session);

            int index = searchIndexDate(session.getDateTime().toLocalDate());

            List<Session> copyList = new ArrayList<>(listCopyMutableLiveData.getValue());

            if (index == -1) {
                copyList.add(session);
                copyList.sort(Comparator.naturalOrder());
            } else {
                copyList.set(index, session);
            }

            listCopyMutableLiveData.setValue(copyList);
        }
    }

    public void checkIntersectionCopy(Context context, Session session) {
        Session intersectionSession = session.getIntersectionSession(duration);
        if (intersectionSession != null) {
            throw new IllegalArgumentException(context.getString(AppResources.string.intersection_save_session)
                    + intersectionSession.getDisplay().dialogDelete());
        }
    }

    public final LiveData<List<Session>> getListCopyMutableLiveData() {
        return listCopyMutableLiveData;
    }

    /**
     * Every chosen copy gets every service of the original: 2 copies and 3 services give 6 service
     * copies, each made with its copy's id.
     */
    public List<Model> getListCopyServices() {
        Session session = getModelMutableLiveData().getValue();
        Objects.requireNonNull(session, "session is null");

        List<Service> listServices = session.getListServices();
        if (listServices == null || listServices.isEmpty()) {
            throw new IllegalStateException("list services is empty");
        }

        List<Session> listCopySessions = listCopyMutableLiveData.getValue();
        if (listCopySessions.isEmpty()) {
            throw new IllegalStateException("list copySession is empty");
        }

        List<Model> listServicesCopy = new ArrayList<>();
        for (Session copySession: listCopySessions) {
            for (Service service: listServices) {
                listServicesCopy.add(service.copy(copySession.getId()));
            }
        }

        return listServicesCopy;
    }

    public LiveData<List<Session>> getListSessionsMutableLiveData() {
        return listSessionsMutableLiveData;
    }

    public void removeSessionCopy(Session session) {
        List<Session> list = listCopyMutableLiveData.getValue();
        list.remove(session);

        listCopyMutableLiveData.setValue(list);
    }

    /**
     * super must set the model before the cast reads its duration, and duration must be set before
     * load, whose overlap checks use it.
     */
    @Override
    public void setDeliverer(Deliverer deliverer) {
        super.setDeliverer(deliverer);

        duration = getModelMutableLiveData().getValue().duration();
        load();
    }

    /**
     * addSessionCopy keeps dates unique, so at most one copy can match.
     */
    public int searchIndexDate(LocalDate date) {
        if (date == null) {
            return -1;
        }

        List<Session> list = listCopyMutableLiveData.getValue();

        for(int i = 0; i < list.size(); ++i) {
            if (list.get(i).getDateTime().toLocalDate().equals(date))
                return i;
        }

        return -1;
    }
}
