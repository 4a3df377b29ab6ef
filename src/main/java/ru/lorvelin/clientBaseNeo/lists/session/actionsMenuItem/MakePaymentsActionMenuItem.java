/*
 * Creates payments that clear the negative balance of each selected session's client and saves
 * them in one call. It then vibrates, plays the payment sound and shows the total. action builds
 * the list with takePaymentsforAttendedSessions and hands it to the private save overload.
 */
package ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.app.Sound;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.ActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;
import ru.lorvelin.clientBaseNeo.viewModels2.ViewModelDb;

public class MakePaymentsActionMenuItem extends ViewModelDb implements ActionMenuItem {

    private final Activity activity;
    private final List<Session> sessions;

    public MakePaymentsActionMenuItem(Activity activity, List<Session> sessions) {
        this.activity = activity;
        this.sessions = sessions;
    }

    @Override
    public int getMenuItemId() {
        return AppResources.id.action_make_payments;
    }

    @Override
    public void action() {
        save(takePaymentsforAttendedSessions());
    }

    /**
     * An empty list is never saved; the payments are copied into a new list for the inherited
     * save, and the toast total is the sum of all amounts.
     */
    private void save(List<Payment> payments) {
        if (!payments.isEmpty() && save(
                activity,
                new ArrayList<>(payments),
                null)) {
            success(payments.stream().mapToDouble(Payment::getAmount).sum());
        }
    }
    
    private void success(double sum) {
        Sound.vibrateDevice(activity);
        Sound.getInstance().payment();
        Toast.makeText(activity, activity.getString(AppResources.string.payment_3)
                + " " + Statistics.priceToString(sum), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refresh() {
    }
    
    /*Builds payments that cover the negative balance of each session's client in an active, accessible profile*/
    private List<Payment> takePaymentsforAttendedSessions() {
        final List<Payment> payments = new ArrayList<>();
        for (Session session : sessions) {
            Profile profile = session.getProfile();
            // Sessions without a profile, or with an archived or inaccessible one, produce no
            // payment.
            if (profile == null || (profile.isArchival() || !profile.isAccess())) {
                continue;
            }
            Client client = session.getClient();
            if (client != null) {
                // The balance is read for the session's profile only, and a zero or positive
                // balance produces nothing; a client and profile already paid get no second payment.
                double balance = client.getBalance(profile.getId());
                if (balance < 0.0 && payments.stream().noneMatch(p -> p.getIdClient().equals(client.getId())
                        && p.getIdProfile().equals(profile.getId()))) {
                    Payment payment = new Payment();
                    payment.setIdClient(client.getId());
                    // A balance of -1500 gives a payment of 1500 dated at the session's end; a
                    // 10:00 session lasting 60 minutes gives 11:00.
                    payment.setAmount(Math.abs(balance));
                    payment.setTime(session.getDateTime()
                            .plusMinutes(session.duration()));
                    payment.setProfileId(profile.getId());
                    payments.add(payment);
                }
            }
        }
        return payments;
    }
    
}
