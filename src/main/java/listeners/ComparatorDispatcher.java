/*
 * A Comparator whose kind picks the ordering. Kind 0 orders Model items by position through the
 * owning adapter, and any other kind orders ServiceTemplate items by count, using owner as a Map.
 */
package listeners;

import java.util.Comparator;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.adaptersListModels.AdapterListModelsCheck;
import ru.lorvelin.clientBaseNeo.lists.serviceTemplates.FragmentListServicesTemplates;
import ru.lorvelin.clientBaseNeo.models.Model;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

public final class ComparatorDispatcher implements Comparator {
    public final int kind;

    public final Object owner;

    /**
     * The type that owner must have depends on kind, and a mismatch shows up as ClassCastException
     * during sorting.
     */
    public ComparatorDispatcher(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final int compare(Object left, Object right) {
        return switch (this.kind) {
            case 0 -> AdapterListModelsCheck.compareByPosition((AdapterListModelsCheck) owner, (Model) left, (Model) right);
            default -> FragmentListServicesTemplates.compareByCount((Map) owner, (ServiceTemplate) left, (ServiceTemplate) right);
        };
    }
}
