/*
 * Searches the "client_phones" table in four ways: a case-insensitive substring search on the
 * phone column, all phones of a client, an exact number lookup, and a client's primary phone. The
 * substring search runs user input through escapeLikePattern so that LIKE wildcards in it match
 * literally. The query's ESCAPE clause names backslash as the escape character.
 * DbCursorReaderPhones, built with the Context passed to the constructor, maps rows to Phone.
 */
package ru.lorvelin.clientBaseNeo.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.db.dbCursorReaders.DbCursorReaderPhones;
import ru.lorvelin.clientBaseNeo.models.Phone;

public class RepositoryPhones extends Repository<Phone> {
    /**
     * Экранирует символы %, _ и \ обратной косой чертой для использования в LIKE.
     */
    private String escapeLikePattern(String input) {
        // Null becomes "", which the only caller never reaches because it rejects blank input
        // first.
        if (input == null) return "";
        StringBuilder sb = new StringBuilder();
        for (char c : input.toCharArray()) {
            // The backslash itself is escaped too, so a literal backslash in the input cannot act
            // as an escape. For example, the input 5_% becomes 5\_\%.
            if (c == '%' || c == '_' || c == '\\') {
                sb.append('\\');
            }
            sb.append(c);
        }

        return sb.toString();
    }

    public RepositoryPhones(Context context, Tracker tracker) {
        super("client_phones", new DbCursorReaderPhones(context), tracker);
    }

    /**
     * Телефоны, номер которых содержит введённую строку (без учёта регистра)
     * SELECT * FROM client_phones
     * WHERE LOWER(phone) LIKE ?
     * ORDER BY is_primary DESC
     *
     * @param phoneNumber введенный номер телефона
     * @return список подходящих телефонов
     */
    public List<Phone> getListPhoneByNumber(String phoneNumber) {
        boolean empty = phoneNumber == null || phoneNumber.trim().isEmpty();
        if (empty) {
            Log.w(this.getClass().getName(), "пустой номер для поиска");

            return Collections.emptyList();
        }

        // In the Java text, ESCAPE '\\' yields ESCAPE '\' in SQL. This is the same single
        // character that escapeLikePattern inserts.
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE LOWER(phone) LIKE ? ESCAPE '\\'"
                + " ORDER BY is_primary DESC";

        // The input is trimmed and lowercased before escaping, then wrapped in % on both sides for
        // a contains match. For input " +7_9 " the bound value is %+7\_9%. LOWER on the column
        // makes the case of stored letters irrelevant, and is_primary DESC puts rows with the
        // higher flag first.
        phoneNumber = escapeLikePattern(phoneNumber.trim().toLowerCase());
        String[] param = new String[]{ "%" +phoneNumber + "%" };
        return getListModels(query, param);
    }

    /**
     * Все телефоны клиента
     * SELECT * FROM client_phones
     * WHERE client_id = ?
     * ORDER BY is_primary DESC
     *
     * @param id клиента id
     * @return все телефоны клиента
     */
    public List<Phone> getListPhonesClient(String id) {
        if (TextUtils.isEmpty(id)) {
            return Collections.emptyList();
        }

        String query = "SELECT * FROM " + getNameTable()
                + " WHERE client_id = ?"
                + " ORDER BY is_primary DESC";
        String[] param = new String[]{ id };
        return getListModels(query, param);
    }

    /**
     * телефон по номеру
     * SELECT * FROM client_phones
     * WHERE phone = ?
     * LIMIT 1
     *
     * @param phoneNumberString искомый номер
     * @return телефон
     */
    public Phone getPhoneByNumber(String phoneNumberString) {
        boolean phoneNumberIsNull = TextUtils.isEmpty(phoneNumberString);
        if (phoneNumberIsNull) {
            Log.w(this.getClass().getName(), "пустой номер");

            return null;
        }

        Phone phoneFind = null;
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE phone = ?"
                + " LIMIT 1";

        // The number is matched exactly and untrimmed, unlike in getListPhoneByNumber, so any
        // spacing or formatting difference finds nothing.
        String[] param = new String[]{ phoneNumberString };

        List<Phone> list = getListModels(query, param);
        if (!list.isEmpty()) {
            phoneFind = list.get(0);
        }

        return phoneFind;
    }

    /**
     * возвращает основной телефон клиента по его id
     * SELECT * FROM client_phones
     * WHERE client_id = ? AND is_primary = ?
     * LIMIT 1
     *
     * @param idC id клиента
     * @return если основной телефон клиента найден, возвращает телефон, нет null
     */
    public Phone getPrimaryPhoneClient(String idC) {
        boolean idIsNull = TextUtils.isEmpty(idC);
        if (idIsNull) {
            Log.w(this.getClass().getName(), "id клиента не указан");

            return null;
        }

        Phone phoneFind = null;
        String query = "SELECT * FROM " + getNameTable()
                + " WHERE client_id = ? AND is_primary = ?"
                + " LIMIT 1";

        // is_primary is requested through the bound text "1". LIMIT 1 returns a single row even if
        // a client had several marked primary.
        String[] param = new String[]{ idC, "1" };

        List<Phone> list = getListModels(query, param);
        if (!list.isEmpty()) {
            phoneFind = list.get(0);
        }

        return phoneFind;
    }
}
