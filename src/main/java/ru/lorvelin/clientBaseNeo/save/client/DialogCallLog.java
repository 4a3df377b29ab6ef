/*
 * Dialog that lists call-log entries; tapping one turns that call's number into a phone on the
 * activity's phone list and closes the dialog. The call-log view model is scoped to the dialog,
 * while the phone-list view model comes from the activity, so the host screen sees the added
 * number. Rows are bound in listen, and their click dispatcher routes back through
 * dispatchItemClick to onClickItem.
 */
package ru.lorvelin.clientBaseNeo.save.client;


import app.ui.listeners.ViewClickDispatcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Contacts;

public class DialogCallLog extends DialogBasic implements Adapter.Listener<Contacts.CallNumber, TextView> {

    private final Adapter<Contacts.CallNumber, TextView> adapter = new Adapter<>(this);

    @Override
    public void listen(TextView textView, Contacts.CallNumber callNumber) {
        // Parts are joined with single spaces, with a comma after the name, e.g. type, then
        // "name,", then the formatted date-time.
        textView.setText(new StringJoiner(" ").add(callNumber.type()).add(callNumber.name() + ",").add(callNumber.dateTime().format(CalendarCB.FORMATER_DATE_TIME_VIEW)).toString());
        textView.setOnClickListener(new ViewClickDispatcher(this, callNumber, 21));
    }

    // Entry point used by the click listener set in listen().
    public static void dispatchItemClick(DialogCallLog dialogCallLog, Contacts.CallNumber callNumber, View view) {
        dialogCallLog.onItemClick(callNumber, view);
    }

    public static DialogFragment getDialogCallLog() {
        return new DialogCallLog();
    }

    private void onItemClick(Contacts.CallNumber callNumber, View view) {
        onClickItem(callNumber);
    }

    private void loadViewModel() {
        // The view model is scoped to this dialog, so the loaded list lives only as long as the
        // dialog.
        ViewModelCallLog viewModelCallLog = new ViewModelProvider(this).get(ViewModelCallLog.class);
        viewModelCallLog.load(requireContext().getApplicationContext());
        // Observing with the view lifecycle owner stops adapter updates once the dialog's view is
        // destroyed.
        viewModelCallLog.getLiveData().observe(getViewLifecycleOwner(), this.adapter::setItems);
    }

    public void onClickItem(Contacts.CallNumber callNumber) {
        // Activity scope shares the phone list with the host screen. An IllegalArgumentException
        // from the conversion keeps the dialog open and shows its message.
        try {
            new ViewModelProvider(requireActivity()).get(ViewModelListPhoneClientId.class).callNumberToPhone(requireContext().getApplicationContext(), callNumber);
            dismiss();
        } catch (IllegalArgumentException e) {
            Toast.makeText(requireContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is not attached to the parent because the dialog adds it itself. The layout's
        // search field is hidden, since this list has no filter.
        View viewInflate = layoutInflater.inflate(R.layout.dialog_list_contacts, viewGroup, false);
        ((EditText) viewInflate.findViewById(R.id.editTextSearchContacts)).setVisibility(View.GONE);
        ((RecyclerView) viewInflate.findViewById(R.id.recyclerviewDialogContacts)).setAdapter(this.adapter);
        // Loading runs after the adapter is set, so the first posted list reaches a bound
        // RecyclerView.
        loadViewModel();
        return viewInflate;
    }
}
