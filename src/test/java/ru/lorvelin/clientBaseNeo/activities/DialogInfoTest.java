/*
 * Opens the About dialog from the main menu and taps its rows under Robolectric, checking the
 * version line, the clipboard, toast and vibration from the card row, and the intents that the
 * mail and Telegram rows start.
 */
package ru.lorvelin.clientBaseNeo.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;

public class DialogInfoTest extends AppTestBase {

    /**
     * The Robolectric application supplies the string resources and the shadowed clipboard and
     * vibrator services that the assertions read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** About shows the app's version; the card row copies the number with a vibration and a toast; the mail and Telegram rows open them. */
    @Test
    public void aboutShowsTheVersionAndItsRowsAct() {
        DialogInfo dialog = openFromMainMenu(R.string.info, DialogInfo.class);
        RecyclerView list = dialog.requireView().findViewById(R.id.list);
        // The row labels come back in adapter order, so row 0 must be the version line.
        assertEquals(app.getString(R.string.version_app) + ": 1.0", texts(list).get(0));

        // The card row's label is the number, a space and the donate text, and tap matches that
        // whole label exactly.
        tap(list, "0000000000000000 " + app.getString(R.string.donate_info_1));
        assertEquals("0000000000000000", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("скопировано 0000000000000000", ShadowToast.getTextOfLatestToast());
        // The vibrator shadow records the length of the last vibration, so the copy must vibrate
        // for exactly 50 ms.
        assertEquals(50, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());

        tap(list, app.getString(R.string.info_email_1));
        // getNextStartedActivity removes the oldest recorded intent, so each check reads the
        // intent right after its own tap.
        Intent mail = shadowOf(dialog.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertArrayEquals(new String[]{"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(list, app.getString(R.string.info_telegram_1));
        Intent telegram = shadowOf(dialog.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://t.me/example_author", telegram.getDataString());
    }

    /**
     * Clicks the row whose label equals row. If none matches, indexOf gives -1, no view holder is
     * found and the click throws a NullPointerException.
     */
    private static void tap(RecyclerView list, String row) {
        list.findViewHolderForAdapterPosition(texts(list).indexOf(row)).itemView.performClick();
        // Idling runs any work the click posted to the main thread before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
