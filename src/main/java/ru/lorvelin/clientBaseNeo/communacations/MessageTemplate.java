/*
 * Holds a titled message text with placeholder tokens, in one version for the client and one for
 * the client's representative, and fills those tokens from a Session. The setters reject null or
 * blank text and store it trimmed. The two getText methods pass the stored text to fillTemplate,
 * which first substitutes the client and representative name tokens, then hands off to
 * replaceListSession for the tokens taken from the session. Date labels are resolved against the
 * current date and the app's string resources, so the same template gives different text on
 * different days. The id is a random UUID unless one is supplied, which lets callers look up fixed
 * templates through the ID_ constants.
 */
package ru.lorvelin.clientBaseNeo.communacations;

import com.google.gson.Gson;

import android.content.res.Resources;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.UUID;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class MessageTemplate {
    private String template;
    /**
     * Text sent to the client's representative; the name is used as it stands in the getter and
     * setter.
     */
    private String templaterepResentative;
    private String title;
    /**
     * Set once in a constructor and never changed; ClientNotifier finds templates by comparing
     * this value.
     */
    private final String id;

    /**
     * Tokens are matched as exact, case-sensitive substrings. No token occurs inside another,
     * because each ends in '*' and "*first name*" does not appear inside "*representative first
     * name*", so the order of substitution does not matter.
     */
    public final static String FIRST_NAME = "*first name*";
    public final static String MIDDLE_NAME = "*middle name*";
    public final static String LAST_NAME = "*last name*";

    public final static String REPRESENTATIVE_FIRST_NAME = "*representative first name*";
    public final static String REPRESENTATIVE_MIDDLE_NAME = "*representative middle name*";
    public final static String REPRESENTATIVE_LAST_NAME = "*representative last name*";

    public final static String SERVICE_NAME = "*service name*";
    public final static String SERVICE_PRICE = "*service price*";
    public final static String SESSION_TIME = "*session time*";
    /**
     * DATE_1 is always the plain day-month date. DATE_2 becomes the today or tomorrow word when it
     * applies, else the date. DATE_3 becomes the word followed by the date in parentheses, else
     * the date alone.
     */
    public final static String SESSION_DATE_1 = "*session date1*";
    public final static String SESSION_DATE_2 = "*session date2*";
    public final static String SESSION_DATE_3 = "*session date3*";
    public final static String SESSION_POSITION_COURSE = "*session number*";

    /**
     * Fixed ids that ClientNotifier.notify and sendSMSById match against getId().
     */
    public static final String ID_RESCHEDULE_NOTIFICATION_TEMPLATE = "rescheduleNotificationTemplate";
    public static final String ID_SESSION_DELETION_NOTIFICATION_ = "RecordDeletionNotificationTemplate";
    public static final String ID_SESSION_REMINDER = "SessionReminderTemplate";
    public static final String ID_COURSE_START = "CourseStartNotificationMessageTemplate";
    public final static String ID_SESSION_BOOKING = "sessionBookingMessageTemplate";

    /**
     * Messages for the IllegalArgumentException thrown by the three setters.
     */
    private static final String MESSAGE_TEMPLATE_ERROR = "Текст шаблона не может быть пустым";
    private static final String MESSAGE_TITLE_ERROR = "Заголовок шаблона не может быть пустым";
    private static final String EXCEPTION_REPRESENTATIVE_EMPTY = "текст для представителя не может быть пустым";


    /**
     * New templates get a random UUID, so they never collide with the fixed ID_ constants.
     */
    public MessageTemplate() {
        this.id = UUID.randomUUID().toString();
    }

    /**
     * Uses the given id unchanged, with no check for null or blank.
     */
    public MessageTemplate(String id) {
        this.id = id;
    }
 /**
  * Used for any text, not only titles. Throws with the given message when the text is null or only
  * whitespace, so "   " is rejected.
  */
 private void checkEmpty(String title, String message)
 {
     if (title == null || title.trim().isEmpty()) {
         throw new IllegalArgumentException(message);
     }
 }
    /**
     * With a null session, or a session with no client, every name token becomes an empty string
     * and the session tokens are left as they are.
     */
    private static String fillTemplate(String textTemplate, Session session) {
        Client client = getClient(session);
        Client clientRepresentative = client == null ? null : client.getRepresentative();

        String firstName = client == null ? "" : client.getName();
        String middleName = client == null ? "" : client.getMiddleName();
        String lastName = client == null ? "" : client.getSurname();

        String firstNameRepresentative = clientRepresentative == null ? "" : clientRepresentative.getName();
        String middleNameRepresentative = clientRepresentative == null ? "" : clientRepresentative.getMiddleName();
        String lastNameRepresentative = clientRepresentative == null ? "" : clientRepresentative.getSurname();

        textTemplate = replace(textTemplate, FIRST_NAME, firstName);
        textTemplate = replace(textTemplate, MIDDLE_NAME, middleName);
        textTemplate = replace(textTemplate, LAST_NAME, lastName);

        textTemplate = replace(textTemplate, REPRESENTATIVE_FIRST_NAME, firstNameRepresentative);
        textTemplate = replace(textTemplate, REPRESENTATIVE_MIDDLE_NAME, middleNameRepresentative);
        textTemplate = replace(textTemplate, REPRESENTATIVE_LAST_NAME, lastNameRepresentative);

        textTemplate = replaceListSession(textTemplate, session);
        return textTemplate;
    }

    private static Client getClient(Session session) {
        return session == null ? null : session.getClient();
    }

    /**
     * String.replace swaps every occurrence, so "*first name*, *first name*" becomes the name
     * twice.
     */
    private static String replace(String result, String oldSubstring, String newSubstring) {
        return result.contains(oldSubstring) ? result.replace(oldSubstring, newSubstring) : result;
    }

    private static String replaceListSession(String result, Session session) {
        // Returns the input as it is for null or blank text or a missing session, so no resources
        // are looked up in those cases.
        if (result == null || result.trim().isEmpty() || session == null) {
            return result;
        }

        // Resources come from the DbManager singleton's context. This lookup runs before any token
        // check, so it is needed even when the text contains no date token.
        Resources res = DbManager.getInstance().getDb().getContext().getResources();
        LocalDateTime dateAndTimeSession = session.getDateTime();

        if (result.contains(SESSION_POSITION_COURSE)) {
            int positionCourse = session.positionCourse();
            result = replace(result, SESSION_POSITION_COURSE, positionCourse + "");
        }


        if (result.contains(SESSION_DATE_1)) {
            String dateSession = dateAndTimeSession.format(CalendarCB.FORMATER_DAY_MONTH);
            result = replace(result, SESSION_DATE_1, dateSession);
        }


        if (result.contains(SESSION_DATE_2)) {
            // Only the calendar date is compared and the time is ignored. A session at 23:30 today
            // counts as today, one on the next date counts as tomorrow, and any other date,
            // including past ones, falls through to the formatted date.
            if (LocalDate.now().isEqual(dateAndTimeSession.toLocalDate())) {
                result = replace(result, SESSION_DATE_2, res.getString(R.string.today));
            } else if (LocalDate.now().plusDays(1).isEqual(dateAndTimeSession.toLocalDate())) {
                result = replace(result, SESSION_DATE_2, res.getString(R.string.tomorrow));
            } else {
                String dateSession = dateAndTimeSession.format(CalendarCB.FORMATER_DAY_MONTH);
                result = replace(result, SESSION_DATE_2, dateSession);
            }
        }

        if (result.contains(SESSION_DATE_3)) {
            if (LocalDate.now().isEqual(dateAndTimeSession.toLocalDate())) {
                // For a session today this gives the today word, a space, and the date in
                // parentheses.
                result = replace(result, SESSION_DATE_3, res.getString(R.string.today) + " (" + dateAndTimeSession.format(CalendarCB.FORMATER_DAY_MONTH) + ")");
            } else if (LocalDate.now().plusDays(1).isEqual(dateAndTimeSession.toLocalDate())) {
                result = replace(result, SESSION_DATE_3, res.getString(R.string.tomorrow) + " (" + dateAndTimeSession.format(CalendarCB.FORMATER_DAY_MONTH) + ")");
            } else {
                String dateSession = dateAndTimeSession.format(CalendarCB.FORMATER_DAY_MONTH);
                result = replace(result, SESSION_DATE_3, dateSession);
            }
        }


        if (result.contains(SESSION_TIME)) {
            String timeSession = session.getDateTime().format(CalendarCB.FORMATER_TIME);
            result = replace(result, SESSION_TIME, timeSession);
        }


        if (result.contains(SERVICE_PRICE)) {
            // The price is formatted by Statistics.priceToString rather than by plain
            // concatenation of the double.
            double priceService = session.getPrice();
            String priceString = Statistics.priceToString(priceService);
            result = replace(result, SERVICE_PRICE, priceString);
        }

        if (result.contains(SERVICE_NAME)) {
            // Service names come from the session's display object as a single string.
            String serviceName = session.getDisplay().namesServices();
            result = replace(result, SERVICE_NAME, serviceName);
        }
        return result;
    }

    public String getId() {
        return id;
    }


    public String getTemplate() {
        return template;
    }

    public String getTemplaterepResentative() {
        return templaterepResentative;
    }


    /**
     * Fills the client version. If the template was never set, the text passed in is null.
     */
    public String getTextMessageNotificationSessions(Session session) {
        return fillTemplate(this.template, session);
    }

    public String getTextMessageNotificationSessionsRepresentative(Session session) {
        return fillTemplate(this.templaterepResentative, session);
    }

    public String getTitle() {
        return title;
    }



    /**
     * Leading and trailing whitespace is dropped, so a getter never returns the untrimmed input.
     */
    public void setTemplate(String template) {
        checkEmpty(template, MESSAGE_TEMPLATE_ERROR);
        this.template = template.trim();
    }

    public void setTemplaterepResentative(String templaterepResentative) {
        checkEmpty(templaterepResentative, EXCEPTION_REPRESENTATIVE_EMPTY);
        this.templaterepResentative = templaterepResentative.trim();
    }

    public void setTitle(String title) {
        checkEmpty(title, MESSAGE_TITLE_ERROR);
        this.title = title.trim();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

}
