/*
 * Renders a string as a PDF417 barcode in a ZXing BitMatrix. encode checks the format and turns
 * hints into generator settings, an error correction level and a margin. It then calls
 * generateBarcode, which builds the symbol, picks an orientation and an integer scale to fit the
 * requested size, and passes the byte matrix to toBitMatrix to add the margin. rotateMatrix is
 * used when the symbol's shape disagrees with the target's shape.
 */
package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

import com.google.zxing.WriterException;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 *
 */
public final class Pdf417Writer implements BarcodeWriter {

  public static final int DEFAULT_ERROR_CORRECTION = 2;

  public static final int DEFAULT_MARGIN = 30;

  public static BitMatrix generateBarcode(PDF417 generator, String contents,
      int errorCorrectionLevel, int width, int height, int margin) throws WriterException {

    generator.generateBarcodeLogic(contents, errorCorrectionLevel);

    // The 1x4 scale gives the symbol's basic shape, which is used only to choose the orientation
    // and the scale.
    byte[][] barcodeMatrixBytes = generator.getBarcodeMatrix().getScaledMatrix(1, 4);
    // Force a rotation so the overall ratio of the matrix is correct:
    boolean rotated = false;
    // Rotates when exactly one of the target and the matrix is taller than wide; for example, a
    // 200x400 target with a matrix of 100 columns and 40 rows is rotated.
    if ((height > width) != (barcodeMatrixBytes[0].length < barcodeMatrixBytes.length)) {
      barcodeMatrixBytes = rotateMatrix(barcodeMatrixBytes);
      rotated = true;
    }
    int scaleX = width / barcodeMatrixBytes[0].length;
    int scaleY = height / barcodeMatrixBytes.length;
    // The smaller factor keeps both dimensions within bounds: 100 columns and 40 rows fitted into
    // 400x200 give 4 and 5, so 4 is used and the matrix is regenerated at 4x16, which is 400 wide
    // and 160 tall.
    if (scaleX >= scaleY) {
      scaleX = scaleY;
    }
    // At a scale of 1 or less, the 1x4 matrix is kept as it is.
    if (scaleX > 1) {
      barcodeMatrixBytes = generator.getBarcodeMatrix().getScaledMatrix(scaleX, scaleX * 4);
      // The rescaled matrix comes from the generator unrotated, so the earlier rotation is
      // repeated.
      if (rotated) {
        barcodeMatrixBytes = rotateMatrix(barcodeMatrixBytes);
      }
    }
    return toBitMatrix(barcodeMatrixBytes, margin);
  }

  public static BitMatrix toBitMatrix(byte[][] input, int margin) {
    int width = input[0].length + 2 * margin;
    int height = input.length + 2 * margin;
    BitMatrix output = new BitMatrix(width, height);
    output.clear();
    // Input row 0 goes to the lowest non-margin output row, so rows are written bottom-up; with 3
    // rows and a margin of 30, the height is 63 and the rows land at 32, 31 and 30.
    for (int y = 0, yOutput = output.getHeight() - margin - 1; y < input.length; y++, yOutput--) {
      byte[] inputY = input[y];
      for (int x = 0; x < input[0].length; x++) {
        // Zero is white in the byte matrix
        if (inputY[x] == 1) {
          output.set(x + margin, yOutput);
        }
      }
    }
    return output;
  }

  public static byte[][] rotateMatrix(byte[][] matrix) {
    byte[][] rotatedMatrix = new byte[matrix[0].length][matrix.length];
    for (int i = 0; i < matrix.length; i++) {
      int oppositeIndex = matrix.length - 1 - i;
      for (int j=0; j < matrix[0].length; j++) {
        // Turns the matrix 90 degrees clockwise: element (i, j) goes to row j, column rows-1-i, so
        // a 2x3 matrix becomes 3x2.
        rotatedMatrix[j][oppositeIndex] = matrix[i][j];
      }
    }
    return rotatedMatrix;
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height)
      throws WriterException {
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height,
      Map<EncodeHintType,?> hints) throws WriterException {

    // Any other format is rejected with IllegalArgumentException before any work is done.
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    PDF417 generator = new PDF417();
    int errorCorrectionLevel = DEFAULT_ERROR_CORRECTION;
    int margin = DEFAULT_MARGIN;

    if (hints != null) {

      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        // Hint values are read through toString, so MARGIN and ERROR_CORRECTION must parse as
        // integers and COMPACTION must match a Compaction name.
        generator.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        generator.setCompaction(Compaction.valueOf(
            hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }

      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        generator.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(),
            dimensions.getMaxRows(), dimensions.getMinRows());
      }

      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }

      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel =
            Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }

      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
        generator.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString()));
      }
    }

    return generateBarcode(generator, contents, errorCorrectionLevel, width, height, margin);
  }

}
