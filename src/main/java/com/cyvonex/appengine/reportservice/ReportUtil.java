/*
 * Turns statistics text into numbers by trimming it, removing a trailing unit and parsing the
 * rest.
 */
package com.cyvonex.appengine.reportservice;

/**
 * Reads the room's statistics values, which carry their units.
 */
public class ReportUtil {
    /** "512Kbps" with unit "Kbps" gives 512; a missing or unreadable value gives 0. */
    public static double getRealValue(String value, String unit) {
        if (value == null) return 0;
        String number = value.trim();
        // A value without the unit, or a null unit, is parsed whole: "15" gives 15, and "15fps"
        // with unit "Kbps" gives 0.
        if (unit != null && number.endsWith(unit)) {
            number = number.substring(0, number.length() - unit.length()).trim();
        }
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** "1.5%" gives 0.015. */
    public static double percentToDouble(String value) {
        return getRealValue(value, "%") / 100.0;
    }
}
