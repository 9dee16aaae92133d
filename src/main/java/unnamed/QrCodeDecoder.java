package unnamed;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * <p>The main class which implements Data Matrix Code decoding -- as opposed to locating and extracting
 * the Data Matrix Code from an image.</p>
 */
public final class QrCodeDecoder {

  /**
   * Error correction runs over the 256-element Galois field used by Data Matrix.
   */
  public final ErrorCorrector decoder = new ErrorCorrector(GenericGF.DATA_MATRIX_FIELD_256);
  /**
   * <p>Convenience method that can decode a Data Matrix Code represented as a 2D array of booleans.
   * "true" is taken to mean a black module.</p>
   */
  public DecodeResult decode(boolean[][] image) throws FormatException, ChecksumException {
    return decode(BitMatrix.parse(image));
  }

  /**
   * <p>Decodes a Data Matrix Code represented as a {@link BitMatrix}. A 1 or "true" is taken
   * to mean a black module.</p>
   */
  public DecodeResult decode(BitMatrix bits) throws FormatException, ChecksumException {

    // Construct a parser and read version, error-correction level
    DataMatrixParser parser = new DataMatrixParser(bits);
    Version version = parser.getVersion();

    // Read codewords
    byte[] codewords = parser.readCodewords();
    // Separate into data blocks
    DataBlock2[] dataBlocks = DataBlock2.deinterleave(codewords, version);

    // Count total number of data bytes
    int totalBytes = 0;
    // The output size is the data codewords of all blocks; error-correction codewords are left
    // out.
    for (DataBlock2 db : dataBlocks) {
      totalBytes += db.getNumDataCodewords();
    }
    byte[] resultBytes = new byte[totalBytes];

    // Error-correct and copy data blocks together into a stream of bytes
    for (int j = 0; j < dataBlocks.length; j++) {
      DataBlock2 dataBlock = dataBlocks[j];
      byte[] codewordBytes = dataBlock.getData();
      int numDataCodewords = dataBlock.getNumDataCodewords();
      // Errors are corrected in place before any byte is copied out, so only corrected data
      // reaches the output.
      correctErrors(codewordBytes, numDataCodewords);
      // Blocks are interleaved in the symbol, so data byte i of block j goes to index i *
      // blockCount + j. With 3 blocks, byte 2 of block 1 lands at index 7.
      for (int i = 0; i < numDataCodewords; i++) {
        // De-interlace data blocks.
        resultBytes[i * dataBlocks.length + j] = codewordBytes[i];
      }
    }

    // Decode the contents of that stream of bytes
    return BitStreamDecoder.decode(resultBytes);
  }


  /**
   * <p>Given data and error-correction codewords received, possibly corrupted by errors, attempts to
   * correct the errors in-place.</p>
   *
   * @param codewordBytes data and error correction codewords
   * @param numDataCodewords number of codewords that are data bytes
   * @throws ChecksumException if error correction fails
   */
  private void correctErrors(byte[] codewordBytes, int numDataCodewords) throws ChecksumException {
    int numCodewords = codewordBytes.length;
    // First read into an array of ints
    int[] codewordsInts = new int[numCodewords];
    for (int i = 0; i < numCodewords; i++) {
      // The mask turns signed bytes into 0..255, so byte -1 becomes 255 as the field expects.
      codewordsInts[i] = codewordBytes[i] & 0xFF;
    }
    try {
      // The second argument is the count of error-correction codewords. For example, 8 codewords
      // with 5 data give 3.
      decoder.decode(codewordsInts, codewordBytes.length - numDataCodewords);
    } catch (ReedSolomonException ignored) {
      // Reed-Solomon failure is reported to callers as a ChecksumException.
      throw ChecksumException.getChecksumInstance();
    }
    // Copy back into array of bytes -- only need to worry about the bytes that were data
    // We don't care about errors in the error-correction codewords
    for (int i = 0; i < numDataCodewords; i++) {
      codewordBytes[i] = (byte) codewordsInts[i];
    }
  }

}
