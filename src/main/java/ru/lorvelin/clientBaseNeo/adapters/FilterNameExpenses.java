/*
 * Keeps expenses whose name contains the query, ignoring case and surrounding spaces.
 */
package ru.lorvelin.clientBaseNeo.adapters;

import ru.lorvelin.clientBaseNeo.models.Expense;

public class FilterNameExpenses extends Filter<Expense> {
    private final String query;

    public FilterNameExpenses(String query) {
        // A null query becomes empty, which matches everything.
        this.query = query == null ? "" : query.trim().toLowerCase();
    }

    @Override
    public boolean filter(Expense expense) {

        // Checked first, so an empty query also passes null expenses and null names.
        if (query.isEmpty()) return true;

        if (expense == null || expense.getName() == null) return false;

        String exp = expense.getName().trim().toLowerCase();
        return exp.contains(query);
    }
}
