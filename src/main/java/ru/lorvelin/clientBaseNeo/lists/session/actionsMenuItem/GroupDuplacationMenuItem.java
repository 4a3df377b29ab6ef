/*
 * Offers a multi-choice dialog of future working days on which copies of the selected sessions
 * would overlap no existing record. It then saves a copy of each session, with copies of its
 * services, for every checked day. action opens the dialog, and getListDates builds the candidate
 * days through checkIntersection. The save button stays disabled until onItemChecked sees a
 * checked row, and onSaveClicked maps checked rows back to dates and calls saveDouplacation.
 * getListDates is static and is also used by the reschedule item.
 */
package ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AlertDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.ClientNotifier;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleWorkingDays;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

public class GroupDuplacationMenuItem extends ViewModelDb implements ActionMenuItem {
    
    /**
     * Shows the full weekday name, two-digit day and month name; the reschedule item shares it, so
     * both dialogs show dates alike.
     */
    static final DateTimeFormatter FORMATER = DateTimeFormatter.ofPattern("EEEE dd MMMM");
    private final Activity activity;
    private final List<Session> sessions;

    public GroupDuplacationMenuItem(Activity activity, List<Session> sessions) {
        this.activity = activity;
        this.sessions = sessions;
    }
    
    @Override
    public int getMenuItemId() {
        return AppResources.id.action_duplacation;
    }

    // Returns true when copies of the sessions moved to the date overlap no existing record
    private static boolean checkIntersection(
            Db db, LocalDate date, List<Session> sessions) {
        if (date == null) {
            return false;
        }
        final List<Session> sessions_ = db.getRepositorySessions()
                .getListRecordsByDate(date);
        for (Session session1 : sessions) {
            // Each copy keeps its original time of day and is tested with the original session's
            // duration against every record already on that date; the first overlap rejects the
            // whole date.
            final Session copySession = session1.copy(
                    LocalDateTime.of(date, session1.getDateTime().toLocalTime()));
            for (Session session2 : sessions_) {
                if (copySession.intersection(session1.duration(), session2)) {
                    return false;
                }
            }
        }
        return true;
    }
    
    private void clientNotify(List<Session> sessions) {
        ClientNotifier.notify((FragmentActivity) activity, sessions, "sessionBookingMessageTemplate", false);
    }
    
    private void dialogSelectDateDuplacation() {
        // With no sessions nothing is shown, since getListDates takes its starting day from the
        // first session.
        if (!sessions.isEmpty()) {
            final List<LocalDate> dates = getListDates(getDb(), getPreferences(), sessions);
            String[] listDialogReschedule = dates.stream()
                .map(GroupDuplacationMenuItem::formatDate)
                .toArray(GroupDuplacationMenuItem::createStringArray);
            boolean[] checkedItems = new boolean[listDialogReschedule.length];
            Arrays.fill(checkedItems, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMultiChoiceItems(listDialogReschedule, checkedItems,
                    (dialog, which, isChecked) -> onItemChecked(this, dialog, which, isChecked));
            builder.setPositiveButton(
                    AppResources.string.save,
                    (dialog, which) -> onSaveClicked(this, dates, dialog, which));
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            // The button is disabled right after show so nothing can be saved before a date is
            // checked; onItemChecked switches it on once a row is ticked.
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        }
    }

    public static String[] createStringArray(int listDialogRescheduleSize) {
        return new String[listDialogRescheduleSize];
    }

    private static void onItemChecked(GroupDuplacationMenuItem item, DialogInterface dialog, int which, boolean isChecked) {
        AlertDialog alertDialog = (AlertDialog) dialog;
        // The button text carries the count of checked rows, so three ticked dates give the save
        // label followed by 3; with none, the plain label returns and the button is disabled.
        int numberChecked = alertDialog.getListView().getCheckedItemCount();
        Button buttonOK = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonOK.setEnabled(numberChecked > 0);
        if (buttonOK.isEnabled()) {
            buttonOK.setText(item.activity.getString(AppResources.string.save)
                + " " + numberChecked);
        } else {
            buttonOK.setText(AppResources.string.save);
        }
    }

    private static void onSaveClicked(GroupDuplacationMenuItem item, List dates, DialogInterface dialog, int which) {
        final SparseBooleanArray checked = ((AlertDialog) dialog).getListView().getCheckedItemPositions();
        final List<LocalDate> selectedDates = new ArrayList<>();
        // Positions index the same dates list the dialog items were built from, so row j is
        // dates.get(j).
        for (int j = 0; j < dates.size(); j++) {
            if (checked.get(j)) {
                selectedDates.add((LocalDate) dates.get(j));
            }
        }
        // A null result means the save failed, and then nothing is played or sent.
        final List<Session> dublicates = item.saveDouplacation(selectedDates);
        if (dublicates != null) {
            item.successSound();
            // Clients are notified only when a single date was chosen; two sessions copied to
            // three dates give six new sessions and no notification.
            if (selectedDates.size() == 1) {
                item.clientNotify(dublicates);
            }
        }
    }

    public static boolean isSession(Model model) {
        return model instanceof Session;
    }

    static String formatDate(LocalDate date) {
        return date.format(FORMATER);
    }

    public static List<LocalDate> getListDates(final Db db,
            final Preferences preferences, final List<Session> sessions) {
        List<LocalDate> dates = new ArrayList<>();
        // This counts dates collected, not days scanned: the loop keeps moving past non-working or
        // overlapping days until 31 dates are found.
        final int daysOfWeek = 31;
        final List<DayOfWeek> listWorkingDays = preferences.getSetting(
                SettingScheduleWorkingDays.class).getWorkingDays();
        // Candidates start the day after the first session's date in list order, so that day
        // itself is never offered.
        final LocalDate firtsDate = sessions.get(0).getDateTime().toLocalDate();
        for (int d = 1; dates.size() < daysOfWeek; d++) {
            LocalDate date = firtsDate.plusDays(d);
            if (listWorkingDays.contains(date.getDayOfWeek())) {
                // A working day is kept only if every session copied to it overlaps nothing
                // already booked that day.
                if (checkIntersection(db, date, sessions)) {
                    dates.add(date);
                }
            }
        }
        return dates;
    }

    private List<Session> saveDouplacation(List<LocalDate> selectedDates) {
        final List<Model> dublicates = new ArrayList<>();
        // Each session's services are fetched once, then the session is copied to every selected
        // date, and each service copy is tied to the new session's id.
        for (Session session : sessions) {
            final List<Service> services = session.getListServices();
            for (LocalDate date : selectedDates) {
                final Session copySession = session.copy(
                        LocalDateTime.of(date, session.getDateTime().toLocalTime()));
                dublicates.add(copySession);
                services.forEach(
                        GroupDuplacationMenuItem.addServiceCopy(dublicates, copySession));
            }
        }
        // Session and service copies go to a single save call; on success only the session copies
        // are returned for notification, otherwise null.
        if (save(activity, dublicates, null)) {
            return dublicates.stream()
                    .filter(GroupDuplacationMenuItem::isSession)
                    .map(GroupDuplacationMenuItem::asSession)
                    .toList();
        }
        return null;
    }

    private static Session asSession(Model model) {
        return (Session) model;
    }

    /**
     * Builds the per-service action that appends a copy of the service, bound to copySession's id,
     * to the shared list.
     */
    public static Consumer<Service> addServiceCopy(List<Model> dublicates, Session copySession) {
        return (t) -> {
            dublicates.add(t.copy(copySession.getId()));
        };
    }

    private void successSound() {
        Sound.getInstance().insert();
        Sound.vibrateDevice(activity);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void action() {
        dialogSelectDateDuplacation();
    }

}
