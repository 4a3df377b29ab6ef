/*
 * Launches a fixed activity class and supplies the success and failure callbacks per launch
 * instead of at construction. The constructor derives a Context from the single host object,
 * registers handleResult, and stores the target class. launch writes the callbacks into fields
 * that handleResult reads when the result comes back, so only the most recent launch's callbacks
 * ever run.
 */
package ru.lorvelin.clientBaseNeo.activityLauncherHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.c0_2;

import b.a_2;
import b.c_2;
import b.d_2;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public class ActivityLauncherHelper3 {
    private final d_2 launcher;
    private final Context context;

    private final Class<? extends Activity> activityClass;
    /**
     * Written by every launch and read by handleResult; a second launch before a result arrives
     * replaces the first launch's callbacks.
     */
    private Runnable resultFailed;
    private Consumer<Deliverer> resultSuccess;




    public ActivityLauncherHelper3(c_2 activityOrFragmentContext, Class<? extends Activity> activityClass) {
       // The context is resolved before registration, so if requireActivity throws, no callback
       // has been registered.
       this.context = getContext(activityOrFragmentContext);
       this.launcher = getActivityLauncher(activityOrFragmentContext);
       this.activityClass = activityClass;
    }

    private d_2 getActivityLauncher(c_2 activityOrFragmentContext) {
        return activityOrFragmentContext.registerForActivityResult(
                new c0_2(2),
                result -> handleResult(result));

    }
    /**
     * Any non-fragment host is cast to Context; a host that is neither a Fragment nor a Context
     * throws ClassCastException.
     */
    private Context getContext(c_2 activityOrFragmentContext){
        if (activityOrFragmentContext instanceof Fragment) {
            return ((Fragment) activityOrFragmentContext).requireActivity();
        } else {
            return (Context) activityOrFragmentContext;
        }
    }


    /**
     * Unlike ActivityLauncherHelper2, a RESULT_OK result with no success callback does not fall
     * through to the failure callback.
     */
    private void handleResult(a_2 result) {
        if (result.a == Activity.RESULT_OK) {
            if (resultSuccess != null) {
                resultSuccess.accept(new Deliverer().setIntent(result.g));
            }
        } else {
            if (resultFailed != null) {
                resultFailed.run();
            }
        }
    }

    /**
     * Passing no callbacks also clears those left by an earlier launch, so the result of this
     * launch is ignored.
     */
    public void launch(Deliverer deliverer) {
        launch(deliverer,null,null);
    }


    public void launch(Deliverer deliverer,  Consumer<Deliverer> resultSuccess, Runnable resultFailed) {
        this.resultSuccess = resultSuccess;
        this.resultFailed = resultFailed;
        Intent intent;
        if (deliverer == null) intent = new Intent();
        else intent = deliverer.getIntent();
        intent.setClass(context, activityClass);
        launcher.a(intent);
    }



}
