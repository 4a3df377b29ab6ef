/*
 * Drives a list that toggles between a plain text adapter and a multi-select adapter for deleting
 * models. The selection panel is visible only in select mode; its delete button shows the selected
 * count and, after a confirmation dialog, passes the selection to the database and returns to text
 * mode. A back-press callback leaves select mode first before letting the back press go further.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.DbManager;
import ru.lorvelin.clientBaseNeo.models.Model;

public class ManagerAdaptersDeleted<M extends Model> {
    private final ConstraintLayout constraintLayout;
    private final AdapterTextView<M> adapterTextView;
    private final AdapterSelected<M> adapterSelected;
    private final RecyclerView recyclerView;
    private final Button buttonDelete;
    /**
     * Turns the current selection into the confirmation dialog's text.
     */
    private final Function<List<M>, String> title;

    /**
     * The view must contain panel_selection, list, buttonDelete and buttonAllSelect; findViewById
     * results are used directly.
     */
    public ManagerAdaptersDeleted(@NonNull View view, BiConsumer<TextView, M> listenText, Function<M, String> listenSelect, Function<List<M>, String> title) {
        adapterTextView = new AdapterTextView<>(listenText);
        adapterSelected = new AdapterSelected<>(listenSelect);
        constraintLayout = view.findViewById(R.id.panel_selection);
        recyclerView = view.findViewById(R.id.list);
        this.title = title;
        // The list starts in text mode; switchAdapter flips between the adapters afterwards.
        recyclerView.setAdapter(adapterTextView);
        buttonDelete = view.findViewById(R.id.buttonDelete);
        setButton(view);
    }

    private void delete() {
        Db db = DbManager.getInstance().getDb();
        List<M> list = adapterSelected.getListSelect().getValue();
        // An empty selection does nothing. db.save gets null and the selection as a set; true
        // leaves select mode and calls Sound's deleted, false shows a short error toast.
        if (!list.isEmpty()) {
            try {
                if (db.save(null, new HashSet<>(list))) {
                    switchAdapter();
                    Sound.getInstance().deleted();
                } else {
                    Toast.makeText(buttonDelete.getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }
            } catch (RuntimeException e) {
                showException(e.getMessage());
            }
        }
    }

    /**
     * The dialog and button arguments are ignored; this always proceeds to delete.
     */
    private void confirmDelete(DialogInterface dialog, int which) {
        delete();
    }

    private void observeSelection(List<M> models) {
        // Updates only while the panel is on screen; e.g. three selected gives the delete text
        // plus " 3", also announced for accessibility.
        if (models != null && constraintLayout.isShown()) {
            String text = buttonDelete.getContext().getString(R.string.delete) + " " + models.size();
            buttonDelete.setText(text);
            String annoncedSet = text;
            buttonDelete.announceForAccessibility(annoncedSet);
        }
    }

    private void setButton(View view) {
        view.findViewById(R.id.buttonAllSelect).setOnClickListener(v -> adapterSelected.selectAll());
        adapterSelected.getListSelect().observeForever(this::observeSelection);
        buttonDelete.setOnClickListener(v -> showDialogDelete());
    }

    private void showDialogDelete() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(buttonDelete.getContext());
        alertDialogBuilder.setTitle(title.apply(adapterSelected.getListSelect().getValue()));
        alertDialogBuilder.setNegativeButton(R.string.now, null);
        alertDialogBuilder.setPositiveButton(R.string.yes, this::confirmDelete);
        alertDialogBuilder.show();
    }

    private void showException(String error) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(constraintLayout.getContext());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(error);
        alertDialogBuilder.setPositiveButton(R.string.ok, null);
        alertDialogBuilder.show();
    }

    /**
     * Each call makes a new callback, enabled from the start.
     */
    public OnBackPressedCallback getOnBackPressedCallBack(Fragment fragment) {
        return new BackPressCall(fragment);
    }

    /**
     * Both adapters get the same items, so switching modes keeps the list content.
     */
    public void setItems(List<M> items) {
        adapterTextView.setItems(items);
        adapterSelected.setItems(items);
    }

    public void setSelectItem(M item, boolean select) {
        adapterSelected.setCheck(item, select);
    }

    /**
     * From text mode the select adapter and panel appear; otherwise the text adapter returns, the
     * panel hides and the selection resets, so the next select mode starts empty. Both ways end
     * with Sound.vibrateDevice.
     */
    public void switchAdapter() {
        if (recyclerView.getAdapter() instanceof AdapterTextView) {
            recyclerView.setAdapter(adapterSelected);
            constraintLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(adapterTextView);
            constraintLayout.setVisibility(View.GONE);
            adapterSelected.resetSelection();
        }
        Sound.vibrateDevice(constraintLayout.getContext());
    }

    public class BackPressCall extends OnBackPressedCallback {
        private final Fragment fragment;

        public BackPressCall(Fragment fragment) {
            super(true);
            this.fragment = fragment;
        }

        @Override
        public void handleOnBackPressed() {
            // In select mode on a resumed fragment, back only cancels the selection and announces
            // it.
            if(fragment.isResumed() && recyclerView.getAdapter() instanceof AdapterSelected){
                switchAdapter();
                recyclerView.announceForAccessibility(recyclerView.getContext().getString(R.string.selection_cansel));
            } else {
                // Disabling first keeps this callback from handling the back press again; it stays
                // disabled afterwards.
                setEnabled(false);
                fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
            }
        }
    }
}
