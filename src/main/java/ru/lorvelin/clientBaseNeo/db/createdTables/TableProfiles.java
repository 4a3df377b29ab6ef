/*
 * Builds the SQLite DDL for profiles, which have a unique, non-blank name and an archival flag of
 * 0 or 1. Seven triggers guard the table and are returned as SQL text keyed by trigger name. They
 * keep at least one active profile and stop archived profiles from being renamed or deleted. After
 * a delete, they remove that profile's sessions, payments and expenses.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableProfiles extends Table {
    public static final String DELETE_PROFILE_RELATED_DATA = "delete_profile_related_data";
    public static final String PREVENT_ARCHIVE_LAST_ACTIVE = "prevent_archive_last_active_master";
    public static final String PREVENT_DELETE_ARCHIVED = "prevent_delete_archived_profile";
    public static final String PREVENT_EMPTY_NAME_INSERT = "prevent_empty_name_insert_profiles";
    public static final String PREVENT_EMPTY_NAME_UPDATE = "prevent_empty_name_update_profiles";
    public static final String PREVENT_LAST_PROFILE_DELETE = "prevent_last_profile_delete";
    public static final String PREVENT_UPDATE_ARCHIVED = "prevent_update_archived_profile";

    public TableProfiles() {
        super("profiles");
    }

    @Override
    public String getExtraColumns() {
        // A NULL name fails NOT NULL. The name triggers only catch names that are empty after
        // TRIM, such as '   '.
        return "name TEXT UNIQUE NOT NULL," +
                "archival INTEGER NOT NULL DEFAULT 0 CHECK(archival IN (0, 1))";
    }

    @Override
    public Map<String, String> getExtraTriggers() {
        Map<String, String> triggers = new HashMap<>();
        triggers.put(PREVENT_EMPTY_NAME_INSERT, getPreventEmptyNameInsertTrigger());
        triggers.put(PREVENT_EMPTY_NAME_UPDATE, getPreventEmptyNameUpdateTrigger());
        triggers.put(PREVENT_LAST_PROFILE_DELETE, getPreventLastProfileDeleteTrigger());
        triggers.put(PREVENT_ARCHIVE_LAST_ACTIVE, getPreventArchiveLastActiveMasterTrigger());
        triggers.put(PREVENT_UPDATE_ARCHIVED, getPreventUpdateArchivedProfileTrigger());
        triggers.put(PREVENT_DELETE_ARCHIVED, getPreventDeleteArchivedProfileTrigger());
        triggers.put(DELETE_PROFILE_RELATED_DATA, getDeleteProfileRelatedDataTrigger());
        return triggers;
    }

    private String getPreventEmptyNameInsertTrigger() {
        return "CREATE TRIGGER prevent_empty_name_insert_profiles " +
                "BEFORE INSERT ON profiles " +
                "WHEN TRIM(NEW.name) = '' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Имя мастера не может быть пустым'); " +
                "END;";
    }

    private String getPreventEmptyNameUpdateTrigger() {
        return "CREATE TRIGGER prevent_empty_name_update_profiles " +
                "BEFORE UPDATE ON profiles " +
                "WHEN (TRIM(NEW.name) = '') " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Имя мастера не может быть пустым'); " +
                "END;";
    }

    /**
     * Counts active rows before any delete, whatever row is targeted. With exactly one active
     * profile, every delete aborts; with two or more, it proceeds. With no active profiles the
     * count is 0 and the trigger stays silent.
     */
    private String getPreventLastProfileDeleteTrigger() {
        return "CREATE TRIGGER prevent_last_profile_delete " +
                "BEFORE DELETE ON profiles " +
                "WHEN (SELECT COUNT(*) FROM profiles WHERE archival = 0) = 1 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя удалить единственного активного мастера'); " +
                "END;";
    }

    /**
     * UPDATE OF archival fires only when archival is named in the SET list. Example: with two
     * active profiles, archiving one sees a count of 2 and succeeds; archiving the second sees 1
     * and aborts. Restoring (1 to 0) is never blocked here.
     */
    private String getPreventArchiveLastActiveMasterTrigger() {
        return "CREATE TRIGGER prevent_archive_last_active_master " +
                "BEFORE UPDATE OF archival ON profiles " +
                "WHEN NEW.archival = 1 AND " +
                "     OLD.archival = 0 AND " +
                "     (SELECT COUNT(*) FROM profiles " +
                "     WHERE archival = 0) = 1 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя архивировать единственного активного мастера'); " +
                "END;";
    }

    /**
     * Fires whenever name appears in the SET list of an archived row, even with an unchanged
     * value. Because the test is on OLD.archival, one statement that restores and renames together
     * still aborts; restore first, then rename.
     */
    private String getPreventUpdateArchivedProfileTrigger() {
        return "CREATE TRIGGER prevent_update_archived_profile " +
                "BEFORE UPDATE OF name ON profiles " +
                "WHEN OLD.archival = 1 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя изменять имя архивного мастера'); " +
                "END;";
    }

    private String getPreventDeleteArchivedProfileTrigger() {
        return "CREATE TRIGGER prevent_delete_archived_profile " +
                "BEFORE DELETE ON profiles " +
                "WHEN OLD.archival = 1 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Нельзя удалять архивного мастера. Сначала восстановите его'); " +
                "END;";
    }

    /**
     * Runs after the row is gone and the BEFORE DELETE checks have passed. It removes rows with
     * that profile_id from sessions, payments and expenses. Deleting sessions also fires
     * delete_services_on_session_delete, so each session's services go too.
     */
    private String getDeleteProfileRelatedDataTrigger() {
        return "CREATE TRIGGER delete_profile_related_data " +
                "AFTER DELETE ON profiles " +
                "FOR EACH ROW " +
                "BEGIN " +
                "   DELETE FROM sessions " +
                "   WHERE profile_id = OLD.id; " +
                "   DELETE FROM payments " +
                "   WHERE profile_id = OLD.id; " +
                "   DELETE FROM expenses " +
                "   WHERE profile_id = OLD.id; " +
                "END;";
    }
}
