/*
 * Loads, on a background thread, the sessions stored for one day: the date set last, or today
 * while none is set.
 */
package ru.lorvelin.clientBaseNeo.viewModels2.session;

import java.time.LocalDate;
import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelListModelsAsync;

public class ViewModelListSessionsByDateAsync extends ViewModelListModelsAsync<Session> {
    private LocalDate date;

    public LocalDate getDate() {
        return date == null ? LocalDate.now() : date;
    }

    public void setDate(LocalDate date) {
        setDateNotLoad(date);
        load();
    }

    public void setDateNotLoad(LocalDate date) {
        this.date = date;
    }

    public List<Session> getListDb() {
        return getDb().getRepositorySessions().getListRecordsByDate(getDate());
    }

    @Override
    public List<Session> getListModels() {
        return getListDb();
    }
}
