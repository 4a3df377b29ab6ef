/*
 * Builds display text for a client: the name in the appearance-setting formats, age, balances,
 * comment, session count, and links to the representative and wards. Each method reads the wrapped
 * client and returns a string, turning null fields into empty text or "0". Related clients are
 * rendered through their own display objects, so representative and ward names use the same
 * name-and-archive format as the client itself.
 */
package ru.lorvelin.clientBaseNeo.display;

import android.content.Context;

import java.time.LocalDate;
import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceClient;
import ru.lorvelin.clientBaseNeo.preferences.settingPreference.appearanceModel.SettingAppearanceListClients;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class DisplayClient extends Display<Client> {

    public DisplayClient(Client client) {
        super(client);
    }

    //возраст
    public String age() {
        Client client = getModel();
        // Empty text when there is no birthday or it is today or later, since the birthday must be
        // strictly before today.
        if (client.getBirthday() == null || !client.getBirthday().isBefore(LocalDate.now())) {
            return "";
        }
        Context context = getContext();
        int age[] = client.age(LocalDate.now());
        if (age[0] == 0 && age[1] == 0) {
            return "";
        }
        // The array's first element is shown alone when it is above 3, and the second element
        // alone when the first is 0; otherwise both are shown, e.g. {2, 5} gives 2, the age_3
        // text, 5, then the age_2 text.
        if (age[0] > 3) {
            return age[0] + context.getString(AppResources.string.age_1);
        }
        if (age[0] < 1) {
            return age[1] + context.getString(AppResources.string.age_2);
        }

        return age[0] + context.getString(AppResources.string.age_3) + age[1] + context.getString(AppResources.string.age_2);
    }

    //все балансы в виде текста
    public String allBalance() {
        return getContext().getString(AppResources.string.all_balance) + ": " + getModel().allBalance();
    }

    //все балансы без подписи
    public String allBalanceNotText() {
        return Statistics.priceToString((getModel().allBalance()));
    }

    // имя по настройке отображения клиента
    public String appearanceName() {
        return getPreferences().getSetting(SettingAppearanceClient.class).getAppearance(getModel());
    }

    public String appearanceNameArchivelStatus() {
        StringJoiner stringJoiner = new StringJoiner(", ");
        stringJoiner.add(getPreferences().getSetting(SettingAppearanceClient.class).getAppearance(getModel()));
        // The archive label is appended after ", " only for archival clients, so an active client
        // yields the name alone.
        if (getModel().isArchivalc()) {
            stringJoiner.add(getContext().getString(AppResources.string.client_archivel));
        }
        return stringJoiner.toString();
    }

    // коментрарий
    public String comment() {
        Client client = getModel();
        return client.getComment() == null ? "" : client.getComment();
    }

    @Override
    public String dialogDelete() {
        return appearanceNameArchivelStatus();
    }

    @Override
    public String listModels() {
        // Uses the list-appearance setting, which can differ from the setting used by
        // appearanceName.
        return getPreferences().getSetting(SettingAppearanceListClients.class).getAppearance(getModel());
    }

    //Список подопечных через запятую
    public String listWards() {
        List<Client> clients = getModel().getListWards();
        if(clients == null || clients.isEmpty()) return "";
        StringJoiner stringJoiner = new StringJoiner(", ");
        // The wards label is attached to the first ward with no separator, and later wards follow
        // after ", ", e.g. wards A and B give the label followed by "A, B".
        StringBuilder stringBuilder = new StringBuilder()
                .append(getContext().getString(AppResources.string.wards))
                .append(clients.get(0).getDisplay().appearanceNameArchivelStatus());
        stringJoiner.add(stringBuilder.toString());
        for (int i = 1; i < clients.size(); i++) {
            stringJoiner.add(clients.get(i).getDisplay().appearanceNameArchivelStatus());
        }
        return stringJoiner.toString();
    }

    //отчество
    public String middleName() {
        return getModel().getMiddleName();
    }

    //имя
    public String name() {
        return getModel().getName();
    }

    public String representative() {
        Client client = getModel().getRepresentative();
        if (client == null) return "";
        String textClient = client.getDisplay().appearanceNameArchivelStatus();
        return getContext().getString(AppResources.string.add_client_view_representative1)+" "+textClient;
    }

    public String representativeAndWards(){
        String representative = representative();
        // The representative takes precedence, and wards are listed only when there is none.
        if(representative.isEmpty()) return listWards();
        return representative;
    }

    //количество занятий
    public String sessionCount() {
        List list = getModel().getListSessions();
        // A missing list counts as "0" rather than empty text.
        return list == null ? "0" : "" + list.size();
    }

    //сумма занятий
    public String sumSessions() {
        return Statistics.priceToString(getModel().getSumSessions());
    }

    //фамилия
    public String surname() {
        return getModel().getSurname();
    }
}
