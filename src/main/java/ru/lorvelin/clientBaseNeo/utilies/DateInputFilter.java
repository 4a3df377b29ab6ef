/*
 * Fits the date-of-birth check into Android's InputFilter contract by passing every edit to
 * CalendarCB.applyDobFilter. That method returns null to keep the typed text or an empty string to
 * drop it. CalendarCB.editTextDOBAddTextChangedListener installs this filter on date fields.
 */
package ru.lorvelin.clientBaseNeo.utilies;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Class DateInputFilter is used to check the data that the user is entering is as correct as possible
 */
public final class DateInputFilter implements InputFilter {
    /**
     * Rejects input that would make the date of birth invalid
     * @return CharSequence
     */
    @Override
    public CharSequence filter(final CharSequence source,
                               final int start,
                               final int end,
                               final Spanned dest,
                               final int dstart,
                               final int dend) {
        return CalendarCB.applyDobFilter(source, start, end, dest, dstart, dend);
    }
}
