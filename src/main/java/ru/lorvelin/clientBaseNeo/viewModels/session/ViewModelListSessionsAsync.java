/*
 * Builds one day's schedule: the sessions stored for the deliverer's date, or today when it has
 * none, plus an empty session for each free slot between the configured start and finish times,
 * stepped by the configured interval. Totals for the stored sessions go into countClient and price
 * as a side effect of getListModels. Setting a deliverer reloads the list at once.
 */
package ru.lorvelin.clientBaseNeo.viewModels.session;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleFinish;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleStart;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleTemp;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class ViewModelListSessionsAsync extends ViewModelListModelsAsync<Session> {

    /**
     * Number of stored sessions for the day, set before any empty slots are added.
     */
    private int countClient;
    private double price;

    public ViewModelListSessionsAsync() {
        super(Session.class);
    }

    /**
     * True when the candidate overlaps any session in the given list, judged by
     * Session.intersection.
     */
    private static boolean chrkIntersection(Session session, List<Session> listSessions) {
        for (Session sessionList : listSessions)
            if (sessionList.intersection(session)) return true;
        return false;
    }

    /**
     * A null list leaves the previous totals unchanged; otherwise price is reset and summed, e.g.
     * sessions priced 500 and 700 give countClient 2 and price 1200.
     */
    private void countClientAndSum(List<Session> sessions) {
        if (sessions == null) return;
        this.countClient = sessions.size();
        this.price = 0;
        sessions.forEach(session -> price += session.getPrice());
    }

    public int getCountClient() {
        return countClient;
    }

    @Override
    public List<Session> getListModels() {
        LocalDate date = getDeliverer().getDate() == null ? LocalDate.now() : getDeliverer().getDate();
        List<Session> sessions = getListSessionsDb();
        countClientAndSum(sessions);
        return addFreeSlots(getPreferences(), date, sessions);
    }

    /**
     * Adds an empty session to the stored ones for each free slot of the day and sorts them all.
     */
    public static List<Session> addFreeSlots(Preferences preferences, LocalDate date, List<Session> sessions) {
        LocalTime timeStart = preferences.getSetting(SettingScheduleStart.class).getTime();
        LocalTime timeFinish = preferences.getSetting(SettingScheduleFinish.class).getTime();
        int temp = preferences.getSetting(SettingScheduleTemp.class).getTemp();
        LocalDateTime timeStartSession = LocalDateTime.of(date, timeStart);
        LocalDateTime timeFinishSession = LocalDateTime.of(date, timeFinish);
        // Snapshot of the stored sessions only: empty slots go into sessions, so each is checked
        // against real bookings but never against other empty slots.
        List<Session> listSessions = new ArrayList<>(sessions);
        // Fill free slots of the working day with empty sessions
        while (timeStartSession.isBefore(timeFinishSession)) {
            Session session = new Session();
            session.setDateTime(timeStartSession);
            if (!chrkIntersection(session, listSessions)) sessions.add(session);
            timeStartSession = timeStartSession.plusMinutes(temp);
        }
        // Stored sessions and empty slots are merged into one ordering defined by Session's
        // compareTo.
        sessions.sort(Comparator.naturalOrder());
        return sessions;
    }

    public List<Session> getListSessionsDb() {
        LocalDate date = getDeliverer().getDate() == null ? LocalDate.now() : getDeliverer().getDate();
        return new ArrayList<>(getDb().getRepositorySessions().getListRecordsByDate(date));
    }

    public double getPrice() {
        return price;
    }

    @Override
    public void setDeliverer(Deliverer deliverer) {
        // refresh runs after the new deliverer is stored, so getListModels reads the new date.
        super.setDeliverer(deliverer);
        refresh();
    }
}
