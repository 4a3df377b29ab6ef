/*
 * Lists the distinct services with each one's share of all service uses. getServiceCount maps a
 * name to its use count, and percentages are taken against the sum of those counts. On tap, names
 * are ordered by count and rendered as name plus percent.
 */
package ru.lorvelin.clientBaseNeo.statistics;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.StringJoiner;

import ru.lorvelin.clientBaseNeo.AppResources;

class ItemListServices extends ItemStatistic {
    /**
     * Field initializers run after the super constructor has stored the statistic, so getStatistic
     * is already usable here. The sum is fixed at construction and does not follow later map
     * changes.
     */
    private final double total = getStatistic().getServiceCount().values().stream()
            .mapToDouble(ItemListServices::longToDouble).sum();

    public ItemListServices(Context context, Statistic staticstic) {
        super(context, staticstic);
    }

    static double longToDouble(Long longValue){
        return longValue.doubleValue();
    }

    static String[] createServiceNameArray(int length){
        return new String[length];
    }

    // Sorts services by usage count, most used first
    int compareServicesByCount(String service1, String service2){
        return Long.compare(getStatistic().getServiceCount().get(service2),
                getStatistic().getServiceCount().get(service1));
    }

    private String textForItem(String serviceName) {
        return new StringJoiner(" ").add(serviceName)
                .add(calculatePercent(getStatistic().getServiceCount().get(serviceName)) + "%")
                .toString();
    }

    public double calculatePercent(double count) {
        // Keeps one decimal and returns 0 for a zero total. For example, 3 uses out of 8 gives
        // 0.375 * 1000 = 375, which divided by 10.0 gives 37.5.
        return total == 0 ? 0 : Math.round((count / total) * 1000) / 10.0;
    }

    @Override
    public String getText() {
        return new StringJoiner(" ").add(getStatistic().getServiceCount().size() + "")
                .add(getContext().getString(AppResources.string.services_1))
                .add(getContext().getString(AppResources.string.hint_statistic_2)).toString();
    }

    @Override
    public View.AccessibilityDelegate getDelegat() {
        return null;
    }

    @Override
    public boolean longClick() {
        return false;
    }

    @Override
    public void onClick() {
        if (!getStatistic().getServiceCount().isEmpty()) {
            // The key set is copied into a list because a Set cannot be sorted in place.
            ArrayList<String> keys = new ArrayList<>(getStatistic().getServiceCount().keySet());
            keys.sort(this::compareServicesByCount);
            String[] items = keys.stream().map(this::textForItem).
                    toArray(ItemListServices::createServiceNameArray);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setItems(items, null);
            builder.show();
        }
    }
}
