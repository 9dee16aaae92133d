/*
 * Truncates a float toward zero at seven decimal places and returns it as text.
 */
package unnamed;

import java.math.BigDecimal;

public class ScaleUtils {
    public static String getScaleFloat(float progress) {
        return String.valueOf(new BigDecimal(progress).setScale(7,
                BigDecimal.ROUND_DOWN).floatValue());
    }
}
