/*
 * Shows expenses in a list screen sorted by reversed natural order, with a search field that
 * refilters on each edit and a button that opens the editor on a newly created expense. Tapping an
 * item builds a menu whose labels depend on whether the expense's profile is archival. The chosen
 * label then leads to a delete dialog, the editor, or saving a clone. The editor launcher is
 * created in onViewCreated, so item actions and the add button rely on the view having been set
 * up.
 */
package ru.lorvelin.clientBaseNeo.lists.expense;

import app.ui.listeners.DialogClickListener;

import callbacks.IndexedFactory;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AlertDialog;

import app.callbacks.dispatch.ViewClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.activityLauncherHelper.ActivityLauncherHelper;
import ru.lorvelin.clientBaseNeo.adapters.FilterNameExpenses;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.dialogsDelete.expense.DialogDeleteExpense;
import ru.lorvelin.clientBaseNeo.lists.fragments.FragmentListModels;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.save.expense.SaveExpensesActivity;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelDb;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListExpensesOrderByTimeDescAsync;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class FragmentListExpenses
extends FragmentListModels<Expense> {
    /**
     * Opens SaveExpensesActivity; stays null until onViewCreated runs.
     */
    private ActivityLauncherHelper helperSave;

    /**
     * Saves a copy of the expense through the view model as a one-element list. Only a true result
     * from save plays the insert sound and vibrates. Any RuntimeException is shown with its
     * message rather than propagating.
     */
    private void duplacation(Expense expense) {
        Object clone = expense.getClone();
        try {
            ViewModelDb viewModelDb = this.getViewModelListModels();
            ArrayList list = new ArrayList<>(1);
            // a missing clone ends up in the error dialog below
            list.add(Objects.requireNonNull(clone));
            if (viewModelDb.save(Collections.unmodifiableList(list), null)) {
                Sound.getInstance().insert();
                Sound.vibrateDevice(this.getContext());
            }
            return;
        }
        catch (RuntimeException runtimeException) {
            this.showException(runtimeException.getMessage());
            return;
        }
    }

    /**
     * A null or non-archival profile gets read, duplication and delete, in that order; an archival
     * profile gets only delete, so archived expenses cannot be opened or copied from this menu.
     */
    private List<String> getListItems(Profile profile) {
        ArrayList<String> arrayList = new ArrayList<String>();
        if (profile == null || !profile.isArchival()) {
            arrayList.add(this.getString(AppResources.string.card_client_menu_action_read_client));
            arrayList.add(this.getString(AppResources.string.duplication));
        }
        arrayList.add(this.getString(AppResources.string.delete));
        return arrayList;
    }

    /**
     * Dispatches by comparing the clicked label with the string resources, not by position,
     * so it works for whichever subset getListItems produced; the dialog argument is unused.
     */
    private void handleDialogItem(List list, Expense expense, DialogInterface dialogInterface, int which) {
        if (((String)list.get(which)).equals(this.getString(AppResources.string.delete))) {
            DialogDeleteExpense.getInstance(new Deliverer().setModel(expense)).show(this.requireActivity().getSupportFragmentManager(), null);
            return;
        }
        if (((String)list.get(which)).equals(this.getString(AppResources.string.card_client_menu_action_read_client))) {
            this.helperSave.startActivity(expense);
            return;
        }
        if (((String)list.get(which)).equals(this.getString(AppResources.string.duplication))) {
            this.duplacation(expense);
        }
    }

    public static FragmentListExpenses newInstance() {
        return new FragmentListExpenses();
    }

    /**
     * Returns an array of nulls of the given length; a negative size throws
     * NegativeArraySizeException.
     */
    public static String[] newItemsArray(int size) {
        return createItemsArray(size);
    }

    private static String[] createItemsArray(int size) {
        return new String[size];
    }

    /**
     * Static bridge that lets code outside this class reach the private handleDialogItem.
     */
    public static void onDialogItemClick(FragmentListExpenses fragmentListExpenses, List list, Expense expense, DialogInterface dialogInterface, int which) {
        fragmentListExpenses.handleDialogItem(list, expense, dialogInterface, which);
    }

    /**
     * Static bridge to startNewModel; the view argument is not used there.
     */
    public static void onViewCreatedClick(FragmentListExpenses fragmentListExpenses, View view) {
        fragmentListExpenses.startNewModel(view);
    }

    /**
     * Each completed edit replaces the filter with a new FilterNameExpenses built from the whole
     * current text, so clearing the field filters by an empty string; a missing EditText leaves
     * search off.
     */
    private void searchExpense(EditText editText) {
        if (editText != null) {
            editText.addTextChangedListener(new TextWatcher(){

                @Override
                public void afterTextChanged(Editable editable) {
                    FragmentListExpenses.this.setFilter(new FilterNameExpenses(editable.toString()));
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }
            });
        }
    }

    /**
     * Does nothing for a null expense or an empty label list; the same label list is handed to the
     * click listener along with the expense.
     */
    private void showDialogOnClick(Expense expense, List<String> list) {
        if (expense != null && list != null && !list.isEmpty()) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.requireActivity());
            alertDialogBuilder.setItems((CharSequence[])list.toArray(new IndexedFactory(10)), new DialogClickListener(this, list, expense, 6));
            alertDialogBuilder.show();
        }
    }

    /**
     * Non-cancelable with a single OK button, so the message stays until the user confirms it.
     */
    private void showException(String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.requireActivity());
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton(AppResources.string.ok, null);
        alertDialogBuilder.show();
    }

    /**
     * Opens the editor on a new model created by the list view model.
     */
    private void startNewModel(View view) {
        this.helperSave.startActivity(this.getViewModelListModels().createModel());
    }

    @Override
    public Class<? extends ViewModelListModelsAsync<Expense>> getClassViewModelListModels() {
        return ViewModelListExpensesOrderByTimeDescAsync.class;
    }

    @Override
    public int getLayoutResource() {
        return AppResources.layout.fragment_list_expenses;
    }

    @Override
    public void onClickItem(Expense expense) {
        this.showDialogOnClick(expense, this.getListItems(expense.getProfile()));
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Must exist before any item or button tap reaches startActivity.
        this.helperSave = new ActivityLauncherHelper(this, SaveExpensesActivity.class, null);
        view.findViewById(AppResources.id.buttonKeys).setOnClickListener(new ViewClickListener(18, this));
        this.setRecyclerView((RecyclerView)view.findViewById(AppResources.id.list));
        // Reverse of Expense's natural ordering.
        this.sort(Comparator.reverseOrder());
        this.searchExpense((EditText)view.findViewById(AppResources.id.editTextSearch));
    }

    @Override
    public int title() {
        return AppResources.string.expenses;
    }
}
