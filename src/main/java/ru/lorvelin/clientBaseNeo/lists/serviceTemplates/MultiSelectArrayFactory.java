/*
 * Fits the IntFunction array-generator shape that Stream.toArray takes, returning a new String
 * array of the requested length.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import java.util.function.IntFunction;

public final class MultiSelectArrayFactory implements IntFunction {
    public MultiSelectArrayFactory() {
    }

    @Override
    public final Object apply(int size) {
        return new String[size];
    }
}
