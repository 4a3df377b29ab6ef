/*
 * Template preference for showing a single client's name, with placeholders for first, middle and
 * last name. The sample model is a client that answers only the three name getters, and
 * getMapKeysValues reads the name parts from the client's DisplayClient.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel;

import android.content.res.Resources;

import java.util.LinkedHashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.Client;

public class SettingAppearanceClient extends SettingAppearance<Client> {
    public final static String KEY_PREFERENCE = "key setting appearance client";
    private static final String CLIENT_SURNAME = "Петров";
    private static final String CLIENT_NAME = "Олег";
    private static final String CLIENT_MIDDLE_NAME = "Николаевич";

    public SettingAppearanceClient() {
        super(KEY_PREFERENCE);
    }

    @Override
    public Client getModel() {
        // Anonymous Client overriding just the name getters, while other getters keep Client's own
        // behaviour. The list settings reuse it as the sample representative.
        return new Client() {

            @Override
            public String getSurname() {
                return CLIENT_SURNAME;
            }

            @Override
            public String getName() {
                return CLIENT_NAME;
            }

            @Override
            public String getMiddleName() {
                return CLIENT_MIDDLE_NAME;
            }

        };
    }

    @Override
    public Map<String, String> getKeys(Resources resources) {
        // LinkedHashMap keeps the help entries in insertion order. Each key joins the placeholder
        // with its localized description, and each value is the bare placeholder.
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put(FIRST_NAME + " - " + resources.getString(R.string.faq_key_name), FIRST_NAME);
        keys.put(MIDDLE_NAME + " - " + resources.getString(R.string.faq_key_middle_name), MIDDLE_NAME);
        keys.put(LAST_NAME + " - " + resources.getString(R.string.faq_key_last_name), LAST_NAME);
        return keys;
    }

    @Override
    public String getTemplateDefault() {
        return "" + FIRST_NAME + ' ' + LAST_NAME + ' ' + MIDDLE_NAME;
    }

    @Override
    public Map<String, String> getMapKeysValues(Client client) {

        DisplayClient display = client.getDisplay();

        // *first name* is filled from surname() and *last name* from name(), so the default
        // template puts the surname text first, then the name, then the middle name.
        String firstName = display.surname();

        String middleName = display.middleName();

        String lastName = display.name();

        return Map.ofEntries(
                Map.entry(FIRST_NAME, firstName),
                Map.entry(MIDDLE_NAME, middleName),
                Map.entry(LAST_NAME, lastName)
        );
    }
}
