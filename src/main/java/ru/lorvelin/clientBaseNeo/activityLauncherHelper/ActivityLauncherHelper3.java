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
import androidx.activity.result.contract.ActivityResultContracts;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;

public class ActivityLauncherHelper3 {
    private final ActivityResultLauncher<Intent> launcher;
    private final Context context;

    private final Class<? extends Activity> activityClass;
    /**
     * Written by every launch and read by handleResult; a second launch before a result arrives
     * replaces the first launch's callbacks.
     */
    private Runnable resultFailed;
    private Consumer<Deliverer> resultSuccess;




    public ActivityLauncherHelper3(ActivityResultCaller activityOrFragmentContext, Class<? extends Activity> activityClass) {
       // The context is resolved before registration, so if requireActivity throws, no callback
       // has been registered.
       this.context = getContext(activityOrFragmentContext);
       this.launcher = getActivityLauncher(activityOrFragmentContext);
       this.activityClass = activityClass;
    }

    private ActivityResultLauncher<Intent> getActivityLauncher(ActivityResultCaller activityOrFragmentContext) {
        return activityOrFragmentContext.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> handleResult(result));

    }
    /**
     * Any non-fragment host is cast to Context; a host that is neither a Fragment nor a Context
     * throws ClassCastException.
     */
    private Context getContext(ActivityResultCaller activityOrFragmentContext){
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
    public void handleResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (resultSuccess != null) {
                resultSuccess.accept(new Deliverer().setIntent(result.getData()));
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
        launcher.launch(intent);
    }



}
