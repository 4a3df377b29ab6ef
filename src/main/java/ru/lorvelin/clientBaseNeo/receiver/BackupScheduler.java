/*
 * Arms a daily alarm for 01:00. When it fires and the backup setting is on, the database is copied
 * into the configured export folder on a background thread. runAction always calls startScheduling
 * afterwards, so the chain of alarms continues even while backups are switched off.
 */
package ru.lorvelin.clientBaseNeo.receiver;

import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.preferences.PreferenceProvider;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.backupDB.SettingBackupDB;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.exportFolderPath.SettingExportFolderPath;

/**
 * This class is responsible for scheduling and performing database backups.
 * It extends {@link AlarmScheduler} to set up recurring alarms for backups
 * and implements {@link PreferenceProvider} to access user preferences related to backups.
 */
public class BackupScheduler extends AlarmScheduler implements PreferenceProvider {

    /**
     * Executor service for running backup tasks in a separate thread.
     */
    private final ExecutorService executorService;

    /**
     * Constructs a {@code BackupScheduler}.
     * Initializes the executor service with a single thread
     * and passes required parameters to the superclass constructor.
     */
    public BackupScheduler(){
        super(REQUEST_CODE_BACKUP_DB, ReceiverActionHandlerIntersace.BACKUP_DB);
        // One thread per instance: backups submitted to the same scheduler run one after another,
        // away from the thread that delivered the broadcast.
        this.executorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Executes the database backup.
     *
     * @param backupScheduler A {@code BackupScheduler} object.
     */
    public static void runBackup(BackupScheduler backupScheduler) {
        // Static entry used by the runnable in runAction; it delegates to the private backup
        // method.
        backupScheduler.backup();
    }

    /**
     * Performs the database backup to the configured export folder.
     */
    private void backup(){
        Db db = getDb();
        SettingExportFolderPath settingExportFolderPath = getPreferences().getSetting(SettingExportFolderPath.class);
        // The file name is fixed, so every run targets the same file in the export folder.
        db.backup(new File(settingExportFolderPath.getExportFolderPath(), "clientBase.db"));
    }

    /**
     * Checks if the automatic database backup is enabled in the preferences.
     *
     * @return {@code true} if backup is enabled, {@code false} otherwise.
     */
    private boolean checkBackup(){
        SettingBackupDB settingBackupDB = getPreferences().getSetting(SettingBackupDB.class);
        return settingBackupDB.getCheck();
    }

    /**
     * Gets the date and time when the next backup should be scheduled.
     * This implementation sets the backup to occur daily at 1:00 AM.
     *
     * @return The {@link LocalDateTime} for the next backup.
     */
    @Override
    public LocalDateTime getDateTime() {
        // Always the next calendar day. Called at 23:50 it returns 01:00 seventy minutes later.
        // Called at 00:30 it returns the following day's 01:00 and skips the one only thirty
        // minutes away.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        LocalTime localTime = LocalTime.of(1, 0, 0);
        return LocalDateTime.of(tomorrow, localTime);
    }

    /**
     * Executes the backup action if backup is enabled in the preferences.
     * The backup is performed in a separate thread.
     * After the backup is initiated, it reschedules the next backup using {@link #startScheduling()}.
     */
    @Override
    public void runAction() {
        // The setting is read when the alarm fires, so turning it off skips the copy without
        // cancelling future alarms.
        if (checkBackup()){
            Runnable runnable = () -> runBackup(this);
            executorService.execute(runnable);
        }
        // Rearming happens right after submission, not after the copy finishes, because the backup
        // runs asynchronously.
        startScheduling();
    }
}
