/*
 * Settings screen with three buttons. Reset clears all preferences, backup writes them to a JSON
 * file in the export folder, and restore reads that file back. Backup and restore each go through
 * a PermissionEnvironment built with the matching action. Reset and restore first ask the user to
 * confirm in a dialog. Reset and a successful restore both end in restartApp, which initializes
 * alarms again, redistributes main fragments and relaunches the start activity on a cleared task.
 */
package ru.lorvelin.clientBaseNeo.settings.resetRestore;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activities.MannagerMainFragments;
import ru.lorvelin.clientBaseNeo.app.App;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.permissions.PermissionEnvironment;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;
import ru.lorvelin.clientBaseNeo.startApp.StartAppActivity;

/**
 * Fragment for save or restore preference
 */
public class FragmentResetRestor extends Fragment implements PreferenceProvider {

    /**
     * Backup and restore both use this fixed name inside the export folder, so a new backup
     * replaces the previous one.
     */
    private static final String NAME_BACKUP_FILE = "clientBasePreferences.json";
    private PermissionEnvironment permissionEnvironmentBackup;
    private PermissionEnvironment permissionEnvironmentRestore;

    public static FragmentResetRestor getInstance()
    {
        return new FragmentResetRestor();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_setting_reset_restore, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Backup's action writes the file at once. Restore's action only shows the confirmation
        // dialog, and the actual restore waits for the user's yes.
        permissionEnvironmentBackup=new PermissionEnvironment(this,() ->backup() , null);
        permissionEnvironmentRestore=new PermissionEnvironment(this,() ->showDialogRestore() , null);

        view.findViewById(R.id.buttonFirst).setOnClickListener((v) -> onResetClick(v));
        view.findViewById(R.id.buttonSecond).setOnClickListener((v) -> onBackupClick(v));
        view.findViewById(R.id.buttonThird).setOnClickListener((v) -> onRestoreClick(v));
    }

    //region Reset
    //region Listeners

    private void onResetClick(View v)
    {
        showDialogReset();
    }

    private void onBackupClick(View v)
    {
        permissionEnvironmentBackup.request();
    }

    private void onRestoreClick(View v)
    {
        permissionEnvironmentRestore.request();
    }

    private void onResetConfirmed(DialogInterface dialogInterface, int i)
    {
        reset();
    }

    private void onRestoreConfirmed(DialogInterface dialogInterface, int i)
    {
        restore();
    }

    //endregion

    private void reset()
    {
        // Preferences are cleared before the restart, so the relaunched app starts from empty
        // preferences.
        getPreferences().clear();
        Sound.vibrateDevice(getContext());
        restartApp();
    }

    //region Backup
    private void backup()
    {
        Map<String,String> map =getPreferences().getMapKeyValue();
        // With no stored preferences, nothing is written and no message is shown.
        if (!map.isEmpty())
        {
            SettingExportFolderPath exportFolder = getPreferences().getSetting(SettingExportFolderPath.class);
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // FileWriter below throws an IOException, which lands in the outer catch.
            exportFolder.getExportFolderPath().mkdirs();
            File file = new File(exportFolder.getExportFolderPath(),FragmentResetRestor.NAME_BACKUP_FILE);
            // The writer is closed when the block exits, also when the write fails.
            try (Writer writer = new FileWriter(file))
            {
                Gson codec = new Gson();
                try
                {
                    codec.toJson(map,map.getClass(),codec.newJsonWriter(writer));
                }
                catch (IOException e)
                {
                    // backup declares no checked exceptions, so JsonIOException is unchecked and cannot be an
                    // IOException. It bypasses the outer catch, skips the success toast and leaves
                    // the method.
                    throw new JsonIOException(e);
                }
                Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
                Sound.vibrateDevice(getContext());
            }
            catch (IOException e)
            {
                // Failures to open or close the file end here: the message is logged and the
                // failure toast is shown.
                Log.w("debag", e.getLocalizedMessage());
                Toast.makeText(requireContext(), R.string.db_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
    //endregion

    //region Restore

    private void restore()
    {
        SettingExportFolderPath exportFolder = getPreferences().getSetting(SettingExportFolderPath.class);
        // Restore looks in the folder that is configured now, which is where a backup made under
        // the same setting was written.
        File file = new File(exportFolder.getExportFolderPath(),FragmentResetRestor.NAME_BACKUP_FILE);
        if (file.exists())
        {
            try (Reader reader = new FileReader(file))
            {
                Gson codec = new Gson();
                // The anonymous TypeToken subclass keeps the generic Map<String,String> type, so
                // the file is read back as string pairs, the same shape that backup wrote.
                Type typeOfT = new TypeToken<Map<String,String>>(){}.getType();
                Map<String,String> map=(Map<String,String>) codec.fromJson(reader, TypeToken.get(typeOfT));
                // Stored preferences are replaced with the pairs from the file before the restart.
                getPreferences().setPreferences(map);
                Sound.vibrateDevice(getContext());
                Toast.makeText(getContext(), R.string.success, Toast.LENGTH_SHORT).show();
                restartApp();
            }
            catch (IOException | JsonSyntaxException eio)
            {
                // A failed read or a JsonSyntaxException shows the failure toast and skips the restart.
                Toast.makeText(getContext(), R.string.db_failed, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(getContext(), R.string.file_restore_not_exists, Toast.LENGTH_SHORT).show();
        }
    }

    //endregion

    private void showDialogReset()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.dialog_title_reset_preference);
        builder.setMessage(R.string.dialog_message_reset_preference);
        // The R.string.now button gets no listener; only the R.string.yes button leads to reset.
        builder.setNegativeButton(R.string.now,null);
        builder.setPositiveButton(R.string.yes, (d, w) -> onResetConfirmed(d, w));
        builder.show();
    }

    private void showDialogRestore()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.dialog_title_restore_preference);
        builder.setMessage(R.string.dialog_message_restore_preference);
        builder.setNegativeButton(R.string.now,null);
        // As in the reset dialog, only the R.string.yes button leads to restore.
        builder.setPositiveButton(R.string.yes, (d, w) -> onRestoreConfirmed(d, w));
        builder.show();
    }
    //endregion

    public void restartApp()
    {
        App.initAlarmSchedulers();
        // Fragments are redistributed from the current preferences before the start activity is
        // launched.
        MannagerMainFragments.getInstance().distribute();
        Intent intent = new Intent(requireActivity().getApplicationContext(), StartAppActivity.class);
        // These flags clear the existing task, so StartAppActivity begins a fresh task with no
        // earlier screens on the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // The hosting activity is finished as well, so it does not linger after the relaunch.
        requireActivity().finish();
    }
}
