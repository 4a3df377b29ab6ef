/*
 * Represents an expense in the expenses table: a name, a positive price, an optional profile id,
 * and a time kept as a database-formatted string. Setters validate and normalize input, throwing
 * IllegalArgumentException on bad values. setContentValues writes the fields under their column
 * names, and compareTo orders expenses by the stored time string.
 */
package ru.lorvelin.clientBaseNeo.models;

import android.content.ContentValues;

import java.time.LocalDateTime;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.display.DisplayExpenses;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class Expense extends Model{

    private String name;
    private String idProfile;
    private double price;
    /**
     * Defaults to the moment of creation, so a new Expense always has a time even if setTime is
     * never called.
     */
    private String time = LocalDateTime.now().format(CalendarCB.FORMATER_DATE_AND_TIME_DB);

    public Expense() {
        super(null, "expenses");
    }

    @Override
    public int compareTo(Model model) {
        if(model instanceof Expense) {
            // Compares the formatted strings lexicographically; against another Model type it
            // falls back to insert-time order.
            return this.time.compareTo(((Expense) model).time);
        }
        return super.compareTo(model);
    }

    @Override
    public DisplayExpenses getDisplay() {
        return new DisplayExpenses(this);
    }

    public Expense(String id) {
        super(id, "expenses");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        if (!super.equals(object)) return false;
        Expense expense = (Expense) object;
        return Double.compare(price, expense.price) == 0 &&
                Objects.equals(name, expense.name) &&
                Objects.equals(idProfile, expense.idProfile) &&
                Objects.equals(time, expense.time);
    }

    public Expense getClone(){
        // The clone gets a new id, and because time is not copied, it gets the current time from
        // the field default; comment and insert time are not copied either. setName validates, so
        // cloning an Expense whose name was never set throws IllegalArgumentException.
        Expense expense = new Expense();
        expense.setName(this.name);
        expense.price = this.price;
        expense.idProfile = this.idProfile;
        return expense;
    }

    public String getIdProfile() {
        return idProfile;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public Profile getProfile(){
        Db db = getDb();
        // A missing Db, or a null, empty or blank profile id, gives null without a query.
        if(db == null || idProfile == null || idProfile.trim().isEmpty())
            return null;
        return db.getRepositoryProfiles()
                .getById(idProfile);
    }

    public LocalDateTime getTime() {
        // Parses with the same formatter that setTime and the field default use.
        return LocalDateTime.parse(time, CalendarCB.FORMATER_DATE_AND_TIME_DB);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name, idProfile, price, time);
    }

    @Override
    public void setContentValues(ContentValues contentValues) {
        contentValues.put("name", name);
        contentValues.put("profile_id", idProfile);
        contentValues.put("price", price);
        contentValues.put("time", time);
    }

    public void setIdProfile(String inUUID) {
        this.idProfile = inUUID;
    }

    public void setName(String name) {
        if(name == null || name.trim().isEmpty())
            throw new IllegalArgumentException("имя расхода не может быть пустым");
        if(name.length() > 150)
            throw new IllegalArgumentException("превышен лимит символов. " + name.length() + " из 150");
        this.name = name;
    }

    public void setPrice(double price) {
        if(price <= 0)
            throw new IllegalArgumentException("расход не может быть ниже или ровно нулю");
        // Zero and negative prices are rejected. Accepted prices are rounded to two decimals
        // before storage, so equals and hashCode see rounded values.
        this.price = Statistics.roundToTwoDecimalPlaces(price);
    }

    public void setTime(LocalDateTime inTime) {
        if(inTime == null)
            throw new IllegalArgumentException("время расхода не указано");
        this.time = inTime.format(CalendarCB.FORMATER_DATE_AND_TIME_DB);
    }
}
