/*
 * Routes checkbox and switch changes to one of several screen handlers chosen by kind, passing
 * along the stored target and value together with the button and its new state.
 */
package listeners;

import android.widget.CompoundButton;

import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModelsCheck;
import ru.lorvelin.clientBaseNeo.dbActivity.DbActivity;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.backupDB.SettingBackupDB;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.statistics.SettingShowArchivedProfilesInStatistics;
import ru.lorvelin.clientBaseNeo.save.session.duplacation.ListSelectCopySessionsActivity;
import ru.lorvelin.clientBaseNeo.settings.statistic.FragmenSettingStatistic;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 is the adapter model check, 1 the backup setting and 2 the session copy selection; any
     * other value goes to the statistics setting handler.
     */
    public final int kind;

    public final Object target;

    public final Object value;

    /**
     * target and value must match the types that are cast for kind; otherwise onCheckedChanged
     * throws ClassCastException when the button changes, not here at construction.
     */
    public CheckedChangeDispatcher(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each case returns, so only unmatched kinds reach the final call.
        switch (kind) {
            case 0:
                AdapterListModelsCheck.onCheckChanged((AdapterListModelsCheck) target, (Model) value, buttonView, isChecked);
                return;
            case 1:
                DbActivity.onBackupCheckedChanged((DbActivity) target, (SettingBackupDB) value, buttonView, isChecked);
                return;
            case 2:
                ListSelectCopySessionsActivity.onCheckChanged((ListSelectCopySessionsActivity) target, (Session) value, buttonView, isChecked);
                return;
        }
        FragmenSettingStatistic.handleProfileArchivalChanged((FragmenSettingStatistic) target, (SettingShowArchivedProfilesInStatistics) value, buttonView, isChecked);
    }
}
