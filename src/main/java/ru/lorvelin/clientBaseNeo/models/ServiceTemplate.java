/*
 * A service template in the serviceTemplates table: a name, a price and a duration in minutes.
 * Sessions get their services from templates, and Service extends this class for its own table.
 * The setters keep the limits that the table's triggers enforce.
 */
package ru.lorvelin.clientBaseNeo.models;

import android.content.ContentValues;

import java.util.Objects;

import ru.lorvelin.clientBaseNeo.db.createdTables.TableTemplatesServices;
import ru.lorvelin.clientBaseNeo.display.DisplayServiceTemplate;

public class ServiceTemplate extends Model {

    private String name;
    private double price;
    private int duration;

    public ServiceTemplate() {
        // An unsaved template: it has no id yet and its rows go to serviceTemplates.
        super(null, "serviceTemplates");
    }

    public ServiceTemplate(String id) {
        super(id, "serviceTemplates");
    }

    /**
     * Lets a subclass keep these fields while writing to its own table.
     */
    public ServiceTemplate(String id, String table) {
        super(id, table);
    }

    @Override
    public DisplayServiceTemplate getDisplay() {
        return new DisplayServiceTemplate(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Blankness is tested on the trimmed name, but the length limit and the stored value use
        // the name as given, so "  " is rejected while " Massage " is kept with its spaces.
        if (name == null || name.trim().isEmpty())
            throw new IllegalArgumentException("Название услуги не может быть пустым");
        if (name.length() > TableTemplatesServices.MAX_NAME_LENGTH)
            throw new IllegalArgumentException("Название услуги не может превышать " + TableTemplatesServices.MAX_NAME_LENGTH + " символов");
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        // Zero is allowed; only values below zero throw.
        if (price < 0)
            throw new IllegalArgumentException("Цена услуги не может быть отрицательной");
        this.price = price;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Minutes; zero passes, as it does for price.
     */
    public void setDuration(int duration) {
        if (duration < 0)
            throw new IllegalArgumentException("Продолжительность услуги не может быть отрицательной");
        this.duration = duration;
    }

    @Override
    public void setContentValues(ContentValues cv) {
        // Only the three fields of this class are written here.
        cv.put("name", name);
        cv.put("price", price);
        cv.put("duration", duration);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so a template never equals a Service that holds
        // the same values.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        ServiceTemplate that = (ServiceTemplate) o;
        // Double.compare agrees with Double's hash, so objects that are equal here also hash
        // equally.
        return Double.compare(price, that.price) == 0 && duration == that.duration && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), name, price, duration);
    }
}
