package unnamed;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.BitArray;
import com.google.zxing.LuminanceSource;

import com.google.zxing.NotFoundException;

/**
 * This class hierarchy provides a set of methods to convert luminance data to 1 bit data.
 * It allows the algorithm to vary polymorphically, for either faster or more accurate conversion.
 */
public abstract class Binarizer {

  /**
   * Every binarizer keeps one fixed source; width and height are always read from it.
   */
  public final LuminanceSource source;

  public Binarizer(LuminanceSource source) {
    this.source = source;
  }

  /**
   * Creates a binarizer of the same kind for the given luminance source.
   */
  public abstract Binarizer createBinarizer(LuminanceSource source);

  /**
   * Converts a row of luminance data to 1 bit data. May actually do the conversion, or return
   * cached data. Callers should assume this method is expensive and call it as seldom as possible.
   * This method is intended for decoding 1D barcodes and may choose to apply sharpening.
   * For callers which only examine one row of pixels at a time, the same BitArray should be reused
   * and passed in with each call for performance.
   *
   * @param y  The row to fetch, which must be in [0, bitmap height)
   * @param row An optional preallocated Bitarray to fill in for performance
   * @return The array of bits for this row (true means black)
   * @throws NotFoundException if row can't be binarized
   */
  public abstract BitArray getBlackRow(int y, BitArray row) throws NotFoundException;

  public final LuminanceSource getLuminanceSource() {
    return source;
  }

  /**
   * Delegates on each call, so it always matches the source's current width.
   */
  public final int getWidth() {
    return source.getWidth();
  }

  public final int getHeight() {
    return source.getHeight();
  }

  /**
   * Converts a 2D array of luminance data to 1 bit. As above, assume this method is expensive
   * and do not call it repeatedly. This method is intended for decoding 2D barcodes and may or
   * may not apply sharpening. Therefore, a row from this matrix may not be identical to one
   * fetched using getBlackRow(), so don't mix and match between them.
   *
   * @return The 2D array of bits for the image (true means black)
   * @throws NotFoundException if image can't be binarized to make a matrix
   */
  public abstract BitMatrix getBlackMatrix() throws NotFoundException;
}
