/*
 * Accepts a service template when any space-separated word of its lower-cased name starts with the
 * trimmed, lower-cased search text; an empty search accepts every template that has a non-empty
 * name. The split words are cached per template, so repeated calls on the same instance split each
 * name only once.
 */
package ru.lorvelin.clientBaseNeo.lists.serviceTemplates;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.models.ServiceTemplate;

public class FilterServiceTemplatesName
        extends Filter<ServiceTemplate> {
    private final Map<ServiceTemplate, String[]> cache = new HashMap<>();
    private final String searchText;

    public FilterServiceTemplatesName(String searchText) {
        this.searchText = TextUtils.isEmpty(searchText)
                ? searchText
                : searchText.trim().toLowerCase();
    }

    @Override
    public boolean filter(ServiceTemplate model) {
        if (model != null
                && !TextUtils.isEmpty(model.getName())) {
            if (TextUtils.isEmpty(searchText)) {
                return true;
            }
            String[] squares;
            if (cache.containsKey(model)) {
                squares = cache.get(model);
            } else {
                // For example, the name "Hair Cut Long" gives ["hair", "cut", "long"], and the
                // search "cu" matches "cut".
                squares = model.getName().toLowerCase().split(" ");
                cache.put(model, squares);
            }
            for (String square : squares) {
                if (square.startsWith(searchText)) {
                    return true;
                }
            }

        }
        // A null model or an empty name is always rejected, even when the search is empty.
        return false;
    }
}
