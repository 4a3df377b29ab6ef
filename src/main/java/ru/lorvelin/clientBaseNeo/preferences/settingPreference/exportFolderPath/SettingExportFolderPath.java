/*
 * Holds a File for the export folder and exposes it as an absolute path string for
 * SettingPreference storage. By default it is a folder named after the app's name string, under
 * external storage.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath;

import android.os.Environment;

import java.io.File;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public class SettingExportFolderPath implements DbProvider, SettingPreference {
    private File exportFolderPath;
    private final static String KEY_PREFERENCE = "export folder path";

    public SettingExportFolderPath() {
        // Reads the app name through the context of the database that DbProvider supplies, so that
        // database must be reachable when this object is built.
        String folderPath = getDb().getContext().getString(AppResources.string.app_name);
        exportFolderPath = new File(Environment.getExternalStorageDirectory(), folderPath);
    }

    public File getExportFolderPath() {
        return exportFolderPath;
    }

    @Override
    public String getKey() {
        return KEY_PREFERENCE;
    }

    @Override
    public String getValue() {
        return exportFolderPath.getAbsolutePath();
    }

    @Override
    public void setValue(String value) {
        // Blank or whitespace-only input keeps the current folder. Any other string is used as the
        // path exactly as given.
        if (value != null && !value.trim().isEmpty()) exportFolderPath = new File(value);
    }
}
