package callbacks;

import java.io.File;
import java.util.Map;
import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.activities.DialogPermissions;
import ru.lorvelin.clientBaseNeo.importAndExport.ViewModelExplorer;
import ru.lorvelin.clientBaseNeo.lists.session.FragmentListSessionsDuplication;
import ru.lorvelin.clientBaseNeo.lists.session.actionsMenuItem.GroupDuplacationMenuItem;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.Session;
import ru.lorvelin.clientBaseNeo.models.profile.Profile;
import ru.lorvelin.clientBaseNeo.permissions.Permission;
import ru.lorvelin.clientBaseNeo.permissions.Permission2;
import ru.lorvelin.clientBaseNeo.viewModels2.profile.ViewModelListProfilesForSpinnerActive;

/**
 * Puts six filters behind one Predicate, chosen by kind. test casts its argument to the type the
 * chosen filter takes and returns that filter's answer. Kind 0 checks a File, 1 a Profile, 2 a
 * Permission2, 3 a Session and 4 a Model. The instance holds nothing but the kind, so it can be
 * reused across calls.
 */
public final class FilterPredicate implements Predicate {
    // Selects which filter is applied.
    public final int kind;

    public FilterPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object item) {
        switch (this.kind) {
            case 0:
                return ViewModelExplorer.isBrowsable((File)item);
            case 1:
                return ViewModelListProfilesForSpinnerActive.isActive((Profile) item);
            case 2:
                return DialogPermissions.isPermissionMissing((Permission2) item);
            case 3:
                return FragmentListSessionsDuplication.isBooked((Session) item);
            case 4:
                return GroupDuplacationMenuItem.isSession((Model) item);
            default:
                // Every kind above 4, and every negative kind, reaches this Map.Entry check.
                return Permission.isDenied((Map.Entry) item);
        }
    }
}
