package callbacks;

import java.util.function.IntFunction;

import ru.lorvelin.clientBaseNeo.cards.client.FragmentCardClient;
import ru.lorvelin.clientBaseNeo.communacations.DialogSelectNumber;
import ru.lorvelin.clientBaseNeo.importAndExport.ExplorerActivity;
import ru.lorvelin.clientBaseNeo.lists.expense.FragmentListExpenses;
import ru.lorvelin.clientBaseNeo.lists.fragmentListModels.DeletedModelsActionMenuItem;
import ru.lorvelin.clientBaseNeo.lists.payment.FragmentListPayments;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupDuplacationMenuItem;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupRescheduleActionMenuItem;
import ru.lorvelin.clientBaseNeo.models.profile.list.FragmentListProfiles;
import ru.lorvelin.clientBaseNeo.permissions.Permission;
import ru.lorvelin.clientBaseNeo.save.payment.SavePaymentActivity;
import ru.lorvelin.clientBaseNeo.settings.communication.DialogAddMessageTemplate;
import ru.lorvelin.clientBaseNeo.settings.schedule.StartSeting;
import ru.lorvelin.clientBaseNeo.settings.schedule.TempSetting;
import ru.lorvelin.clientBaseNeo.settings.schedule.WorkingDaysSetting;

/**
 * Puts sixteen int-to-object factories behind one IntFunction, chosen by kind. apply passes its
 * int argument unchanged to the chosen class's static method and returns whatever that method
 * builds. Kinds 0 through 14 each map to one class.
 */
public final class IndexedFactory implements IntFunction {
    // Selects which factory method is called.
    public final int kind;

    /**
     * The kind is fixed here, so one instance always calls the same factory no matter what int
     * apply later receives.
     */
    public IndexedFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(int size) {
        // No range check is done on size, so a zero or negative value is handled however the target
        // method treats it.
        switch (this.kind) {
            case 0:
                return ExplorerActivity.createStringArray(size);
            case 1:
                return new String[size];
            case 2:
                return new String[size];
            case 3:
                return new String[size];
            case 4:
                return SavePaymentActivity.createStringArray(size);
            case 5:
                return new String[size];
            case 6:
                return new String[size];
            case 7:
                return new String[size];
            case 8:
                return FragmentCardClient.newStringArray(size);
            case 9:
                return new String[size];
            case 10:
                return FragmentListExpenses.newItemsArray(size);
            case 11:
                return new String[size];
            case 12:
                return GroupDuplacationMenuItem.createStringArray(size);
            case 13:
                return GroupRescheduleActionMenuItem.createStringArray(size);
            case 14:
                return Permission.createStringArray(size);
            // Kind 15 and every unlisted value, negatives included, land here, so a kind outside 0
            // to 14 returns this factory's result rather than failing.
            default:
                return new String[size];
        }
    }
}
