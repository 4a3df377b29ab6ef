/*
 * The day schedule: the sessions stored for the date plus an empty session for each free slot,
 * with the count and the price sum of the stored sessions.
 */
package ru.lorvelin.clientBaseNeo.viewModels2.session;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.viewModels.session.ViewModelListSessionsAsync;

public class ViewModelListSessionSchedule extends ViewModelListSessionsByDateAsync {
    private int countSessions;
    private double sumPrices;

    public int getCountSessions() {
        return countSessions;
    }

    public double getSumPrices() {
        return sumPrices;
    }

    @Override
    public List<Session> getListModels() {
        List<Session> sessions = new ArrayList<>(getListDb());
        countSessions = sessions.size();
        sumPrices = sessions.stream().mapToDouble(Session::getPrice).sum();
        return ViewModelListSessionsAsync.addFreeSlots(getPreferences(), getDate(), sessions);
    }
}
