/*
 * Builds the list of payments awaiting confirmation. Each call to getListModels reloads the active
 * profiles that have access, creates one candidate Payment per client and profile stamped with the
 * current time, and keeps only those with a positive amount, that is, clients who owe money in
 * that profile.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.viewModels.ViewModelListModelsAsync;

public class ViewModelPaymentConfirmation extends ViewModelListModelsAsync<Payment> {
    // No initializer: the first load runs on the executor started by the super constructor,
    // before an initializer would run, so setListProfiles assigns the list itself.
    private List<Profile> profiles;
    private List<Payment> getListPayment(Client client){
        List<Payment> list  = new ArrayList<>();
        for (Profile profile:  profiles) {
            if (profile.isAccess()) {
              Payment payment = new Payment();
              payment.setIdClient(client.getId());
              payment.setProfileId(profile.getId());
              payment.setTime( LocalDateTime.now());
              list.add(payment);
              // A negative balance becomes the amount to pay, e.g. -1500 gives 1500; a zero or
              // positive balance sets no amount here.
              double balance = client.getBalance(profile.getId());
              if (balance<0) {
                  payment.setAmount(Math.abs(balance));
              }
            }
        }
     return list;
    }
    public ViewModelPaymentConfirmation() {
        super(Payment.class);
    }

    private void setListProfiles(){
        profiles = getDb().getRepositoryProfiles().getListActiveProfiles().stream().filter(Profile::isAccess).toList();
    }
    @Override
    public List<Payment> getListModels() {
        // Must run first, because getListPayment reads the profiles field.
        setListProfiles();
        return getDb().getRepositoryClients().getAllModels().stream().map(this::getListPayment).
                flatMap(List::stream).
                filter(ViewModelPaymentConfirmation::hasPositiveAmount).
                toList();
    }
    public static boolean hasPositiveAmount(Payment payment) {
        return payment.getAmount() > 0;
    }
}
