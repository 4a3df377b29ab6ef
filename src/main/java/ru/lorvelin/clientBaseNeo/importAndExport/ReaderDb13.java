/*
 * Converts a version-13 SQLite backup into the app's model objects: clients, phones, notes,
 * expenses, queue entries, payments, service templates, sessions and their services.
 * readTableClients fills clientMap and buffers phones and notes parsed from each client row.
 * readTableSessions then resolves clients through that map and buffers services and extra
 * payments. The buffer-backed readers (notes, phones, services, payments) hand over and clear what
 * was buffered, so clients must be read first, and sessions must be read before services and
 * payments. Every table reader skips rows whose status_delete is non-zero.
 */
package ru.lorvelin.clientBaseNeo.importAndExport;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;

import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.note.Note;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.models.queue.Queue;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;

/**
 * Holds per-import state between the readTable calls, so one instance serves one import pass;
 * buffers are drained by their matching reader and clientMap is never cleared.
 */
public class ReaderDb13 extends ReaderOldDb {

    /**
     * Phones collected while reading clients; also the set checked for duplicate numbers across
     * all clients.
     */
    private final List<Phone> phones = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<Service> services = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    /**
     * Clients keyed by the row's dateAdd value, not by a row id; guardian, queue, payment and
     * session rows look clients up by their own column values against these keys.
     */
    private final Map<Long, Client> clientMap = new HashMap<>();
    /**
     * The single profile every imported expense, payment and session is attached to, and the only
     * entry readTableProfiles returns.
     */
    private final Profile profile;

    private final Context context;

    /**
     * Passes format version 13 to the base reader; a null profile or a profile with a null name
     * fails at construction rather than midway through an import.
     */
    public ReaderDb13(Context context, @NonNull File file, Resources resources, @NonNull Profile profile) {
        super(13, file, resources);
        if (profile == null) {
            throw new IllegalArgumentException("profile is null");
        } else if (profile.getName() == null) {
            throw new IllegalArgumentException("name profile is null");
        }
        this.profile = profile;

        // Keeps the application context, which outlives the caller, for string lookups and phone
        // validation.
        this.context = context.getApplicationContext();
    }

    private static final String TABLE_USERS = "users";
    private static final String TABLE_SESSIONS = "sessions";
    private static final String TABLE_QUEUES = "queues2";
    private static final String TABLE_PROCEDURES = "procedures";
    private static final String TABLE_EXPENSES = "expenses";
    private static final String TABLE_PAYMENT = "payment";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_SURNAME = "surname";
    private static final String COLUMN_PHONE = "phone";
    private static final String COLUMN_COMMENT = "Comment";
    private static final String COLUMN_STATUS_DELETE = "status_delete";
    private static final String COLUMN_DATE_ADD = "dateAdd";
    private static final String COLUMN_TIME = "time";
    private static final String COLUMN_ONE_IN_LINE = "one_in_line";
    private static final String COLUMN_GUARDIAN_OF_A_MINOR = "GuardianOfAMinor";
    private static final String COLUMN_ID_USER = "id_user";
    /**
     * Column name spelled as it appears in the source schema.
     */
    private static final String COLUMN_PROCEDURE = "procedire";
    private static final String COLUMN_TIME_END = "time_end";
    private static final String COLUMN_DATE_OF_BIRTH = "dateOfBirth";
    private static final String COLUMN_PRICE = "price";
    private static final String COLUMN_PAY = "pay";
    private static final String SERVICE_NAME_EMPTY = "без названия";

    /**
     * Public entry point that only delegates to the private applySessionId, linking a parsed
     * service to its session.
     */
    public static void assignSessionId(String idSession, @NonNull Service service) {
        applySessionId(idSession, service);
    }

    /**
     * Cuts a "+7"-prefixed number longer than 12 characters down to its first 12, e.g.
     * "+7123456789012" (14 chars) becomes "+712345678901"; any other input comes back unchanged.
     */
    private String correctNumber(@NonNull String phone) {
        return Objects.nonNull(phone) &&
                !phone.trim().isEmpty() &&
                phone.startsWith("+7") &&
                phone.length() > 12 ? phone.substring(0, 12) : phone;
    }

    /**
     * Parses a session's procedure field into services, accepting either a JSON array of objects
     * or a single pipe-delimited string; null or blank input yields an empty list.
     */
    @NonNull
    private List<Service> extractServices(String jsonString) {
        List<Service> servicesList = new ArrayList<>();

        if(Objects.isNull(jsonString) || jsonString.trim().isEmpty()) {
            return servicesList;
        }

        try {
            JSONArray jsonArray = new JSONArray(jsonString);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject serviceJson = jsonArray.getJSONObject(i);

                // Missing or blank names become "no name", and names are capped at 70 characters.
                String name = serviceJson.has("name") ? serviceJson.getString("name") : "";
                name = name.trim().isEmpty() ? "no name" : name.trim();
                name = name.length() > 70 ? name.substring(0, 70) : name;

                // Price may be stored as a number or a numeric string; anything unparsable leaves
                // it at 0.
                double price = 0.0;
                if (serviceJson.has("price")) {
                    Object priceObj = serviceJson.get("price");
                    if (priceObj instanceof Number) {
                        price = ((Number) priceObj).doubleValue();
                    } else if (priceObj instanceof String) {
                        try {
                            price = Double.parseDouble((String) priceObj);
                        } catch (NumberFormatException e) {
                            price = 0.0;
                        }
                    }
                }

                // timeEnd is a duration in milliseconds converted to whole minutes, truncating:
                // 5400000 ms gives 90, 119999 ms gives 1.
                int duration = 0;
                if (serviceJson.has("timeEnd")) {
                    Object durationObj = serviceJson.get("timeEnd");
                    long durationMs = 0;

                    if (durationObj instanceof Number) {
                        durationMs = ((Number) durationObj).longValue();
                    } else if (durationObj instanceof String) {
                        try {
                            durationMs = Long.parseLong((String) durationObj);
                        } catch (NumberFormatException e) {
                            durationMs = 0;
                        }
                    }

                    duration = (int) TimeUnit.MILLISECONDS.toMinutes(durationMs);
                }

                Service serviceTemplate = new Service();
                serviceTemplate.setName(name);
                serviceTemplate.setPrice(price);
                serviceTemplate.setDuration(duration);
                // The template id is kept as a string whether stored as a number or a string;
                // other types leave it unset.
                if(serviceJson.has("id")) {
                    Object idObj = serviceJson.get("id");
                    if (idObj instanceof Number) {
                        serviceTemplate.setIdServiceTemplate(String.valueOf(idObj));
                    } else if (idObj instanceof String) {
                        serviceTemplate.setIdServiceTemplate((String) idObj);
                    }
                }

                servicesList.add(serviceTemplate);
            }
        } catch (JSONException e) {
            // Если это не JSON, пробуем обработать как строку с разделителями |
            String trimmed = jsonString.trim();
            // Fallback for non-JSON text laid out as name|minutes|price, e.g. "Cut|30|500" gives
            // name Cut, 30 minutes, price 500; missing or unparsable parts stay 0. Unlike the JSON
            // path, duration here is already in minutes and no id is set.
            if (!trimmed.isEmpty()) {
                String[] parts = trimmed.split("\\|");
                Service service = new Service();
                String serviceName = parts[0].trim();
                service.setName(!serviceName.isEmpty() ? serviceName : "no name");

                int duration = 0;
                if (parts.length > 1) {
                    String durationStr = parts[1].trim();
                    try {
                        duration = Integer.parseInt(durationStr);
                    } catch (NumberFormatException ignored) {}
                }
                service.setDuration(duration);

                double price = 0.0;
                if (parts.length > 2) {
                    String priceStr = parts[2].trim();
                    try {
                        price = Double.parseDouble(priceStr);
                    } catch (NumberFormatException ignored) {}
                }
                service.setPrice(price);

                servicesList.add(service);
            }
        }

        return servicesList;
    }

    @NonNull
    private String getComment(String comments) {
        if(Objects.isNull(comments) || comments.trim().isEmpty()) {
            return "";
        }

        try {
            JSONArray jsonArray = new JSONArray(comments);
            if(jsonArray.length() > 0) {
                // Only the first array element is read; the remaining ones become notes through
                // getMapComments.
                JSONObject commentJson = jsonArray.getJSONObject(0);
                if(commentJson.has("b")) return commentJson.getString("b");
                if(commentJson.has("comment")) return commentJson.getString("comment");
            }
        } catch (JSONException e) {
            // Попытка разобрать старый формат
        }

        // Старый формат
        if(comments.contains(":separator:")) {
            int index = comments.lastIndexOf(":separator:");
            if(index != -1) {
                return comments.substring(index + ":separator:".length()).trim();
            }
        }

        return comments.trim();
    }

    @NonNull
    private Map<Long, String> getMapComments(String comments) {
        Map<Long, String> map = new HashMap<>();
        if(Objects.isNull(comments) || comments.trim().isEmpty()) {
            return map;
        }

        try {
            JSONArray jsonArray = new JSONArray(comments);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject commentJson = jsonArray.getJSONObject(i);
                // Entries without a time or with blank text are dropped, as is index 0, which
                // getComment uses as the client comment.
                Long time = null;
                if (commentJson.has("a")) time = commentJson.getLong("a");
                else if (commentJson.has("date")) time = commentJson.getLong("date");
                else if (commentJson.has("dateInsert")) time = commentJson.getLong("dateInsert");

                String comment = null;
                if (commentJson.has("b")) comment = commentJson.getString("b");
                else if (commentJson.has("comment")) comment = commentJson.getString("comment");

                // первый комментарий уже используется как комментарий клиента
                if (Objects.nonNull(time) && Objects.nonNull(comment) && !comment.trim().isEmpty() && i > 0) {
                    // Two entries with the same timestamp collapse into one, the later one
                    // winning, because the map is keyed by time.
                    map.put(time, comment);
                }
            }
        } catch (JSONException e) {
        }

        return map;
    }

    /**
     * Linear scan over every phone buffered so far, so a number already taken by an earlier client
     * is rejected for later ones.
     */
    private boolean isUnicalNumber(Phone phone) {
        for (Phone p : phones) {
            if (p.getNumber().equals(phone.getNumber())) return false;
        }

        return true;
    }

    private static void applySessionId(String idSession, @NonNull Service service) {
        service.setIdSession(idSession);
    }

    /**
     * Validates and buffers at most one primary phone per client; blank input is skipped silently,
     * while the literal "+7000000000", numbers rejected by Phone.setNumber and duplicates are
     * skipped with messages naming the client.
     */
    private void loadListPhone(String phoneString, @NonNull Client client) {
        if (Objects.isNull(phoneString) || phoneString.trim().isEmpty()) {
            return;
        } else if (phoneString.equals("+7000000000")) {
            setMessage(context.getString(R.string.reader_old_db_14));
            setMessage(phoneString);
            return;
        }

        // Trimmed to 12 characters before validation, so the duplicate check compares the
        // shortened form.
        phoneString = correctNumber(phoneString);

        Phone phone = new Phone();
        try {
            phone.setNumber(context, phoneString);
        } catch (IllegalArgumentException e) {
            setMessage(e.getMessage() + " " + phoneString + " " + client.getDisplay().appearanceNameArchivelStatus());
            return;
        }

        if (!isUnicalNumber(phone)) {
            setMessage(context.getString(R.string.reader_old_db_14));
            setMessage(context.getString(R.string.reader_old_db_13) + phone.getNumber() + client.getDisplay().appearanceNameArchivelStatus());
            return;
        }

        phone.setIdClient(client.getId());
        phone.setPrimary(true);
        // The phone inherits the client's insert time so both carry the same creation stamp.
        phone.setTimeInsert(client.getTimeInsert());
        phones.add(phone);
    }

    /**
     * Turns every non-first comment entry into a note for the client, with a placeholder title and
     * the entry's timestamp as insert time.
     */
    private void loadNote(String comments, @NonNull Client client) {
        Map<Long, String> map = getMapComments(comments);
        for (Map.Entry<Long, String> entry : map.entrySet()) {
            Note note = new Note();
            note.setNote(entry.getValue());
            note.setTitle("not title");
            note.setIdClient(client.getId());
            note.setTimeInsert(longTimeToStringDateMSK(entry.getKey()));
            notes.add(note);
        }
    }

    /**
     * Records the amount paid within a session row as a payment buffered until readTablePayments,
     * stamped with the session's date-time both as payment time and insert time.
     */
    private void loadPayment(double pay, @NonNull String idClient, @NonNull LocalDateTime dateTime) {
        Payment payment = new Payment();
        payment.setIdClient(idClient);
        payment.setTime(dateTime);
        payment.setAmount(pay);
        payment.setTimeInsert(dateTime.format(CalendarCB.FORMATER_DATE_TIME_MSK_CREATE_DB));
        payments.add(payment);
        payment.setProfileId(profile.getId());
    }

    /**
     * Parses the session's services, links them to the session, and reconciles them with the
     * session totals by pushing any difference onto the first service.
     */
    private void loadServices(String procedure, String idSession, double price, long timeEnd) {
        List<Service> services = extractServices(procedure);
        services.forEach(s -> assignSessionId(idSession, s));

        double oldPrice = 0.0;
        long oldTimeEnd = 0;
        for (Service s : services) {
            oldPrice += s.getPrice();
            oldTimeEnd += TimeUnit.MINUTES.toMillis(s.getDuration());
        }

        // Example: services at 300 and 200 for 30 minutes each total 500 and 3600000 ms; with
        // price 600 and timeEnd 4500000 the first becomes 300 + 100 = 400 and 4500000 - 3600000 +
        // 1800000 = 2700000 ms = 45 minutes, so totals match 600 and 75 minutes. Negative results
        // clamp to 0, and then the totals no longer match.
        if((Math.abs(oldPrice - price) > 0.01 || oldTimeEnd != timeEnd) && !services.isEmpty()) {
            ServiceTemplate service = services.get(0);
            double newPrice = service.getPrice() + (price - oldPrice);
            service.setPrice(newPrice > 0 ? newPrice : 0.0);
            long newTimeEnd =  timeEnd - oldTimeEnd + TimeUnit.MINUTES.toMillis(service.getDuration());
            service.setDuration((int) TimeUnit.MILLISECONDS.toMinutes(newTimeEnd) > 0 ? (int) TimeUnit.MILLISECONDS.toMinutes(newTimeEnd) : 0);
        }

        // A session with no parseable services still gets one placeholder service carrying its
        // price and duration.
        if (services.isEmpty())
            setServiceNameisEmpty(idSession, price, timeEnd);
        this.services.addAll(services);
    }

    /**
     * Formats an epoch value for insert-time fields; 0 is treated as unknown and replaced by the
     * current time.
     */
    private String longTimeToStringDateMSK(long time) {
        LocalDateTime dateTime = time == 0 ? LocalDateTime.now() : CalendarCB.longToLocalDateTime(time);
        return dateTime.format(CalendarCB.FORMATER_DATE_TIME_MSK_CREATE_DB);
    }

    /**
     * Creates the placeholder service named SERVICE_NAME_EMPTY; non-positive price or duration
     * leaves those fields at the Service defaults.
     */
    private void setServiceNameisEmpty(String idSession, double price, long timeEnd) {
        Service service = new Service();
        service.setName(SERVICE_NAME_EMPTY);

        if(timeEnd > 0) service.setDuration((int) TimeUnit.MILLISECONDS.toMinutes(timeEnd));
        if(price > 0) service.setPrice(price);
        service.setIdSession(idSession);

        services.add(service);
    }

    /**
     * Splits a full name into first and middle parts on single spaces, dropping anything past the
     * second word: "Anna Maria Petrova" gives ["Anna", "Maria"]. A double space yields an empty
     * second part, and null gives two empty strings.
     */
    private String[] splitName(String name) {
        String[] result = new String[2];
        Arrays.fill(result, "");

        if (name != null) {
            String[] words = name.trim().split(" ");
            int length = Math.min(2, words.length);
            for (int i = 0; i < length; i++) {
                String word = words[i];
                result[i] = word == null ? "" : word.trim();
            }
        }

        return result;
    }

    @Override
    public void readTableClients(SQLiteDatabase db, @NonNull List<Client> list) {
        // Rows without a guardian (null sorts as 0) come first, so guardians tend to be registered
        // in clientMap before the rows that reference them; a reference to a client not read yet
        // is left unset.
        try (Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_USERS +" ORDER BY COALESCE("+ COLUMN_GUARDIAN_OF_A_MINOR +", 0) ASC", null)) {
            int status_delete = cursor.getColumnIndex(COLUMN_STATUS_DELETE);
            int dateAdd = cursor.getColumnIndex(COLUMN_DATE_ADD);
            int name = cursor.getColumnIndexOrThrow(COLUMN_NAME);
            int surname = cursor.getColumnIndexOrThrow(COLUMN_SURNAME);
            int phone = cursor.getColumnIndexOrThrow(COLUMN_PHONE);
            int comment = cursor.getColumnIndex(COLUMN_COMMENT);
            int guardianOfAMinor = cursor.getColumnIndex(COLUMN_GUARDIAN_OF_A_MINOR);
            int dateOfBirth = cursor.getColumnIndex(COLUMN_DATE_OF_BIRTH);

            while (cursor.moveToNext()) {
                int statusDelete = cursor.getInt(status_delete);
                if (statusDelete != 0) continue;

                Client client = new Client();

                String[] names = splitName(cursor.getString(name));
                client.setName(names[0]);
                client.setMiddleName(names[1]);
                client.setSurname(cursor.getString(surname));
                DisplayClient display = client.getDisplay();
                // A client whose display name comes out blank gets the surname "noname".
                if (display.appearanceNameArchivelStatus() == null || display.appearanceNameArchivelStatus().trim().isEmpty())
                    client.setSurname("noname");

                // dateOfBirth 0 means not set; other values are epoch times reduced to a date.
                long bd = cursor.getLong(dateOfBirth);
                if (bd != 0) {
                    LocalDateTime localDateTime = CalendarCB.longToLocalDateTime(bd);
                    client.setBirthday(localDateTime.toLocalDate());
                }
                long dateAdded = cursor.getLong(dateAdd);
                client.setTimeInsert(longTimeToStringDateMSK(dateAdded));

                // The guardian column is matched against clientMap keys, i.e. other clients'
                // dateAdd values.
                long id = cursor.getLong(guardianOfAMinor);
                if (id > 0) {
                    Client clientProxy = clientMap.get(id);
                    if (clientProxy != null) {
                        client.setRepresentative_id(clientProxy.getId());
                    }
                }

                String comments = cursor.getString(comment);
                String commentStr = getComment(comments);

                // Client comments are capped at 240 characters, with a message giving the original
                // length and the client.
                if (commentStr.length() > 240) {
                    setMessage(context.getString(R.string.reader_old_db_18) + commentStr.length() + " " + display.appearanceNameArchivelStatus());
                    commentStr = commentStr.substring(0, 240);
                }

                // A comment that is literally an empty JSON array is stored as empty text.
                if(commentStr.equals("[]")) commentStr = "";

                client.setComment(commentStr);

                list.add(client);
                // Registered only after all checks, so skipped (deleted) rows can never be found
                // as guardians, queue owners or session clients.
                clientMap.put(cursor.getLong(dateAdd), client);

                String phones = cursor.getString(phone);
                // Phones and notes are parsed after the client is stored, since they need the
                // client's id and insert time.
                loadListPhone(phones, client);
                loadNote(comments, client);
            }
        }
    }

    @Override
    public void readTableExpenses(SQLiteDatabase db, @NonNull List<Expense> list) {
        // Copies live expense rows, converting the epoch time column and attaching every expense
        // to the import profile.
        try (Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_EXPENSES, null)) {
            int status_delete = cursor.getColumnIndexOrThrow(COLUMN_STATUS_DELETE);
            int dateAdd = cursor.getColumnIndex(COLUMN_DATE_ADD);
            int time = cursor.getColumnIndex(COLUMN_TIME);
            int name = cursor.getColumnIndexOrThrow(COLUMN_NAME);
            int price = cursor.getColumnIndexOrThrow(COLUMN_PRICE);
            while (cursor.moveToNext()) {
                int statusDelete = cursor.getInt(status_delete);
                if (statusDelete != 0) continue;

                Expense expense = new Expense();
                expense.setName(cursor.getString(name));
                expense.setPrice(cursor.getDouble(price));
                LocalDateTime localDateTime = CalendarCB.longToLocalDateTime(cursor.getLong(time));
                expense.setTime(localDateTime);
                expense.setIdProfile(profile.getId());
                expense.setTimeInsert(longTimeToStringDateMSK(cursor.getLong(dateAdd)));
                list.add(expense);
            }
        }
    }

    @Override
    public void readTableListWait(SQLiteDatabase db, @NonNull List<Queue> list) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_QUEUES, null)) {
            int status_delete = cursor.getColumnIndex(COLUMN_STATUS_DELETE);
            int dateAdd = cursor.getColumnIndex(COLUMN_DATE_ADD);
            int id_user = cursor.getColumnIndex(COLUMN_ID_USER);
            int one_in_line = cursor.getColumnIndex(COLUMN_ONE_IN_LINE);
            int comment = cursor.getColumnIndex(COLUMN_COMMENT);

            // Queue rows whose id_user matches no imported client are dropped rather than kept
            // with a raw id.
            while (cursor.moveToNext()) {
                int statusDelete = cursor.getInt(status_delete);
                if (statusDelete != 0) continue;

                long long_id_user = cursor.getLong(id_user);
                Client client = clientMap.get(long_id_user);
                if (Objects.isNull(client)) continue;

                Queue queue = new Queue();
                queue.setPosition(cursor.getInt(one_in_line));
                queue.setIdClient(client.getId());
                queue.setComment(cursor.getString(comment));
                queue.setTimeInsert(longTimeToStringDateMSK(cursor.getLong(dateAdd)));
                list.add(queue);
            }
        }

        // Sorts by Queue's natural order and then renumbers positions 1..n, so gaps or duplicates
        // from the source one_in_line values disappear.
        list.sort(Comparator.naturalOrder());
        for(int i = 0; i < list.size(); i++) {
            list.get(i).setPosition(i + 1);
        }
    }

    @Override
    public void readTableNotes(SQLiteDatabase db, @NonNull List<Note> list) {
        // Returns notes buffered by readTableClients and clears the buffer, so a second call
        // returns nothing.
        list.addAll(notes);
        notes.clear();
    }

    @Override
    public void readTablePayments(SQLiteDatabase db, @NonNull List<Payment> list) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_PAYMENT, null)) {
            int status_delete = cursor.getColumnIndex(COLUMN_STATUS_DELETE);
            int dateAdd = cursor.getColumnIndex(COLUMN_DATE_ADD);
            int time = cursor.getColumnIndex(COLUMN_TIME);
            int pay = cursor.getColumnIndex(COLUMN_PAY);
            int id_user = cursor.getColumnIndex(COLUMN_ID_USER);
            int comment = cursor.getColumnIndex(COLUMN_COMMENT);

            while (cursor.moveToNext()) {
                int statusDelete = cursor.getInt(status_delete);
                if (statusDelete != 0) continue;

                Payment payment = new Payment();
                payment.setProfileId(profile.getId());

                double paymentAmount = cursor.getDouble(pay);
                // Zero-amount rows are skipped; negative amounts pass through.
                if(paymentAmount == 0)
                    continue;
                payment.setAmount(paymentAmount);

                LocalDateTime localDateTime = CalendarCB.longToLocalDateTime(cursor.getLong(time));
                payment.setTime(localDateTime);

                payment.setComment(cursor.getString(comment));
                long long_id_user = cursor.getLong(id_user);
                Client client = clientMap.get(long_id_user);
                // When no client matches, the raw id_user number is kept as the client id text, so
                // the link is not resolved.
                if (client != null) {
                    payment.setIdClient(client.getId());
                } else {
                    payment.setIdClient("" + cursor.getLong(id_user));
                }
                payment.setTimeInsert(longTimeToStringDateMSK(cursor.getLong(dateAdd)));
                list.add(payment);
            }
        }

        // Buffered session payments are handed over once and cleared.
        list.addAll(payments);
        payments.clear();
    }

    @Override
    public void readTablePhones(SQLiteDatabase db, @NonNull List<Phone> list) {
        // Returns phones buffered by readTableClients and clears the list, which also empties the
        // set isUnicalNumber checks against.
        list.addAll(phones);
        phones.clear();
    }

    @Override
    public void readTableProfiles(SQLiteDatabase db, @NonNull List<Profile> list) {
        // The database has no profile table for this format; the profile passed to the constructor
        // is the only one.
        list.add(profile);
    }

    @Override
    public void readTableServiceTemplates(SQLiteDatabase db, @NonNull List<ServiceTemplate> list) {
        try (Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_PROCEDURES, null)) {
            int status_delete = cursor.getColumnIndex(COLUMN_STATUS_DELETE);
            int dateAdd = cursor.getColumnIndexOrThrow(COLUMN_DATE_ADD);
            int name = cursor.getColumnIndexOrThrow(COLUMN_NAME);
            int price = cursor.getColumnIndexOrThrow(COLUMN_PRICE);
            int time_end = cursor.getColumnIndexOrThrow(COLUMN_TIME_END);

            while (cursor.moveToNext()) {
                int statusDelete = cursor.getInt(status_delete);
                if (statusDelete != 0) continue;
                ServiceTemplate service = new ServiceTemplate();
                // Added before its fields are set; the same object is filled in afterwards, so the
                // list sees the final values.
                list.add(service);
                service.setTimeInsert(longTimeToStringDateMSK(cursor.getLong(dateAdd)));
                service.setName(cursor.getString(name));
                service.setPrice(cursor.getDouble(price));
                service.setDuration(((int) TimeUnit.MILLISECONDS.toMinutes(cursor.getLong(time_end))));
            }
        }
    }

    @Override
    public void readTableServices(SQLiteDatabase db, @NonNull List<Service> list) {
        // Returns services buffered by readTableSessions and clears the buffer.
        list.addAll(services);
        services.clear();
    }

    @Override
    public void readTableSessions(SQLiteDatabase db, @NonNull List<Session> list) {
        // Ordering by time ascending makes the first row seen for each client that client's
        // earliest session.
        try (Cursor cursor = db.rawQuery("SELECT * FROM "+ TABLE_SESSIONS +" ORDER BY "+ COLUMN_TIME +" ASC", null)) {
            int status_delete = cursor.getColumnIndex(COLUMN_STATUS_DELETE);
            int dateAdd = cursor.getColumnIndex(COLUMN_DATE_ADD);
            int time = cursor.getColumnIndex(COLUMN_TIME);
            int time_end = cursor.getColumnIndex(COLUMN_TIME_END);
            int id_user = cursor.getColumnIndex(COLUMN_ID_USER);
            int procedure = cursor.getColumnIndex(COLUMN_PROCEDURE);
            int price = cursor.getColumnIndex(COLUMN_PRICE);
            int comment = cursor.getColumnIndex(COLUMN_COMMENT);
            int one_in_line = cursor.getColumnIndex(COLUMN_ONE_IN_LINE);
            int payIndex = cursor.getColumnIndex(COLUMN_PAY);

            // Client ids already seen; each client's first (earliest) session always gets
            // startOfCourse 1, whatever one_in_line says.
            Set<String> tempSetForOneInLine = new HashSet<>();
            while (cursor.moveToNext()) {
                int statusDelete = cursor.getInt(status_delete);
                if (statusDelete != 0)
                    continue;
                Session session = new Session();
                long long_id_user = cursor.getLong(id_user);
                Client client = clientMap.get(long_id_user);
                if (client != null) {
                    session.setIdClient(client.getId());
                } else {
                    session.setIdClient("" + cursor.getLong(id_user));
                }

                LocalDateTime time_usd = CalendarCB.longToLocalDateTime(cursor.getLong(time));
                session.setDateTime(time_usd);
                session.setStartOfCourse(cursor.getInt(one_in_line));
                if(!tempSetForOneInLine.contains(session.getIdClient())) session.setStartOfCourse(1);
                tempSetForOneInLine.add(session.getIdClient());
                session.setIdProfile(profile.getId());

                String commentSession = cursor.getString(comment);
                // Session comments are truncated to 240 characters without a message, unlike
                // client comments.
                if (Objects.nonNull(commentSession) && commentSession.length() > 240)
                    commentSession = commentSession.substring(0, 240);
                session.setComment(commentSession);

                session.setTimeInsert(longTimeToStringDateMSK(cursor.getLong(dateAdd)));
                list.add(session);

                String procedureStr = cursor.getString(procedure);
                double priceDouble = cursor.getDouble(price);
                long time_end_long = cursor.getLong(time_end);
                // Services are linked by the new session's own id, so each parsed service belongs
                // to exactly one session.
                loadServices(procedureStr, session.getId(), priceDouble, time_end_long);

                double priceSession = cursor.getDouble(payIndex);
                // Only a positive pay value creates a payment; it is buffered for
                // readTablePayments.
                if(priceSession > 0) loadPayment(priceSession, session.getIdClient(), session.getDateTime());
            }
        }
    }
}
