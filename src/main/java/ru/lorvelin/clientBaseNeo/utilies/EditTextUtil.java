/*
 * Replaces an EditText's text and puts the cursor at its end; it does nothing off the main thread,
 * for a null view, or for blank text.
 */
package ru.lorvelin.clientBaseNeo.utilies;

import android.os.Looper;
import android.widget.EditText;

public class EditTextUtil {
    public static void setTextEditText(EditText editText, String text) {
        if (Looper.myLooper() != Looper.getMainLooper() || editText == null || text == null || text.trim().isEmpty())
            return;

        editText.setText(text);
        editText.setSelection(editText.length());
    }
}
