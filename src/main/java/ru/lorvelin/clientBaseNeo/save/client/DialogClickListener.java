/*
 * One click listener serves two dialogs: the phone-save dialog and the service-change dialog. Each
 * constructor fills only the views of its own dialog, sets the others to null and fixes kind.
 * onClick uses kind to forward the click, with those views, to the static handler of the matching
 * dialog. The fields of the other dialog stay null and must not be used.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import ru.lorvelin.clientBaseNeo.save.session.DialogChangeService;

/**
 * Обработчик нажатий для диалога сохранения телефона и диалога смены услуги.
 */
public final class DialogClickListener implements View.OnClickListener {
    //поля диалога смены услуги
    public final EditText edSurname;
    public final EditText edName;
    public final EditText tvViewBirthday;
    /**
     * Holds either dialog type. onClick casts it according to kind, so dialog and kind must come
     * from the same constructor.
     */
    public final DialogFragment dialog;
    //какой диалог обрабатывается: 0 - телефон, 1 - смена услуги
    public final int kind;

    //поля диалога телефона
    public final Button btnSavePhone;
    public final EditText edNumber;
    public final CheckBox ckPrimary;

    public DialogClickListener(DialogSavePhone dialog, Button btnSavePhone, EditText edNumber, CheckBox ckPrimary) {
        this.dialog = dialog;
        this.btnSavePhone = btnSavePhone;
        this.edNumber = edNumber;
        this.ckPrimary = ckPrimary;
        // Kind 0 routes clicks to DialogSavePhone.dispatchButtonClick.
        this.kind = 0;

        //не используемые поля
        this.edSurname = null;
        this.edName = null;
        this.tvViewBirthday = null;
    }

    public DialogClickListener(DialogChangeService dialog, EditText edSurname, EditText edName, EditText tvViewBirthday) {
        this.dialog = dialog;
        this.edSurname = edSurname;
        this.edName = edName;
        this.tvViewBirthday = tvViewBirthday;
        // Kind 1 routes clicks to DialogChangeService.saveFromView.
        this.kind = 1;

        //не используемые поля
        this.btnSavePhone = null;
        this.edNumber = null;
        this.ckPrimary = null;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                DialogSavePhone.dispatchButtonClick((DialogSavePhone) dialog, btnSavePhone, edNumber, ckPrimary, v);
                break;
            // Every kind other than 0 is handled as the service-change dialog.
            default:
                ((DialogChangeService) dialog).saveFromView(edSurname, edName, tvViewBirthday, v);
        }
    }
}
