/*
 * Holds one payment record for the "payments" table: client id, profile id, amount and time. The
 * time is kept as a string in the database format and parsed on read. Setters check and normalize
 * input, and setContentValues writes the fields under their column names. Lookups of the linked
 * client or profile go through the repositories of the Db returned by getDb.
 */
package ru.lorvelin.clientBaseNeo.models;

import android.content.ContentValues;

import java.time.LocalDateTime;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.display.DisplayPayment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class Payment extends Model
{
    private String idClient, profile_id;
    /**
     * Defaults to the moment the object is built, so a payment never given setTime still has a
     * time. It is stored as text, so setContentValues and equals use the exact string.
     */
    private String time = LocalDateTime.now().format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
    private double amount;
    public Payment()
    {
        super(null, "payments");
    }

    @Override
    public int compareTo(Model obj)
    {
        if(obj instanceof Payment) {
            return this.getTime().compareTo(((Payment)obj).getTime());
        } else return super.compareTo(obj);
    }

    @Override
    public DisplayPayment getDisplay() {
        return new DisplayPayment(this);
    }

    public Payment(String id)
    {
        super(id, "payments");
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Payment payment = (Payment) o;
        return Double.compare(amount, payment.amount) == 0 && Objects.equals(idClient, payment.idClient) && Objects.equals(time, payment.time)&& Objects.equals(profile_id, payment.profile_id);
    }

    public double getAmount()
    {
        return amount;
    }
    public Client getClient(){
        Db db = getDb();
        // Returns null rather than failing when no client id is set yet or no database is
        // available.
        if(idClient !=null && db !=null) return db.getRepositoryClients().getById(idClient);
        else return null;
    }

    public String getIdClient() {
        return idClient;
    }
    public String getIdProfile() {
        return profile_id;
    }
    public Profile getProfile() {
        return getDb().getRepositoryProfiles().getById(profile_id);
    }

    public LocalDateTime getTime()
    {
        // Parses the stored string on every call, so the returned value is new each time and
        // changing it does not change the payment.
        return LocalDateTime.parse(time,  CalendarCB.FORMATER_DATE_AND_TIME_DB);
    }



    @Override
    public int hashCode()
    {
        return Objects.hash(super.hashCode(), idClient, time, amount, profile_id);
    }

    public void setAmount(double amount)
    {
        // Only an exact zero is rejected, so negative amounts pass. The value is rounded to two
        // decimal places by Statistics before it is stored, and that rounded value is what equals
        // and setContentValues see.
        if(amount==0) throw new IllegalArgumentException("amount is zerro");
        this.amount = Statistics.roundToTwoDecimalPlaces(amount);
    }

    @Override
    public void setContentValues(ContentValues cv)
    {
        cv.put("client_id", idClient);
        cv.put("time", time);
        cv.put("price", amount);
        cv.put("profile_id", profile_id);


    }

    public void setIdClient(String idClient)
    {
        if(idClient==null || idClient.trim().isEmpty()) throw new IllegalArgumentException("idClient is null");
        this.idClient = idClient;
    }
    public void setProfileId(String idProfile)
    {
        if(idProfile==null || idProfile.trim().isEmpty()) throw new IllegalArgumentException("profile id is null");
        this.profile_id = idProfile;
    }


    public void setTime(LocalDateTime dateTime) {
        if(dateTime == null) throw new IllegalArgumentException("dateTime is null");
        this.time = dateTime.format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
    }


}
