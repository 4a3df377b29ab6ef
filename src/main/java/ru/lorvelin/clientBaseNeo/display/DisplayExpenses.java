/*
 * Renders an expense as one comma-separated line of date, name, price and business profile, used
 * both for list rows and for the delete dialog. A null date or name becomes empty text. The
 * profile part tells apart an expense with no profile from one whose profile no longer resolves.
 */
package ru.lorvelin.clientBaseNeo.display;

import java.time.LocalDateTime;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;
import ru.lorvelin.clientBaseNeo.models.Expense;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.utilies.CalendarCB;
import ru.lorvelin.clientBaseNeo.utilies.Statistics;

public class DisplayExpenses extends Display<Expense> {
    public DisplayExpenses(Expense model) {
        super(model);
    }

    @Override
    public String listModels() {
        return textDateNamePriceProfile();
    }

    @Override
    public String dialogDelete() {
        return textDateNamePriceProfile();
    }

    private String textDate(){
        LocalDateTime dateTime = getModel().getTime();
        return dateTime == null ? "" : dateTime.format(CalendarCB.FORMATER_DATE_VIEW);
    }

    private String textName(){
        Expense expense = getModel();
        return expense.getName() == null ? "" : expense.getName();
    }

    private String textPrice(){
        return Statistics.priceToString(getModel().getPrice());
    }

    private String textProfile(){
        Expense expense = getModel();
        // A null or blank profile id means no profile was chosen; an id whose profile lookup
        // returns null is shown as deleted.
        if(expense.getIdProfile() == null || expense.getIdProfile().trim().isEmpty()) {
            return getContext().getString(AppResources.string.profile_not);
        }
        Profile profile = expense.getProfile();
        if(profile == null) return getContext().getString(AppResources.string.profile_deleted);
        return profile.getDisplay().getNameAndStatusArchive();
    }

    /**
     * Textual representation of the time of the expense, name, amount and business profile.
     * It is convenient to use on lists for displays.
     * @return text, comma separated
     */
    public String textDateNamePriceProfile() {
        // Empty parts are still joined, so an expense with no date starts with ", " before the
        // name.
        return new StringJoiner(", ")
                .add(textDate())
                .add(textName())
                .add(textPrice())
                .add(textProfile())
                .toString();
    }
}
