/*
 * Accepts a value only when it is non-null; a non-null argument that is not a String throws
 * ClassCastException at the cast.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import java.util.Objects;
import java.util.function.Predicate;

public final class NonNullStringPredicate implements Predicate {
    public NonNullStringPredicate() {
    }

    @Override
    public final boolean test(Object text) {
        return Objects.nonNull((String) text);
    }
}
