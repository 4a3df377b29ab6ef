/*
 * Holds shared DateTimeFormatter patterns, the helpers for a dd.MM.yyyy date-of-birth field, and
 * conversions between LocalDateTime and epoch milliseconds. editTextDOBAddTextChangedListener
 * installs DateInputFilter, which calls applyDobFilter to reject any keystroke whose resulting
 * digits fail isValidInput. It also installs a TextWatcher that rewrites the accepted digits into
 * dd.MM.yyyy form after each change. The filter validates the text with dots removed, so the dots
 * inserted by the watcher never affect validation. Both millisecond conversions use the device's
 * default time zone.
 */
package ru.lorvelin.clientBaseNeo.utilies;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Class manipulates LocalDateTime/LocalDate etc . . .
 */
public class CalendarCB {

    /** Day of the week and date 'EEEE dd.MM.yyyy' */
    public static final DateTimeFormatter FORMATER_SCHEDULE_DAY = DateTimeFormatter.ofPattern("EEEE dd.MM.yyyy");

    /** Date for print 'dd.MM.yyyy' */
    public static final DateTimeFormatter FORMATER_DATE_VIEW = DateTimeFormatter.ofPattern("dd.MM.yyyy");

    /** DateTime for the bd 'yyyy-MM-dd' */
    public static final DateTimeFormatter FORMATER_DATE_DB = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** Time 'HH:mm' */
    public static final DateTimeFormatter FORMATER_TIME = DateTimeFormatter.ofPattern("HH:mm");

    /** DateTime for the bd 'yyyy-MM-dd HH:mm' */
    public static final DateTimeFormatter FORMATER_DATE_AND_TIME_DB = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** Date and time for print, 'dd.MM.yyyy HH:mm' */
    public static final DateTimeFormatter FORMATER_DATE_TIME_VIEW = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");

    /** Creation date and time for the bd, 'yyyy-MM-dd HH:mm:ss.SSS' */
    public static final DateTimeFormatter FORMATER_DATE_TIME_MSK_CREATE_DB =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");

    /** Time date, 'HH:mm dd.MM.yyyy' */
    public static final DateTimeFormatter FORMATER_TIME_DATE_VIEW = DateTimeFormatter.ofPattern("HH:mm dd.MM.yyyy");

    /** DateTime 'dd MMMM' */
    public static final DateTimeFormatter FORMATER_DAY_MONTH = DateTimeFormatter.ofPattern("dd MMMM");

    /** DateTime 'MMMM yyyy' */
    public static final DateTimeFormatter FORMATER_MONTH_YEAR = DateTimeFormatter.ofPattern("MMMM yyyy");

    /** Year 'yyyy' */
    public static final DateTimeFormatter FORMATER_YEAR = DateTimeFormatter.ofPattern("yyyy");

    /**
     * Implements InputFilter.filter for the date field: it rebuilds the text the edit would
     * produce, strips the dots and validates the remaining digits. Returning null keeps source as
     * typed, and returning an empty string discards it. start and end go unused because the whole
     * source is spliced in.
     */
    public static CharSequence applyDobFilter(
            CharSequence source,
            int start,
            int end,
            Spanned dest,
            int dstart,
            int dend) {
        // Allow to delete
        if (source.isEmpty()) {
            // An empty source means a deletion, and deletions are accepted without validation so
            // the user can always clear the field.
            return null;
        }

        // Splices source over the replaced range dstart..dend. Example: with dest '01.1', typing
        // '2' at the end gives '01.12'.
        String result = dest.toString().substring(0, dstart) +
                source +
                dest.toString().substring(dend);

        // The dots come from the TextWatcher, so validation sees only the digits: '01.12' becomes
        // '0112'.
        String strByDot = result.replace(".", "");
        if (isValidInput(strByDot)) {
            return null; // Accept character
        } else {
            return ""; // Reject character
        }
    }

    /**
     * setFilters replaces any filters already on the field with DateInputFilter. Each call adds
     * one more watcher, so the method should be called once per field.
     */
    public static void editTextDOBAddTextChangedListener(final EditText editText) {
        editText.setFilters(new InputFilter[]{new DateInputFilter()});
        editText.addTextChangedListener(
                new TextWatcher() {
                    // Set while this watcher rewrites the text, so the change it causes itself is
                    // ignored.
                    private boolean isFormatting = false;

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (isFormatting) return;

                        isFormatting = true;
                        // Works from the digits alone, so dots that were typed or left over are
                        // rebuilt on every change.
                        String input = s.toString().replaceAll("\\D", "");
                        StringBuilder formatted = new StringBuilder();

                        // A dot goes before the 3rd and the 5th digit, and digits beyond the 8th
                        // are dropped. Example: '011219905' becomes '01.12.1990'.
                        for (int i = 0; i < input.length(); i++) {
                            if (i == 2 || i == 4) {
                                formatted.append('.');
                            }
                            if (i < 8) { // ddMMyyyy
                                formatted.append(input.charAt(i));
                            }
                        }

                        // The text is rewritten only when it differs, which ends the cycle once
                        // the text is already formatted.
                        if (!s.toString().equals(formatted.toString())) {
                            // Detaching the watcher keeps setText from firing it again; the
                            // isFormatting flag guards the same case.
                            editText.removeTextChangedListener(this);
                            editText.setText(formatted.toString());

                            // Set safe cursor position
                            int sel = Math.max(0,
                                    Math.min(formatted.length(), editText.getText().length()));
                            // setText runs the new text through DateInputFilter again, so the
                            // stored text can differ from formatted. The min keeps the cursor
                            // inside the actual text, normally at its end.
                            try {
                                editText.setSelection(sel);
                            } catch (Exception ignored) {
                                editText.setSelection(0);
                            }

                            editText.addTextChangedListener(this);
                        }
                        isFormatting = false;
                    }
                });
    }

    /**
     * Checks a digit string position by position against the ddMMyyyy layout. Empty input passes
     * and anything longer than eight characters fails.
     */
    private static boolean isValidInput(String value) {
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        if (value.length() > 8) {
            return false;
        }

        for (int i = 0; i < value.length(); i++) {
            char currentChar = value.charAt(i);

            // Each position is judged only against the digits before it. The day is not checked
            // against the month's length, and positions 6 and 7 accept any character. Examples:
            // '31' passes and '32' fails at position 1; '0113' fails because a month starting with
            // 1 cannot continue above 2; the year must begin with 19 or 20.
            switch (i) {
                case 0: // First digit of day
                    if (currentChar > '3') return false;
                    break;
                case 1: // Second digit of day
                    char firstDayDigit = value.charAt(0);
                    if (firstDayDigit == '3' && currentChar > '1') return false;
                    if (firstDayDigit == '0' && currentChar == '0') return false;
                    break;
                case 2: // First digit of month
                    if (currentChar > '1') return false;
                    break;
                case 3: // Second digit of month
                    char firstMonthDigit = value.charAt(2);
                    if (firstMonthDigit == '0' && currentChar == '0') return false;
                    if (firstMonthDigit == '1' && currentChar > '2') return false;
                    break;
                case 4: // First digit of year
                    if (currentChar != '1' && currentChar != '2') return false;
                    break;
                case 5: // Second digit of year
                    char firstYearDigit = value.charAt(4);
                    if (firstYearDigit == '1' && currentChar != '9') return false;
                    if (firstYearDigit == '2' && currentChar != '0') return false;
                    break;
            }
        }
        return true;
    }

    /**
     * A null argument returns 0, the epoch instant. Because the zone is the system default,
     * results shift if the device's zone changes between calls.
     */
    public static long localDateTimeToMillis(LocalDateTime localDateTime) {
        if (localDateTime == null) {
            return 0;
        } else {
            return localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        }
    }

    /**
     * Inverse of localDateTimeToMillis when both run in the same default zone.
     */
    public static LocalDateTime longToLocalDateTime(long dateInMilliseconds) {
        Instant instant = Instant.ofEpochMilli(dateInMilliseconds);
        return instant.atZone(ZoneId.systemDefault()).toLocalDateTime();
    }
}
