/*
 * Base for objects that react to database updates: startObserveDb hands a callback to the Db's
 * update-time holder, and onChanged runs only for a non-null value that differs from the last one
 * seen.
 */
package ru.lorvelin.clientBaseNeo.databaseChangeListener;

import ru.lorvelin.clientBaseNeo.db.DbProvider;

public abstract class DatabaseChangeListener implements DbProvider {

    private long time;

    private void observeTime(Long time) {
        if (time != null && !Long.valueOf(this.time).equals(time)) {
            this.time = time;
            onChanged(time);
        }
    }

    public abstract void onChanged(Long time);

    public void startObserveDb() {
        getDb().getTimeUpdateDb().observeForever(value -> observeTime(value));
    }
}
