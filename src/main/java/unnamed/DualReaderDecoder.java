/*
 * Decodes one barcode row. It finds a start guard whose module widths are in the ratio 1:1:2, then
 * passes that same guard to two decoders in turn.
 */
package unnamed;

import com.google.zxing.common.BitArray;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

public final class DualReaderDecoder {
    public static final int[] startPatternRatio = new int[] { 1, 1, 2 };

    public final UpcEanExtension2Decoder expandedDecoder = new UpcEanExtension2Decoder();

    public final RssReader rssReader = new RssReader();

    /**
     * 解码
     */
    public Result2 decodeRow(int rowNumber, BitArray row, int startGuardBegin) throws NotFoundException {
        int[] startGuard = UpcEanBaseReader.findGuardPattern(row, startGuardBegin, false, startPatternRatio);
        // If no guard is found, NotFoundException is thrown before either decoder runs. Any
        // ReaderException from rssReader makes expandedDecoder try the row, and that decoder's own
        // exceptions propagate to the caller.
        try {
            //先用 rssReader 解码
            return rssReader.decodeRow(rowNumber, row, startGuard);
        } catch (ReaderException ignored) {
            //失败后改用 expandedDecoder 解码
            return expandedDecoder.decodeRow(rowNumber, row, startGuard);
        }
    }
}
