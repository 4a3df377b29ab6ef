/*
 * Keeps contacts whose display name has a word starting with the query, ignoring case. A null or
 * empty query lets every contact through, while a null contact or a contact with an empty name is
 * rejected.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.text.TextUtils;

import ru.lorvelin.clientBaseNeo.utilies.Contacts;

public class FilterContacts extends Filter<Contacts.Contact> {


    private final String query;

    public FilterContacts(String query) {

        // Normalised once here so that each filter call compares against a trimmed, lower-case
        // query.
        this.query = query == null ? null : query.trim().toLowerCase();

    }

    @Override
    public boolean filter(Contacts.Contact contact) {
        if (TextUtils.isEmpty(this.query)) return true;
        if (contact == null) return false;
        if (TextUtils.isEmpty(contact.getDisplayName())) return false;
        return searchName(contact.getDisplayName());
    }


    private boolean searchName(String name) {
        // Splits on single spaces and matches word prefixes only; for example, "anna smith"
        // matches the query "sm" but not "mith".
        String[] splitName = name.trim().toLowerCase().split(" ");
        for (String s : splitName) {
            if (s.startsWith(query)) return true;
        }
        return false;
    }

}
