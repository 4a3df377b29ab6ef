/*
 * Dialog that lists device contacts with a search box; choosing a contact adds it through
 * ViewModelContacts to the activity's client and phone view models, then closes the dialog.
 * Contacts load in onCreate into a dialog-scoped view model. onCreateView binds the adapter,
 * observes the list and wires up the search field. Each edit re-filters the adapter and announces
 * the remaining match count for accessibility. Row clicks go through the dispatcher set in listen
 * to dispatchItemClick and then onClickItem.
 */
package ru.lorvelin.clientBaseNeo.save.client;


import app.ui.listeners.ViewClickDispatcher;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Adapter;
import ru.lorvelin.clientBaseNeo.adapters.FilterContacts;
import ru.lorvelin.clientBaseNeo.dialogs.DialogBasic;
import ru.lorvelin.clientBaseNeo.utilies.Contacts;

public class DialogListContacts extends DialogBasic implements Adapter.Listener<Contacts.Contact, TextView> {

    private final Adapter<Contacts.Contact, TextView> adapter = new Adapter<>(this);
    /**
     * This is assigned only in onCreateView, just before the text watcher that reads it is added.
     */
    private EditText editText;
    /**
     * This is created in onCreate, which runs before onCreateView, so the observer registration
     * there can rely on it.
     */
    private ViewModelContacts viewModelContacts;

    @Override
    public void listen(TextView textView, Contacts.Contact contact) {
        textView.setText(viewText(contact));
        textView.setOnClickListener(new ViewClickDispatcher(this, contact, 22));
    }

    private void editTextAddTextChangedListener() {
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // A new FilterContacts is built from the whole current text on every change, not
                // from the changed characters alone.
                DialogListContacts.this.adapter.filter(new FilterContacts(editable.toString()));
                // The spoken text is the search string followed by the adapter's item count after
                // filtering, so the filter must run first.
                DialogListContacts.this.editText.announceForAccessibility(DialogListContacts.this.getString(R.string.search_2) + DialogListContacts.this.adapter.getItemCount());
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
    }

    // Entry point used by the click listener set in listen().
    public static void dispatchItemClick(DialogListContacts dialogListContacts, Contacts.Contact contact, View view) {
        dialogListContacts.onItemClick(contact, view);
    }

    public static DialogFragment getDialogListContacts() {
        return new DialogListContacts();
    }

    private void onItemClick(Contacts.Contact contact, View view) {
        onClickItem(contact);
    }

    public void onClickItem(Contacts.Contact contact) {
        // Both view models come from the activity, so the contact's data lands in state the host
        // screen shares.
        ViewModelSaveClient viewModelSaveClient = new ViewModelProvider(requireActivity()).get(ViewModelSaveClient.class);
        ViewModelListPhoneClientId viewModelListPhoneClientId = new ViewModelProvider(requireActivity()).get(ViewModelListPhoneClientId.class);
        try {
            // dismiss runs only on success; an IllegalArgumentException leaves the dialog open and
            // shows its message.
            this.viewModelContacts.add(requireActivity().getApplicationContext(), contact, viewModelSaveClient, viewModelListPhoneClientId);
            dismiss();
        } catch (IllegalArgumentException e) {
            Toast.makeText(requireActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewModelContacts viewModelContacts = new ViewModelProvider(this).get(ViewModelContacts.class);
        this.viewModelContacts = viewModelContacts;
        // The contacts load before any view exists, and onCreateView only observes the resulting
        // LiveData.
        viewModelContacts.load(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.dialog_list_contacts, viewGroup);
        ((RecyclerView) viewInflate.findViewById(R.id.recyclerviewDialogContacts)).setAdapter(this.adapter);
        this.viewModelContacts.getListContactMutableLiveData().observe(getViewLifecycleOwner(), this.adapter::setItems);
        this.editText = viewInflate.findViewById(R.id.editTextSearchContacts);
        editTextAddTextChangedListener();
        return viewInflate;
    }

    /**
     * Row text comes from this public hook, which by default is just the display name.
     */
    public String viewText(Contacts.Contact contact) {
        return contact.getDisplayName();
    }
}
