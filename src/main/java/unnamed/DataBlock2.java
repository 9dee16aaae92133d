package unnamed;

/**
 * A block of data codewords together with its error-correction codewords.
 */
 public final class DataBlock2 {

  /**
   * Count of leading bytes in data that hold data codewords. The remaining bytes are
   * error-correction codewords.
   */
  public final int          numDataCodewords;

  public final byte[]       data;

  public DataBlock2(int numDataCodewords, byte[] data) {
    this.numDataCodewords = numDataCodewords;
    this.data = data;
  }

   public int getNumDataCodewords() {
    return numDataCodewords;
  }

   public byte[] getData() {
    return data;
  }

  /**
   * <p>Separates interleaved raw codewords into their original blocks.</p>
   * 
   * @param rawCodewords raw interleaved codewords
   * @param version version describing the block layout
   * @return DataBlocks containing the original bytes, "de-interleaved"
   */
   public static DataBlock2[] getDataBlocks(byte[] rawCodewords,
                                             SymbolVersion version) {

    // Figure out the number and size of data blocks used by this version
    SymbolVersion.EcLayout ecBlocks = version.getEcLayout();

    // First count the total number of data blocks
    int totalBlocks = 0;
    SymbolVersion.BlockGroup [] ecBlockArray = ecBlocks.getBlockGroups();
    for (SymbolVersion.BlockGroup ecBlock : ecBlockArray) {
      totalBlocks += ecBlock.getCount();
    }

    // Now establish DataBlocks of the appropriate size and number of data codewords
    DataBlock2[] result = new DataBlock2[totalBlocks];
    int numResultBlocks = 0;
    for (SymbolVersion.BlockGroup ecBlock : ecBlockArray) {
      for (int i = 0; i < ecBlock.getCount(); i++) {
        int numDataCodewords = ecBlock.getDataCodewords();
        int numBlockCodewords = ecBlocks.getEcCodewordsPerBlock() + numDataCodewords;
        result[numResultBlocks++] = new DataBlock2(numDataCodewords, new byte[numBlockCodewords]);
      }
    }

    // The longer blocks hold one data codeword more than the shorter ones
    int longerBlocksNumDataCodewords = result[0].data.length - ecBlocks.getEcCodewordsPerBlock();
    int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
    // first fill out as many elements as all of them have
    int rawCodewordsOffset = 0;
    for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
      for (int j = 0; j < numResultBlocks; j++) {
        result[j].data[i] = rawCodewords[rawCodewordsOffset++];
      }
    }
    // Fill out the last data block in the longer ones;
    // in version 24 only the first eight blocks are longer
    boolean specialVersion = version.getVersionNumber() == 24;
    int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
    for (int j = 0; j < numLongerBlocks; j++) {
      result[j].data[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
    }
    // Now add in error correction blocks; in version 24 they start at block 8
    int max = result[0].data.length;
    for (int i = longerBlocksNumDataCodewords; i < max; i++) {
      for (int j = 0; j < numResultBlocks; j++) {
        // Example with 10 blocks of at most 156 data codewords: each error-correction round starts
        // at block 8. Blocks 8 and 9 hold only 155 data codewords and write at i - 1, so i = 156
        // lands at index 155 for them.
        int blockIndex = specialVersion ? (j + 8) % numResultBlocks : j;
        int iOffset = specialVersion && blockIndex > 7 ? i - 1 : i;
        result[blockIndex].data[iOffset] = rawCodewords[rawCodewordsOffset++];
      }
    }

    // Every raw codeword must be used exactly once. Input that is too short fails earlier with an
    // index error instead.
    if (rawCodewordsOffset != rawCodewords.length) {
      throw new IllegalArgumentException();
    }

    return result;
  }
}
