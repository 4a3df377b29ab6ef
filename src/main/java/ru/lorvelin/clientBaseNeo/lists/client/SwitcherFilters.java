/*
 * Keeps a fixed ring of three client filters (all, negative balance and positive balance) and an
 * index into it. getFilterClients advances the index and returns the new filter. getSelectdFilter
 * returns the current filter without moving, so callers that only read never change the choice.
 */
package ru.lorvelin.clientBaseNeo.lists.client;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import ru.lorvelin.clientBaseNeo.R;
import ru.lorvelin.clientBaseNeo.adapters.Filter;
import ru.lorvelin.clientBaseNeo.models.Client;

class SwitcherFilters {

    public static class FilterClients extends Filter<Client> {

        private final Predicate<Client> predicate;


        private final int nameButton;

        private FilterClients(int nameButton, Predicate<Client> predicate) {
            this.nameButton = nameButton;
            this.predicate = predicate;

        }

        @Override
        public boolean filter(Client model) {
            return predicate.test(model);
        }

        public int getNameButton() {
            return nameButton;
        }
    }

    /**
     * Starts at 0, the all filter, and always stays between 0 and 2.
     */
    private int count;

    private final List<FilterClients> filterClients = List.of(

            new FilterClients(R.string.all, Objects::nonNull),
            new FilterClients(R.string.show_clients_negative_balance, client -> client != null && client.allBalance() < 0),
            new FilterClients(R.string.show_clients_positive_balance, client -> client != null && client.allBalance() > 0)
    );



    // moves to the next filter, wrapping around to the first one
    private int getPosition() {
        // Increments first, then wraps: from 2 the index becomes 3, which equals the size, so it
        // resets to 0.
        if (++count == filterClients.size()) count = 0;
        return count;
    }

    public FilterClients getFilterClients() {
        int position = getPosition();
        return filterClients.get(position);
    }


    public Filter<Client> getSelectdFilter() {
        return filterClients.get(count);
    }
}
