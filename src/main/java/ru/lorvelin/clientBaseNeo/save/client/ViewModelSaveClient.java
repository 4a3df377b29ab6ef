/*
 * Fills the client model held by getModelMutableLiveData() from two sources: a Bundle of form
 * fields, or a phone contact. Both paths require that the surname or the name is non-blank, and
 * both pass the changed client to setValue. The birthday text is parsed with
 * CalendarCB.FORMATER_DATE_VIEW, and a bad date becomes an IllegalArgumentException.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Contacts;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSaveModels;

public class ViewModelSaveClient extends ViewModelSaveModels<Client> {
    private static final String LOG_TAG = "ViewModelSaveClient";

    public ViewModelSaveClient() {
        super(Client.class);
    }

    private boolean checkNameEmpty(String name) {
        // Null, empty and whitespace-only names all count as empty.
        return name == null || name.trim().isEmpty();
    }

    @Override
    public void setBundleToModel(Context context, Bundle bundle) {
        Client client = getModelMutableLiveData().getValue();

        String surname = bundle.getString("surname");
        String name = bundle.getString("name");
        // Only one of surname and name is needed. The check runs before any field is set.
        if (checkNameEmpty(surname) && checkNameEmpty(name)) {
            throw new IllegalArgumentException(
                    context.getString(R.string.exception_surname_and_name_empty)
            );
        }
        client.setSurname(surname);
        client.setName(name);
        client.setMiddleName(bundle.getString("middleName"));
        client.setComment(bundle.getString("comment"));
        client.setRepresentative_id(bundle.getString("representative_id"));
        // A bad birthday throws after surname, name, middle name, comment and representative id
        // are already set on the client object.
        client.setBirthday(getBirthday(bundle.getString("birthday")));

        ((MutableLiveData<Client>) getModelMutableLiveData()).setValue(client);
    }

    private LocalDate getBirthday(String birthday) {
        // A null or empty birthday string clears the birthday rather than failing.
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }

        try {
            return LocalDate.parse(birthday, CalendarCB.FORMATER_DATE_VIEW);
        } catch (DateTimeParseException e) {
            // The parse exception is logged, then replaced by an IllegalArgumentException that
            // carries the rejected text.
            Log.e(LOG_TAG, "не верный формат даты", e);
            throw new IllegalArgumentException("Дата рождения указана не верно: " + birthday);
        }
    }

    public void contactToClient(Resources res, Contacts.Contact contact) {
        if (contact == null) return;

        if (checkNameEmpty(contact.getSurname()) && checkNameEmpty(contact.getName())) {
            throw new IllegalArgumentException(
                    res.getString(R.string.surname_and_name_empty_2)
            );
        }

        // Only the name fields and the birthday are copied from the contact. Comment and
        // representative id keep their values, and a null client is skipped.
        Client client = getModelMutableLiveData().getValue();

        if (client != null) {
            client.setSurname(contact.getSurname());
            client.setName(contact.getName());
            client.setMiddleName(contact.getMiddleName());
            client.setBirthday(contact.getBirthday());
            ((MutableLiveData<Client>) getModelMutableLiveData()).setValue(client);
        }
    }


}
