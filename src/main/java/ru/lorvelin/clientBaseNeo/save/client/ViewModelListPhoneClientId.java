/*
 * Keeps the editable phone list of one client, whose id comes from getDeliverer().getIdModel().
 * Phones come from the repository, from a contact or from a call-log entry, and all of them go
 * through save, which validates the phone and then either adds it or replaces an existing entry.
 * On every change a fresh copy of the list is built and passed to setValue on
 * getListModelsMutableLiveData(). The first phone in the list is treated as the primary one.
 * Deleted phones that have a time insert are kept in setPhones, which callers read through
 * getSetPhonesDelete.
 */
package ru.lorvelin.clientBaseNeo.save.client;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.utilies.Contacts;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModels;

public class ViewModelListPhoneClientId extends ViewModelListModels<Phone> {

    /**
     * Removed phones whose time insert is non-empty; phones without one are simply dropped from
     * the list.
     */
    private final Set<Phone> setPhones = new HashSet<>();

    public ViewModelListPhoneClientId() {
        super(Phone.class);
    }

    // вызывается из ContactPhoneConsumer для каждого номера контакта
    public static void dispatchContactNumber(ViewModelListPhoneClientId viewModel, Context context, String number) {
        // Static bridge used by ContactPhoneConsumer. A failing save throws out of forEach and
        // stops the remaining numbers.
        viewModel.contactNumberToPhone(context, number);
    }

    private void contactNumberToPhone(Context context, String number) {
        // getPhone(null) never finds an index, so every contact number becomes a new Phone for the
        // current client.
        Phone phone = getPhone(null);
        phone.setNumber(context, number);
        save(context, phone);
    }

    /**
     * запросим список номеров телефона клиента по id в deliverer
     *
     * @return список номеров телефона
     */
    @Override
    public List<Phone> getListModels() {
        // The deliverer's id is the client id here, so the list holds only that client's phones.
        return getDb()
                .getRepositoryPhones()
                .getListPhonesClient(getDeliverer().getIdModel());
    }

    public void contactToPhone(Context context, Contacts.Contact contact) {
        // A contact with no phones leaves the list untouched.
        if (contact == null || contact.getPhones() == null || contact.getPhones().isEmpty()) {
            return;
        }

        ((MutableLiveData<List<Phone>>) getListModelsMutableLiveData()).setValue(Collections.emptyList());

        contact.getPhones()
                .forEach(new ContactPhoneConsumer(this, context, 1));

    }

    /**
     * A null call-log entry is ignored. Otherwise the number becomes a new phone, just as contact
     * numbers do.
     */
    public void callNumberToPhone(Context context, Contacts.CallNumber number) {
        if (number != null) {
            Phone phone = getPhone(null);
            phone.setNumber(context, number.number());
            save(context, phone);
        }
    }

    private void add(Context context, Phone phone, List<Phone> list) {
        // Numbers must be unique within the client, compared by exact string equality.
        if (searchPhoneByNumber(phone.getNumber(), list) != null) {
            throw new IllegalArgumentException(context.getString(R.string.exception_number_not_unical));
        }

        // The first phone of an empty list is always made primary, whatever flag it carried.
        if (list.isEmpty()) {
            phone.setPrimary(true);
        }

        // A new primary phone demotes the current first entry and takes index 0. For a list
        // [A(primary), B], adding primary C gives [C, A, B] with A no longer primary.
        if (phone.isPrimary() && !list.isEmpty()) {
            list.get(0).setPrimary(false);
            list.add(0, phone);
        } else {
            list.add(phone);
        }
        ((MutableLiveData<List<Phone>>) getListModelsMutableLiveData()).setValue(list);
    }

    private void update(Context context, Phone phone, List<Phone> list, int index) {
        Model checkPhone = searchPhoneByNumber(phone.getNumber(), list);
        // A number match is allowed only when it is the same phone being edited, found by its id.
        if (checkPhone != null && !phone.getId().equals(checkPhone.getId())) {
            throw new IllegalArgumentException(context.getString(R.string.exception_number_not_unical));
        }

        list.set(index, phone);

        // Only a phone moved to primary from a later position demotes all others and re-sorts the
        // list by Phone's natural order. A primary phone already at index 0 is left in place.
        if (phone.isPrimary() && index > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i != index) {
                    list.get(i).setPrimary(false);
                }
            }
            list.sort(Comparator.naturalOrder());
        }
        ((MutableLiveData<List<Phone>>) getListModelsMutableLiveData()).setValue(list);

    }

    private Phone searchPhoneByNumber(final String number, final List<Phone> list) {
        for (Phone phone : list) {
            if (phone.getNumber().equals(number))
                return phone;
        }
        return null;
    }

    /**
     * поиск номера телефона в списке номеров по id номера телефона
     *
     * @param idPhone id номера телефона
     *
     * @return индекс номера телефона в локальном списке
     */
    private int searchPhoneById(final String idPhone) {
        // A null or empty id means the phone is not in the list. getPhone(null) and new phones
        // rely on this.
        if (TextUtils.isEmpty(idPhone)) {
            return -1;
        }

        List<Phone> list = getListModelsMutableLiveData().getValue();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(idPhone)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Поиск клиента по номеру телефона
     *
     * @param number номер телефона
     *
     * @return клиент
     */
    private Client searchClientByNumber(String number) {

        // Looks across the whole repository, not just this client, so the number is checked
        // against every client.
        if (TextUtils.isEmpty(number)) {
            return null;
        }

        ru.lorvelin.clientBaseNeo.models.Phone phone = getDb()
                .getRepositoryPhones()
                .getPhoneByNumber(number);

        if (phone != null) {
            return phone.getClient();
        }

        return null;
    }

    /**
     * достанем или создадим номер телефона
     *
     * @param deliverer посыльный
     *
     * @return phone либо новый, либо из локального списка
     */
    public Phone getPhone(Deliverer deliverer) {
        // The deliverer argument carries a phone id, while getDeliverer() carries the client id
        // that a new phone is linked to.
        int index = searchPhoneById(deliverer == null ? null : deliverer.getIdModel());

        String idModel = getDeliverer().getIdModel();

        Phone phone;
        if (index == -1) {
            phone = createModel();
            phone.setIdClient(idModel);
            // A new phone is primary only when the client has no phones yet.
            phone.setPrimary(getListModelsMutableLiveData().getValue().isEmpty());
        } else {
            phone = getListModelsMutableLiveData().getValue().get(index);
        }

        return phone;
    }

    /**
     * удаляет телефон из локального списка, уже сохранённые телефоны запоминаются для удаления
     */
    public void delete(String idPhone) {
        int index = searchPhoneById(idPhone);
        if (index > -1) {
            // Works on a copy so the list held by the live data is not changed in place.
            List<Phone> listPhone = new ArrayList<>(getListModelsMutableLiveData().getValue());
            Phone phone = listPhone.remove(index);

            if (!TextUtils.isEmpty(phone.getTimeInsert())) {
                setPhones.add(phone);
            }

            // When the first (primary) phone is removed, the next one becomes primary. For [A, B,
            // C], removing A leaves B primary.
            if (index == 0 && !listPhone.isEmpty()) {
                listPhone.get(0).setPrimary(true);
            }

            ((MutableLiveData<List<Phone>>) getListModelsMutableLiveData())
                    .setValue(listPhone);
        }
    }

    private void validationPhone(Context context, Phone phone) {
        if (TextUtils.isEmpty(phone.getNumber())) {
            throw new IllegalArgumentException(
                    context.getString(R.string.exception_number_phone_empty)
            );
        }

        // The length limit applies only when the default locale's country is RU. A 9-character or
        // 13-character number is rejected, and lengths 10 to 12 pass.
        if ("RU".equals(Locale.getDefault().getCountry())
                && (phone.getNumber().length() < 10 || phone.getNumber().length() > 12)
        ) {
            throw new IllegalArgumentException(
                    context.getString(R.string.exception_number_phone_format)
            );
        }

        Client client = searchClientByNumber(phone.getNumber());
        // The number may already exist only on this same client. Otherwise the message names the
        // other client.
        if (client != null && !client.getId().equals(phone.getIdClient())) {
            throw new IllegalArgumentException(
                    "такой номер уже присутствует в базе у " + client.getDisplay().appearanceNameArchivelStatus()
            );
        }
    }

    /**
     * Сохранение телефона клиента в локальном списке
     *
     * @param context контекст для локалей
     * @param phone   телефон для сохранения
     *
     */
    public void save(Context context, Phone phone) {
        if (phone == null) {
            return;
        }

        // Validation runs before the list is copied, so a rejected phone leaves the list
        // unchanged.
        validationPhone(context, phone);

        List<Phone> list = new ArrayList<>(getListModelsMutableLiveData().getValue());
        // The phone's id decides the branch: an unknown or empty id adds the phone, and a known id
        // updates it in place.
        int index = searchPhoneById(phone.getId());

        if (index == -1) {
            add(context, phone, list);
        } else {
            update(context, phone, list, index);
        }
    }

    /**
     * Набор телефонов подлежащий удалению.
     *
     * @return Неизменяемый набор удаляемых телефонов.
     */
    public Set<Phone> getSetPhonesDelete() {
        Set<Phone> set = new HashSet<>(setPhones.size());
        for (Phone phone : setPhones) {
            // requireNonNull makes a null entry throw here instead of reaching the caller, and the
            // unmodifiable copy keeps callers from changing setPhones.
            set.add(Objects.requireNonNull(phone));
        }
        return Collections.unmodifiableSet(set);
    }
}
