package ru.lorvelin.clientBaseNeo.statistics;

import java.util.function.ToDoubleFunction;

import ru.lorvelin.clientBaseNeo.models.Expense;

public final class ExpenseToDoubleMapper implements ToDoubleFunction {
    public final int selector;

    public ExpenseToDoubleMapper(int selector) {
        this.selector = selector;
    }

    @Override
    public final double applyAsDouble(Object value) {
        switch (selector) {
            case 0:
                return ItemListServices.longToDouble((Long) value);
            default:
                return ((Expense) value).getPrice();
        }
    }
}
