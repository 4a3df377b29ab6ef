/*
 * Produces the many text forms of a session: list rows from the session appearance setting, the
 * delete dialog, client-card lines, course lines, and single fields such as time, price, comment
 * and profile. The client is read once in the constructor and reused, so every client-based method
 * reflects the session's client as it was at construction. Client and profile texts separate a
 * session never saved, which shows empty text, from a saved one whose client or profile is gone,
 * which shows a deleted label. Services are rendered either as bare names or as display names
 * followed by the session price.
 */
package ru.lorvelin.clientBaseNeo.display;

import java.time.LocalDateTime;
import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceListSessions;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class DisplaySession extends Display<Session> {
    /**
     * Held from construction and null when the session has no client, which each client-based
     * method checks before use.
     */
    private final Client client;

    public DisplaySession(Session session){
        super(session);
        this.client = session.getClient();
    }

    /**
     * Date and time, client, services and price, comma separated
     */
    @Override
    public String dialogDelete() {
        // The services part already ends with the price, e.g. date-time, client, service A,
        // service B, price.
        return new StringJoiner(", ")
                .add(dateTime())
                .add(client())
                .add(listServicesNamePrice())
                .toString();
    }

    /**
     * Textual representation of time, services and price, comment and business profile, with space separator
     */
    public String cardClientListSession(){
        return new StringJoiner(" ")
                .add(dateTime())
                .add(listServicesNamePrice())
                .add(comment())
                .add(profile())
                .toString();
    }

    /**
     * Date and time, client, services and price, and business profile, comma separated.
     */
    public String getDateTimeClientServisePrice(){
        return new StringJoiner(", ")
                .add(dateTime())
                .add(client())
                .add(listServicesNamePrice())
                .add(profile())
                .toString();
    }

    /**
     * Session text as set in the list appearance setting.
     */
    @Override
    public String listModels() {
        return getPreferences().getSetting(SettingAppearanceListSessions.class).getAppearance(getModel());
    }

    /**
     * Just the service names, comma separated
     */
    public String namesServices() {
        Session session = getModel();
        List<Service> services = session.getListServices();
        // Services that are null or empty give empty text.
        if (services == null || services.isEmpty()) {
            return "";
        }
        StringJoiner stringJoiner = new StringJoiner(", ");
        // Names come straight from each service, unlike listServicesNamePrice, which goes through
        // each service's display object.
        services.forEach((service) -> {
            appendServiceName(stringJoiner, service);
        });
        return stringJoiner.toString();
    }

    /**
     * Customer balance in the session's business profile as text
     */
    public String balanceProfile(){
        if(client == null) return "";
        // The balance is looked up on the cached client for this session's profile id.
        return Statistics.priceToString(client.getBalance(getModel().getIdProfile()));
    }

    /**
     * Date and time in full
     */
    private String dateTime() {
        LocalDateTime time = getModel().getDateTime();
        return time == null
                ? ""
                : time.format(CalendarCB.FORMATER_DATE_TIME_VIEW);
    }

    /**
     * Client name with archive status
     * @return "client deleted" text if there is no client but the session was saved, otherwise "" if there is no client
     */
    public String client(){
        if(client == null) {
            // A null or empty insert time is treated as an unsaved session and gives empty text;
            // when an insert time is present, the client-deleted label is shown.
            if (getModel().getTimeInsert() == null || getModel().getTimeInsert().isEmpty()) return "";
            return getContext().getString(AppResources.string.client_delete);
        }
        return client.getDisplay().appearanceNameArchivelStatus();
    }

    /**
     * Client ages
     * @return "" if there is no client
     */
    public String clientAge(){
        // Age comes from the client's own display, with its empty-text rules for a missing or
        // not-yet-past birthday.
        return client == null ? "" : client.getDisplay().age();
    }


    /**
     * Client's representative
     *
     * @return "" if there is no client
     */
    public String clientRepresentative(){
        // Delegates to the client display, which returns empty text when there is no
        // representative.
        return client == null ? "" : client.getDisplay().representative();
    }

    /**
     * Session comment
     *
     * @return "" if comment is null
     */
    public String comment() {
        return getModel().getComment() == null ? "" : getModel().getComment();
    }

    /**
     * Start time as text
     */
    public String time() {
        LocalDateTime time = getModel().getDateTime();
        // Time only, using CalendarCB.FORMATER_TIME, whereas dateTime() uses the date-time
        // formatter.
        return time == null ? "" : time.format(CalendarCB.FORMATER_TIME);
    }

    /**
     * Position in course text
     */
    public String position(){
        // Concatenation turns the course position into text, e.g. 2 becomes "2".
        return "" + getModel().positionCourse();
    }

    /**
     * Service cost as text
     */
    public String prise() {
        return Statistics.priceToString(getModel().getPrice());
    }

    public String profile(){
        Session session  = getModel();
        Profile profile = session.getProfile();
        if(profile == null){
            // Same rule as client(): no insert time gives empty text, and a saved session without
            // a profile shows the deleted label.
            if (session.getTimeInsert() == null || session.getTimeInsert().isEmpty()) return "";
            return getContext().getString(AppResources.string.profile_deleted);
        }
        return profile.getDisplay().getNameAndStatusArchive();
    }

    /**
     * Date as text along with day and month.
     */
    public String textDateDayMonth(){
        LocalDateTime dateTime = getModel().getDateTime();
        return dateTime == null ? "" : dateTime.format(CalendarCB.FORMATER_DAY_MONTH);
    }

    /**
     * Textual representation of position in the course, date, services and price.
     * @return text, space separated
     */
    public String textLinePositionCourse() {
        // An empty date or services part still leaves its space separator, e.g. "2" followed by
        // two spaces when both are missing.
        return new StringJoiner(" ")
                .add(position())
                .add(textDateDayMonth())
                .add(listServicesNamePrice())
                .toString();
    }

    /**
     * Service names followed by the session price, comma separated
     */
    private String listServicesNamePrice(){
        List<Service> services = getModel().getListServices();
        if(services == null || services.isEmpty()) return "";

        StringJoiner stringJoiner = new StringJoiner(", ");

        services.forEach((service) -> appendServiceDisplayName(stringJoiner, service));
        // The session price is added after the last service, e.g. services A and B give "A, B, "
        // followed by the price text.
        stringJoiner.add(Statistics.priceToString(getModel().getPrice()));
        return stringJoiner.toString();
    }

    private static void appendServiceName(StringJoiner stringJoiner, Service service) {
        stringJoiner.add(service.getName());
    }

    private static void appendServiceDisplayName(StringJoiner stringJoiner, Service service) {
        stringJoiner.add(service.getDisplay().name());
    }
}
