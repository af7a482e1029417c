/*
 * Division and decimal-text helpers for showing stats. Both work in BigDecimal, so the results are
 * exact decimals rather than binary floating-point arithmetic.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers for stats display.
 */
public class NumberFormatter {

    /**
     * dividend / divisor rounded half-up to scale decimals (150 / 60 at 1 gives 2.5); 0 when the
     * divisor is 0.
     */
    public static double divide(int dividend, int divisor, int scale) {
        if (divisor == 0) {
            return 0;
        }
        // HALF_UP rounds ties away from zero. So 2 / 3 at scale 2 gives 0.67, and -5 / 2 at scale
        // 0 gives -3.
        return BigDecimal.valueOf(dividend)
                .divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * Drops trailing zeros of a decimal ("2.0" gives "2", "2.50" gives "2.5"); text that is no
     * number is returned as it is.
     */
    public static String formatDecimal(String number) {
        if (number == null) {
            return "";
        }
        try {
            // toPlainString avoids exponent form: "100" comes back as "100", not "1E+2".
            return new BigDecimal(number).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
