/*
 * Splits a QR code's interleaved codeword stream into its error-correction blocks. splitIntoBlocks
 * sizes one DataBlock per block from the version's EC settings. It then de-interleaves the stream
 * in three passes: the data codewords common to all blocks, the extra data codeword of the longer
 * blocks, and the EC codewords.
 */
package unnamed;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

public final class DataBlock {

    public final int numDataCodewords;
    public final byte[] codewords;

    public DataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }

    public static DataBlock[] splitIntoBlocks(byte[] rawCodewords, Version version, ErrorCorrectionLevel ecLevel) {
        // Precondition: the stream must hold exactly the version's total codeword count, otherwise
        // IllegalArgumentException is thrown.
        if (rawCodewords.length != version.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }

        Version.ECBlocks ecBlocks = version.getECBlocksForLevel(ecLevel);

        int totalBlocks = 0;
        Version.ECB[] ecBlockArray = ecBlocks.getECBlocks();
        for (Version.ECB ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.getCount();
        }

        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (Version.ECB ecBlock : ecBlockArray) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                int numBlockCodewords = ecBlocks.getECCodewordsPerBlock() + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // The scan relies on result[0] being a shorter block. It walks back from the end to find
        // the first index after the last block of that length, which is where the longer blocks
        // begin.
        int shorterBlocksTotalCodewords = result[0].codewords.length;
        int longerBlocksStartAt = result.length - 1;
        while (longerBlocksStartAt >= 0) {
            int numCodewords = result[longerBlocksStartAt].codewords.length;
            if (numCodewords == shorterBlocksTotalCodewords) {
                break;
            }
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;

        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.getECCodewordsPerBlock();
        int rawCodewordsOffset = 0;
        // Example: blocks A and B have 2 data plus 2 EC codewords and block C has 3 data plus 2
        // EC. This pass copies stream bytes 0 to 5 round-robin as A0, B0, C0, A1, B1, C1.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
            }
        }

        // Only the longer blocks take one more data codeword; in the example, C[2] takes byte 6.
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            result[j].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
        }
        int max = result[0].codewords.length;
        for (int i = shorterBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                // Longer blocks shift by one past their extra data slot. In the example, A and B
                // fill indexes 2 and 3 while C fills 3 and 4, consuming bytes 7 to 12.
                int iOffset = j < longerBlocksStartAt ? i : i + 1;
                result[j].codewords[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }
        return result;
    }

    public int getNumDataCodewords() {
        return numDataCodewords;
    }

    public byte[] getCodewords() {
        return codewords;
    }
}
