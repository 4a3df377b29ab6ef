/*
 * A single comparator whose ordering depends on kind. Kind 3 orders SortableItem by order, kind 2
 * orders int arrays by their first element, and kind 1 uses natural ordering. Kind 0 orders views
 * by top edge, and any other kind orders views by Z, highest first.
 */
package app.view.util;

import android.view.View;

import java.util.Comparator;
import java.util.WeakHashMap;

import sorting.SortableItem;
import views.ViewElevation;
import views.ViewRegistry;

public final class ViewOrderComparator
implements Comparator {

    public final int kind;

    @Override
    public final int compare(Object first, Object second) {
        View view;
        View otherView;
        switch (this.kind) {
            case 3: {
                SortableItem sortableItem = (SortableItem)first;
                SortableItem otherItem = (SortableItem)second;
                // Ascending by difference. For example, orders 2 and 5 give -3, so the first item
                // sorts earlier.
                return sortableItem.order - otherItem.order;
            }
            case 2: {
                int[] values = (int[])first;
                int[] otherValues = (int[])second;
                // Only index 0 of each array is compared, so arrays that share a first element
                // compare as equal whatever their other entries hold.
                return values[0] - otherValues[0];
            }
            case 1: {
                return ((Comparable)first).compareTo((Comparable)second);
            }
            case 0: {
                view = (View)first;
                otherView = (View)second;
                // For example, tops 120 and 40 give 80, so the view at top 40 sorts ahead of the
                // other.
                return view.getTop() - otherView.getTop();
            }
            default:

        }
        view = (View)first;
        otherView = (View)second;
        WeakHashMap weakHashMap = ViewRegistry.viewMap;
        float z = ViewElevation.getZ(view);
        float otherZ = ViewElevation.getZ(otherView);
        // higher views come first
        if (z > otherZ) {
            return -1;
        }
        if (z < otherZ) {
            return 1;
        }
        // Equal elevations, such as two views both at Z 4.0, compare as 0 and are left in whatever
        // order the sort keeps.
        return 0;
    }

    public ViewOrderComparator(int kind) {
        this.kind = kind;
    }
}
