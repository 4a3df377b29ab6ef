/*
 * Template preference for a session's row in a session list, covering time, client, age, course
 * position, services, price, comment, balance by profile, representative and profile.
 * getMapKeysValues fills each placeholder from the session's DisplaySession, and getModel builds a
 * sample session with fixed values so sample() can preview the template. getAppearance is
 * overridden so that a session without an insert time skips the template and shows only its time.
 * As in the client-list setting, the default template needs getDb().getContext() for its localized
 * captions.
 */
package ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel;

import android.content.Context;
import android.content.res.Resources;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.display.DisplaySession;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

public class SettingAppearanceListSessions extends SettingAppearance<Session> {
    public final static String KEY_PREFERENCE = "appearence list sessions";

    private static final String NAME_SERVICE = "массаж анти-стресс (эксклюзив)";
    private static final String NAME_PROFILE = "Будулай Иванович";
    private static final String CLIENT_SURNAME = "Козлов";
    private static final String CLIENT_NAME = "Дмитрий";
    private static final String CLIENT_MIDDLE_NAME = "Андреевич";
    private static final double PRICE = 4200;
    private static final String SESSION_COMMENT = "подозрение на синдром беспокойных рук";
    private static final int POSITION = 4;

    public SettingAppearanceListSessions() {
        super(KEY_PREFERENCE);
    }

    @Override
    public Session getModel() {
        // Anonymous sample Session. Its getters build fresh objects on every call instead of
        // holding state.
        return new Session() {
            @Override
            public Client getClient() {
                // The sample client is an anonymous Client whose representative is the
                // single-client sample. Its name parts and birthday are set through setters after
                // it is created.
                Client client = new Client() {
                    @Override
                    public Client getRepresentative() {
                        return new SettingAppearanceClient().getModel();
                    }
                };
                client.setName(CLIENT_NAME);
                client.setMiddleName(CLIENT_MIDDLE_NAME);
                client.setSurname(CLIENT_SURNAME);
                client.setBirthday(LocalDate.of(1966, 2, 26));
                return client;
            }

            @Override
            public List<Service> getListServices() {
                Service service = new Service();
                service.setName(NAME_SERVICE);
                return List.of(service);
            }

            @Override
            public LocalDateTime getDateTime() {
                // Today at 14:00, so the previewed time stays fixed while the date follows the
                // current day.
                return LocalDateTime.of(LocalDate.now(), LocalTime.of(14, 0, 0));
            }

            @Override
            public String getTimeInsert() {
                // A formatted current time, so the sample has an insert time and getAppearance
                // renders it through the template rather than by time only.
                return LocalDateTime.now().format(CalendarCB.FORMATER_DATE_TIME_MSK_CREATE_DB);
            }

            @Override
            public double getPrice() {
                return PRICE;
            }

            @Override
            public String getComment() {
                return SESSION_COMMENT;
            }

            @Override
            public int positionCourse() {
                // Fixed course position 4 for the sample session.
                return POSITION;
            }

            @Override
            public Profile getProfile() {
                Profile profile = new Profile();
                profile.setName(NAME_PROFILE);
                return profile;
            }
        };
    }

    @Override
    public Map<String, String> getKeys(Resources resources) {
        // Ten help entries in insertion order. *profile* is described with the same profile string
        // resource that the default template uses as its caption.
        Map<String, String> keys = new LinkedHashMap<>();
        keys.put(TIME + " - " + resources.getString(R.string.faq_key_session_time), TIME);
        keys.put(CLIENT_APPEARANCE + " - " + resources.getString(R.string.faq_key_client_appearance), CLIENT_APPEARANCE);
        keys.put(AGE + " - " + resources.getString(R.string.faq_key_age), AGE);
        keys.put(SESSION_NUMBER + " - " + resources.getString(R.string.faq_key_session_number), SESSION_NUMBER);
        keys.put(SERVICE_NAME + " - " + resources.getString(R.string.faq_key_service_name), SERVICE_NAME);
        keys.put(SERVICE_PRICE + " - " + resources.getString(R.string.faq_key_service_price), SERVICE_PRICE);
        keys.put(COMMENT + " - " + resources.getString(R.string.faq_key_comment), COMMENT);
        keys.put(BALANCE_BY_PROFILE + " - " + resources.getString(R.string.faq_key_balance_by_profile), BALANCE_BY_PROFILE);
        keys.put(CLIENT_REPRESENTATIVE_APPEARANCE + " - " + resources.getString(R.string.faq_key_client_representative_appearance), CLIENT_REPRESENTATIVE_APPEARANCE);
        keys.put(PROFILE + " - " + resources.getString(R.string.profile), PROFILE);
        return keys;
    }

    @Override
    public String getTemplateDefault() {
        // Called from the base constructor, so getDb() must already return a database with a
        // context when this object is created.
        Context context = getDb().getContext();
        // Joined with ", ", this gives *session time*, *client appearance*, *age*, then "<position
        // caption> *session number*", *service name*, "<price caption>: *service price*",
        // *comment*, "<balance caption>: *balance by profile*", the representative placeholder and
        // "<profile caption> *profile*".
        return new StringJoiner(", ")
                .add(TIME)
                .add(CLIENT_APPEARANCE)
                .add(AGE)
                .add(context.getString(R.string.position_course) + " " + SESSION_NUMBER)
                .add(SERVICE_NAME)
                .add(context.getString(R.string.price) + ": " + SERVICE_PRICE)
                .add(COMMENT)
                .add(context.getString(R.string.balance_by_profile) + ": " + BALANCE_BY_PROFILE)
                .add(CLIENT_REPRESENTATIVE_APPEARANCE)
                .add(context.getString(R.string.profile) + " " + PROFILE)
                .toString();
    }

    @Override
    public Map<String, String> getMapKeysValues(Session session) {

        DisplaySession display = session.getDisplay();

        String time = display.time();

        String client = display.client();

        String clientAge = display.clientAge();

        String position = display.position();

        String services = display.namesServices();

        String price = display.prise();

        String comment = display.comment();

        String balanceProfile = display.balanceProfile();

        String clientRepresentative = display.clientRepresentative();

        String profile = display.profile();

        // Map.ofEntries and Map.entry reject null, so each DisplaySession value above must be
        // non-null or a NullPointerException is thrown.
        return Map.ofEntries(
                Map.entry(TIME, time),
                Map.entry(CLIENT_APPEARANCE, client),
                Map.entry(AGE, clientAge),
                Map.entry(SESSION_NUMBER, position),
                Map.entry(SERVICE_NAME, services),
                Map.entry(SERVICE_PRICE, price),
                Map.entry(COMMENT, comment),
                Map.entry(BALANCE_BY_PROFILE, balanceProfile),
                Map.entry(CLIENT_REPRESENTATIVE_APPEARANCE, clientRepresentative),
                Map.entry(PROFILE, profile)
        );
    }

    @Override
    public String getAppearance(Session model) {
        if (model == null) {
            return "";
        }
        // Sessions without an insert time are shown by their time only
        if (model.getTimeInsert() == null || model.getTimeInsert().isEmpty()) {
            return model.getDisplay().time();
        }
        // Otherwise the base class fills the template from getMapKeysValues; an empty insert time
        // is handled like null.
        return super.getAppearance(model);
    }
}
