package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * File size formatter.
 */
public class FileSizeFormatter {
    /**
     * Zero size label.
     */
    public static final String ZERO_SIZE_LABEL = "0B";

    /**
     * Byte unit.
     */
    public static final String BYTE_UNIT = "B";

    /**
     * KB unit.
     */
    public static final String KB_UNIT = "KB";

    /**
     * MB unit.
     */
    public static final String MB_UNIT = "MB";

    /**
     * GB unit.
     */
    public static final String GB_UNIT = "GB";

    /**
     * TB unit.
     */
    public static final String TB_UNIT = "TB";

    /**
     * Bytes per kilobyte.
     */
    public static final double BYTES_PER_KB = 1024.0;

    /**
     * Decimal scale for MB conversion.
     */
    public static final int DECIMAL_SCALE = 2;

    /**
     * Grouped number pattern (e.g. 1,234.5).
     */
    public static final String GROUPED_PATTERN = "#,##0.#";

    /**
     * MB pattern (e.g. 1.23).
     */
    public static final String MB_PATTERN = "0.##";

    /**
     * Format file size into readable string.
     */
    public static String parseFileSizeWithDefault(double fileSize) {
        // Zero and negative sizes return "0B" before log10 is reached, because log10 of those
        // values is not finite.
        if (fileSize <= 0) {
            return ZERO_SIZE_LABEL;
        }
        String[] unitArray = new String[]{BYTE_UNIT, KB_UNIT, MB_UNIT, GB_UNIT, TB_UNIT};
        // This is floor(log base 1024 of size), which picks the unit index. For example, 1536
        // gives 1, so the output is "1.5KB". Sizes between 0 and 1 give 0, so the unit is B.
        int digitGroups = (int) (Math.log10(fileSize) / Math.log10(BYTES_PER_KB));
        // The pattern keeps at most one decimal and groups thousands, using the default locale's
        // separators.
        DecimalFormat formatter = new DecimalFormat(GROUPED_PATTERN);
        return formatter.format(fileSize / Math.pow(BYTES_PER_KB, digitGroups)) + unitArray[digitGroups];
    }

    /**
     * Format file size into MB with two decimals.
     */
    public static String parseFileSizeWithMB(double fileSize) {
        // The BigDecimal holds the double's exact binary value. Rounding only happens in the
        // divides below.
        BigDecimal sizeValue = new BigDecimal(fileSize);
        BigDecimal kbDivisor = new BigDecimal(BYTES_PER_KB);
        // Rounds twice, to two decimals after each division by 1024. For example, 1048576 becomes
        // 1024.00 and then 1.00, giving "1MB".
        BigDecimal mbValue = sizeValue.divide(kbDivisor, DECIMAL_SCALE, RoundingMode.HALF_UP)
                .divide(kbDivisor, DECIMAL_SCALE, RoundingMode.HALF_UP);
        DecimalFormat formatter = new DecimalFormat(MB_PATTERN);
        return formatter.format(mbValue.doubleValue()) + MB_UNIT;
    }
}
