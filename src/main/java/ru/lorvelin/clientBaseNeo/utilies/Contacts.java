/*
 * Reads the device address book and the call log through the Android ContentResolver and turns
 * their rows into Contact and CallNumber objects. listContacts returns contacts that carry only an
 * id and a display name. fetchContactName, fetchContactBirthdayWithYear and fetchContactPhones
 * then fill the other fields of one contact by its id, through the static setters. listCallNumbers
 * walks the recent call log and, for each distinct normalized number, resolves a type label and a
 * display name, trying the app database before the device contacts. Every query catches
 * SecurityException and logs it, so missing permissions give empty or unchanged results.
 */
package ru.lorvelin.clientBaseNeo.utilies;


import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.communacations.PhoneNormalizer;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;

public class Contacts {
    private static final String TAG = "Contacts";

    /**
     * Address-book entry whose equality and hashing use id alone, while its ordering compares
     * displayName ignoring case. A sorted set therefore treats 'Anna' and 'anna' as one contact
     * even when their ids differ.
     */
    public static class Contact implements Comparable<Contact> {
        /**
         * Contact id
         */
        private final String id;
        /**
         * Display name
         */
        private final String displayName;

        /**
         * Constructor
         *
         * @param id Contact id
         * @param displayName Display name
         */
        public Contact(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }


        /**
         * phones stays null until fetchContactPhones runs; surname, name, middleName and birthday
         * likewise stay null until their fetch methods find a row.
         */
        private Set<String> phones;
        private String surname;
        private String name;
        private String middleName;
        private LocalDate birthday;

        /**
         * Get contact id
         *
         * @return Contact id
         */
        public String getId() {
            return id;
        }

        /**
         * Get display name
         *
         * @return Display name
         */
        public String getDisplayName() {
            return displayName;
        }


        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public static void setName(Contact contact, String name) {
            // The setters are static and take the target contact, so the fetch methods can fill
            // fields of a contact whose id and display name are fixed at construction.
            contact.name = name;
        }

        /**
         * @return the surname
         */
        public String getSurname() {
            return surname;
        }

        /**
         * @param surname the surname to set
         */
        public static void setSurname(Contact contact, String surname) {
            contact.surname = surname;
        }

        /**
         * @return the middleName
         */
        public String getMiddleName() {
            return middleName;
        }

        /**
         * @param middleName the middleName to set
         */
        public static void setMiddleName(Contact contact, String middleName) {
            contact.middleName = middleName;
        }

        /**
         * @return the birthday
         */
        public LocalDate getBirthday() {
            return birthday;
        }

        /**
         * @param birthday the birthday to set
         */
        public static void setBirthday(Contact contact, LocalDate birthday) {
            contact.birthday = birthday;
        }

        /**
         * @return the phones
         */
        public Set<String> getPhones() {
            // A contact whose phones were never fetched yields an empty set instead of null. The
            // returned copy is unmodifiable, so callers cannot change the stored set through it; a
            // null element makes requireNonNull throw NullPointerException.
            if (this.phones == null) {
                return Collections.emptySet();
            }
            final Set<String> copy = new HashSet<>(this.phones.size());
            for (String phone : this.phones) {
                copy.add(Objects.requireNonNull(phone));
            }
            return Collections.unmodifiableSet(copy);
        }

        /**
         * @param phones the phones to set
         */
        public static void setPhones(Contact contact, LinkedHashSet phones) {
            // Stores the caller's set itself rather than a copy, so later changes to that set show
            // through getPhones.
            contact.phones = phones;
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(id);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null || getClass() != obj.getClass()) return false;
            Contact contact = (Contact) obj;
            return Objects.equals(id, contact.id);
        }

        /**
         * Null display names sort before any non-null name, and two nulls compare equal. Example:
         * comparing 'bob' with 'Alice' gives a positive result, so Alice comes first.
         */
        @Override
        public int compareTo(Contact obj) {
            if (this.displayName == null && obj.displayName == null) {
                return 0;
            } else if (this.displayName == null) {
                return -1;
            } else if (obj.displayName == null) {
                return 1;
            }
            return this.displayName.compareToIgnoreCase(obj.displayName);
        }

        /**
         * Lets the fetch methods read the id for their selection arguments.
         */
        public static String idOf(Contact contact) {
            return contact.id;
        }
    }

    /**
     * One call-log line for display: a type label, the normalized number, the call time and a
     * resolved name, with equality and hashing over all four fields.
     */
    public static final class CallNumber {
        /**
         * Call type
         */
        private final String type;
        /**
         * Telephone number
         */
        private final String number;
        /**
         * Date and call time
         */
        private final LocalDateTime dateTime;
        /**
         * Display name for the number
         */
        private final String name;
        /**
         * Constructor
         *
         * @param type     Call type
         * @param number   Number
         * @param dateTime Time call
         * @param name     Display name
         */
        public CallNumber(String type, String number, LocalDateTime dateTime, String name) {
            // type, number and dateTime must be non-null, or construction throws
            // NullPointerException with the given message; name may be null.
            this.type = Objects.requireNonNull(type, "type must not be null");
            this.number = Objects.requireNonNull(number, "number must not be null");
            this.dateTime = Objects.requireNonNull(dateTime, "dateTime must not be null");
            this.name = name;
        }

        /**
         * @return Display name
         */
        public String name() {
            return name;
        }

        /**
         * Type of call
         *
         * @return Type
         */
        public String type() {
            return type;
        }

        /**
         * @return Number client
         */
        public String number() {
            return number;
        }

        /**
         * @return DateTime call
         */
        public LocalDateTime dateTime() {
            return dateTime;
        }

        @Override
        public final boolean equals(final Object o) {
            if (o == null || CallNumber.class != o.getClass()) return false;
            final CallNumber other = (CallNumber) o;
            return Arrays.equals(
                    new Object[]{type, number, dateTime, name},
                    new Object[]{other.type, other.number, other.dateTime, other.name}
            );
        }

        @Override
        public final int hashCode() {
            // Adds the class's hash to 31 times the combined field hash. It stays consistent with
            // equals because both use the same four fields.
            return CallNumber.class.hashCode() + 31 *
                    Arrays.hashCode(new Object[]{type, number, dateTime, name});
        }

        @Override
        public final String toString() {
            final Object[] params = new Object[]{type, number, dateTime, name};
            // The field names are split from one semicolon list and paired with params by index,
            // so their order must match the params array. The output reads CallNumber[type=...,
            // number=..., dateTime=..., name=...].
            final String[] args = "type;number;dateTime;name".isEmpty() ? new String[0]
                    : "type;number;dateTime;name".split(";");
            final StringBuilder sb = new StringBuilder();
            sb.append(CallNumber.class.getSimpleName()).append("[");
            for (int i = 0; i < args.length; i++) {
                sb.append(args[i]).append("=").append(params[i]);
                if (i != args.length - 1) sb.append(", ");
            }
            sb.append("]");
            return sb.toString();
        }
    }

    // Method to search contact name by phone number
    private static String searchContactNumber(Context applicationContext, String number) {
        // A null or empty number returns null without querying the contacts provider.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        // Use the phone number lookup URI
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        // Query the content resolver to search for the contact name
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        // try-with-resources closes the cursor. A null cursor or no matching row falls through to
        // the final null. Only SecurityException is caught, so other provider errors reach the
        // caller.
        try (Cursor cursor = applicationContext.getContentResolver()
                .query(uri, projection, null, null, null)) {

            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0); // Return the display name of the contact
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied when searching contact by number", e);
        }

        return null; // Return null if no contact name is found
    }

    /**
     * Get name client
     *
     * @param context  Activity context
     * @param callerId Number by which the connection was made
     * @return Name number
     */
    private static String getNameCallNumberLog(Context context, String callerId) {
        // Lookup order is app database, then device contacts, then the formatted number itself. A
        // number linked to a client returns the client's display text, a space and the app_name
        // string. Any exception in the database step is logged, and the contact lookups still run.
        Db db = DbManager.getInstance().getDb();
        try {
            Phone phone = db.getRepositoryPhones().getPhoneByNumber(callerId);
            if (phone != null) {
                Client client = phone.getClient();
                if (client != null) {
                    return client.getDisplay().appearanceNameArchivelStatus() + " " +
                            context.getString(AppResources.string.app_name);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error searching phone in app database", e);
        }

        String localName = searchContactNumber(context, callerId);
        if (localName == null) {
            localName = PhoneNormalizer.phoneNumberFormater(context, callerId);
        }

        return localName;
    }

    /**
     * Get type call number log
     * @param context Activity context
     * @param typeCall Type the call
     * @return Name call
     */
    private static String getTypeCallNumberLog(final Context context, final int typeCall) {
        // Maps CallLog type codes to fixed positions in the type_call_log string array, which must
        // hold at least six entries. Example: MISSED_TYPE reads index 2, and any code not listed
        // here reads index 5.
        final String[] typeCallNumberLog =
                context.getResources().getStringArray(AppResources.array.type_call_log);

        switch (typeCall) {
            case CallLog.Calls.INCOMING_TYPE:
                return typeCallNumberLog[0];
            case CallLog.Calls.OUTGOING_TYPE:
                return typeCallNumberLog[1];
            case CallLog.Calls.MISSED_TYPE:
                return typeCallNumberLog[2];
            case CallLog.Calls.REJECTED_TYPE:
                return typeCallNumberLog[3];
            case CallLog.Calls.BLOCKED_TYPE:
                return typeCallNumberLog[4];
            default:
                return typeCallNumberLog[5];
        }
    }

    /**
     * Fetch the structured name parts of the contact.
     */
    public static void fetchContactName(final Context applicationContext, final Contact contact) {
        // With no contact or an empty id there is nothing to query, so the contact is left
        // untouched.
        if (contact == null || TextUtils.isEmpty(Contact.idOf(contact))) {
            return;
        }

        final String[] projection = {
                ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME
        };
        // Limits the query to this contact's data rows of the structured-name kind, binding both
        // values through '?' placeholders.
        final String selection =
                ContactsContract.Data.CONTACT_ID + " = ? AND "
                        + ContactsContract.Data.MIMETYPE + " = ?";
        final String[] selectionArgs = {
                Contact.idOf(contact),
                ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        };

        try (Cursor nameCursor = applicationContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {

            // Only the first matching row is read, with columns in projection order: given name
            // goes to name, family name to surname and middle name to middleName. With no row, or
            // after a permission error, the fields keep their earlier values.
            if (nameCursor != null && nameCursor.moveToFirst()) {
                Contact.setName(contact, nameCursor.getString(0));
                Contact.setSurname(contact, nameCursor.getString(1));
                Contact.setMiddleName(contact, nameCursor.getString(2));
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied when reading contact name", e);
        }
    }

    public static void fetchContactBirthdayWithYear(
            final Context applicationContext,
            final Contact contact) {

        // Same guard as fetchContactName: a null contact or an empty id returns at once.
        if (contact == null || TextUtils.isEmpty(Contact.idOf(contact))) {
            return;
        }

        final String birthdayCol = ContactsContract.CommonDataKinds.Event.START_DATE;
        final String eventMime = ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE;

        final String[] projection = {birthdayCol};
        // Matches only this contact's birthday event rows. It excludes values starting with '--',
        // the stored form of a date without a year, so what reaches LocalDate.parse carries a
        // year.
        final String selection = ContactsContract.Data.CONTACT_ID + " = ? AND " +
                ContactsContract.Data.MIMETYPE + " = ? AND " +
                ContactsContract.CommonDataKinds.Event.TYPE + " = ? AND " +
                birthdayCol + " NOT LIKE '--%'";

        final String[] selectionArgs = {
                Contact.idOf(contact),
                eventMime,
                String.valueOf(ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY)
        };

        try (Cursor cursor = applicationContext.getContentResolver().query(
                ContactsContract.Data.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {

            // Only the first birthday row is used.
            if (cursor != null && cursor.moveToFirst()) {
                final String raw = cursor.getString(0);
                if (!TextUtils.isEmpty(raw)) {
                    try {
                        // LocalDate.parse expects ISO yyyy-MM-dd. Any other stored form throws
                        // DateTimeParseException, which is logged and leaves the birthday
                        // unchanged.
                        Contact.setBirthday(contact, LocalDate.parse(raw));
                    } catch (DateTimeParseException e) {
                        Log.w(TAG, "Failed to parse birthday: " + raw, e);
                    }
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied when reading contact birthday", e);
        }
    }

    /**
     * Fetch contact phone numbers.
     */
    public static void fetchContactPhones(final Context applicationContext, final Contact contact) {
        if (contact == null || TextUtils.isEmpty(Contact.idOf(contact))) {
            return;
        }

        // Keeps the numbers in query order and stores two raw numbers that normalize to the same
        // string only once.
        final LinkedHashSet<String> phones = new LinkedHashSet<>();

        final String[] projection = {
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.TYPE
        };

        final String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        final String[] selectionArgs = {Contact.idOf(contact)};

        try (Cursor cursor = applicationContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                null)) {

            while (cursor != null && cursor.moveToNext()) {
                final String rawNumber = cursor.getString(0);
                // Null raw numbers, and those the normalizer turns into an empty or null string,
                // are skipped.
                if (rawNumber != null) {
                    final String normalizedNumber =
                            PhoneNormalizer.normalizeWithLibPhoneNumber(applicationContext,
                                    rawNumber);
                    if (!TextUtils.isEmpty(normalizedNumber)) {
                        phones.add(normalizedNumber);
                    }
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied when reading contact phones", e);
        }
        // This also runs after a permission error, in which case the contact's phones are replaced
        // by an empty set.
        Contact.setPhones(contact, phones);
    }

    /**
     * List all contacts with display names and phone numbers.
     */
    public static List<Contact> listContacts(final Context applicationContext) {
        // Ordered by Contact.compareTo, then by id, so the rows of one contact collapse to one
        // entry while namesakes stay apart. This set's ordering decides the final order, not the
        // query's sort order.
        final Set<Contact> contacts = new TreeSet<>(Comparator.<Contact>naturalOrder().thenComparing(Contact::getId));

        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC";

        try (Cursor cursor = applicationContext.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                sortOrder)) {

            if (cursor != null) {
                int contactIdColumnIndex =
                        cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                        );
                int displayNameColumnIndex =
                        cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
                        );
                int phoneNumberColumnIndex =
                        cursor.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                        );

                // The Phone table has one row per number, so a contact with three numbers appears
                // three times. The set keeps only the first such row, because later rows with an
                // equal name and id are not added.
                while (cursor.moveToNext()) {
                    String phoneNumber = cursor.getString(phoneNumberColumnIndex);

                    // Пропускаем контакты без номера телефона
                    if (TextUtils.isEmpty(phoneNumber)) {
                        continue;
                    }

                    String contactId = cursor.getString(contactIdColumnIndex);
                    String name = cursor.getString(displayNameColumnIndex);

                    // Добавляем контакт
                    contacts.add(new Contact(contactId, name));
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied when reading contacts", e);
        }
        // Returns the set's elements in display-name order. Each Contact holds only its id and
        // display name; phones, name parts and birthday need the fetch methods.
        return new ArrayList<>(contacts);
    }
    /**
     * Get list number phone
     * @param applicationContext Context
     * @return List call log
     */
    public static List<CallNumber> listCallNumbers(final Context applicationContext) {
        final List<CallNumber> callNumbers = new ArrayList<>();

        // Show the last five days in the call log and exclude out of the described range
        final long startDate = System.currentTimeMillis() - 432000000L;
        // 432000000 ms is 5 × 86400000 ms. Only calls whose DATE, in epoch milliseconds, is later
        // than that cutoff are selected.
        final String selection = CallLog.Calls.DATE + " > ?";
        final String[] selectionArgs = {String.valueOf(startDate)};
        final String[] projection = {CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE};
        // Newest-first order matters: together with uniqueNumbers, each number keeps only its most
        // recent call. Example: calls from one number at 10:00 and 09:00 yield a single entry for
        // 10:00.
        final String sortOrder = CallLog.Calls.DATE + " DESC";

        try (Cursor cursor = applicationContext.getContentResolver()
                .query(CallLog.Calls.CONTENT_URI, projection, selection, selectionArgs, sortOrder)) {

            if (cursor != null) {
                final int columnIndexType = cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE);
                final int columnIndexNumber = cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER);
                final int columnIndexDate = cursor.getColumnIndexOrThrow(CallLog.Calls.DATE);

                final Set<String> uniqueNumbers = new HashSet<>();

                while (cursor.moveToNext()) {
                    final String number = cursor.getString(columnIndexNumber);
                    final String normalizedNumber =
                            PhoneNormalizer.normalizeWithLibPhoneNumber(applicationContext, number);

                    // Numbers that normalize to empty are skipped. Duplicates are detected after
                    // normalization, so differently written forms of one number count once if they
                    // normalize alike.
                    if (!TextUtils.isEmpty(normalizedNumber) && !uniqueNumbers.contains(normalizedNumber)) {
                        uniqueNumbers.add(normalizedNumber);

                        // Label, name and time are resolved only for the first row of each number,
                        // which means one database and contacts lookup per distinct number.
                        final String type =
                                getTypeCallNumberLog(applicationContext,
                                        cursor.getInt(columnIndexType));
                        final String clientName =
                                getNameCallNumberLog(applicationContext, normalizedNumber);
                        // Converted in the device's default time zone via CalendarCB.
                        final LocalDateTime date =
                                CalendarCB.longToLocalDateTime(cursor.getLong(columnIndexDate));

                        callNumbers.add(new CallNumber(type, normalizedNumber, date, clientName));
                    }
                }
            }
        } catch (SecurityException e) {
            Log.e(TAG, "Permission denied when reading call log", e);
        }

        // The list is empty when the cursor is null or the permission is denied.
        return callNumbers;
    }



}
