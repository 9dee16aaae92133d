/*
 * Declares number formatting for double and long values, returning text or appending to a buffer.
 */
package unnamed;

import java.text.FieldPosition;

public interface NumberFormatter {
    String format(double value);

    String format(long value);

    StringBuffer format(double value, StringBuffer buffer, FieldPosition position);

    StringBuffer format(long value, StringBuffer buffer, FieldPosition position);
}
