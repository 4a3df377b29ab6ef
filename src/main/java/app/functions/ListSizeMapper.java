/*
 * Gives the size of a List as a long; a non-List argument throws ClassCastException.
 */
package app.functions;

import java.util.List;
import java.util.function.ToLongFunction;

public final class ListSizeMapper implements ToLongFunction {
    @Override
    public long applyAsLong(Object value) {
        List list = (List) value;
        long size = list.size();
        return size;
    }
}
