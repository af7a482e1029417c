package unnamed;

import java.math.BigDecimal;

/**
 * Float rounding for display values.
 */
public class FloatUtils {

    /** Rounds half up to one decimal place (3.94 gives 3.9, 6.25 gives 6.3). */
    public static float round(float value) {
        return new BigDecimal(Float.toString(value)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
