/*
 * Builds payment text from the date or date-time, client, amount, comment and business profile.
 * List rows use a space-separated line, the delete dialog shows amount then client, and
 * dateAmountCommentProfile gives a comma-separated form without the client. A missing client or
 * profile gets a deleted label in the private helpers, while the public profile() returns empty
 * text instead.
 */
package ru.lorvelin.clientBaseNeo.display;

import java.time.LocalDateTime;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class DisplayPayment extends Display<Payment> {
    public DisplayPayment(Payment model) {
        super(model);
    }

    @Override
    public String listModels() {
        return textDateTimeAmountCommentProfile();
    }

    @Override
    public String dialogDelete() {
        return new StringJoiner(" ").add(textAmount()).add(textClient()).toString();
    }

    private String comment(){
        String comment = getModel().getComment();
        return  comment== null ? "" : comment;
    }

    private String textClient() {
        Client client = getModel().getClient();
        // A payment whose client lookup returns null is labelled as having a deleted client.
        if(client == null) return getContext().getString(AppResources.string.client_delete);
        return client.getDisplay().appearanceNameArchivelStatus();
    }

    private String textDateTime() {
        LocalDateTime dateTime = getModel().getTime();
        return dateTime == null ?
                "" :
                dateTime.format(CalendarCB.FORMATER_DATE_TIME_VIEW);
    }

    private String textProfile() {
        Profile profile = getModel().getProfile();
        // Unlike profile(), a missing profile here is shown with the deleted label rather than
        // left empty.
        if(profile == null) return getContext().getString(AppResources.string.profile_deleted);
        return profile.getDisplay().getNameAndStatusArchive();
    }

    public String amount(){
        // Gives the same result as textAmount, since both format the amount through
        // Statistics.priceToString.
        return Statistics.priceToString(getModel().getAmount());
    }

    public String clientMount(){
        return textClient() + " " + amount();
    }

    public String date(){
        LocalDateTime dateTime = getModel().getTime();
        // Date only, unlike textDateTime, which also includes the time.
        String date = dateTime == null ?
                "" :
                dateTime.format(CalendarCB.FORMATER_DATE_VIEW);
        return date;
    }

    /**
     * Date as text, amount as text, comment, name and archive status of the business profile
     * @return text, comma separated
     */
    public String dateAmountCommentProfile(){
        // An empty comment or profile still takes its slot, e.g. a payment without a comment gives
        // "date, amount, , profile".
        return new StringJoiner(", ")
                .add(date())
                .add(amount())
                .add(comment())
                .add(profile())
                .toString();
    }

    public String profile(){
        Profile profile = getModel().getProfile();
        if(profile == null) return "";
        else return profile.getDisplay().getNameAndStatusArchive();
    }

    /**
     * Payment amount as text
     * @return Format amount
     */
    public String textAmount() {
        return Statistics.priceToString(getModel().getAmount());
    }

    /**
     * Description of payment
     * @return Time, customer, amount, comment and business profile info, space separated
     */
    public String textDateTimeAmountCommentProfile() {
        // A null time or comment leaves an empty slot, so neighbouring separators can show up as
        // double spaces.
        return new StringJoiner(" ")
                .add(textDateTime())
                .add(textClient())
                .add(textAmount())
                .add(comment())
                .add(textProfile())
                .toString();
    }
}
