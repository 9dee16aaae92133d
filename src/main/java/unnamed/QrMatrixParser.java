package unnamed;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.FormatException;

/**
 * Parses a QR bit matrix. The format and version results are cached until reset() is called.
 */
public final class QrMatrixParser {

  public final BitMatrix bitMatrix;
  public QrVersion parsedVersion;
  public FormatInformation parsedFormatInfo;
  public boolean mirror;

  // 初始化 QrMatrixParser，验证输入的 BitMatrix 是否符合 QR 码的格式要求：高度至少为21且除以4余1
  public QrMatrixParser(BitMatrix bitMatrix) throws FormatException {
    // Only the height is checked. 21 is the smallest size, and each size step adds 4: 21, 25, 29
    // and so on.
    int dimension = bitMatrix.getHeight();
    if (dimension < 21 || (dimension & 0x03) != 1) {
      throw FormatException.getFormatInstance();
    }
    this.bitMatrix = bitMatrix;
  }

  /**
   * <p>Reads format information from one of its two locations within the QR Code.</p>
   *
   * @return {@link FormatInformation} encapsulating the QR Code's format info
   * @throws FormatException if both format information locations cannot be parsed as
   * the valid encoding of format information
   */
  public FormatInformation readFormatInfo() throws FormatException {

    // Served from the cache after the first successful read.
    if (parsedFormatInfo != null) {
      return parsedFormatInfo;
    }

    // Read top-left format info bits
    int formatInfoBits1 = 0;
    for (int i = 0; i < 6; i++) {
      // Reads 15 bits in total: column 8 rows 0 to 5, then rows 7 and 8, then row 8 columns 7 and
      // 5 to 0. Row and column 6 are skipped.
      formatInfoBits1 = appendBit(i, 8, formatInfoBits1);
    }
    // .. and skip a bit in the timing pattern ...
    formatInfoBits1 = appendBit(7, 8, formatInfoBits1);
    formatInfoBits1 = appendBit(8, 8, formatInfoBits1);
    formatInfoBits1 = appendBit(8, 7, formatInfoBits1);
    // .. and skip a bit in the timing pattern ...
    for (int j = 5; j >= 0; j--) {
      formatInfoBits1 = appendBit(8, j, formatInfoBits1);
    }

    // Read the top-right/bottom-left pattern too
    int dimension = bitMatrix.getHeight();
    int formatInfoBits2 = 0;
    int jMin = dimension - 7;
    // The second copy is also 15 bits: 7 from the right end of row 8 and 8 from the bottom of
    // column 8.
    for (int j = dimension - 1; j >= jMin; j--) {
      formatInfoBits2 = appendBit(8, j, formatInfoBits2);
    }
    for (int i = dimension - 8; i < dimension; i++) {
      formatInfoBits2 = appendBit(i, 8, formatInfoBits2);
    }

    // The field is assigned before the null check, so a failed decode leaves the cache null and
    // the next call reads the bits again.
    parsedFormatInfo = FormatInformation.decodeFormatInformation(formatInfoBits1, formatInfoBits2);
    if (parsedFormatInfo != null) {
      return parsedFormatInfo;
    }
    throw FormatException.getFormatInstance();
  }

  // 读取二维码的版本信息，根据二维码的尺寸判断是否需要额外的版本信息，然后尝试从二维码中提取并解码这些信息，最终返回识别出的版本号
  public QrVersion readVersion() throws FormatException {

    if (parsedVersion != null) {
      return parsedVersion;
    }

    int dimension = bitMatrix.getHeight();

    // For example, a dimension of 45 gives (45 - 17) / 4 = 7. Sizes up to version 6 carry no
    // version block, and that result is not cached.
    int provisionalVersion = (dimension - 17) / 4;
    if (provisionalVersion <= 6) {
      return QrVersion.getVersionForNumber(provisionalVersion);
    }

    // Read top-right version info: 3 wide by 6 tall
    int versionBits = 0;
    int ijMin = dimension - 11;
    for (int j = 5; j >= 0; j--) {
      // Reads an 18-bit block (3 × 6). A decoded version is accepted only if its dimension matches
      // the matrix height.
      for (int i = dimension - 9; i >= ijMin; i--) {
        versionBits = appendBit(i, j, versionBits);
      }
    }

    QrVersion theParsedVersion = QrVersion.decodeVersionInformation(versionBits);
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      parsedVersion = theParsedVersion;
      return theParsedVersion;
    }

    // Hmm, failed. Try bottom left: 6 wide by 3 tall
    versionBits = 0;
    for (int i = 5; i >= 0; i--) {
      for (int j = dimension - 9; j >= ijMin; j--) {
        versionBits = appendBit(i, j, versionBits);
      }
    }

    theParsedVersion = QrVersion.decodeVersionInformation(versionBits);
    if (theParsedVersion != null && theParsedVersion.getDimensionForVersion() == dimension) {
      parsedVersion = theParsedVersion;
      return theParsedVersion;
    }
    throw FormatException.getFormatInstance();
  }

  /**
   * When mirror is true the row and column are swapped. Each call shifts in one bit at the low
   * end, so the first bit read ends up most significant.
   */
  private int appendBit(int i, int j, int bit) {
    boolean bitSet;
    if (mirror) {
      bitSet = bitMatrix.get(j, i);
    } else {
      bitSet = bitMatrix.get(i, j);
    }
    return (bit << 1) | (bitSet ? 1 : 0);
  }

  /**
   * <p>Reads the bits in the {@link BitMatrix} representing the finder pattern in the
   * correct order in order to reconstruct the codewords bytes contained within the
   * QR Code.</p>
   *
   * @return bytes encoded within the QR Code
   * @throws FormatException if the exact number of bytes expected is not read
   */
  // 读取二维码矩阵中的位并根据特定的掩码和版本信息重构数据编码字节，最终返回这些字节数组
  public byte[] readCodewords() throws FormatException {

    FormatInformation formatInfo = readFormatInfo();
    QrVersion version = readVersion();

    // Get the data mask for the format used in this QR Code. This will exclude
    // some bits from reading as we wind through the bit matrix.
    DataMask dataMask = DataMask.values()[formatInfo.getDataMask()];
    int dimension = bitMatrix.getHeight();
    // This changes bitMatrix in place, so the matrix stays unmasked after this method returns.
    dataMask.unmaskBitMatrix(bitMatrix, dimension);

    BitMatrix functionPattern = version.buildFunctionPattern();

    boolean readingUp = true;
    byte[] result = new byte[version.getTotalCodewords()];
    int resultOffset = 0;
    int currentByte = 0;
    int bitsRead = 0;
    // Read columns in pairs, from right to left
    for (int j = dimension - 1; j > 0; j -= 2) {
      // Column 6 is skipped, so the pairs to its left become columns 5 and 4, 3 and 2, and 1 and
      // 0.
      if (j == 6) {
        // Skip whole column with vertical alignment pattern;
        // saves time and makes the other code proceed more cleanly
        j--;
      }
      // Read alternatingly from bottom to top then top to bottom
      for (int count = 0; count < dimension; count++) {
        int i = readingUp ? dimension - 1 - count : count;
        for (int col = 0; col < 2; col++) {
          // Ignore bits covered by the function pattern
          if (!functionPattern.get(j - col, i)) {
            // Read a bit
            bitsRead++;
            currentByte <<= 1;
            if (bitMatrix.get(j - col, i)) {
              currentByte |= 1;
            }
            // If we've made a whole byte, save it off
            if (bitsRead == 8) {
              result[resultOffset++] = (byte) currentByte;
              bitsRead = 0;
              currentByte = 0;
            }
          }
        }
      }
      readingUp = !readingUp; // switch directions
    }
    // Any trailing bits that do not fill a whole byte are dropped. A wrong byte count is reported
    // as a format error.
    if (resultOffset != version.getTotalCodewords()) {
      throw FormatException.getFormatInstance();
    }
    return result;
  }

  // 重新对二维码矩阵应用数据掩码，撤销读取码字时所做的去掩码操作
  public void removeMask() {
	// This does nothing until readFormatInfo has succeeded, or after reset().
	if(parsedFormatInfo == null) {
		return;
	} 
	DataMask dataMask = DataMask.values()[parsedFormatInfo.getDataMask()];
	int dimension = bitMatrix.getHeight();
	dataMask.unmaskBitMatrix(bitMatrix, dimension);
  }

  // 重置解析器状态，清除已解析的版本和格式信息，并设置镜像标志
  public void reset(boolean mirror) {
	// Only clears the caches, so the next read parses again with the new coordinate order. The
	// matrix itself is not changed.
	parsedVersion = null;
	parsedFormatInfo = null;
	this.mirror = mirror;
  }

  // 沿对角线镜像二维码矩阵，交换对角线两侧不同的位
  public void mirror() {
	// Transposes the matrix in place. Starting y at x + 1 swaps each off-diagonal pair exactly
	// once. The code assumes the matrix is square.
	for (int x = 0; x < bitMatrix.getWidth(); x++) {
	  for (int y = x + 1; y < bitMatrix.getHeight(); y++) {
	    if (bitMatrix.get(x, y) != bitMatrix.get(y, x)) {
	    	bitMatrix.flip(y, x);
	    	bitMatrix.flip(x, y);
	    }
	  }
	}
  }
}
