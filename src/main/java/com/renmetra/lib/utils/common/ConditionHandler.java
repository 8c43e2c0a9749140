/*
 * Turns both strings into doubles and compares them once with Double.compare. The sign of that
 * result is then mapped to the operator, and an operator not listed in the switch yields false.
 */
package com.renmetra.lib.utils.common;

/**
 * Compares a value with an operand as numbers. An empty or non-numeric side counts as 0.
 */
public class ConditionHandler {

    public boolean checkCondition(ConfigTags.CONDITION_OPERATORS operator, String value, String operand) {
        // Both sides are parsed before comparing, e.g. value "abc" and operand "0" both become 0,
        // so EQUALS is true and IS_LESS_THAN is false.
        int cmp = Double.compare(toNumber(value), toNumber(operand));
        switch (operator) {
            case EQUALS:
                return cmp == 0;
            case IS_LESS_THAN:
                return cmp < 0;
            case IS_GREATER_THAN:
                return cmp > 0;
            case IS_LESS_OR_EQUALS:
                return cmp <= 0;
            case IS_GREATER_OR_EQUALS:
                return cmp >= 0;
            default:
                return false;
        }
    }

    private static double toNumber(String text) {
        try {
            // Trims first, so " 7 " reads as 7; null maps to 0 without reaching parseDouble.
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
