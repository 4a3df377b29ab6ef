/*
 * Unknown-age session row that inherits the percent, sum and text of ItemListAdultSessions,
 * changing only the label and the list, which becomes getUnknownAgeSessions.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;

import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Session;

class ItemListUnknownAgeSessions extends ItemListAdultSessions {
    public ItemListUnknownAgeSessions(Context context, Statistic statistic) {
        super(context, statistic);
    }

    public int getResource() {
        return AppResources.string.unknownAge_sessions;
    }

    public List<Session> getListSessions() {
        return getStatistic().getUnknownAgeSessions();
    }
}
