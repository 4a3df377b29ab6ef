/*
 * Defines the serviceTemplates table: its extra columns (name, price, duration) and eight SQLite
 * triggers that reject bad rows on both insert and update. Each rule has a name constant and a
 * private builder that puts together its CREATE TRIGGER statement. getExtraTriggers gathers all
 * statements into one map keyed by trigger name. The superclass receives the table name through
 * the constructor and uses the two overrides, so a new rule needs a constant, a builder and a put
 * in that map.
 */
package ru.lorvelin.clientBaseNeo.db.createdTables;

import java.util.HashMap;
import java.util.Map;

public class TableTemplatesServices extends Table {

    /**
     * Upper limit on name length in characters. It is spliced into both the length triggers' WHEN
     * clause and their error text, so changing it here updates both. For example, a 70-character
     * name passes and a 71-character one aborts.
     */
    public static final int MAX_NAME_LENGTH = 70;

    public TableTemplatesServices() {
        // The trigger builders below repeat this table name as a literal, so renaming the table
        // means changing every builder as well.
        super("serviceTemplates");
    }

    /**
     * Trigger names must be unique in the database schema, so each carries the _services suffix;
     * they also serve as the map keys in getExtraTriggers.
     */
    public static final String PREVENT_EMPTY_NAME_INSERT = "prevent_empty_name_insert_services";
    public static final String PREVENT_EMPTY_NAME_UPDATE = "prevent_empty_name_update_services";
    public static final String PREVENT_NEGATIVE_PRICE_INSERT  = "prevent_negative_price_insert_services";
    public static final String PREVENT_NEGATIVE_PRICE_UPDATE  = "prevent_negative_price_update_services";
    public static final String PREVENT_NEGATIVE_DURATION_INSERT  = "prevent_negative_duration_insert_services";
    public static final String PREVENT_NEGATIVE_DURATION_UPDATE  = "prevent_negative_duration_update_services";
    public static final  String PREVENT_NAME_TOO_LONG_INSERT = "prevent_name_too_long_insert_services";
    public static final String PREVENT_NAME_TOO_LONG_UPDATE  = "prevent_name_too_long_update_services";

    @Override
    public String getExtraColumns() {
        // Column fragment appended to the table definition; it assumes the caller supplies the
        // leading columns and the separating comma. The CHECK rejects names that are blank after
        // trimming, and the NOT NULL columns reject nulls. The defaults of 0 apply only when an
        // insert omits price or duration.
        return   "name TEXT NOT NULL," +
                "price REAL NOT NULL DEFAULT 0," +
                " duration INTEGER NOT NULL DEFAULT 0," +
                " CHECK (TRIM(name) != '')";
    }

    /**
     * Aborts an insert whose name is blank after TRIM, for example "   ", with a user-facing
     * message in Russian. A NULL name makes TRIM(NULL) = '' NULL rather than true, so this trigger
     * does not fire and the NOT NULL column rejects the row instead.
     */
    private String getPreventEmptyNameInsertTrigger() {
        return "CREATE TRIGGER " + PREVENT_EMPTY_NAME_INSERT + " " +
                "BEFORE INSERT ON " + "serviceTemplates" + " " +
                "WHEN TRIM(NEW.name) = '' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название услуги не может быть пустым'); " +
                "END;";
    }

    /**
     * Same blank-name rule as the insert trigger, checked against NEW.name before every update of
     * the row.
     */
    private String getPreventEmptyNameUpdateTrigger() {
        return "CREATE TRIGGER " + PREVENT_EMPTY_NAME_UPDATE + " " +
                "BEFORE UPDATE ON " + "serviceTemplates" + " " +
                "WHEN TRIM(NEW.name) = '' " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название услуги не может быть пустым'); " +
                "END;";
    }

    /**
     * Uses LENGTH, which counts characters of a TEXT value, and skips NULL names so the NOT NULL
     * constraint handles them instead.
     */
    private String getPreventNameTooLongInsertTrigger() {
        return "CREATE TRIGGER " + PREVENT_NAME_TOO_LONG_INSERT + " " +
                "BEFORE INSERT ON " + "serviceTemplates" + " " +
                "WHEN NEW.name IS NOT NULL AND LENGTH(NEW.name) > " + MAX_NAME_LENGTH + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название услуги не может превышать " + MAX_NAME_LENGTH + " символов'); " +
                "END;";
    }

    private String getPreventNameTooLongUpdateTrigger() {
        return "CREATE TRIGGER " + PREVENT_NAME_TOO_LONG_UPDATE + " " +
                "BEFORE UPDATE ON " + "serviceTemplates" + " " +
                "WHEN NEW.name IS NOT NULL AND LENGTH(NEW.name) > " + MAX_NAME_LENGTH + " " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Название услуги не может превышать " + MAX_NAME_LENGTH + " символов'); " +
                "END;";
    }

    /**
     * Rejects a negative duration. Zero is allowed, so the column default of 0 passes.
     */
    private String getPreventNegativeDurationInsertTrigger(){
        return "CREATE TRIGGER " + PREVENT_NEGATIVE_DURATION_INSERT + " " +
                "BEFORE INSERT ON " + "serviceTemplates" + " " +
                "WHEN NEW.duration IS NOT NULL AND NEW.duration < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Продолжительность услуги не может быть отрицательной'); " +
                "END;";
    }

    private String getPreventNegativeDurationUpdateTrigger(){
        return "CREATE TRIGGER " + PREVENT_NEGATIVE_DURATION_UPDATE + " " +
                "BEFORE UPDATE ON " + "serviceTemplates" + " " +
                "WHEN NEW.duration IS NOT NULL AND NEW.duration < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Продолжительность услуги не может быть отрицательной'); " +
                "END;";
    }

    /**
     * Same rule for price. It compares a REAL, so -0.01 aborts and 0 passes.
     */
    private String getPreventNegativePriceInsertTrigger(){
        return "CREATE TRIGGER " + PREVENT_NEGATIVE_PRICE_INSERT + " " +
                "BEFORE INSERT ON " + "serviceTemplates" + " " +
                "WHEN NEW.price IS NOT NULL AND NEW.price < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Цена услуги не может быть отрицательной'); " +
                "END;";
    }



    private String getPreventNegativePriceUpdateTrigger(){
        return "CREATE TRIGGER " + PREVENT_NEGATIVE_PRICE_UPDATE + " " +
                "BEFORE UPDATE ON " + "serviceTemplates" + " " +
                "WHEN NEW.price IS NOT NULL AND NEW.price < 0 " +
                "BEGIN " +
                "   SELECT RAISE(ABORT, 'Цена услуги не может быть отрицательной'); " +
                "END;";
    }

    @Override
    public Map<String, String> getExtraTriggers() {
        // A HashMap keeps no order, so whatever iterates it must not depend on the order in which
        // triggers are created. Reusing a key would silently replace the earlier statement.
        Map<String, String> triggers = new HashMap<>();
        triggers.put(PREVENT_EMPTY_NAME_INSERT, getPreventEmptyNameInsertTrigger());
        triggers.put(PREVENT_EMPTY_NAME_UPDATE, getPreventEmptyNameUpdateTrigger());

        // The this. qualifier reads the same static constants as the unqualified names above.
        triggers.put(this.PREVENT_NEGATIVE_PRICE_INSERT, getPreventNegativePriceInsertTrigger());
        triggers.put(this.PREVENT_NEGATIVE_PRICE_UPDATE, getPreventNegativePriceUpdateTrigger());

        triggers.put(this.PREVENT_NEGATIVE_DURATION_INSERT, getPreventNegativeDurationInsertTrigger());
        triggers.put(this.PREVENT_NEGATIVE_DURATION_UPDATE, getPreventNegativeDurationUpdateTrigger());

        triggers.put(this.PREVENT_NAME_TOO_LONG_INSERT,  getPreventNameTooLongInsertTrigger());
        triggers.put(this.PREVENT_NAME_TOO_LONG_UPDATE,  getPreventNameTooLongUpdateTrigger());
        return triggers;
    }


}
