package unnamed;

/**
 * Mutable mode and counter for one encoding pass. It starts in NUMERIC mode with count 0.
 * Switching mode does not reset count; use setCount for that.
 */
public final class BarcodeEncodingState {

  // The current mode of the encoding process.
  public EncodingMode mode = EncodingMode.NUMERIC;

  // The current count ("quantity") of the current mode
  public int count = 0;

  /**
   * Get count encoding state.
   *
   * @return the number of count
   */
  public int getCount() {
    return count;
  }

  /**
   * Add count to encoding state.
   *
   * @param newCount the new count number
   */
  public void addCount(int newCount) {
    // Accumulates without bounds checks. For example, count 3 and addCount(2) gives 5; a negative
    // argument lowers it.
    count += newCount;
  }

  /**
   * Set count to encoding state.
   *
   * @param count the count number
   */
  public void setCount(int count) {
    this.count = count;
  }

  /**
   * Check the current mode of the encoding process is numeric.
   *
   * @return True: current mode is numeric, False: current mode is not numeric
   */
  public boolean isNumericMode() {
    return mode == EncodingMode.NUMERIC;
  }

  /**
   * Set the mode of the encoding to numeric mode.
   */
  public void setNumericMode() {
    this.mode = EncodingMode.NUMERIC;
  }

  /**
   * Check the current mode of the encoding process is alpha.
   *
   * @return True: current mode is alpha, False: current mode is not alpha
   */
  public boolean isAlphaMode() {
    return mode == EncodingMode.ALPHA;
  }

  /**
   * Set the mode of the encoding to alpha mode.
   */
  public void setAlphaMode() {
    this.mode = EncodingMode.ALPHA;
  }

  /**
   * Check the current mode of the encoding process is ISO IEC 646.
   *
   * @return True: current mode is ISO IEC 646, False: current mode is not ISO IEC 646
   */
  public boolean isIsoIec646Mode() {
    return mode == EncodingMode.ISO_IEC_646;
  }

  /**
   * Set the mode of the encoding to ISO IEC 646 mode.
   */
  public void setIsoIec646Mode() {
    this.mode = EncodingMode.ISO_IEC_646;
  }

  /**
   * The three modes an encoding pass can be in. The state always holds exactly one of them.
   */
  public enum EncodingMode {

    NUMERIC, ALPHA, ISO_IEC_646
  }
}
