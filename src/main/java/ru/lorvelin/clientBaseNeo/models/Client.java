/*
 * Represents a client stored in the clients table, with a name, middle name, surname, birthday
 * string, representative link and archival flag. The name setters normalize capitalization. The
 * birthday is kept as a database-formatted string and parsed on read, and setContentValues writes
 * these fields after Model's id and comment. The list and balance methods query repositories
 * reached through getDb() by this client's id; balances combine service-table sums with future
 * sessions and payments through calculateFutureBalance. getListCurses groups the client's sessions
 * into courses, which textCountSession turns into a summary string.
 */
package ru.lorvelin.clientBaseNeo.models;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.cards.client.AmountOrPriceFunction;
import ru.lorvelin.clientBaseNeo.communacations.Communacation;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class Client extends Model {

    /**
     * Written to the archival column as 1 or 0.
     */
    private boolean archivalc;
    private String name;
    private String middleName;
    private String surname;
    /**
     * Kept in CalendarCB.FORMATER_DATE_DB form, or null when unknown; equals and hashCode compare
     * this string, not the parsed date.
     */
    private String birthday;
    /**
     * Id of another client acting as representative; a non-empty value makes getListWards return
     * an empty list and lets getRepresentative look that client up.
     */
    private String representative_id;

    public Client() {
        super(null,"clients");
    }

    public Client(String id) {
        super(id,"clients");
    }

    @Override
    public DisplayClient getDisplay() {
        return new DisplayClient(this);
    }

    // A session with position 1 starts a new course; others join the last course.
    public static void addSessionToCourse(ArrayList<List<Session>> lists, Session session) {
        if(session.positionCourse() == 1){
            List<Session> list = new ArrayList<>();
            list.add(session);
            lists.add(list);
        }else {
            // This relies on sessions arriving in course order. Example: positions 1,2,3,1,2 give
            // two courses of 3 and 2 sessions. A session whose position is not 1, arriving before
            // any course exists, is skipped because lists is empty.
            int sizeOut = lists.size() - 1;
            if (sizeOut >= 0) {
                lists.get(sizeOut)
                        .add(session);
            }
        }
    }

    public static boolean isSessionOfClient(Client client, Session session) {
        return client.getId().equals(session.getIdClient());
    }

    public static boolean isPaymentOfClient(Client client, Payment payment) {
        return client.getId().equals(payment.getIdClient());
    }

    public static boolean isPaymentOfProfile(String idProfile, Payment payment) {
        // A null or blank profile id matches every payment, which is how allBalance counts all
        // profiles; isSessionOfProfile applies the same rule to sessions.
        return idProfile == null ||
                idProfile.trim().isEmpty() ||
                idProfile.equals(payment.getIdProfile());
    }

    public static boolean isSessionOfProfile(String idProfile, Session session) {
        return idProfile == null ||
                idProfile.trim().isEmpty() ||
                idProfile.equals(session.getIdProfile());
    }

    private double calculateFutureBalance(double currentBalance, String idProfile) {
        // Sums the prices of this client's future sessions, limited to one profile when one is
        // given, with AmountOrPriceFunction kind 1 mapping each session to a number.
        double futureSessions = getDb()
                .getRepositorySessions()
                .getAllFutureSession()
                .stream()
                .filter(session -> isSessionOfClient(this, session))
                .filter((session -> isSessionOfProfile(idProfile, session)))
                .mapToDouble(new AmountOrPriceFunction(1))
                .sum();
        double futurePayments = getDb()
                .getRepositoryPayments()
                .getAllFuturePayments()
                .stream()
                .filter(payment -> isPaymentOfClient(this, payment))
                .filter((payment -> isPaymentOfProfile(idProfile, payment)))
                .mapToDouble(new AmountOrPriceFunction(0))
                .sum();
        // Example: current 100, future sessions 30 and future payments 20 give 110, which is then
        // rounded to two decimals.
        double result = currentBalance + futureSessions - futurePayments;
        return Statistics.roundToTwoDecimalPlaces(result);
    }

    private String capitalizeLetters(String inputString) {
        // Null, empty and whitespace-only input all become an empty string, never null.
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }
        String trimString = inputString.trim();
        if (TextUtils.isEmpty(trimString)) {
            return "";
        }
        // Splitting on runs of whitespace collapses repeated spaces. Each word gets an upper-case
        // first letter and a lower-cased rest, so "  aNNA   maria " becomes "Anna Maria".
        String[] worlds = trimString.split("\\s+");
        StringBuilder result = new StringBuilder();
        for (String word : worlds) {
            if (word.isEmpty()) {
                continue;
            }
            if (result.length() > 0) {
                result.append(" ");
            }
            result.append(
                    Character.toUpperCase(word.charAt(0))
            );
            if (word.length() > 1) {
                result.append(
                        word.substring(1)
                                .toLowerCase()
                );
            }
        }
        return result.toString();
    }

    private String nameEmpty(String inString) {
        return inString == null ? "" : inString;
    }

    /**
     * Returns {years, months} between the birthday and today, or {0, 0} when no birthday is
     * stored. Example: a birthday 23 years and 9 months before today gives {23, 9}.
     */
    public int[] age(LocalDate today) {
        int[] age = new int[2];
        if (getBirthday() != null) {
            try {
                Period period = Period.between(getBirthday(), today);
                age[0] = period.getYears();
                age[1] = period.getMonths();
            } catch (DateTimeParseException e) {
                Log.e("Client", "Error parsing birthday: " + birthday, e);
            }
        }
        return age;
    }

    public double allBalance() {
        // Overall balance is payments minus sessions across all profiles; the null profile then
        // lets every future session and payment count in the adjustment.
        double paymentsAmount = getSumPayments() - getSumSessions();
        return calculateFutureBalance(paymentsAmount, null);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        Client client = (Client) object;
        // Compares the raw stored strings, so a null name and an empty name differ here even
        // though both getters return an empty string.
        return archivalc == client.archivalc &&
                Objects.equals(name, client.name) &&
                Objects.equals(middleName, client.middleName) &&
                Objects.equals(surname, client.surname) &&
                Objects.equals(birthday, client.birthday) &&
                Objects.equals(representative_id, client.representative_id);
    }

    public double getBalance(String idProfile) {
        // Per-profile balance is payments minus sessions for this client and profile pair,
        // adjusted by that profile's future items only.
        double paymentAmount = getDb()
                .getRepositoryServiceTables()
                .getSumPaymentsByPair(getId(), idProfile);
        double sessionAmount = getDb()
                .getRepositoryServiceTables()
                .getSumSessionsByPair(getId(), idProfile);
        double paymentsAmount = paymentAmount - sessionAmount;
        return calculateFutureBalance(paymentsAmount, idProfile);
    }

    public LocalDate getBirthday() {
        if(birthday == null)
            return null;
        // Throws DateTimeParseException if the stored string does not match FORMATER_DATE_DB.
        return LocalDate.parse(this.birthday, CalendarCB.FORMATER_DATE_DB);
    }

    public List<Communacation> getListCommunacations() {
        // Maps each phone to its Communacation; Stream.toList returns an unmodifiable list.
        return getListPhones()
                .stream()
                .map(Communacation::new)
                .toList();
    }

    public List<List<Session>> getListCurses() {
        ArrayList<List<Session>> lists = new ArrayList<>();
        List<Session> list = getListSessions();
        if(!list.isEmpty()) {
            list.forEach(session -> addSessionToCourse(lists, session));
        }
        return lists;
    }

    public List<Note> getListNotes() {
        return getDb().getRepositoryNotes().
                getListByClient(getId());
    }

    public List<Payment> getListPayments() {
        return getDb().getRepositoryPayments()
                .getPaymentsByClientId(getId());
    }

    public List<Phone> getListPhones() {
        return getDb().getRepositoryPhones()
                .getListPhonesClient(getId());
    }

    public List<Session> getListSessions() {
        Db db = getDb();
        // Unlike the other list getters, this one allows a missing Db and returns an empty
        // immutable list.
        if(db == null)
            return Collections.emptyList();
        return db.getRepositorySessions()
                .getListRecordsByClient(getId());
    }

    public List<Client> getListWards() {
        // Wards are looked up only for a client without a representative; otherwise an empty
        // immutable list is returned.
        if(!TextUtils.isEmpty(getRepresentative_id()))
            return Collections.emptyList();
        return getDb().getRepositoryClients()
                .getListWards(getId());
    }

    public String getMiddleName() {
        return nameEmpty(middleName);
    }

    public String getName() {
        return nameEmpty(name);
    }

    public Phone getPrimaryPhone(){
        return getDb().getRepositoryPhones()
                .getPrimaryPhoneClient(getId());
    }

    public Queue getQueue() {
        Db db = getDb();
        // Without a Db or an insert time, null is returned without querying.
        if(db == null || TextUtils.isEmpty(getTimeInsert()))
            return null;
        return db.getRepositoryQueue()
                .getQueueByIdClient(getId());
    }

    public Client getRepresentative() {
        // A null or empty id means no representative, and null is returned without a query.
        if (TextUtils.isEmpty(representative_id))
            return null;
        return getDb().getRepositoryClients()
                .getById(representative_id);
    }

    public String getRepresentative_id() {
        return representative_id;
    }

    public double getSumPayments() {
        double sum = getDb()
                .getRepositoryServiceTables()
                .getSumPaymentsByClient(getId());
        return Statistics.roundToTwoDecimalPlaces(sum);
    }

    public double getSumSessions() {
        double sum = getDb()
                .getRepositoryServiceTables()
                .getSumSessionsByClient(getId());
        return Statistics.roundToTwoDecimalPlaces(sum);
    }

    public String getSurname() {
        return nameEmpty(surname);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal clients get equal hashes.
        return Objects.hash(super.hashCode(), name, middleName, surname, birthday, representative_id, archivalc);
    }

    public boolean isArchivalc() {
        return archivalc;
    }

    public void setArchivalc(boolean archivalc) {
        this.archivalc = archivalc;
    }

    public void setBirthday(LocalDate inDate) {
        // A null date is stored as null, which getBirthday and age treat as an unknown birthday.
        this.birthday = inDate == null ? null : inDate.format(CalendarCB.FORMATER_DATE_DB);
    }

    @Override
    public void setContentValues(ContentValues contentValues) {
        // Names are written as empty strings rather than null, while representative_id and
        // birthday may be written as null.
        contentValues.put("surname", nameEmpty(surname));
        contentValues.put("middleName", nameEmpty(middleName));
        contentValues.put("name", nameEmpty(name));
        contentValues.put("representative_id", representative_id);
        contentValues.put("birthday", birthday);
        contentValues.put("archival", archivalc ? 1 : 0);
    }

    public void setMiddleName(String inString) {
        // All three name setters pass through capitalizeLetters, so stored names never hold null
        // or stray spaces.
        this.middleName = capitalizeLetters(inString);
    }

    public void setName(String inString) {
        this.name = capitalizeLetters(inString);
    }

    public void setRepresentative_id(String representative_id) {
        this.representative_id = representative_id;
    }

    public void setSurname(String inString) {
        this.surname = capitalizeLetters(inString);
    }

    public String textCountSession(Context context) {
        List<List<Session>> curses = getListCurses();
        // Counts only the sessions placed into courses, so sessions skipped by addSessionToCourse
        // are left out. Example: courses of 3 and 2 sessions give "5", the sessions_1 text, "2",
        // and the curses_1 text, joined by spaces.
        long countSessions = curses
                .stream()
                .mapToLong(List::size)
                .sum();
        return new StringJoiner(" ")
                .add(countSessions + "")
                .add(context.getString(AppResources.string.sessions_1))
                .add(curses.size() + "")
                .add(context.getString(AppResources.string.curses_1)).toString();
    }
}
