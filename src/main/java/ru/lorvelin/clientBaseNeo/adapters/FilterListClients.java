/*
 * Filters clients by a text query that is trimmed, stripped of spaces and lower-cased. Phone
 * records matching the query are looked up once, in the constructor, to collect a set of ids. If
 * any phone matched, clients are matched only by id; otherwise they are matched by substring in
 * the name, middle name and surname and in combinations of them.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.text.TextUtils;

import java.util.Set;
import java.util.stream.Collectors;

import ru.lorvelin.clientBaseNeo.db.RepositoryPhones;
import ru.lorvelin.clientBaseNeo.models.Client;

public class FilterListClients extends Filter<Client> {

    private final String query;
    private final Set<String> idClients;



    public FilterListClients(RepositoryPhones repositoryPhones, String query) {
        this.query = query != null ?
                query.trim().replace(" ", "").toLowerCase() : "";

        // The lookup runs even for an empty query; in that case filter returns true before the ids
        // are used.
        this.idClients = repositoryPhones.getListPhoneByNumber(this.query)
                .stream()
                .map(phone -> phone.getId())
                .collect(Collectors.toSet());
    }

    @Override
    public boolean filter(Client client) {
        if (TextUtils.isEmpty(this.query)) return true;
        if (client == null) return false;
        String name = client.getName() != null ? client.getName().toLowerCase() : "";
        String middleName = client.getMiddleName() != null ? client.getMiddleName().toLowerCase() : "";
        String surname = client.getSurname() != null ? client.getSurname().toLowerCase() : "";
        // The choice of mode is fixed for each filter instance; for example, if "555" matches any
        // phone, name search is never used, even for a client whose name contains "555".
        return !idClients.isEmpty()?searchByNumber(client) : searchByName(name.trim(), middleName.trim(), surname.trim()) ;
    }

    private boolean searchByName(String name, String middleName, String surname) {
        // A client with all three name parts empty never matches by name.
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(middleName) && TextUtils.isEmpty(surname)) return false;
        if (name.contains(query)) return true;
        if (middleName.contains(query)) return true;
        if (surname.contains(query)) return true;



        // Because spaces were stripped from the query, joined forms let full names match; for
        // example, "annasmith" matches name "anna" and surname "smith" through
        // name.concat(surname).
        if ((name + middleName + surname).contains(query)) return true;
        if ((surname + middleName + name).contains(query)) return true;
        if ((surname.concat(name)).contains(query)) return true;
        if ((name.concat(surname)).contains(query)) return true;
        return false;
    }

    private boolean searchByNumber(Client c) {
       return (this.idClients.contains(c.getId()));
    }
}
