/*
 * Models one phone number of a client in the "client_phones" table, with a flag marking the
 * primary number. A number can be set only through setNumber, which normalizes it with
 * PhoneNormalizer and rejects empty or badly formed results using localized messages taken from
 * the given Context. setContentValues then writes the client id, the number and the flag as 1 or
 * 0.
 */
package ru.lorvelin.clientBaseNeo.models;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.util.Objects;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.communacations.PhoneNormalizer;
import ru.lorvelin.clientBaseNeo.display.DisplayPhone;

public class Phone extends Model
{
    private final static int RU_NUMBER_COUNT = 12;
    private final static int BE_NUMBER_COUNT = 13;
    private String idClient;
    private String number;
    private boolean primary;

    public Phone() {
        super(null, "client_phones");
    }

    public Phone(String id) {
        super(id, "client_phones");
    }

    @Override
    public int compareTo(Model obj) {
        if (obj instanceof Phone) {
            // The arguments are swapped so that a primary phone sorts before a non-primary one;
            // ties fall back to the base Model ordering.
            int res = Boolean.compare(((Phone) obj).primary, this.primary);
            if (res == 0) return super.compareTo(obj);
            else return res;
        } else return super.compareTo(obj);
    }

    @Override
    public DisplayPhone getDisplay() {
        return new DisplayPhone(this);
    }


    private String normalNumber(Context context, String number)
    {
        number = PhoneNormalizer.normalizeWithLibPhoneNumber(context.getApplicationContext(), number);
        if(number==null||number.trim().isEmpty()) throw new IllegalArgumentException(context.getString(AppResources.string.exception_number_empty));
        // After normalization the number must start with "+". A "+7" number must be exactly 12
        // characters, for example "+7" and ten digits, and a "+375" number exactly 13, for example
        // "+375" and nine digits. Other prefixes pass with no length check, and a rejected number
        // is appended to the error message.
        if(!number.startsWith("+") || (number.startsWith("+7") && number.length()!= RU_NUMBER_COUNT) || (number.startsWith("+375") && number.length()!= BE_NUMBER_COUNT))
            throw new IllegalArgumentException(context.getString(AppResources.string.exception_number_format) + number);
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        Phone phone = (Phone) o;
        return primary == phone.primary && Objects.equals(idClient, phone.idClient) && Objects.equals(number, phone.number);
    }

    public Client getClient() {
        // Returns null for a null or empty client id instead of querying the repository.
        if(TextUtils.isEmpty(idClient)) return null;
        return getDb().getRepositoryClients().getById(idClient);
    }

    public String getIdClient() {
        return idClient;
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), idClient, number, primary);
    }

    public boolean isPrimary() {
        return primary;
    }

    @Override
    public void setContentValues(ContentValues cv) {
        cv.put("client_id", idClient);
        cv.put("phone", number);
        cv.put("is_primary", primary ? 1 : 0);
    }

    public void setIdClient(String idClient) {
        this.idClient = idClient;
    }

    public void setNumber(Context context, String number) {
        this.number = normalNumber(context, number);
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }


}
