/*
 * Holds the device contacts and merges a chosen contact into the client being edited. `load` reads
 * contacts on the calling thread. `add` fills in the chosen contact's name, birthday and phones,
 * then copies them into the client view model and the phone list view model. If any step throws
 * `IllegalArgumentException`, it puts back the earlier client and, when needed, the earlier
 * phones, and then throws again.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.List;

import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.utilies.Contacts;

public class ViewModelContacts extends ViewModel {
    private final MutableLiveData<List<Contacts.Contact>> listContactMutableLiveData = new MutableLiveData<>(Collections.emptyList());

    public LiveData<List<Contacts.Contact>> getListContactMutableLiveData() {
        return listContactMutableLiveData;
    }

    public void load(Context context) {
        List<Contacts.Contact> loadedList = Contacts.listContacts(context);
        listContactMutableLiveData.setValue(loadedList);
    }

    public void add(Context context, Contacts.Contact contactSelect,
                    ViewModelSaveClient viewModelSaveClient, ViewModelListPhoneClientId viewModelListPhoneClientId) {
        // If any argument is null, `add` does nothing.
        if (contactSelect != null && viewModelSaveClient != null && viewModelListPhoneClientId != null) {
            // Snapshots taken before anything changes, used only for the rollback below.
            Client timeclient = viewModelSaveClient.getModelMutableLiveData().getValue();
            List<Phone> timeListPhone = viewModelListPhoneClientId.getListModelsMutableLiveData().getValue();
            try {
                loadContactDetails(context, contactSelect);
                viewModelSaveClient.contactToClient(context.getResources(), contactSelect);
                viewModelListPhoneClientId.contactToPhone(context, contactSelect);
            } catch (IllegalArgumentException e) {
                viewModelSaveClient.setDeliverer(new Deliverer().setModel(timeclient));
                // Once the failure has replaced the phone list, the list is emptied and the old
                // phones are saved again; a list it never reached is kept. The new exception
                // carries only the message, not the original cause.
                if (viewModelListPhoneClientId.getListModelsMutableLiveData().getValue() != timeListPhone && timeListPhone != null) {
                    ((MutableLiveData<List<Phone>>) viewModelListPhoneClientId.getListModelsMutableLiveData()).setValue(Collections.emptyList());
                    timeListPhone.forEach(phone ->
                            savePhone(viewModelListPhoneClientId, context, phone));
                }
                throw new IllegalArgumentException(e.getLocalizedMessage());
            }
        }
    }

    static void savePhone(ViewModelListPhoneClientId viewModelListPhoneClientId, Context context, Phone phone) {
        viewModelListPhoneClientId.save(context, phone);
    }

    /**
     * Fetches the name, then the birthday with year, then the phones, all into the same `Contact`
     * object.
     */
    private void loadContactDetails(Context context, Contacts.Contact contactSelect) {
        Contacts.fetchContactName(context, contactSelect);
        Contacts.fetchContactBirthdayWithYear(context, contactSelect);
        Contacts.fetchContactPhones(context, contactSelect);
    }
}
