/*
 * Registers an activity-result callback from either an activity or a fragment, then starts one
 * fixed target activity through the registered launcher. Registration happens inside each
 * constructor, so the helper has to be built during the host's setup and not at the moment of
 * launch. When a result arrives, its result code is compared with RESULT_OK; on a match, its data intent
 * is wrapped in a Deliverer and passed to the caller's consumer, and any other result is dropped.
 * startActivity turns a Model into an intent through Deliverer and points that intent at the
 * target class.
 */
package ru.lorvelin.clientBaseNeo.activityLauncherHelper;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Model;

//для работы с активностями
public class ActivityLauncherHelper {


    /**
     * Held weakly so the helper does not keep the host activity alive; startActivity fails once
     * the reference has been cleared.
     */
    private final WeakReference<FragmentActivity> activityRef;
    private final ActivityResultLauncher<Intent> launcher;
    private final Class<? extends Activity> targetActivityClass;



    public ActivityLauncherHelper(AppCompatActivity activity,
                                  Class<? extends Activity> activityClass,
                                  Consumer<Deliverer> onSuccess) {

        // The check runs before registration, so a null class throws before any callback is
        // registered.
        if (activityClass == null) {
            throw new IllegalArgumentException("Target activity class cannot be null");
        }
        this.targetActivityClass = activityClass;
        this.activityRef = new WeakReference<>(activity);
        this.launcher = activity.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> deliverActivityResult(onSuccess, result)
        );
    }

    public ActivityLauncherHelper(@NonNull Fragment  fragment,
                                  Class<? extends Activity> activityClass,
                                  Consumer<Deliverer> onSuccess) {
        if (activityClass == null) {
            throw new IllegalArgumentException("Target activity class cannot be null");
        }
        this.targetActivityClass = activityClass;
        // requireActivity throws if the fragment is not attached, so this constructor needs an
        // attached fragment.
        this.activityRef = new WeakReference<>(fragment.requireActivity());
        this.launcher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> deliverFragmentResult(onSuccess, result)
        );
    }


    /**
     * A non-OK result is silently ignored, with no failure callback, and a null onSuccess turns
     * even a successful result into a no-op.
     */
    public static void deliverFragmentResult(Consumer<Deliverer>  onSuccess, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && onSuccess != null) {
            onSuccess.accept(new Deliverer().setIntent(result.getData()));
        }
    }
    public static void deliverActivityResult(Consumer<Deliverer>   onSuccess, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && onSuccess != null) {
            onSuccess.accept(new Deliverer().setIntent(result.getData()));
        }
    }

    /**
     * A null intent is skipped rather than handed to the launcher.
     */
    public void start(Intent intent) {
        if (intent != null) {
            launcher.launch(intent);
        }
    }

    /**
     * Throws IllegalStateException when the weakly held activity is gone; otherwise the intent
     * built by Deliverer from the model gets an explicit component for the target class.
     */
    public void startActivity(Model model) {
        Activity activity = activityRef.get();
        if (activity == null) {
            throw new IllegalStateException("activity == null");
        }
        Intent intent = new Deliverer().setModel(model).getIntent();
        intent.setClass(activity, targetActivityClass);
        start(intent);
    }

}
