/*
 * Has the same register-then-launch flow as ActivityLauncherHelper, but with a failure callback as
 * well as a success callback, both fixed at construction. Both constructors route through
 * getActivityLauncher, so activities and fragments share one result handler. launch always targets
 * activityClass, using the context taken from the host.
 */
package ru.lorvelin.clientBaseNeo.activityLauncherHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.core.util.Consumer;
import androidx.fragment.app.Fragment;
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public class ActivityLauncherHelper2 {
    private final ActivityResultLauncher<Intent> launcher;
    private final Context context;

    private final Class<? extends Activity> activityClass;


    public ActivityLauncherHelper2(ComponentActivity activity,
                                   Class<? extends Activity> activityClass,
                                   Consumer<Deliverer> onSuccess,
                                   Runnable onFailed) {
       // The activity itself serves as the Context for explicit intents.
       this.context = activity;
       this.activityClass = activityClass;
       this.launcher = getActivityLauncher(activity,onSuccess,onFailed);
    }

    public ActivityLauncherHelper2(Fragment fragment,
                                   Class<? extends Activity> activityClass,
                                   Consumer<Deliverer> onSuccess,
                                   Runnable onFailed) {
        // requireActivity requires the fragment to be attached when the helper is built.
        this.context = fragment.requireActivity();
        this.activityClass = activityClass;
        this.launcher = getActivityLauncher(fragment,onSuccess,onFailed);
    }


    /**
     * An activity or a fragment is accepted here as the common ActivityResultCaller type that offers
     * registerForActivityResult.
     */
    private ActivityResultLauncher<Intent> getActivityLauncher(ActivityResultCaller activityOrFragmentContext,
                                    Consumer<Deliverer> onSuccess,Runnable onFailed) {
        return activityOrFragmentContext.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> onResult(onSuccess,onFailed,result));

    }

    /**
     * The else branch also runs when the result is RESULT_OK but onSuccess is null, so onFailed
     * covers that case as well.
     */
    public static void onResult(Consumer<Deliverer> onSuccess,Runnable onFailed, androidx.activity.result.ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK
                && onSuccess != null) {
            onSuccess.accept(new Deliverer().setIntent(result.getData()));
        }
        else if(onFailed!=null) onFailed.run();
    }

    /**
     * A null deliverer yields an empty intent; in either case setClass overwrites any component
     * already in the deliverer's intent with activityClass.
     */
    public void launch(Deliverer deliverer) {
        Intent intent;
        if (deliverer == null) intent = new Intent();
        else intent = deliverer.getIntent();
        intent.setClass(context, activityClass);
        launcher.launch(intent);

    }


}
