/*
 * Decodes LZX-compressed frames into plain bytes, keeping a sliding window, Huffman tables and
 * three recent match distances across calls so that later frames can copy from earlier output.
 * init sizes the window and allocates the tables, and reset puts the stream state back to its
 * start. decompress reads block headers and builds tables through readCodeLengths and
 * buildDecodeTable. It then hands each chunk to decodeVerbatimBlock, decodeAlignedBlock or a raw
 * byte copy, all of which write into window. The finished frame is copied into content, where
 * intelE8Decoding rewrites call operands using translationSize and the running offset in reserved.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Microsoft LZX 解压缩算法，用于 CHM 文件中的压缩数据。
 */
public final class LzxDecompressor {

    /**
     * Added to the decoded length header, so header 0 means a 2-byte match.
     */
    public static final short MIN_MATCH_LENGTH = 2;
    public static final short LENGTH_SYMBOL_BASE = 257;
    public static final short NUM_CHARS = 256;
    // block types
    public static final short BLOCK_INVALID = 0;
    public static final short BLOCK_VERBATIM = 1;
    public static final short BLOCK_ALIGNED = 2;
    public static final short BLOCK_UNCOMPRESSED = 3;

    // Huffman table sizes
    public static final short PRETREE_MAX_SYMBOL = 20;
    public static final short ALIGNED_OFFSET_BITS = 8;
    public static final short ALIGNED_LENGTH_BITS = 7;
    public static final short SECONDARY_NUM_LENGTHS = 249;

    public static final short PRETREE_NUM_ELEMENTS = PRETREE_MAX_SYMBOL;
    public static final short PRETREE_TABLE_BITS = 6;

    /**
     * Main symbols from 256 up pack a position slot times 8 plus a 3-bit length header, giving 50
     * slots × 8 = 400 match symbols after the 256 literals.
     */
    public static final short MAIN_TREE_NUM_ELEMENTS = NUM_CHARS + (50 * 8);
    public static final short MAIN_TREE_TABLE_BITS = 12;

    public static final short LENGTH_TREE_NUM_ELEMENTS = 250;
    public static final short LENGTH_TABLE_BITS = 12;

    public static final short ALIGNED_NUM_ELEMENTS = 8;
    public static final short ALIGNED_TABLE_BITS = ALIGNED_LENGTH_BITS;

    public static final short FRAME_BLOCK_LIMIT = 64;

    // Number of decompressed frames, E8 translation only applies to the first ones
    public long frameCount;
    public int blockNo;
    // After decompression, get the block and/or content
    public byte[] content;
    // Content of the previous block
    public byte[] previousContent;
    // E8 translation size from the stream header
    public long translationSize;
    // bit reader over the compressed data
    public BitReader bitStream;

    public boolean headerRead;

    /**
     * History of decoded bytes, windowSize long; matches copy from it and each frame is taken from
     * its tail.
     */
    public byte[] window;
    public int windowSize;
    /**
     * Next write index; decompress masks it with windowSize - 1 before each chunk, so it returns
     * to 0 once it reaches the end.
     */
    public int windowPosition;
    public int frameSize;
    /**
     * Bytes still to decode in the current block; 0 makes decompress read a new block header.
     */
    public int blockRemaining;
    public int outputPos;

    public int blockType;
    /**
     * Length from the last block header; its low bit decides whether a padding byte follows an
     * uncompressed block.
     */
    public int blockLength;

    /**
     * Gates intelE8Decoding; set by an uncompressed block or by a main tree that gives the literal
     * 0xE8 a nonzero code length.
     */
    public boolean e8Started;

    /**
     * 256 literals plus 8 symbols per position slot for the configured window, set by init.
     */
    public int mainTreeSize;

    /**
     * The three most recent match distances: a new distance pushes R0 into R1 and R1 into R2,
     * while slots 0 to 2 reuse them. All start at 1.
     */
    public long recentOffset0;
    public long recentOffset1;
    public long recentOffset2;

    /**
     * Stream offset of the current frame's first byte, the sum of all earlier frame sizes;
     * intelE8Decoding uses it to make stored call targets relative to each byte's position.
     */
    public long reserved;

    /**
     * Each decode table is paired with the code lengths it was built from; all are allocated by
     * init.
     */
    public int[] preTreeTable;
    public short[] preTreeLengths;
    public int[] mainTable;
    public short[] mainLengths;
    public int[] lengthTable;
    public short[] lengthLengths;
    public int[] alignedTable;
    public short[] alignedLengths;

    /**
     * Extra offset bits read for each position slot, indexed by slot.
     */
    public static final byte[] EXTRA_BITS = {
            0, 0, 0, 0, 1, 1, 2, 2,
            3, 3, 4, 4, 5, 5, 6, 6,
            7, 7, 8, 8, 9, 9, 10, 10,
            11, 11, 12, 12, 13, 13, 14, 14,
            15, 15, 16, 16, 17, 17, 17, 17,
            17, 17, 17, 17, 17, 17, 17, 17,
            17, 17, 17
    };

    /**
     * The match distance is POSITION_BASE[slot] - 2 plus the extra bits, so slot 3 gives 1 and
     * slot 4 gives 2 or 3.
     */
    public static final long[] POSITION_BASE = {
            0, 1, 2, 3, 4, 6, 8, 12, 16, 24, 32, 48, 64, 96, 128, 192, 256, 384,
            512, 768, 1024, 1536, 2048, 3072, 4096, 6144, 8192, 12288, 16384, 24576,
            32768, 49152, 65536, 98304, 131072, 196608, 262144, 393216, 524288,
            655360, 786432, 917504, 1048576, 1179648, 1310720, 1441792,
            1572864, 1703936, 1835008, 1966080, 2097152
    };

    /**
     * Only prepares the bit reader; init must run before decompress because it sets windowSize and
     * allocates window and the tables. blockNo -1 marks that no block has been decoded.
     */
    public LzxDecompressor() {
        super();
        bitStream = new BitReader();
        blockNo = -1;
        content = null;
        previousContent = null;
    }

    /**
     * Decodes count output bytes of an aligned-offset block into window, using the main, length
     * and aligned tables built by decompress. It returns false on a distance outside the window or
     * a write past its end; the recent distances then stay unchanged, because the locals are
     * written back only on success.
     */
    public boolean decodeAlignedBlock(final int count) {
        long r0;
        long r1;
        long r2;

        long copyLength;
        int matchOffset;
        int j;
        int k;
        int m;
        int pos;

        r0 = recentOffset0;
        r1 = recentOffset1;
        r2 = recentOffset2;

        int numBytesUnzipped;
        // The loop ends once the counter reaches zero or below; a last match can overshoot and
        // leave it negative.
        for (numBytesUnzipped = count; numBytesUnzipped > 0; ) {
            j = (int) bitStream.readHuffSymTbl(mainTable, mainLengths, MAIN_TREE_TABLE_BITS, MAIN_TREE_NUM_ELEMENTS);

            // Symbols below 256 are literal bytes.
            if (j < NUM_CHARS) {
                if (windowPosition >= windowSize) {
                    return false;
                }
                window[windowPosition++] = (byte) j;
                numBytesUnzipped--;
                continue;
            }

            j -= NUM_CHARS;

            // low 3 bits hold the match length, 7 means more follows in the length tree
            k = j & 7;
            if (k == 7) {
                k += bitStream.readHuffSymTbl(lengthTable, lengthLengths, LENGTH_TABLE_BITS, LENGTH_TREE_NUM_ELEMENTS);
            }

            // Example: main symbol 300 gives j = 44, length header 4 and copyLength 6, then slot
            // 5.
            copyLength = k + MIN_MATCH_LENGTH;
            // the remaining bits hold the position slot
            j = j >>> 3;

            // Slots above 2 carry a new distance. With more than 3 extra bits, the upper bits come
            // raw and shifted left 3, and the low 3 come from the aligned tree: slot 10 has 4
            // extra bits, so 30 + (bit << 3) + aligned symbol spans 30 to 45. With exactly 3, only
            // the aligned symbol is added, so slot 8 gives 14 to 21.
            if (j > 2) {
                k = (int) EXTRA_BITS[j];
                m = (int) (POSITION_BASE[j] - 2);
                if (k > 3) {
                    k -= 3;
                    m += (bitStream.readBits(k) << 3);
                    j = (int) bitStream.readHuffSymTbl(alignedTable,
                            alignedLengths, ALIGNED_TABLE_BITS, LENGTH_TREE_NUM_ELEMENTS);
                    m += j;
                } else if (3 == k) {
                    j = (int) bitStream.readHuffSymTbl(alignedTable, alignedLengths, ALIGNED_TABLE_BITS, LENGTH_TREE_NUM_ELEMENTS);
                    m += j;
                } else if (k > 0) {
                    m += bitStream.readBits(k);
                } else {
                    m = 1;
                }
                matchOffset = m;
                // A new distance shifts the recent-distance queue.
                r2 = r1;
                r1 = r0;
                r0 = matchOffset;
            } else if (j == 0) {
                // R0 == matchOffset
                matchOffset = (int) r0;
            } else if (1 == j) {
                // After swapping, R0 = matchOffset
                matchOffset = (int) r1;
                r1 = r0;
                r0 = matchOffset;
            } else {
                // After swapping, R0 = matchOffset
                matchOffset = (int) r2;
                r2 = r0;
                r0 = matchOffset;
            }

            // Only distances from 0 to windowSize are accepted.
            if (matchOffset < 0 || matchOffset > windowSize) {
                return false;
            }

            pos = windowPosition;
            m = pos - matchOffset;
            // A match that would run past the window end fails instead of wrapping; wrapping
            // happens only between chunks in decompress.
            windowPosition = (int) (pos + copyLength);
            if (windowPosition > windowSize) {
                HiLogger.getInstance().set(1, "LZXBlock", "decompressAlignedBlk", "wPos:" + windowPosition + " > wSize:" + windowSize);
                return false;
            }
            numBytesUnzipped -= copyLength;

            // a source before the window start wraps around to its end
            while (m < 0) {
                j = (int) copyLength;
                copyLength--;

                if (j <= 0) break;

                window[pos] = window[windowSize + m];
                m++;
                pos++;
            }

            // Copies one byte at a time so an overlapping source repeats itself: distance 1 with
            // length 5 writes the previous byte five times.
            while (copyLength-- > 0) {
                window[pos++] = window[m++];
            }
        }

        outputPos = numBytesUnzipped;

        recentOffset0 = r0;
        recentOffset1 = r1;
        recentOffset2 = r2;

        return true;
    }

    /**
     * Follows the same path as decodeAlignedBlock, except that the extra bits of every new
     * distance are read raw, with no aligned tree.
     */
    public boolean decodeVerbatimBlock(final int count) {
        long r0;
        long r1;
        long r2;

        long copyLength;
        int matchOffset;
        int j;
        int k;
        int pos;
        int m;

        r0 = recentOffset0;
        r1 = recentOffset1;
        r2 = recentOffset2;

        int numBytesUnzipped;
        for (numBytesUnzipped = count; numBytesUnzipped > 0; ) {
            j = (int) bitStream.readHuffSymTbl(mainTable, mainLengths, MAIN_TREE_TABLE_BITS, MAIN_TREE_NUM_ELEMENTS);
            if (j < NUM_CHARS) {
                if (windowPosition >= windowSize) {
                    return false;
                }
                window[windowPosition++] = (byte) j;
                numBytesUnzipped--;
                continue;
            }

            j -= NUM_CHARS;

            // low 3 bits hold the match length, 7 means more follows in the length tree
            k = j & 7;
            if (k == 7) {
                k += bitStream.readHuffSymTbl(lengthTable, lengthLengths, LENGTH_TABLE_BITS, LENGTH_TREE_NUM_ELEMENTS);
            }

            copyLength = k + MIN_MATCH_LENGTH;
            // the remaining bits hold the position slot
            j = j >>> 3;

            // Slot 3 has no extra bits and distance 1; slot 6, for example, reads 2 bits for
            // distances 6 to 9.
            if (j > 2) {
                if (3 == j) {
                    m = 1;
                } else {
                    k = (int) EXTRA_BITS[j];
                    m = (int) (POSITION_BASE[j] - 2 + bitStream.readBits(k));
                }
                matchOffset = m;
                r2 = r1;
                r1 = r0;
                r0 = matchOffset;
            } else if (j == 0) {
                // R0 == matchOffset
                matchOffset = (int) r0;
            } else if (1 == j) {
                // After swapping, R0 = matchOffset
                matchOffset = (int) r1;
                long lTmp = matchOffset;
                r1 = r0;
                r0 = lTmp;
            } else {
                // After swapping, R0 = matchOffset
                matchOffset = (int) r2;
                long lTmp = matchOffset;
                r2 = r0;
                r0 = lTmp;
            }

            if (matchOffset < 0 || matchOffset > windowSize) {
                return false;
            }

            pos = windowPosition;
            m = pos - matchOffset;
            windowPosition = (int) (pos + copyLength);
            if (windowPosition > windowSize) {
                HiLogger.getInstance().set(1, "LZXBlock", "decompressVerbatim", "wPos:" + windowPosition + " > wSize:" + windowSize);
                return false;
            }
            numBytesUnzipped -= copyLength;

            // a source before the window start wraps around to its end
            cont_moves_:
            while (true) {
                // While the source index is negative, bytes come from the end of the window; once
                // it reaches 0 or the length runs out, the rest is copied forward byte by byte.
                if (m < 0) {
                    j = (int) copyLength;
                    copyLength--;

                    if (j > 0) {
                        window[pos] = window[windowSize + m];
                        m++;
                        pos++;
                        continue;
                    }
                }
                while (copyLength-- > 0) {
                    window[pos++] = window[m++];
                }
                break cont_moves_;
            }
        }

        outputPos = numBytesUnzipped;
        recentOffset0 = r0;
        recentOffset1 = r1;
        recentOffset2 = r2;

        return true;
    }

    /**
     * Builds a canonical Huffman lookup table from the code lengths, assigning codes in order of
     * length and then of symbol. The first 2^tableBits entries are indexed by the next tableBits
     * input bits, and longer codes continue into a binary tree stored after them. It returns false
     * when the lengths overfill the code space or leave it partly empty, but accepts all lengths
     * being zero.
     */
    public boolean buildDecodeTable(final int nTableElements, final int tableBits,
                                    final short[] lengthTable, final int[] decodeTable) {
        long table_mask = 1 << tableBits;

        // next free node for codes longer than tableBits
        long nextSymbolNdx = table_mask >> 1;
        long bit_mask = nextSymbolNdx;

        int symbolNdx;
        int codeLenghtNdx;
        long posIncrement;

        // place codes that fit directly into the table
        int pos = 0;

        // A code of length L fills 2^(tableBits - L) consecutive entries: with tableBits 6, a
        // length-2 code takes 16 entries.
        for (codeLenghtNdx = 1; codeLenghtNdx <= tableBits; codeLenghtNdx++, bit_mask >>= 1) {
            for (symbolNdx = 0; symbolNdx < nTableElements; symbolNdx++) {
                if (lengthTable[symbolNdx] == codeLenghtNdx) {
                    posIncrement = bit_mask;

                    int leaf = (int) (pos + posIncrement);
                    // Passing the end means the lengths claim more than the whole code space.
                    if (leaf > table_mask) {
                        return false;
                    }

                    while (0 <= --posIncrement) {
                        decodeTable[((int) pos)] = symbolNdx;
                        pos++;
                    }
                    pos = leaf;
                }
            }
        }

        // longer codes go into a tree behind the table
        if (pos != table_mask) {
            // Clears the unused entries so the tree walk below can recognise an unallocated branch
            // by the value 0.
            for (symbolNdx = pos; symbolNdx < table_mask; symbolNdx++) {
                decodeTable[((int) symbolNdx)] = 0;
            }

            // Switches pos to 16-bit code units, so a code one bit longer than tableBits advances
            // it by 2^15.
            pos <<= 16;
            table_mask <<= 16;
            bit_mask = 1 << 15;

            for (codeLenghtNdx = tableBits + 1; codeLenghtNdx <= 16; codeLenghtNdx++, bit_mask >>= 1) {

                for (symbolNdx = 0; symbolNdx < nTableElements; symbolNdx++) {
                    final int length = lengthTable[symbolNdx];

                    if (lengthTable[symbolNdx] == codeLenghtNdx) {
                        long i = 0;

                        int k = (int) (pos >> 16);

                        // Walks one tree level for each bit beyond tableBits. It allocates a
                        // zeroed child pair where a branch is still empty and picks the branch
                        // from the next lower bit of pos.
                        while (i < (length - tableBits)) {
                            if (decodeTable[k] == 0) {
                                decodeTable[(int) (nextSymbolNdx << 1)] = 0;
                                decodeTable[(int) (nextSymbolNdx << 1) + 1] = 0;
                                decodeTable[k] = (int) nextSymbolNdx++;
                            }

                            k = decodeTable[k] << 1;

                            if (((pos >> (15 - i)) & 1) != 0) k++;
                            i++;
                        }
                        decodeTable[k] = symbolNdx;

                        pos += bit_mask;
                        if (pos > table_mask) {

                            HiLogger.getInstance().set(1, "LZXBlock", "makeDecodeTable", "table overflow");
                            return false;
                        }
                    }
                }
            }
        }

        // table is complete
        if (pos == table_mask) return true;

        // A complete code ends exactly at the table end and has already returned; an empty table,
        // with all lengths zero, is also accepted, and any other shortfall is an incomplete code.
        for (symbolNdx = 0; symbolNdx < nTableElements; symbolNdx++) {
            if (lengthTable[symbolNdx] != 0) {
                HiLogger.getInstance().set(1, "LZXBlock", "makeDecodeTable", "length table not 0");
                return false;
            }
        }

        return true;
    }

    /**
     * Reads a 20-symbol pre-tree and uses it to update inOutLengthTable from firstTable up to
     * lastTable. Lengths are coded as changes against the values already in the array, so those
     * must be the previous block's lengths or zero.
     */
    public boolean readCodeLengths(final short[] inOutLengthTable,
                                   final int firstTable, final int lastTable) {
        int symbolNdx;
        int value;

        int htOff;

        // read lengths for pre-tree
        for (symbolNdx = 0; symbolNdx < PRETREE_NUM_ELEMENTS; symbolNdx++) {
            preTreeLengths[symbolNdx] = (short) bitStream.readBits(4);
        }

        if (!buildDecodeTable(PRETREE_NUM_ELEMENTS, PRETREE_TABLE_BITS, preTreeLengths, preTreeTable)) {
            return false;
        }

        for (symbolNdx = firstTable; symbolNdx < lastTable; ) {
            htOff = (int) bitStream.readHuffSymTbl(preTreeTable, preTreeLengths, PRETREE_TABLE_BITS, PRETREE_MAX_SYMBOL);
            // Symbol 17 writes 4 to 19 zeros, taken from a 4-bit count.
            if (17 == htOff) {
                htOff = (int) bitStream.readBits(4);
                htOff += 4;
                // A run may go past lastTable but is refused if it would leave the array.
                if (symbolNdx + htOff > inOutLengthTable.length) return false;
                while (0 != (htOff--)) inOutLengthTable[symbolNdx++] = 0;
            } else if (18 == htOff) {
                // Symbol 18 writes 20 to 51 zeros, taken from a 5-bit count.
                htOff = (int) bitStream.readBits(5);
                htOff += 20;
                if (symbolNdx + htOff > inOutLengthTable.length) return false;
                while (0 != (htOff--)) inOutLengthTable[symbolNdx++] = 0;
            } else if (19 == htOff) {
                // Symbol 19 repeats one length 4 or 5 times; that length is the entry's old value
                // minus the next pre-tree symbol, modulo 17.
                htOff = (int) bitStream.readBits(1);
                htOff += 4;
                if (symbolNdx + htOff > inOutLengthTable.length) return false;
                int htOff2 = (int) bitStream.readHuffSymTbl(preTreeTable, preTreeLengths, PRETREE_TABLE_BITS, PRETREE_MAX_SYMBOL);
                value = inOutLengthTable[symbolNdx] - htOff2;
                if (value < 0)
                    value += 17;

                while (0 != (htOff--)) inOutLengthTable[symbolNdx++] = (short) value;
            } else {
                // Symbols 0 to 16 set one length to (old - symbol) mod 17: old 5 and symbol 7 give
                // 15.
                value = inOutLengthTable[symbolNdx] - htOff;
                if (value < 0) value += 17;
                inOutLengthTable[symbolNdx++] = (short) value;
            }
        }

        return true;
    }

    // This can handle more than 1 block
    public boolean decompress(final int newBlockNo, final byte[] cmprBlk, final int unCmprSize) {
        // decompress decodes the frame in cmprBlk into content as unCmprSize bytes, carrying
        // blocks and window state over from earlier calls. It returns false for a size above
        // windowSize, an unknown block type or a failure in the decoders.
        if (unCmprSize < 0 || unCmprSize > windowSize) return false;
        // swap the buffers, the previous content stays available
        if (previousContent == null) previousContent = new byte[unCmprSize];
        if (content == null) content = new byte[unCmprSize];
        byte[] tmpRef = previousContent;
        previousContent = content;
        content = tmpRef;
        // A size change replaces the buffer, so previousContent may differ in length from content.
        if (tmpRef.length != unCmprSize) {
            content = new byte[unCmprSize];
        }

        int i;
        int j;
        int temp;

        outputPos = 0;

        frameSize = unCmprSize;

        blockNo = newBlockNo;

        bitStream.init(cmprBlk);

        // the stream header is read once: an optional E8 translation size
        if (!headerRead) {
            headerRead = true;
            if (1 == bitStream.readBits(1)) {
                // The 32-bit size comes as two 16-bit reads, high half first.
                translationSize = bitStream.readBits(16) << 16;
                translationSize |= bitStream.readBits(16);
            }
        }

        int bytesLeft = frameSize;
        while (bytesLeft > 0) {
            // A new header is read only when the previous block is used up, so one block can span
            // several frames.
            if (blockRemaining == 0) {
                if (blockType == BLOCK_UNCOMPRESSED) {
                    // an uncompressed block of odd length is followed by a padding byte
                    if ((blockLength & 1) == 1) {
                        bitStream.bytePos++;
                    }
                    bitStream.reset();
                }

                blockType = (int) bitStream.readBits(3);
                j = (int) bitStream.readBits(16);
                temp = (int) bitStream.readBits(8);

                // The 24-bit block length is 16 bits followed by 8: 0x0001 then 0x00 gives 256.
                blockRemaining = blockLength = ((j << 8) | temp);

                switch (blockType) {
                    case BLOCK_UNCOMPRESSED:
                        e8Started = true;
                        // An uncompressed block replaces the three recent distances with values
                        // taken from bitStream.
                        recentOffset0 = bitStream.getR0();
                        recentOffset1 = bitStream.getR1();
                        recentOffset2 = bitStream.getR2();
                        break;
                    case BLOCK_ALIGNED:
                        for (i = 0; i < 8; i++) {
                            temp = (int) bitStream.readBits(3);
                            alignedLengths[i] = (short) temp;
                        }

                        if (!buildDecodeTable(ALIGNED_NUM_ELEMENTS, ALIGNED_TABLE_BITS, alignedLengths, alignedTable))
                            return false;
                        // fall through: aligned blocks also carry the main and length trees
                    case BLOCK_VERBATIM:
                        // The main lengths come in two passes: the 256 literals, then the match
                        // symbols up to mainTreeSize.
                        if (!(readCodeLengths(mainLengths, 0, 256) &&
                                readCodeLengths(mainLengths, 256, mainTreeSize) &&
                                buildDecodeTable(MAIN_TREE_NUM_ELEMENTS, MAIN_TREE_TABLE_BITS, mainLengths, mainTable)))
                            return false;
                        if (mainLengths[0xE8] != 0) e8Started = true;
                        if (!(readCodeLengths(lengthLengths, 0, SECONDARY_NUM_LENGTHS) &&
                                buildDecodeTable(LENGTH_TREE_NUM_ELEMENTS, LENGTH_TABLE_BITS, lengthLengths, lengthTable)))
                            return false;
                        break;
                    default:
                        return false;
                }
            }

            int intTmp = blockRemaining;
            // Decodes no more than this frame still needs; the rest of the block waits for the
            // next call.
            if (intTmp > bytesLeft) intTmp = bytesLeft;

            bytesLeft -= intTmp;

            blockRemaining -= intTmp;

            // Example: with windowSize 65536, a position of 65536 becomes 0.
            windowPosition &= windowSize - 1;

            switch (blockType) {
                case BLOCK_VERBATIM:
                    if (!decodeVerbatimBlock(intTmp)) return false;
                    break;
                case BLOCK_ALIGNED:
                    if (!decodeAlignedBlock(intTmp)) return false;
                    break;
                case BLOCK_UNCOMPRESSED:
                    if (windowPosition + intTmp > windowSize) return false;
                    for (j = 0; j < intTmp; j++) window[windowPosition++] = bitStream.getByte();
                    break;
                default:
                    return false;
            }
        }

        // the output is the last unCmprSize bytes written to the window
        System.arraycopy(window, (windowPosition < unCmprSize ? windowSize : windowPosition) - unCmprSize,
                content, 0, unCmprSize);

        // frameCount advances on every successful frame, but translation runs only while it is
        // below 0x8000 and a nonzero translationSize was read.
        if (frameCount++ < 0x8000 && (0 != translationSize)) {
            intelE8Decoding();
        }

        return true;
    }

    /**
     * Copies raw bytes from bitStream into content, from outputPos up to but not including pos,
     * and sets outputPos to pos; no bytes are copied when pos is not above outputPos.
     */
    public void decompressUncompressed(int pos) {
        int datapos = this.outputPos;
        while (datapos < pos) {
            content[datapos] = bitStream.getByte();
            datapos++;
        }

        outputPos = pos;
    }


    public int getBlockNo() {
        return this.blockNo;
    }

    /**
     * @return the content
     */
    public byte[] getContent() {
        return this.content;
    }


    /**
     * Sets the window to 2^window_size bytes, replacing sizes outside 15 to 21 with 16, and clears
     * the stream state. Example: 17 gives 131072 bytes, 34 position slots and mainTreeSize 34 × 8
     * + 256 = 528. Always returns true.
     */
    public boolean init(int window_size) {

        if (window_size < 15 || window_size > 21) window_size = 16;
        windowSize = 1 << window_size;

        // An existing window that is at least as large is reused.
        if (window == null || window.length < windowSize) window = new byte[windowSize];

        int pos_slots;
        if (window_size == 20) pos_slots = 42;
        else if (window_size == 21) pos_slots = 50;
        else pos_slots = (window_size << 1);

        recentOffset0 = recentOffset1 = recentOffset2 = 1;

        mainTreeSize = (pos_slots << 3) + NUM_CHARS;

        headerRead = false;
        frameCount = 0;
        blockRemaining = 0;
        blockType = BLOCK_INVALID;
        reserved = 0;
        e8Started = false;
        windowPosition = 0;
        blockLength = 0;
        content = null;
        blockNo = -1;

        // Each decode table holds 2^tableBits entries plus two per symbol for tree nodes, for
        // example 4096 + 2 × 656 = 5408 for the main table.
        preTreeTable = new int[104];
        preTreeLengths = new short[84];

        mainTable = new int[5408];
        mainLengths = new short[720];

        lengthTable = new int[4596];
        lengthLengths = new short[314];

        alignedTable = new int[144];
        alignedLengths = new short[72];

        return true;
    }

    /**
     * Undoes call-target translation in content. At each 0xE8 byte, the next four bytes are read
     * as a signed little-endian target and, if it lies between -position and translationSize,
     * rewritten relative to that byte's stream position.
     */
    public void intelE8Decoding() {
        int i = 0;

        // Short frames, and frames before e8Started, are skipped but still advance reserved so
        // that later positions stay correct.
        if (frameSize <= 6 ||
                !e8Started) {
            reserved += frameSize;
            return;
        }

        long i_long = reserved;
        reserved += frameSize;

        // The last 10 bytes are never examined.
        while (i < frameSize - 10) {
            if (content[i] != (byte) 232) {
                i++;
                i_long++;
                continue;
            }

            // read the 4 bytes as a signed little-endian value
            byte[] testedLong = new byte[4];

            // The bytes are reversed into big-endian order for BigInteger, which gives a signed
            // 32-bit value.
            testedLong[3] = content[i + 1];
            testedLong[2] = content[i + 2];
            testedLong[1] = content[i + 3];
            testedLong[0] = content[i + 4];

            BigInteger b = new BigInteger(testedLong);
            long l = b.longValue();

            if (l >= -i_long && l < translationSize) {
                long m_TLong;
                // Example: at position 100, value 1000 becomes 900, and value -50 becomes
                // translationSize - 50.
                if (l >= 0) m_TLong = l - i_long;
                else m_TLong = (l + translationSize);

                content[i + 1] = (byte) (m_TLong);
                content[i + 2] = (byte) (m_TLong >>> 8);
                content[i + 3] = (byte) (m_TLong >>> 16);
                content[i + 4] = (byte) (m_TLong >>> 24);
            }

            // Skips the opcode and its four operand bytes whether or not they changed.
            i += 5;
            i_long += 5;
        }
    }


    /**
     * Returns the decoding state to the start of a stream without reallocating the window or
     * tables, so init must have run first. The lengths are zeroed because readCodeLengths codes
     * new lengths as changes against them.
     */
    public void reset(final int newBlockNo) {
        recentOffset0 = recentOffset1 = recentOffset2 = 1;

        headerRead = false;
        frameCount = 0;

        blockRemaining = 0;
        blockType = BLOCK_INVALID;
        reserved = 0;
        e8Started = false;
        windowPosition = 0;

        content = null;
        outputPos = 0;
        blockNo = newBlockNo;
        Arrays.fill(mainLengths, (short) 0);
        Arrays.fill(lengthLengths, (short) 0);

        if (content != null) Arrays.fill(content, (byte) 0);
        if (previousContent != null) Arrays.fill(previousContent, (byte) 0);
    }

}
