/*
 * Dialog that lists only the permissions not yet granted, one row per permission, in a
 * RecyclerView. Each row holds a RunnableDispatcher with code 9 that carries its Permission2.
 * runLaunchPermission starts that permission's request with a DialogActionRunnable callback using
 * code 5. runRefreshListItems rebuilds the rows into the same adapter. Every rebuild also sets the
 * title from whether any permission is still missing and calls App.initAlarmSchedulers.
 */
package ru.lorvelin.clientBaseNeo.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listeners.RunnableDispatcher;
import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter3;
import ru.lorvelin.clientBaseNeo.app.App;
import ru.lorvelin.clientBaseNeo.permissions.Permission2;

public class DialogPermissions extends DialogFragment {

    /**
     * Final, so that refreshes replace the items of the adapter the RecyclerView already shows.
     */
    private final Adapter3 adapter = new Adapter3();
    private List<Permission2> permissions;

    public static DialogPermissions getInstance() {

        return new DialogPermissions();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_permissions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before getListItems, which streams this field and would fail on null.
        permissions = Permission2.getListPermissions(this);
        adapter.setListItems(getListItems());
        setupRecyclerView(view.findViewById(R.id.list));
    }

    private void setupRecyclerView(RecyclerView viewById) {

        viewById.setAdapter(adapter);
    }

    private List<Adapter3.Item> getListItems() {

        // toList returns an unmodifiable list. The filter keeps permissions whose
        // isCheckPermission is false.
        List<Adapter3.Item> items = permissions.stream()
            .filter(DialogPermissions::isPermissionMissing)
            .map(permission2 -> new Adapter3.Item(permission2.getTitle(), new RunnableDispatcher(this, permission2, 9), null, null)).toList();
        // An empty list means every permission is granted, so the success title is shown.
        setTextTitle(items.isEmpty());
        // Runs on every rebuild, including each refresh after a permission request.
        App.initAlarmSchedulers();

        return items;
    }

    public static boolean isPermissionMissing(Permission2 permission2) {
        return !permission2.isCheckPermission();
    }

    public static void runLaunchPermission(DialogPermissions context, Permission2 permission){
        // The second argument passed to launch is null.
        permission.launch(new DialogActionRunnable(context, 5), null);
    }

    public static void runRefreshListItems(DialogPermissions context){
        context.adapter.setListItems(context.getListItems());
    }

    private void setTextTitle(boolean success) {

        int res = success ? R.string.title_permisions_success: R.string.title_permissions_failed;

        // getView is non-null here because the list is only built from onViewCreated or later.
        TextView textView = getView().findViewById(R.id.title);
        textView.setText(res);
    }
}
