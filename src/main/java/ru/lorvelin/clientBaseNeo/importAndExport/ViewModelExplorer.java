/*
 * Keeps the folder the explorer currently shows and derives its browsable listing. The folder
 * lives in a MutableLiveData, and the listing is a Transformations.map of it. Each setValue
 * recomputes the list of subfolders and .db files, sorted by path. It starts at the export folder
 * from preferences; fileUp, setFile and reFresh change the folder or emit it again.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.os.Environment;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;

public class ViewModelExplorer extends ViewModel implements PreferenceProvider {
    private final MutableLiveData<File> fileMutableLiveData = new MutableLiveData<>();
    private final LiveData<List<File>> listFilesMutableLiveData = Transformations.map(fileMutableLiveData, ViewModelExplorer::listEntries);

    public ViewModelExplorer() {
        load();
    }
    public static boolean isBrowsable(File file) {
        return file.isDirectory() || file.getName().endsWith(".db");
    }


    /**
     * A null folder, or one whose listFiles returns null because it cannot be read, gives an empty
     * list. Entries are sorted in File's natural order by path name, and the result cannot be
     * modified.
     */
    public static List<File> listEntries(File file) {
        List<File> result = new ArrayList<>();

        if (file == null || file.listFiles() == null) {
            return Collections.unmodifiableList(result);
        } else {
            result.addAll(
            Stream.of(file.listFiles())
                    .filter(ViewModelExplorer::isBrowsable)
                    .sorted().toList());
            return Collections.unmodifiableList(new ArrayList<>(result));

        }

    }
    public void fileUp() {
        final File file = fileMutableLiveData.getValue();
        if (file != null) {
            // Going up stops at the external storage root and at a folder with no parent; in both
            // cases the folder is unchanged and nothing is emitted.
            if (!file.equals(Environment.getExternalStorageDirectory())) {
                final File parentFile = file.getParentFile();
                if (parentFile != null) {
                    fileMutableLiveData.setValue(parentFile);
                }
            }
        }
    }

    public LiveData<File> getFileMutableLiveData() {
        return fileMutableLiveData;
    }

    public LiveData<List<File>> getListFilesMutableLiveData() {
        return listFilesMutableLiveData;
    }

    public void load() {
        final File exportFolderPath = getPreferences()
                .getSetting(SettingExportFolderPath.class).getExportFolderPath();

        // Without all-files access or a configured path, the folder LiveData never gets a value,
        // so neither observer in the activity fires.
        if (Environment.isExternalStorageManager() && exportFolderPath != null) {
            // mkdir creates only the last element of the path if it is missing.
            exportFolderPath.mkdir();
            fileMutableLiveData.setValue(exportFolderPath);
        }
    }

    /**
     * Setting the same folder again makes the map recompute, so a deleted file disappears from the
     * list. Nothing happens if no folder is set or it is no longer a directory.
     */
    public void reFresh() {
        setFile(fileMutableLiveData.getValue());
    }

    /**
     * Null and non-directory files are ignored, so the current folder always stays a directory.
     */
    public void setFile(File file) {
        if (file != null && file.isDirectory()) {
            fileMutableLiveData.setValue(file);
        }
    }
}
