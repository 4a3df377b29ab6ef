/*
 * Accepts non-null sessions, requiring a non-empty insert time unless freeTime is set.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.text.TextUtils;

import ru.lorvelin.clientBaseNeo.models.Session;

public class FilterListRecords extends Filter<Session> {
    private final boolean freeTime;

    public FilterListRecords(boolean freeTime) {
        this.freeTime = freeTime;
    }

    @Override
    public boolean filter(Session session) {
        if (session == null) return false;
        // TextUtils.isEmpty treats a null time and an empty one alike.
        return freeTime || !TextUtils.isEmpty(session.getTimeInsert());
    }
}
