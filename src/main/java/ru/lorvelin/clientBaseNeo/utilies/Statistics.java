/*
 * Rounds doubles to two decimal places and formats prices without a trailing ".0". Example: 150.0
 * prints as "150" and 12.3456 as "12.35".
 */
package ru.lorvelin.clientBaseNeo.utilies;

public class Statistics {

    public static double roundToTwoDecimalPlaces(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    public static String priceToString(final double price) {
        final String round = String.valueOf(roundToTwoDecimalPlaces(price));
        return round.endsWith(".0") ? round.replace(".0", "") : round;
    }
}
