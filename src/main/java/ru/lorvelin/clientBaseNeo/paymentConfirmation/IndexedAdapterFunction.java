/*
 * Array factory that passes the requested size to Adapter.createStringArray.
 */
package ru.lorvelin.clientBaseNeo.paymentConfirmation;

import java.util.function.IntFunction;

public final class IndexedAdapterFunction
    implements IntFunction
{
    @Override
    public final Object apply(int size)
    {
        return Adapter.createStringArray(size);
    }
}
