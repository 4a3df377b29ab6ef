/*
 * A profile model stored in the "profiles" table, holding a trimmed name and an archival flag. Its
 * per-profile notification choices and access flag are not part of the row: they live in shared
 * Preferences settings, keyed by the profile id. Each notification getter returns NO_SELECTION
 * while the profile is archived and otherwise reads its setting. Each setter writes through
 * saveSetting, which updates and persists the setting. setContentValues builds the row, and equals
 * and hashCode use only the Model part, the name and the flag.
 */
package ru.lorvelin.clientBaseNeo.models.profile;

import android.content.ContentValues;
import android.text.TextUtils;

import java.util.Objects;

import ru.lorvelin.clientBaseNeo.display.DisplayProfile;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt.MapStringIntSetting;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt.SelectNotificationDeletedSession;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt.SelectNotificationRecordSession;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt.SelectPositionNotificationRescheduleSessionSetting;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt.SelectTimeSessionReminderNotification;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.mapStringInt.SelectedNotificationStartCourse;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.profileAccess.SettingProfileAccess;
import ru.lorvelin.clientBaseNeo.receiver.SessionNotificationTracker;

public class Profile extends Model {
    /**
     * Message thrown by setName when the name is null, empty or only whitespace.
     */
    private static final String NAME_NOT_NULL = "Имя мастера не может быть пустым";

    /**
     * The value every notification getter returns for an archived profile, whatever position is
     * stored for it.
     */
    public static final int NO_SELECTION = 0;
    public static final int SELECT_SMS_NOTIFICATION = 1;
    public static final int SELECT_OPEM_DIALOG_NOTIFICATION = 2;

    /**
     * Once set through setName this is never empty and has no surrounding whitespace; it stays
     * null until then.
     */
    private String name;
    private boolean archival;

    public Profile() {
        super(null, "profiles");
    }

    public Profile(String id) {
        super(id, "profiles");
    }

    @Override
    public DisplayProfile getDisplay() {
        return new DisplayProfile(this);
    }

    /**
     * Settings are looked up from the Preferences singleton by class, so their state is shared
     * across profiles and is not held in this object.
     */
    private <S extends SettingPreference> S getSetting(Class<S> settingClass) {
        return Preferences.getPreferences().getSetting(settingClass);
    }

    /**
     * Changes only this profile's entry, keyed by getId(), then persists the whole setting object
     * through saveSoundAndVibrate.
     */
    private <S extends MapStringIntSetting> void saveSetting(Class<S> settingClass, int selectPosition) {
        Preferences preferences = Preferences.getPreferences();
        S setting = preferences.getSetting(settingClass);
        setting.setSelectPosition(getId(), selectPosition);
        preferences.saveSoundAndVibrate(setting);
    }

    /**
     * The Preferences-backed choices are not compared, so two profiles with the same row data are
     * equal even if their notification settings differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        Profile profile = (Profile) o;
        return archival == profile.archival && Objects.equals(name, profile.name);
    }

    public String getName() {
        return name;
    }

    /**
     * Like the four getters below, archival wins over the stored position, which stays in
     * Preferences and comes back once the profile is restored.
     */
    public int getPositionRecordSession() {
        if (isArchival()) {
            return NO_SELECTION;
        }
        return getSetting(SelectNotificationRecordSession.class).getSelectPosition(getId());
    }

    public int getSelectPositionNotificationDeleteSession() {
        if (isArchival()) {
            return NO_SELECTION;
        }
        return getSetting(SelectNotificationDeletedSession.class).getSelectPosition(getId());
    }

    public int getSelectPositionRescheduleSession() {
        if (isArchival()) {
            return NO_SELECTION;
        }
        return getSetting(SelectPositionNotificationRescheduleSessionSetting.class).getSelectPosition(getId());
    }

    public int getSelectedNotificationStartCourse() {
        if (isArchival()) {
            return NO_SELECTION;
        }
        return getSetting(SelectedNotificationStartCourse.class).getSelectPosition(getId());
    }

    public int getSelectedTimeSessionReminderNotification() {
        if (isArchival()) {
            return NO_SELECTION;
        }
        return getSetting(SelectTimeSessionReminderNotification.class).getSelectPosition(getId());
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal profiles hash alike.
        return Objects.hash(super.hashCode(), name, archival);
    }

    /**
     * setAccess stores the flag regardless of archival, so an archived profile reports false even
     * when its stored access is true.
     */
    public boolean isAccess() {
        SettingProfileAccess setting = getPreferences().getSetting(SettingProfileAccess.class);
        return !isArchival() && setting.isAccess(getId());
    }

    public boolean isArchival() {
        return archival;
    }

    public void setAccess(boolean access) {
        SettingProfileAccess setting = getPreferences().getSetting(SettingProfileAccess.class);
        setting.setProfileAccess(getId(), access);
        getPreferences().saveSoundAndVibrate(setting);
    }

    public void setArchival(boolean archival) {
        this.archival = archival;
    }

    @Override
    public void setContentValues(ContentValues values) {
        values.put("name", name);
        // The flag is stored as 1 or 0.
        values.put("archival", archival ? 1 : 0);

        // An archived profile keeps the name stored in the database
        Profile thisModelFromDb = (Profile) getThisModelFromDb();
        // This reads the stored copy's flag, not this object's. A save that changes archival from
        // true to false therefore still omits the name, and only the next save writes it.
        if (thisModelFromDb != null && thisModelFromDb.archival) {
            values.remove("name");
        }
    }

    public void setName(String name) {
        // isEmpty rejects null and "", and the trimmed check rejects whitespace-only input; for
        // example "  ab " is stored as "ab".
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
            throw new IllegalArgumentException(NAME_NOT_NULL);
        }
        this.name = name.trim();
    }

    public void setPositionRecordSession(int position) {
        saveSetting(SelectNotificationRecordSession.class, position);
    }

    public void setSelectPositionNotificationDeleteSession(int position) {
        saveSetting(SelectNotificationDeletedSession.class, position);
    }

    public void setSelectPositionRescheduleSession(int position) {
        saveSetting(SelectPositionNotificationRescheduleSessionSetting.class, position);
    }

    public void setSelectedNotificationStartCourse(int position) {
        saveSetting(SelectedNotificationStartCourse.class, position);
    }

    public void setSelectedTimeSessionReminderNotification(int position) {
        saveSetting(SelectTimeSessionReminderNotification.class, position);
        // Only this setter restarts scheduling in SessionNotificationTracker, and it does so after
        // the new position has been persisted.
        SessionNotificationTracker.getInstance().startScheduling();
    }
}
