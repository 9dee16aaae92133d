package unnamed;

public class ColorEvaluator {
  /**
   * This function returns the color produced by a linear interpolation <code>t</code> between <code>startValue</code>
   * and <code>endValue</code>.
   *
   * @param t The fraction from the starting to the ending values
   * @param startValue The start value.
   * @param endValue The end value.
   * @return A linear interpolation between the start and end values, given the
   *         <code>t</code> parameter.
   */
  public static int eval(float t, int startValue, int endValue) {
    // Interpolates each 8-bit ARGB channel separately. Example: t 0.5 from 0xFF000000 to
    // 0xFFFFFFFF gives 0xFF7F7F7F, because the cast truncates 127.5. A t outside 0..1 can overflow
    // a channel.
    int startA = (startValue >> 24) & 0xff;
    int startR = (startValue >> 16) & 0xff;
    int startG = (startValue >> 8) & 0xff;
    int startB = (startValue) & 0xff;

    int endA = (endValue >> 24) & 0xff;
    int endR = (endValue >> 16) & 0xff;
    int endG = (endValue >> 8) & 0xff;
    int endB = (endValue) & 0xff;

    return (startA + (int)(t * (endA - startA))) << 24 |
      (startR + (int)(t * (endR - startR))) << 16 |
      (startG + (int)(t * (endG - startG))) <<  8 |
      (startB + (int)(t * (endB - startB)));
  }
}
