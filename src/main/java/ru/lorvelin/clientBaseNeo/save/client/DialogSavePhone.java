/*
 * Dialog that edits or adds one phone number for a client. The phone is fetched from the
 * activity-scoped ViewModelListPhoneClientId using the Deliverer bundle passed to
 * getDialogSavePhone. On save, a fresh Phone is built from the original id, insert time and client
 * id plus the entered number and primary flag, then handed back to the same view model. Validation
 * errors keep the dialog open with a toast.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.utilies.EditTextUtil;

public class DialogSavePhone extends DialogFragment {

    /**
     * This is the phone as looked up in onCreate; it is only read from, so a rejected save leaves
     * it unchanged.
     */
    private Phone phone;
    private ViewModelListPhoneClientId viewModelListPhoneClientId;

    // Entry point used by the click listener set in onCreateView().
    public static void dispatchButtonClick(DialogSavePhone dialogSavePhone, Button button, EditText editText, CheckBox checkBox, View view) {
        dialogSavePhone.onButtonClick(button, editText, checkBox, view);
    }

    public static DialogFragment getDialogSavePhone(Deliverer deliverer) {
        DialogSavePhone dialogSavePhone = new DialogSavePhone();
        // The Deliverer's bundle becomes the fragment arguments, which onCreate reads back to find
        // the phone.
        dialogSavePhone.setArguments(deliverer.getBundle());
        return dialogSavePhone;
    }

    private void onButtonClick(Button button, EditText editText, CheckBox checkBox, View view) {
        // The number is trimmed, so leading and trailing spaces never reach setNumber.
        onClickButton(button, editText.getText().toString().trim(), checkBox.isChecked());
    }

    private void onClickButton(Button button, String number, boolean primary) {
        // The button is disabled during the attempt to block repeat taps, and re-enabled
        // afterwards whether or not an exception was caught.
        button.setEnabled(false);
        // A new Phone is built instead of editing this.phone, so a number rejected by setNumber
        // never touches the looked-up object.
        Phone phone = new Phone(this.phone.getId());
        phone.setTimeInsert(this.phone.getTimeInsert());
        phone.setIdClient(this.phone.getIdClient());
        try {
            phone.setPrimary(primary);
            phone.setNumber(requireActivity().getApplicationContext(), number);
            this.viewModelListPhoneClientId.save(getContext(), phone);
            dismiss();
        } catch (IllegalArgumentException e) {
            Toast.makeText(requireActivity().getApplicationContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
        button.setEnabled(true);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ViewModelListPhoneClientId viewModelListPhoneClientId = new ViewModelProvider(requireActivity()).get(ViewModelListPhoneClientId.class);
        this.viewModelListPhoneClientId = viewModelListPhoneClientId;
        this.phone = viewModelListPhoneClientId.getPhone(new Deliverer().setBundle(getArguments()));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View viewInflate = layoutInflater.inflate(R.layout.dialog_edit_check_button, viewGroup);
        EditText editText = viewInflate.findViewById(R.id.editTextDialogECB);
        editText.setHint(R.string.hint_add_phone);
        // 3 is InputType.TYPE_CLASS_PHONE, which brings up the phone keypad.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        CheckBox checkBox = viewInflate.findViewById(R.id.checkBoxDialogECB);
        checkBox.setText(R.string.checkBox_primary_phone);
        Button button = viewInflate.findViewById(R.id.buttonDialogECB2);
        button.setText(R.string.save);
        Phone phone = this.phone;
        // When no phone was found, the fields stay blank and the button gets no listener, so
        // nothing can be saved.
        if (phone != null) {
            EditTextUtil.setTextEditText(editText, phone.getNumber());
            // A phone that is already primary shows a ticked, disabled box, so it cannot be made
            // non-primary here.
            checkBox.setEnabled(!this.phone.isPrimary());
            checkBox.setChecked(this.phone.isPrimary());
            button.setOnClickListener(new DialogClickListener(this, button, editText, checkBox));
        }
        return viewInflate;
    }
}
