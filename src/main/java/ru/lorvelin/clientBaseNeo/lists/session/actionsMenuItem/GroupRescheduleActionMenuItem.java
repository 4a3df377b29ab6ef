/*
 * Moves all selected sessions to one chosen day, keeping each session's time of day. action shows
 * a plain list of the dates from GroupDuplacationMenuItem.getListDates, so only working days where
 * the moved sessions overlap no existing record are offered. Tapping a date saves the changed
 * sessions, shows a confirmation and notifies clients with the reschedule template.
 */
package ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

public class GroupRescheduleActionMenuItem extends ViewModelDb implements ActionMenuItem {

    private final Activity activity;
    private final List<Session> sessions;

    public GroupRescheduleActionMenuItem(Activity activity, List<Session> sessions) {
        this.activity = activity;
        this.sessions = sessions;
    }

    @Override
    public int getMenuItemId() {
        return AppResources.id.action_reschedule;
    }

    /**
     * Runs after the save, so the notifier receives the same session objects, which now hold their
     * new dates.
     */
    private void clientNotify() {
        ClientNotifier.notify((FragmentActivity) activity, sessions, "rescheduleNotificationTemplate", false);
    }

    private boolean saveReschedule(LocalDate date) {
        final List<Model> sessionsRecheduled = new ArrayList<>();
        final List<LocalDateTime> previousDateTimes = new ArrayList<>();
        sessions.forEach(session -> previousDateTimes.add(session.getDateTime()));
        // The sessions themselves are changed in place, not copied, so they already hold the new
        // date when save runs; a failed save puts their previous date back.
        sessions.forEach(addRescheduled(date, sessionsRecheduled));
        final boolean saved = save(activity, sessionsRecheduled, null);
        if (!saved) {
            for (int i = 0; i < sessions.size(); i++) {
                sessions.get(i).setDateTime(previousDateTimes.get(i));
            }
        }
        return saved;
    }
    
    private void shoDialogSelectDateReschedule() {
        // An empty selection shows nothing, since getListDates reads the first session's date.
        if (!sessions.isEmpty()) {
            final List<LocalDate> dates = GroupDuplacationMenuItem.getListDates(getDb(), getPreferences(), sessions);
            String[] listDialogReschedule = dates.stream()
                    .map(GroupRescheduleActionMenuItem::formatDate)
                    .toArray(GroupRescheduleActionMenuItem::createStringArray);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(AppResources.string.reschedule);
            builder.setItems(listDialogReschedule,
                    (dialog, which) -> onDateSelected(this, dates, dialog, which));
            builder.show();
        }
    }

    public static String[] createStringArray(int listDialogRescheduleSize) {
        return new String[listDialogRescheduleSize];
    }

    private static void onDateSelected(GroupRescheduleActionMenuItem item, List dates, DialogInterface dialog, int which) {
        // The tapped position indexes the same dates list the items were formatted from.
        final LocalDate selectedDate = (LocalDate) dates.get(which);
        // Feedback and notification happen only when save reports success.
        if (item.saveReschedule(selectedDate)) {
            item.success();
            item.clientNotify();
        }
    }

    static String formatDate(LocalDate date) {
        return date.format(GroupDuplacationMenuItem.FORMATER);
    }

    private static Consumer<Session> addRescheduled(LocalDate date, List<Model> rescheduledSessions) {
        return session -> {
            // Only the date part changes: a session at 14:30 moved to a new day stays at 14:30 on
            // that day.
            session.setDateTime(LocalDateTime.of(date, session.getDateTime().toLocalTime()));
            rescheduledSessions.add(session);
        };
    }

    private void success() {
        Sound.vibrateDevice(activity);
        Toast.makeText(activity, activity.getString(
                AppResources.string.reschedule_3), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
    }

    @Override
    public void action() {
        shoDialogSelectDateReschedule();
    }

}
