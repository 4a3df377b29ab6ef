/*
 * Maps one input value to a derived value. The kind passed to the constructor chooses the
 * conversion and keeps it for the mapper's lifetime. Each kind casts its argument to one expected
 * type, then either reads a field or hands the value to a static helper elsewhere in the app, so a
 * single class can serve many mapping sites. An argument of the wrong type for the kind throws
 * ClassCastException at the cast. Any kind other than 0 to 22, negative ones included, falls to
 * the default branch.
 */
package app.functions;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.function.Function;

import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClient;
import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClientListPayments;
import ru.lorvelin.clientBaseNeo.communacations.Communacation;
import ru.lorvelin.clientBaseNeo.communacations.DialogSelectNumber;
import ru.lorvelin.clientBaseNeo.communacations.MessageTemplate;
import ru.lorvelin.clientBaseNeo.communacations.clientNotifier.DialogClientNotifier;
import ru.lorvelin.clientBaseNeo.db.Db;
import ru.lorvelin.clientBaseNeo.db.Repository;
import ru.lorvelin.clientBaseNeo.db.Tracker;
import ru.lorvelin.clientBaseNeo.db.createdTables.Table;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.DeletedModelsActionMenuItem;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupDuplacationMenuItem;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupRescheduleActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.Client;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Payment;
import ru.lorvelin.clientBaseNeo.models.Phone;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.settings.schedule.StartSeting;
import ru.lorvelin.clientBaseNeo.settings.schedule.WorkingDaysSetting;
import ru.lorvelin.clientBaseNeo.viewModels2.profile.ViewModelListProfilesForSpinner;

public final class CaseMapper implements Function {

    /**
     * Selects the branch in apply; it is final, so the conversion cannot change after
     * construction.
     */
    public final int kind;

    public CaseMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object arg) {
        // Kind 0 wraps a phone in a Communacation. Kinds 1 to 13 turn profiles, times, numbers,
        // days, clients, payments, sessions and templates into display text or ids. Kinds 14 to 16
        // read Tracker.Change values, and kinds 17 to 21 serve tables, models and dates.
        switch (kind) {
            case 0:
                Phone phone = (Phone) arg;
                return new Communacation(phone);
            case 1:
                Profile profile = (Profile) arg;
                return profile.getName();
            case 2:
                LocalTime lt = (LocalTime) arg;
                return StartSeting.formatTime(lt);
            case 3:
                // String.valueOf receives the Integer as an Object, so a null argument yields the
                // text "null" rather than an exception.
                Integer num = (Integer) arg;
                return String.valueOf(num);
            case 4:
                DayOfWeek dow = (DayOfWeek) arg;
                return WorkingDaysSetting.getDayName(dow);
            case 5:
                Profile item = (Profile) arg;
                return ViewModelListProfilesForSpinner.profileDisplayName(item);
            case 6:
                Phone ph = (Phone) arg;
                return ph.getIdClient();
            case 7:
                Client client = (Client) arg;
                return FragmentCardClient.getClientDisplayName(client);
            case 8:
                Payment payment = (Payment) arg;
                return FragmentCardClientListPayments.paymentDisplayText(payment);
            case 9:
                Session session2 = (Session) arg;
                return session2.getIdProfile();
            case 10:
                Session session = (Session) arg;
                return session.getId();
            case 11:
                Client client2 = (Client) arg;
                return DialogSelectNumber.clientDisplayName(client2);
            case 12:
                MessageTemplate template = (MessageTemplate) arg;
                return template.getTitle();
            case 13:
                Client client3 = (Client) arg;
                return DialogClientNotifier.getClientDisplayName(client3);
            case 14:
                // Kinds 15 and 16 both take a Tracker.Change but go through separate
                // Repository.NewChanges helpers, one for deletes and one for inserts or updates.
                Tracker.Change change = (Tracker.Change) arg;
                return Db.getChangeTable(change);
            case 15:
                Tracker.Change change2 = (Tracker.Change) arg;
                return Repository.NewChanges.rowIdOfDelete(change2);
            case 16:
                Tracker.Change change3 = (Tracker.Change) arg;
                return Repository.NewChanges.rowIdOfInsertOrUpdate(change3);
            case 17:
                Table table = (Table) arg;
                return table.getNameTable();
            case 18:
                Model model = (Model) arg;
                return DeletedModelsActionMenuItem.deleteDisplayText(model);
            case 19:
                LocalDate ld = (LocalDate) arg;
                return GroupDuplacationMenuItem.formatDate(ld);
            case 20:
                Model model2 = (Model) arg;
                return GroupDuplacationMenuItem.asSession(model2);
            case 21:
                LocalDate item2 = (LocalDate) arg;
                return GroupRescheduleActionMenuItem.formatDate(item2);
            case 22:
                // The key is cast to String, so an entry with a non-String key throws
                // ClassCastException; the entry's value is ignored.
                java.util.Map.Entry entry = (java.util.Map.Entry) arg;
                return (String) entry.getKey();
            default:
                // Reached for every kind outside 0 to 22 and returns the session's notification
                // date-time.
                Session session3 = (Session) arg;
                return session3.getNotificationDateTime();
        }
    }
}
