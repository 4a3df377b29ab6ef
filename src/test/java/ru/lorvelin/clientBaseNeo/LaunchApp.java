/*
 * Finds the launcher activity through the package manager instead of naming a class. It builds
 * that activity through create, start, resume and visible, then hands it to print. print idles the
 * main looper first, so posted work has run, then walks the decor view depth-first through dump
 * and lists the support fragments. The optional profile step works on the same activity, then
 * prints the activity it asked to start.
 */
package ru.lorvelin.clientBaseNeo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The start command: starts the app as Android does (its Application, then the LAUNCHER activity
 * of the manifest) under Robolectric and prints what the screen shows: views, ids and texts.
 * With -Dprofile=NAME it then creates the first profile on the welcome screen (create button,
 * name, save) and prints the screen that opens. Run: mvn -B -q test -Dtest=LaunchApp [-Dprofile=NAME]
 */
public class LaunchApp extends AppTestBase {

    @Test
    public void launch() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        // Restricting the query to this package keeps the launcher activities of other packages
        // out.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        // The first match is taken; if there is none, get throws and the test fails.
        String name = found.get(0).activityInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity activity = Robolectric.buildActivity(cls).setup().visible().get();
        print(activity);

        String profile = System.getProperty("profile");
        // Without the property, the run ends after the first screen.
        if (profile == null || profile.isEmpty()) return;
        activity.findViewById(R.id.buttonWelcomeNewBase).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment is expected to be the profile dialog that the button opened; any
        // other fragment fails the cast.
        View dialog = ((DialogFragment) ((AppCompatActivity) activity).getSupportFragmentManager().getFragments().get(0)).requireView();
        ((EditText) dialog.findViewById(R.id.editTextAddComment)).setText(profile);
        dialog.findViewById(R.id.buttonSaveProfile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving is expected to start another activity, which is built from that intent so it
        // receives the same extras.
        Intent next = shadowOf(activity).getNextStartedActivity();
        print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().visible().get());
    }

    private static void print(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        dump(activity.getWindow().getDecorView(), "");
        if (activity instanceof AppCompatActivity)
            for (Fragment f : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments())
                System.out.println("fragment " + f.getClass().getSimpleName());
    }

    static void dump(View v, String indent) {
        // Hidden and gone views are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE) return;
        // Only ids whose top byte is the app's package (0x7f) or Android's (0x01) get a name.
        // View.NO_ID is -1 and shifts to 0xff, so it prints without a name, and so does any id of
        // another package.
        String id = (v.getId() >>> 24) == 0x7f || (v.getId() >>> 24) == 0x01 ? " #" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
