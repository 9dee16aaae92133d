package unnamed;
import com.google.zxing.common.BitArray;

import java.util.Deque;
import java.util.LinkedList;

/**
 * Encode a sequence of characters (and special operations), tracking the minimal encoding state
 * for each (character, mode) pair.  This representation can then be used to reconstitute the
 * encoding of the sequence of operations with the minimal size.
 */
public final class EncodingState {
  /**
   * The encoding state at the beginning of the input to the encoder.
   *
   * Since there's no data associated with this, and the type is immutable, we can
   * reuse the same initial instance.
   */
  public static final EncodingState INITIAL = new EncodingState(BitChunk.EMPTY, 0, 0, 0);

  /**
   * The last encoding node corresponding to part of the encoding.
   */
  public final BitChunk node;

  /**
   * The current encoding mode.
   */
  public final int mode;

  /**
   * The number of bytes in the current binary segment.  Zero when no such segment is open.
   */
  public final int symbolCount;

  /**
   * The number of bits we've accumulated up to and including the node.
   */
  public final int bitCount;

  public EncodingState(BitChunk node, int mode, int symbolCount, int bitCount) {
    this.node = node;
    this.mode = mode;
    this.symbolCount = symbolCount;
    this.bitCount = bitCount;
  }

  /**
   * Adds one byte to the current binary segment, latching out of digit or punctuation
   * mode first if needed.
   */
  public EncodingState encodeChar(int c) {
    BitChunk n = node;
    int m = mode;
    int bc = bitCount;

    // Latch back to mode 0 from punctuation (4) or digit (2) mode
    if (m == 4 || m == 2) {
      // Each latch entry packs the bit length in the high 16 bits and the code in the low 16; (5
      // << 16) | 28 gives length 5, code 28.
      int latch = EncodingTables.LATCH_TABLE[m][0];
      int length = latch >> 16;
      n = n.add(latch & 0xFFFF, length);
      bc += length;
      m = 0;
    }

    int shiftSize;
    // The cost depends on the segment length before this byte: a 31-byte segment costs 18 + 30 * 8
    // = 258 bits.
    switch (symbolCount) {
    case 0:
    case 31:
      // Starting a segment, or growing it past 31 bytes, takes 18 bits.
      shiftSize = 18;
      break;
    case 62:
      // Growing the segment past 62 bytes takes 9 bits.
      shiftSize = 9;
      break;
    default:
      shiftSize = 8;
      break;
    }

    EncodingState s = new EncodingState(n, m, symbolCount + 1, bc + shiftSize);

    // Reset if we've hit the max size of a segment.
    if (s.symbolCount == 2078) {
      s = s.flushSegment(c + 1);
    }

    return s;
  }

  /**
   * Create a new node describing that we've encoded bytes until (but not including)
   * the given index, storing the current binary segment in a node and resetting
   * the segment length back to 0.
   */
  public EncodingState flushSegment(int index) {
    // Skip over empty segments
    if (symbolCount == 0) {
      return this;
    }

    // Index 10 with 3 pending bytes gives start 7, covering bytes 7 to 9.
    int start = index - symbolCount;
    BitChunk n = node.addBinaryShift(start, symbolCount);
    return new EncodingState(n, mode, 0, bitCount);
  }

  /**
   * Returns the length of the current binary segment, in bytes.
   */
  public int getSymbolCount() {
    return symbolCount;
  }

  /**
   * Returns the total number of bits associated with the current encoding.
   */
  public int getBitCount() {
    return bitCount;
  }

  /**
   * Returns the current encoding mode.
   */
  public int getMode() {
    return mode;
  }

  public BitChunk getNode() {
    return node;
  }

  /**
   * Returns true if this state is at least as good as the given other state.
   */
  public boolean isBetterThan(EncodingState other) {
    // The cost of latching into the other's mode is added first; ties count as better because the
    // comparison is <=.
    int switchCost = bitCount + (EncodingTables.LATCH_TABLE[mode][other.mode] >> 16);
    if (other.symbolCount > 0 && (symbolCount == 0 || symbolCount > other.symbolCount)) {
      // Normalize us to also store the smallest segment size.
      switchCost += 10;
    }
    return switchCost <= other.bitCount;
  }

  /**
   * Latches to the given mode, if needed, and encodes the value in it.
   */
  public EncodingState switchMode(int newMode, int value) {
    BitChunk n = node;
    int bc = bitCount;
    // Latch to the new mode first, if needed.

    if (newMode != mode) {
      int latch = EncodingTables.LATCH_TABLE[mode][newMode];
      int length = latch >> 16;
      n = n.add(latch & 0xFFFF, length);
      bc += length;
    }
    // Digit mode (2) uses 4-bit codes, the others 5-bit codes
    int shiftSize = (newMode == 2) ? 4 : 5;

    n = n.add(value, shiftSize);
    return new EncodingState(n, newMode, 0, bc + shiftSize);
  }

  /**
   * Shifts to the given mode for a single value, staying in the current mode.
   */
  public EncodingState encodeShifted(int newMode, int value) {
    BitChunk n = node;
    // Only the shift code's width depends on the current mode; the shifted value is always 5 bits.
    int shiftSize = (mode == 2) ? 4 : 5;
    n = n.add(EncodingTables.SHIFT_TABLE[mode][newMode], shiftSize);
    n = n.add(value, 5);
    // The result has symbolCount 0 and adds no node for an open binary segment, so such a segment
    // is lost unless flushed first.
    return new EncodingState(n, mode, 0, bitCount + shiftSize + 5);
  }

  /**
   * Returns the sequence of bits to encode corresponding to the last encoding node.
   */
  public BitArray toBits(byte[] text) {
    Deque<BitChunk> stack = new LinkedList<BitChunk>();
    // Flushing at text.length closes any open segment so that it ends at the last byte.
    BitChunk n = flushSegment(text.length).node;

    // Walks back through previous nodes with addFirst, so iteration runs from the oldest node to
    // the newest.
    while (n != null) {
      stack.addFirst(n);
      n = n.getPrevious();
    }

    BitArray bitArray = new BitArray();
    for (BitChunk node : stack) {
      node.appendTo(bitArray, text);
    }
    
    return bitArray;
  }

  @Override
  public String toString() {
    return String.format("%s bits=%d bytes=%d",
                         EncodingTables.MODE_NAMES[mode], bitCount, symbolCount);
  }    
};
