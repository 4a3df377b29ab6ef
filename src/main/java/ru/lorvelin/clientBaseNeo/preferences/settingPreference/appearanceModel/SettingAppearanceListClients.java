/*
 * Template preference for a client's row in a client list. The default template combines the
 * client's appearance, age, comment, overall balance, session count, total session amount and
 * representative. getMapKeysValues takes each value from the client's DisplayClient, and getModel
 * builds a fixed sample client so the template can be previewed through sample(). The default
 * template pulls localized captions through getDb().getContext(), which ties object creation to an
 * available database context.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel;

import android.content.Context;
import android.content.res.Resources;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;

public class SettingAppearanceListClients extends SettingAppearance<Client> {
    public final static String KEY_PREFERENCE = "appearance list clients";

    private final static String CLIENT_SURNAME = "Смирнов";
    private final static String CLIENT_NAME = "Андрей";
    private final static String CLIENT_MIDDLE_NAME = "Павлович";
    private final static double CLIENT_BALANCE = 0;
    private final static double CLIENT_SUM_PAYMENT = 86400;
    private final static String CLIENT_COMMENT = "хороший человек";
    /**
     * The sample client's session list has this many entries.
     */
    private final static int SIZE_SESSIONS = 48;

    public SettingAppearanceListClients() {
        super(KEY_PREFERENCE);
    }

    @Override
    public Client getModel() {
        return new Client() {

            @Override
            public Client getRepresentative() {
                // Each call builds a fresh single-client sample, giving the representative
                // placeholder a name-only client to show.
                return new SettingAppearanceClient().getModel();
            }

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

            @Override
            public LocalDate getBirthday() {
                // A fixed birthday gives the *age* placeholder something to preview.
                return LocalDate.of(1972, 5, 9);
            }

            @Override
            public List<Session> getListSessions() {
                List<Session> sessions = new ArrayList<>();
                // A new list of default-constructed sessions is built on every call.
                for (int i = 0; i < SIZE_SESSIONS; i++) {
                    sessions.add(new Session());
                }
                return sessions;
            }

            @Override
            public double allBalance() {
                return CLIENT_BALANCE;
            }

            @Override
            public double getSumSessions() {
                return CLIENT_SUM_PAYMENT;
            }

            @Override
            public String getComment() {
                return CLIENT_COMMENT;
            }
        };
    }

    @Override
    public Map<String, String> getKeys(Resources resources) {
        // Same label-to-placeholder layout as the single-client setting, listing the seven
        // placeholders in the same order as the default template.
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put(CLIENT_APPEARANCE + " - " + resources.getString(R.string.faq_key_client_appearance), CLIENT_APPEARANCE);
        keys.put(AGE + " - " + resources.getString(R.string.faq_key_age), AGE);
        keys.put(COMMENT + " - " + resources.getString(R.string.faq_key_comment), COMMENT);
        keys.put(BALANCE + " - " + resources.getString(R.string.faq_key_balance), BALANCE);
        keys.put(SESSION_COUNT + " - " + resources.getString(R.string.faq_key_session_count), SESSION_COUNT);
        keys.put(TOTAL_PRICE + " - " + resources.getString(R.string.faq_key_total_amount), TOTAL_PRICE);
        keys.put(CLIENT_REPRESENTATIVE_APPEARANCE + " - " + resources.getString(R.string.faq_key_client_representative_appearance), CLIENT_REPRESENTATIVE_APPEARANCE);
        return keys;
    }

    @Override
    public String getTemplateDefault() {
        // The base constructor calls this method, so getDb() must already return a database with a
        // context when the object is created.
        Context context = getDb().getContext();
        // Elements are joined with ", ", for example *client appearance*, *age*, *comment*, then
        // "<all balance caption>: *balance*", "*session count* <sessions caption>", "<sum
        // caption>: *total amount*" and finally the representative placeholder.
        return new StringJoiner(", ")
                .add(CLIENT_APPEARANCE)
                .add(AGE)
                .add(COMMENT)
                .add(context.getString(R.string.all_balance) + ": " + BALANCE)
                .add("" + SESSION_COUNT + " " + context.getString(R.string.sessions_1))
                .add(context.getString(R.string.sum_all_session) + ": " + TOTAL_PRICE)
                .add(CLIENT_REPRESENTATIVE_APPEARANCE)
                .toString();
    }

    @Override
    public Map<String, String> getMapKeysValues(Client client) {
        DisplayClient display = client.getDisplay();

        String clientAppearance = display.appearanceNameArchivelStatus();

        String age = display.age();

        String comment = display.comment();

        String balance = display.allBalanceNotText();

        String sessionCount = display.sessionCount();

        String totalPrice = display.sumSessions();

        String clientRepresentative = display.representativeAndWards();

        // Map.entry rejects null, so every DisplayClient value used here must be non-null or a
        // NullPointerException is thrown.
        return Map.ofEntries(
                Map.entry(CLIENT_APPEARANCE, clientAppearance),
                Map.entry(AGE, age),
                Map.entry(COMMENT, comment),
                Map.entry(BALANCE, balance),
                Map.entry(SESSION_COUNT, sessionCount),
                Map.entry(TOTAL_PRICE, totalPrice),
                Map.entry(CLIENT_REPRESENTATIVE_APPEARANCE, clientRepresentative)
        );
    }
}
