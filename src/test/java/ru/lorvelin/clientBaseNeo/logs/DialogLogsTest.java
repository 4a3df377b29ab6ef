/*
 * Opens the crash-log dialog from the main menu and checks that its list and its share action both
 * carry the crash lines kept in stubs/logcat-crash.txt, with the share going through a chooser as
 * a plain-text file URI.
 */
package ru.lorvelin.clientBaseNeo.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppTestBase;
import ru.lorvelin.clientBaseNeo.R;

public class DialogLogsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The crash-log dialog shows logcat's crash buffer and shares it as files/logs/logs.txt, a FileProvider URI in an ACTION_SEND chooser. */
    @Test
    public void crashLinesAreShownAndShared() throws Exception {
        // The path is relative to the working directory of the test run.
        List<String> crash = Files.readAllLines(Path.of("stubs", "logcat-crash.txt"));
        DialogLogs dialog = openFromMainMenu(R.string.logs, DialogLogs.class);
        assertEquals(crash, texts(dialog.requireView().findViewById(R.id.list)));

        dialog.requireView().findViewById(R.id.share).performClick();
        // Lets the share click finish before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(dialog.requireActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels as the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The receiving app needs the read grant to open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The authority is the package name plus ".fileprovider", and the path maps to
        // files/logs/logs.txt.
        assertEquals("content://" + app.getPackageName() + ".fileprovider/logs/logs.txt", uri.toString());
        assertEquals(crash, Files.readAllLines(new File(app.getFilesDir(), "logs/logs.txt").toPath()));
    }
}
