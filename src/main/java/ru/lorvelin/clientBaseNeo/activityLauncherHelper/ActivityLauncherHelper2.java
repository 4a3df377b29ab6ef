/*
 * Has the same register-then-launch flow as ActivityLauncherHelper, but with a failure callback as
 * well as a success callback, both fixed at construction. Both constructors route through
 * getActivityLauncher, so activities and fragments share one result handler. launch always targets
 * activityClass, using the context taken from the host.
 */
package ru.lorvelin.clientBaseNeo.activityLauncherHelper;

import K.a_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.p_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.c0_2;

import b.c_2;
import b.d_2;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public class ActivityLauncherHelper2 {
    private final d_2 launcher;
    private final Context context;

    private final Class<? extends Activity> activityClass;


    public ActivityLauncherHelper2(p_2 activity,
                                   Class<? extends Activity> activityClass,
                                   a_2 onSuccess,
                                   Runnable onFailed) {
       // The activity itself serves as the Context for explicit intents.
       this.context = activity;
       this.activityClass = activityClass;
       this.launcher = getActivityLauncher(activity,onSuccess,onFailed);
    }

    public ActivityLauncherHelper2(Fragment fragment,
                                   Class<? extends Activity> activityClass,
                                   a_2 onSuccess,
                                   Runnable onFailed) {
        // requireActivity requires the fragment to be attached when the helper is built.
        this.context = fragment.requireActivity();
        this.activityClass = activityClass;
        this.launcher = getActivityLauncher(fragment,onSuccess,onFailed);
    }


    /**
     * An activity or a fragment is accepted here as the common c_2 type that offers
     * registerForActivityResult.
     */
    private d_2 getActivityLauncher(c_2 activityOrFragmentContext,
                                    a_2 onSuccess,Runnable onFailed) {
        return activityOrFragmentContext.registerForActivityResult(
                new c0_2(2),
                result -> onResult(onSuccess,onFailed,result));

    }

    /**
     * The else branch also runs when the result is RESULT_OK but onSuccess is null, so onFailed
     * covers that case as well.
     */
    private static void onResult(a_2 onSuccess,Runnable onFailed, b.a_2 result) {
        if (result.a == Activity.RESULT_OK
                && onSuccess != null) {
            onSuccess.accept(new Deliverer().setIntent(result.g));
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
        launcher.a(intent);

    }


}
