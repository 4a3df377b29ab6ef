/*
 * Adapts the phone entries of a contact to a raw Consumer, so forEach can feed them to a phone
 * view model. Action 0 expects Phone objects, and any other action expects String numbers.
 * contactToPhone builds this consumer with action 1.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.content.Context;

import java.util.function.Consumer;

import ru.lorvelin.clientBaseNeo.models.Phone;

/**
 * Обработка телефонов контакта: 0 - объект Phone, иначе - номер строкой.
 */
public final class ContactPhoneConsumer implements Consumer {
    public final ViewModelListPhoneClientId viewModel;
    public final Context context;
    /**
     * Must match the element type being consumed, or the cast in accept throws ClassCastException.
     */
    public final int action;

    public ContactPhoneConsumer(ViewModelListPhoneClientId viewModel, Context context, int action) {
        this.action = action;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final void accept(Object phone) {
        switch (action) {
            case 0:
                // Each element is cast to Phone and handed to ViewModelContacts.savePhoneContact.
                ViewModelContacts.savePhone(this.viewModel, this.context, (Phone) phone);
                break;
            default:
                // Each element is cast to String and becomes a new phone through
                // dispatchContactNumber.
                ViewModelListPhoneClientId.dispatchContactNumber(this.viewModel, this.context, (String) phone);
        }

    }
}
