/*
 * Backs a session card screen. imnit copies the session's client, that client's representative and
 * both phone lists into fields. It also picks one Communacation from the first primary phone it
 * finds. The getText and getVisibility methods turn the session and those fields into display
 * strings and View visibility constants. call, sms, telegram and whatsApp forward to the chosen
 * Communacation, while getDeleveryListClients and getPayment pack data into Deliverer objects.
 * Results that read the phone lists or communacation reflect the last imnit call, so imnit must
 * run before them.
 */
package ru.lorvelin.clientBaseNeo.cards.session;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.communacations.Communacation;
import ru.lorvelin.clientBaseNeo.delivery.Deliverer;
import ru.lorvelin.clientBaseNeo.display.DisplayClient;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Service;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelSession;

public class ViewModelCardSession extends ViewModelSession {

    /**
     * Only imnit changes this list; it clears and refills the same instance.
     */
    private final List<Phone> phones = new ArrayList<>();
    private final List<Phone> phonesRepresentative = new ArrayList<>();
    private Client client;
    private Client clientRepresentative;
    private Communacation communacation;


    /**
     * Does nothing when neither the client nor the representative gave a primary phone.
     */
    public void call(Activity activity) {
        if (communacation != null) communacation.call(activity);
    }

    /**
     * A person is included only when they exist and at least one phone was loaded for them; with
     * neither, the Deliverer carries an empty list, which is the form DialogSelectNumber reads
     * back with getListModels(Client.class).
     */
    public Deliverer getDeleveryListClients() {
        List<Client> clients = new ArrayList<>();
        if (client != null && !phones.isEmpty()) clients.add(client);
        if (clientRepresentative != null && !phonesRepresentative.isEmpty())
            clients.add(clientRepresentative);
        return new Deliverer().setListModels(clients);
    }

    /**
     * Builds one line per entry: date and time, then price with duration in minutes, then one line
     * per service, then the comment if it has non-whitespace text; e.g. a session with two
     * services and no comment yields four lines, and a missing session yields an empty list.
     */
    public List<String> getListItemForAdapter(Context context) {
        List<String> textItems = new ArrayList<>();
        Session session = getModelMutableLiveData().getValue();
        if (session != null) {
            textItems.add(session.getDateTime().format(CalendarCB.FORMATER_TIME_DATE_VIEW));
            String duration = session.duration() + " " + context.getString(R.string.minutes);
            textItems.add(Statistics.priceToString(session.getPrice()) + ", " + duration);
            session.getListServices().forEach(model -> addServiceModel(textItems, model));
            if (session.getComment() != null && !session.getComment().trim().isEmpty()) textItems.add(session.getComment());
        }
        return textItems;
    }

    /**
     * The amount is set only when the client's balance for the session's profile is negative, e.g.
     * -1500 becomes 1500, while 0 or 200 leaves it unset; without a client an empty Deliverer
     * comes back.
     */
    public Deliverer getPayment() {
        if (client == null) return new Deliverer();
        Session session = getModelMutableLiveData().getValue();
        Payment payment = new Payment();
        payment.setIdClient(client.getId());
        payment.setProfileId(session.getIdProfile());
        double balance = client.getBalance(session.getIdProfile());
        if (balance < 0) payment.setAmount(Math.abs(balance));
        // The payment time is the session end, e.g. a 14:00 start with 90 minutes gives 15:30.
        payment.setTime(session.getDateTime().plusMinutes(session.duration()));
        return new Deliverer().setModel(payment);
    }

    public String getTextBalance(Context context) {
        if (client == null) return "";
        Session session = getModelMutableLiveData().getValue();
        String balance = session.getDisplay().balanceProfile();
        return new StringJoiner(" ")
                .add(context.getString(R.string.balance_1))
                .add(balance + ",")
                .add(context.getString(R.string.add_payment))
                .toString();
    }

    /**
     * Without a client the client_delete string is shown; otherwise status, age and representative
     * are joined by spaces, with a comma before the open-card prompt.
     */
    public String getTextClient(Context context) {
        if (client == null) return context.getString(R.string.client_delete);
        DisplayClient display = client.getDisplay();
        String status = display.appearanceNameArchivelStatus();
        String age = display.age();
        String representative = display.representative();
        return new StringJoiner(" ")
                .add(status)
                .add(age)
                .add(representative + ",")
                .add(context.getString(R.string.open_card_client))
                .toString();
    }

    public String getTextPositionCourse(Context context) {
        Session session = getModelMutableLiveData().getValue();
        if (session != null) {
            String position = context.getString(R.string.position_course) + " " + session.positionCourse();
            String numberCourse = context.getString(R.string.number_course) + " " + session.getNumberCourse();
            return position + ", " + numberCourse + " " + context.getString(R.string.course);
        }
        return "";
    }

    public int getVisibilityClient() {
        return client == null ? View.GONE : View.VISIBLE;
    }

    public int getVisibilityPanel() {
        Session session = getModelMutableLiveData().getValue();
        Profile profile = session.getProfile();
        return client != null && profile != null && !profile.isArchival() ? View.VISIBLE : View.GONE;
    }

    /**
     * Visible when either phone list is non-empty; both stay empty until imnit fills them.
     */
    public int getVisibilityPanelCommunication() {
        if (!phones.isEmpty()) return View.VISIBLE;
        return phonesRepresentative.isEmpty() ? View.GONE : View.VISIBLE;
    }

    /**
     * Returns early, leaving the earlier field values in place, when there is no session or no
     * client. The representative list is cleared before the representative check, so a client
     * without one ends with it empty. The client's primary phone wins; the representative's is
     * used only if communacation is still null here.
     */
    public void imnit() {
        Session session = getModelMutableLiveData().getValue();
        if (session == null) return;
        client = session.getClient();
        if (client == null) return;
        clientRepresentative = client.getRepresentative();
        phones.clear();
        phones.addAll(client.getListPhones());
        communacation = client.getPrimaryPhone() != null ? new Communacation(client.getPrimaryPhone()) : null;
        phonesRepresentative.clear();
        if (clientRepresentative == null) return;
        phonesRepresentative.addAll(clientRepresentative.getListPhones());
        if (communacation == null && clientRepresentative.getPrimaryPhone() != null)
            communacation = new Communacation(clientRepresentative.getPrimaryPhone());
    }

    public void sms(Activity activity) {
        if (communacation != null) communacation.openSendSMS(activity);
    }

    public void telegram(Activity activity) {
        if (communacation != null) communacation.openTelegram(activity);
    }

    public void whatsApp(Activity activity) {
        if (communacation != null) communacation.openWhatsAppChoice(activity);
    }

    public static void addServiceModel(List<String> textItems, Service model) {
        textItems.add(model.getDisplay().listModels());
    }

}
