/*
 * Numeric decoder that passes the indicator through unchanged and writes the fixed text "(3103)",
 * ignoring the numeric value.
 */
package unnamed;
import com.google.zxing.common.BitArray;

public final class TagFormatter extends AbstractNumericDecoder
{

     public TagFormatter(BitArray information)
     {
          super(information);
     }

     @Override
     public int computeNumber(int indicator)
     {
          return indicator;
     }

     @Override
     public void appendValue(StringBuilder buffer, int numeric)
     {
          buffer.append("(3103)");
     }
}
