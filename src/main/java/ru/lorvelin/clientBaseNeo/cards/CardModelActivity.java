/*
 * Base screen that shows a single model loaded through a ViewModelModel subclass chosen by the
 * concrete activity. onCreate builds the layout and views, obtains the view model, hands it the
 * launching Intent through a Deliverer and observes its LiveData. Each non-null value is passed to
 * setModel, and a null value closes the screen. The menu offers edit and delete for the current
 * model. Edit goes through the launcher helper supplied by the subclass, and delete goes through
 * the dialog it creates.
 */
package ru.lorvelin.clientBaseNeo.cards;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.DialogDeleteModel;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelModel;

public abstract class CardModelActivity<M extends Model> extends AppCompatActivity {

    private ViewModelModel<M> viewModelModel;
    private ActivityLauncherHelper helperUpdate;

    /**
     * Uses a raw activity type with an unchecked cast, so the observer lambda can pass a plain
     * Model into the typed observeModel.
     */
    @SuppressWarnings("unchecked")
    public static void observeModelOf(@NonNull CardModelActivity activity,
                                      @Nullable Model model) {
        activity.observeModel(model);
    }

    /**
     * A null value, such as a model that cannot be found, finishes the activity instead of showing
     * an empty card.
     */
    private void observeModel(@Nullable M model) {
        if (model != null) setModel(model);
        else closedActivityModelNull();
    }

    public abstract DialogDeleteModel<M> createDialogDeleted(M mode);

    @NonNull
    public abstract Class<? extends ViewModelModel<M>> getClassViewModelModel();

    public abstract ActivityLauncherHelper getHalperUpdate();

    public abstract int getLayout();

    /**
     * Returns null until onCreate has reached the ViewModelProvider call, so subclass code that
     * runs from setView cannot use it.
     */
    public final ViewModelModel<M> getViewModelModel() {
        return viewModelModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setContentView(getLayout());
        // setView runs before the view model exists. It may only build views, not read the model.
        setView();

        var vmClass = (Class<ViewModelModel<M>>) getClassViewModelModel();
        // ViewModelProvider returns the same instance after a configuration change, so the model
        // and its observers survive rotation.
        viewModelModel = new ViewModelProvider(this).get(vmClass);
        viewModelModel.setDeliverer(new Deliverer().setIntent(getIntent()));

        LiveData<M> liveData = viewModelModel.getModelMutableLiveData();
        liveData.observe(this, model -> observeModelOf(this, model));

        // The update helper is created last, after the view model is set up. updateModel depends
        // on it being non-null.
        helperUpdate = getHalperUpdate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_card_client, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // With no model loaded yet, neither action is handled and the click falls through to the
        // superclass.
        M model = viewModelModel.getModelMutableLiveData().getValue();
        if (model != null) {
            if (item.getItemId() == R.id.menu_action_card_client_read) {
                updateModel();
                return true;
            }
            if (item.getItemId() == R.id.menu_action_card_client_delete) {
                showDialogDelete(model);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public abstract void setModel(M model);

    public abstract void setView();

    public void closedActivityModelNull() {
        finish();
    }

    private void showDialogDelete(M model) {
        DialogDeleteModel<M> dialog = createDialogDeleted(model);
        dialog.show(getSupportFragmentManager(), null);
    }

    public void updateModel() {
        // Reads the current LiveData value rather than a cached copy, so the editor receives the
        // latest model. It does nothing while that value is null.
        M model = getViewModelModel().getModelMutableLiveData().getValue();
        if (model != null) helperUpdate.startActivity(model);
    }
}
