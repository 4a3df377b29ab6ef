/*
 * A condition on list items: subclasses say in filter whether one item is shown, and
 * allListFiltr returns the items that pass, in their order.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class Filter<M> {

    public abstract boolean filter(M model);

    public List<M> allListFiltr(Collection<M> list) {
        List<M> result = new ArrayList<>();
        for (M model : list)
            if (filter(model)) result.add(model);
        return result;
    }
}
