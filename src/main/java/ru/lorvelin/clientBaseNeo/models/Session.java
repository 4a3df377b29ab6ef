/*
 * Models an appointment in the "sessions" table: client, profile, start time as a string in the
 * database format, a start-of-course flag and a reminder hour count. Duration, price and services
 * are not stored here; they are computed from other repositories by the session id, so those
 * methods need a Db from getDb. Overlap checks read a policy from preferences: 2 means sessions
 * never overlap, 0 means any sessions overlap, and otherwise only sessions of the same profile
 * count. Course helpers walk a client's sessions in the order the repository returns them.
 */
package ru.lorvelin.clientBaseNeo.models;


import android.content.ContentValues;
import android.text.TextUtils;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.display.DisplaySession;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.preferences.Preferences;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.schedule.SettingScheduleSessionOverlapPolicy;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class Session extends Model
{
    private static final String EXCEPTION_TIME_NULL = "время сеанса отсутствует";
    private String idClient, idProfile;
    /**
     * Defaults to the current time with seconds and nanos cleared, so a new session starts on a
     * whole minute.
     */
    private String dateTime = LocalDateTime.now().withSecond(0).withNano(0).format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
    /**
     * New sessions open a course unless told otherwise; copy turns this off.
     */
    private boolean startOfCourse = true;
    private int countHoursNotification;

    public Session()
    {
        super(null, "sessions");
    }
    public boolean intersection(Session session){
        return intersection(duration(), session);
    }
   public void setStartOfCourse(boolean startOfCourse)
    {
        this.startOfCourse = startOfCourse;
    }

    @Override
    public int compareTo(Model obj)
    {
        Session session = (Session)obj;
        // Sessions with no time sort after those with one. At an equal time, a session with a
        // non-empty insert time sorts before one without. Otherwise the stored time strings are
        // compared as text.
        if (dateTime == null && session.dateTime == null) {
            return 0;
        }
        if (dateTime == null) {
            return 1;
        }
        if (session.dateTime == null) {
            return -1;
        }
        if(getDateTime().isEqual(session.getDateTime()) && !TextUtils.isEmpty(session.getTimeInsert()) && TextUtils.isEmpty(getTimeInsert())) return 1;
        else if(getDateTime().isEqual(session.getDateTime()) && TextUtils.isEmpty(session.getTimeInsert()) && !TextUtils.isEmpty(getTimeInsert())) return -1;
        return dateTime.compareTo(session.dateTime);
    }

    @Override
    public DisplaySession getDisplay()
    {
        return new DisplaySession(this);
    }

    public boolean intersection(int duration, Session otherSession) {
        // The duration argument is used for this session, while the other session's length is read
        // from the database.
        int overlapPolicy = getPreferences().getSetting(SettingScheduleSessionOverlapPolicy.class).getOverlapPolicy();
        // 2: sessions never overlap
        if (overlapPolicy == 2)
            return false;
        if (otherSession == null || otherSession.dateTime == null || dateTime == null)
            return false;
        // A session never overlaps itself, so a session can be checked against a list that
        // contains it.
        if(getId().equals(otherSession.getId())) return false;

        int duraSessionTwo = otherSession.duration();
        LocalDateTime currentSessionDateTime = getDateTime();
        LocalDateTime anotherSessionDateTime = otherSession.getDateTime();
        //одинаковое время
        boolean sameProfile = !TextUtils.isEmpty(idProfile) && idProfile.equals(otherSession.idProfile);
        // 0: sessions of any profiles overlap
        if (currentSessionDateTime.isEqual(anotherSessionDateTime)) {
            return  (overlapPolicy == 0) || sameProfile;
        }
        // пересечение
        if (currentSessionDateTime.isBefore(anotherSessionDateTime) && currentSessionDateTime.plusMinutes(duration).isAfter(anotherSessionDateTime)) {
            // Touching end to start is not an overlap. With this session at 10:00 for 60 minutes,
            // another at 10:30 overlaps because 11:00 is after 10:30, but one at 11:00 does not.
            // Equal starts always count.
            return  (overlapPolicy == 0) || sameProfile;
        }
        if (anotherSessionDateTime.isBefore(currentSessionDateTime) && anotherSessionDateTime.plusMinutes(duraSessionTwo).isAfter(currentSessionDateTime)) {
            return  (overlapPolicy == 0) || sameProfile;
        }
        return false;
    }

    public void setStartOfCourse(int startOfCourse)
    {
        this.startOfCourse = startOfCourse > 0;
    }

    public Session(String id)
    {
        super(id, "sessions");
    }

    /**
     * Each span is half-open, with the start included and the end excluded. For example, [10:00,
     * 11:00) and [11:00, 12:00) give false, while [10:00, 11:00) and [10:30, 11:30) give true.
     * Under policy 1, a null first profile id never overlaps.
     */
    public static boolean intersection(String idProfilOne, LocalDateTime dateTimeOne, LocalDateTime dateTimeTwo, String idProfilTwo, LocalDateTime dateTimeThree, LocalDateTime dateTimeFour) {
        SettingScheduleSessionOverlapPolicy settingScheduleSessionOverlapPolicy = Preferences.getPreferences().getSetting(SettingScheduleSessionOverlapPolicy.class);
        int overlapPolicy = settingScheduleSessionOverlapPolicy.getOverlapPolicy();
        if (overlapPolicy == 2)
            return false;
        // 1: only sessions of the same profile overlap
        if(settingScheduleSessionOverlapPolicy.getOverlapPolicy() == 1)
        {
            if(idProfilOne == null || !idProfilOne.equals(idProfilTwo)) return false;
        }
        return !dateTimeOne.isBefore(dateTimeThree) && dateTimeOne.isBefore(dateTimeFour) ||
               !dateTimeThree.isBefore(dateTimeOne) && dateTimeThree.isBefore(dateTimeTwo);
    }

    public static Session intersection(String idProfilOne, LocalDateTime dateTimeOne, LocalDateTime dateTimeTwo,  List<Session> list) {
        for(Session session : list) {
            // Each listed session ends at its start plus its duration from the database. The first
            // hit is returned, or null if none matches.
            if((intersection(idProfilOne, dateTimeOne, dateTimeTwo, session.getIdProfile(), session.getDateTime(), session.getDateTime().plusMinutes(session.duration()))))
            {
                return session;
            }
        }
        return null;
    }

    /**
     * Copies the client, profile and comment onto a new unsaved session at the given time, marked
     * as continuing a course. Services and the reminder count are not copied.
     */
    public Session copy(LocalDateTime time){
        Session session = new Session();
        session.setDateTime(time);
        session.setIdProfile(idProfile);
        session.setIdClient(idClient);
        session.setComment(getComment());
        session.setStartOfCourse(0);
        return session;
    }

    public int duration() {
        return getDb().getRepositoryServiceTables().durationSession(getId());
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Session record = (Session) o;
        // True only when the base Model equality holds and the client id, profile id and time
        // string all match.
        return  !Objects.equals(idClient, record.idClient)||
                !Objects.equals(idProfile, record.idProfile) ||
                !Objects.equals(dateTime, record.dateTime)
                ? false: true;
    }

    public Client getClient()
    {
        if(idClient == null || idClient.trim().isEmpty()) return null;
        Db db = getDb();
        if(db == null) return null; else return db.getRepositoryClients().getById(idClient);
    }

    public LocalDateTime getDateTime()
    {
        // Parses on every call; a null time would make parse throw, which is why compareTo checks
        // the strings first.
        return LocalDateTime.parse(dateTime, CalendarCB.FORMATER_DATE_AND_TIME_DB);
    }

    public String getIdClient()
    {
        return idClient;
    }

    public String getIdProfile()
    {
        return idProfile;
    }

    public Session getIntersectionSession(int duration)
    {
        Db db = getDb();
        if(db != null && dateTime!=null) {
            // Candidates come from the repository's list for this session's start date, and the
            // first one that overlaps is returned.
            for (Session session : db.getRepositorySessions().getListRecordsByDate(getDateTime().toLocalDate())) {
                if (intersection(duration, session)) {
                    return session;
                }
            }
        }
        return null;
    }

    public List<Service> getListServices()
    {
        Db db = getDb();
        if(db == null) return Collections.emptyList();
        else return db.getRepositoryService().getListServiceByIdSession(getId());
    }

    public Session getNextSession()
    {
        return getDb().getRepositorySessions().nextSession(dateTime);
    }

    public LocalDateTime getNotificationDateTime(){
        LocalDateTime localDateTime = getDateTime();
        Profile profile = getProfile();
        if(localDateTime == null || profile == null || getClient() == null) return null;
        int hoursNotification = profile.getSelectedTimeSessionReminderNotification();
        if(hoursNotification <=0) return null;
        // Uses the profile's reminder hours, not countHoursNotification. With no profile or
        // client, or with zero or fewer hours, there is no reminder; otherwise a 10:00 session
        // with 2 hours gives 08:00.
        LocalDateTime dateTime = localDateTime.minusHours(hoursNotification);
        return dateTime;

    }

    public int getNumberCourse()
    {
        List<Session> list = getDb().getRepositorySessions().getListRecordsByClient(idClient);
        // Counts start-of-course sessions up to and including this one: for [A start, B, C start,
        // D = this] it returns 2. Membership uses equals, so a session absent from the client's
        // list gives 0.
        if(list.contains(this))
        {
            int number =0;
            for(Session session: list)
            {
                if(session.startOfCourse) number++;
                if(session.getId().equals(getId())) return number;
            }
            return number;
        }
        return 0;
    }

    public double getPrice()
    {
        return Statistics.roundToTwoDecimalPlaces(getDb().getRepositoryServiceTables().getSumPricesSession(getId()));
    }

    public Profile getProfile()
    {
        if(idProfile ==null || idProfile.trim().isEmpty()) return null;
        else
        {
            Db db = getDb();
            if(db == null) return null;
            else
                return db.getRepositoryProfiles().getById(idProfile);
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(super.hashCode(), idClient, idProfile, dateTime);
    }

    public boolean isStartOfCourse()
    {
        return startOfCourse;
    }

    public int positionCourse(){
        // A start-of-course session, or one without a client, is at position 1. Otherwise the
        // position resets to 1 at each course start and grows by one per later session: for [A
        // start, B, C = this] it returns 3, and it returns 1 if this session is not found.
        if(startOfCourse || TextUtils.isEmpty(idClient)) return 1;
        else
        {
            Db db = getDb();
            if(db == null) return 1;
            List<Session> sessions = db.getRepositorySessions().getListRecordsByClient(idClient);
            if(sessions == null || sessions.isEmpty()) return 1;
            int position = 1;
            for (Session session : sessions)
            {
                if(session.isStartOfCourse()) position=1;
                if(session.getId().equals(getId())) return position;
                position++;
            }
            return 1;

        }
    }

    @Override
    public void setContentValues(ContentValues cv)
    {
        cv.put("client_id", idClient);
        cv.put("profile_id", idProfile);
        // The time column is written only when a time is set, so a null time leaves that column
        // out.
        if (dateTime != null) cv.put("time", dateTime);
        cv.put("start_new_course", startOfCourse ? 1 : 0);
        cv.put("count_hours_notification", countHoursNotification);
    }

    public void setCountHoursNotification(int countHoursNotification) {
        // Accepts 0 to 24 hours inclusive; any other value throws.
        if(countHoursNotification < 0 || countHoursNotification >24)
            throw new IllegalArgumentException("countHoursNotification = " + countHoursNotification);
        this.countHoursNotification = countHoursNotification;
    }

    public void setDateTime(LocalDateTime time)
    {
        if (time == null) throw new IllegalArgumentException(EXCEPTION_TIME_NULL);
        dateTime = time.format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
    }

    public void setIdClient(String idClient)
    {
        this.idClient = idClient;
    }

    public void setIdProfile(String idProfile)
    {
        this.idProfile = idProfile;
    }

}
