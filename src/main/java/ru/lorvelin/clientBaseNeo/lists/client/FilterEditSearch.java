/*
 * Decides whether a client matches the client-list search box. A client passes when the optional
 * balance filter keeps it and, if search text is set, its display name contains the text or one of
 * its phone numbers contains the normalized text. The search text is lower-cased once in the
 * constructor. A null search text becomes empty, which matches every client.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import java.util.List;
import java.util.Locale;

import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.communacations.PhoneNormalizer;
import ru.lorvelin.clientBaseNeo.db.DbProvider;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;

/**
 * Фильтр для строки поиска списка клиентов.
 */
public class FilterEditSearch extends Filter<Client> implements DbProvider {

    private final Filter<Client> filterBalanse;

    private final String textSearch;

    public FilterEditSearch(Filter<Client> filterBalanse, String textSearch) {
        this.filterBalanse = filterBalanse;

        this.textSearch = textSearch == null ? "" : textSearch.toLowerCase(Locale.ROOT);
    }

    @Override
    public boolean filter(Client client) {
        boolean result;
        if (filterBalanse != null) {
            // The wrapped filter is applied to a one-element list, and a non-empty result means it
            // kept the client.
            result = !filterBalanse.allListFiltr(List.of(client)).isEmpty();
        } else {
            result = true;
        }

        if (client == null) return false;

        return result && filterAppearance(client);
    }

    private boolean filterAppearance(Client client) {
        if (textSearch.isEmpty()) {
            return true;
        } else {
            if (!client.getDisplay().appearanceName().toLowerCase().contains(textSearch)) {
                // Phones are checked only when the display name does not contain the text.
                if (!filterPhone(textSearch, client.getListPhones())) {
                    return false;
                }
            }
            return true;
        }
    }

    private boolean filterPhone(String phone, List<Phone> listPhones) {
        if (listPhones == null || listPhones.isEmpty()) return false;
        // The raw search text is normalized using the database's context. A null or blank result
        // matches no phone.
        var normalizePhone = PhoneNormalizer.normalizeWithLibPhoneNumber(getDb().getContext(), phone);
        if (normalizePhone == null || normalizePhone.trim().isEmpty()) return false;
        for (Phone phoneDb : listPhones) {
            // This is a substring test, so part of a number can match. Stored numbers are compared
            // as they are.
            if (phoneDb.getNumber().contains(normalizePhone)) {
                return true;
            }
        }
        return false;
    }
}
