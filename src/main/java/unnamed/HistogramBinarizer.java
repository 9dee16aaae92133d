package unnamed;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.BitArray;
import com.google.zxing.LuminanceSource;

import com.google.zxing.NotFoundException;

/**
 * Binarizer that picks a single black point from a histogram of sampled luminance values.
 * Rows are thresholded after a simple sharpening filter.
 */
public class HistogramBinarizer extends Binarizer {

  public static final int ROW_SAMPLES = 5;
  // Shift that maps an 8-bit luminance value to its histogram bucket.
  public static final int BLOCK_SIZE_POWER = 3;

  public static final int BUCKET_COUNT = 32;

  public static final byte[] EMPTY_BYTES = {};
  public byte[] rowBuffer = EMPTY_BYTES;
  public final int[] buckets = new int[BUCKET_COUNT];

  public HistogramBinarizer(LuminanceSource source) {
    super(source);
  }

  @Override
  public BitMatrix getBlackMatrix() throws NotFoundException {

      LuminanceSource source = getLuminanceSource();
      int width = source.getWidth();
      int height = source.getHeight();
      BitMatrix matrix = new BitMatrix(width, height);

      // Sample four rows to build the histogram.
      resetBuffers(width );

      int[] histogram = buckets;

      for (int y = 1; y < 5; y++) {
          int row = height * y / 5;
          byte[] localBuffer = source.getRow(row, rowBuffer);
          int right = (width << 2) / 5; //右边的4/5处
          for (int x = width / 5; x < right; x++) { //跳过左边1/5
              int pixel = localBuffer[x] & 0xff;
              histogram[pixel >> BLOCK_SIZE_POWER]++;
          }
      }
      int blackPoint = findBlackPoint(histogram);

      byte[] localBuffer = source.getMatrix();
      for (int y = 0; y < height; y++) {
          int offset = y * width;
          for (int x = 0; x < width; x++) {
              int pixel = localBuffer[offset + x] & 0xff;
              if (pixel < blackPoint) {
                  matrix.set(x, y);
              }
          }
      }

      return matrix;
  }

  @Override
  public BitArray getBlackRow(int y, BitArray row) throws NotFoundException {
    LuminanceSource source = getLuminanceSource();
    int width = source.getWidth();
    if (row == null || row.getSize() < width) {
        row = new BitArray(width);
    } else {
        row.clear();
    }

    resetBuffers(width );

    byte[] localBuffer = source.getRow(y, rowBuffer);
    int pixel;
    int[] histogram = buckets;
    for (int x = 0; x < width; x++) {
        pixel = localBuffer[x] & 0xff;
        histogram[pixel >> 3]++;
    }

    int blackPoint = findBlackPoint(histogram);

    if( width < 3 ) {
        // Special case for very small images
        for (int x = 0; x < width; x++) {
            if ((localBuffer[x] & 0xff) < blackPoint) {
                row.set(x);
            }
        }
    } else {
        int left = localBuffer[0] & 0xff;
        int center = localBuffer[1] & 0xff;
        for (int x = 1; x < width - 1; x++) {
            int right = localBuffer[x + 1] & 0xff;
            // A simple -1 4 -1 box filter with a weight of 2.
            int threshold = ((center << 2) - left - right) / 2;
            if (threshold < blackPoint) {
                row.set(x);
            }
            left = center;
            center = right;
        }
    }
    return row;
  }

  /**
   * Grows the row buffer if needed and clears the histogram.
   */
  private void resetBuffers(int width) {

      if (rowBuffer.length < width) {
          rowBuffer = new byte[width];
      }

      for (int x = 0; x < BUCKET_COUNT; x++) {
          buckets[x] = 0;
      }
  }

  public static int findBlackPoint(int[] histogram) throws NotFoundException {

      int origLength = histogram.length;
      int firstPeak = 0;
      int firstPeakSize = 0;
      int globalMax = 0;
      for (int x = 0; x < origLength; x++) {
          if (histogram[x] > firstPeakSize) {
              firstPeak = x;
              firstPeakSize = histogram[x];
          }
          if (histogram[x] > globalMax) {
              globalMax = histogram[x];
          }
      }

      int secondPeak = 0;
      int secondPeakScore = 0;

      for (int x = 0; x < origLength; x++) {
          int distance = x - firstPeak;
          int score = histogram[x] * distance * distance;
          if (score > secondPeakScore) {
              secondPeak = x;
              secondPeakScore = score;
          }
      }

      // Make sure firstPeak corresponds to the black peak.
      if (firstPeak > secondPeak) {
          int temp = firstPeak;
          firstPeak = secondPeak;
          secondPeak = temp;
      }

      // If there is too little contrast in the image to pick a meaningful black point, throw rather
      // than waste time trying to decode the image, and risk false positives.
      if (secondPeak - firstPeak <= origLength / 16) {
          throw NotFoundException.getNotFoundInstance();
      }

      // Find a valley between them that is low and closer to the white peak.
      int bestValley = secondPeak - 1;
      int bestValleyScore = -1;

      for (int x = secondPeak - 1; x > firstPeak; x--) {
          int fromFirst = x - firstPeak;
          int score = fromFirst * fromFirst * (secondPeak - x) * (globalMax - histogram[x]);
          if (score > bestValleyScore) {
              bestValley = x;
              bestValleyScore = score;
          }
      }

      return bestValley << BLOCK_SIZE_POWER;
  }


    @Override
  public Binarizer createBinarizer(LuminanceSource source) {
    return new HistogramBinarizer(source);
  }
}
