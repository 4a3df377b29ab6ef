/*
 * Child-session row that reuses the percent, sum and text of ItemListAdultSessions but supplies
 * the child label and getChildSessions, so the percent is child sessions over all sessions.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;

import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Session;

class ItemListChildSessions extends ItemListAdultSessions {
    public ItemListChildSessions(Context context, Statistic statistic) {
        super(context, statistic);
    }

    public int getResource() {
        return AppResources.string.child_sessions;
    }

    public List<Session> getListSessions() {
        return getStatistic().getChildSessions();
    }
}
