/*
 * Base for preferences whose value is a text template with starred placeholders such as *age*,
 * filled in for one model at a time. A subclass supplies the default template, the
 * placeholder-to-value map for a model, help labels for the placeholders, and a sample model.
 * getAppearance and sample pass the model's map through replace, which substitutes every
 * placeholder in the current template. The template starts as the subclass default, can be
 * overwritten by setValue, and is restored by setDefault.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel;

import android.content.res.Resources;

import java.util.Map;

import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.SettingPreference;

public abstract class SettingAppearance<M extends Model> implements SettingPreference, DbProvider {
    private final String key;
    /**
     * setValue never stores null or blank text here, so the initial and reset values come from
     * getTemplateDefault.
     */
    private String tempplate;

    public abstract M getModel();

    public abstract String getTemplateDefault();

    public abstract Map<String, String> getKeys(Resources resources);

    public abstract Map<String, String> getMapKeysValues(M model);

    static final String FIRST_NAME = "*first name*";
    static final String MIDDLE_NAME = "*middle name*";
    static final String LAST_NAME = "*last name*";
    static final String AGE = "*age*";
    static final String SESSION_NUMBER = "*session number*";
    static final String SERVICE_NAME = "*service name*";
    static final String SERVICE_PRICE = "*service price*";
    static final String COMMENT = "*comment*";
    static final String BALANCE = "*balance*";
    static final String SESSION_COUNT = "*session count*";
    static final String TOTAL_PRICE = "*total amount*";
    static final String TIME = "*session time*";
    static final String CLIENT_APPEARANCE = "*client appearance*";
    static final String CLIENT_REPRESENTATIVE_APPEARANCE = "*representative client appearance*";
    static final String BALANCE_BY_PROFILE = "*balance by profile*";
    static final String PROFILE = "*profile*";

    public SettingAppearance(String key) {
        this.key = key;
        // The subclass override runs before the subclass constructor body, so an override may rely
        // only on static state or on getDb().
        tempplate = getTemplateDefault();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return tempplate;
    }

    @Override
    public void setValue(String value) {
        // Null or blank input is ignored and the previous template is kept.
        if (value != null && !value.trim().isEmpty()) {
            tempplate = value;
        }
    }

    public void setDefault() {
        tempplate = getTemplateDefault();
    }

    public String sample() {
        return getAppearance(getModel());
    }

    public String getAppearance(M model) {
        if (model == null) {
            return "";
        }
        return replace(getMapKeysValues(model));
    }


    private String replace(Map<String, String> keyValues) {
        if (getValue() == null
                || getValue().trim().isEmpty()
                || keyValues == null
                || keyValues.isEmpty()
        ) {
            return getValue();
        }
        String result = getValue();

        // String.replace swaps every occurrence, so a placeholder used twice is filled twice. With
        // an empty map or a blank template, the template is returned untouched by the check above.
        for (String key : keyValues.keySet()) {
            result = result.replace(key, keyValues.get(key));
        }

        return result;
    }
}
