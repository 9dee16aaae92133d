package unnamed;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.common.BitArray;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * Base for one-dimensional barcode formats. Subclasses decode a single row in decodeRow.
 */
public abstract class OneDReader implements BarcodeReader {

    @Override
    public Result2 decode(BinaryBitmap image) throws NotFoundException, FormatException {
        return decode(image, null);
    }

    @Override
    public Result2 decode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException, FormatException {
        try {
            return doDecode(image, hints);
        } catch (NotFoundException nfe) {
            boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
            // With TRY_HARDER, retries once on the image rotated 90° counter-clockwise. A
            // NotFoundException from the retry propagates.
            if (tryHarder && image.isRotateSupported()) {
                BinaryBitmap rotatedImage = image.rotateCounterClockwise();
                Result2 result = doDecode(rotatedImage, hints);
                // Record that we found it rotated 90 degrees CCW / 270 degrees CW
                Map<ResultMetadataType,Object> metadata = result.getResultMetadata();
                int orientation = 270;
                if (metadata != null && metadata.containsKey(ResultMetadataType.ORIENTATION)) {
                    // But if we found it reversed in doDecode(), add in that result here:
                    orientation = (orientation +
                            (Integer) metadata.get(ResultMetadataType.ORIENTATION)) % 360;
                }
                result.putMetadata(ResultMetadataType.ORIENTATION, orientation);
                // Update result points
                PatternPoint[] points = result.getResultPoints();
                if (points != null) {
                    int height = rotatedImage.getHeight();
                    for (int i = 0; i < points.length; i++) {
                        // Maps a point back to the unrotated image as (h − y − 1, x), where h is
                        // the rotated height. For example, with h = 100, (10, 20) becomes (79,
                        // 10).
                        points[i] = new PatternPoint(height - points[i].getY() - 1, points[i].getX());
                    }
                }
                return result;
            } else {
                throw nfe;
            }
        }
    }

    @Override
    public void reset() {
        // do nothing
    }

    /**
     * We're going to examine rows from the middle outward, searching alternately above and below the
     * middle, and farther out each time. rowStep is the number of rows between each successive
     * attempt above and below the middle. So we'd scan row middle, then middle - rowStep, then
     * middle + rowStep, then middle - (2 * rowStep), etc.
     * rowStep is bigger as the image is taller, but is always at least 1. We've somewhat arbitrarily
     * decided that moving up and down by about 1/32 of the image is pretty good; we try more of the
     * image if "trying harder".
     *
     * @param image The image to decode
     * @param hints Any hints that were requested
     * @return The contents of the decoded barcode
     * @throws NotFoundException Any spontaneous errors which occur
     */
    private Result2 doDecode(BinaryBitmap image, Map<DecodeHintType,?> hints)
            throws NotFoundException {
        int width = image.getWidth();
        int height = image.getHeight();
        BitArray row = new BitArray(width);

        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        // The step is about 1/32 of the height, or 1/256 with TRY_HARDER, and at least 1. For
        // example, height 480 gives 15, or 1.
        int rowStep = Math.max(1, height >> (tryHarder ? 8 : 5));
        int maxLines;
        if (tryHarder) {
            maxLines = height; // Look at the whole image, not just the center
        } else {
            maxLines = 15; // 15 rows spaced 1/32 apart is roughly the middle half of the image
        }

        int middle = height / 2;
        for (int x = 0; x < maxLines; x++) {

            // Scanning from the middle out. Determine which row we're looking at next:
            int rowStepsAboveOrBelow = (x + 1) / 2;
            boolean isAbove = (x & 0x01) == 0; // i.e. is x even?
            int rowNumber = middle + rowStep * (isAbove ? rowStepsAboveOrBelow : -rowStepsAboveOrBelow);
            // With TRY_HARDER, maxLines equals the height, so the loop normally ends here.
            if (rowNumber < 0 || rowNumber >= height) {
                // Oops, if we run off the top or bottom, stop
                break;
            }

            // Estimate black point for this row and load it:
            try {
                // row is reused as a buffer. Rows with no black point estimate are skipped.
                row = image.getBlackRow(rowNumber, row);
            } catch (NotFoundException ignored) {
                continue;
            }

            // While we have the image data in a BitArray, it's fairly cheap to reverse it in place to
            // handle decoding upside down barcodes.
            for (int attempt = 0; attempt < 2; attempt++) {
                if (attempt == 1) { // trying again?
                    row.reverse(); // reverse the row and continue
                    // This means we will only ever draw result points *once* in the life of this method
                    // since we want to avoid drawing the wrong points after flipping the row, and,
                    // don't want to clutter with noise from every single row scan -- just the scans
                    // that start on the center line.
                    if (hints != null && hints.containsKey(DecodeHintType.NEED_RESULT_POINT_CALLBACK)) {
                        // Copies the hints without the callback so the caller's map is untouched.
                        // Result points are reported only for forward scans.
                        Map<DecodeHintType, Object> newHints = new EnumMap<>(DecodeHintType.class);
                        newHints.putAll(hints);
                        newHints.remove(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
                        hints = newHints;
                    }
                }

                try {
                    // Look for a barcode
                    Result2 result = decodeRow(rowNumber, row, hints);
                    // We found our barcode
                    if (attempt == 1) {
                        // But it was upside down, so note that
                        result.putMetadata(ResultMetadataType.ORIENTATION, 180);
                        // And remember to flip the result points horizontally.
                        PatternPoint[] points = result.getResultPoints();
                        if (points != null) {
                            // Only the first two points are mirrored. For example, with width 640,
                            // x 100 becomes 539.
                            points[0] = new PatternPoint(width - points[0].getX() - 1, points[0].getY());
                            points[1] = new PatternPoint(width - points[1].getX() - 1, points[1].getY());
                        }
                    }
                    return result;
                } catch (ReaderException re) {
                    // continue
                }
            }
        }

        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * Records the size of successive runs of white and black pixels in a row, starting at a given point.
     * The values are recorded in the given array, and the number of runs recorded is equal to the size
     * of the array. If the row starts on a white pixel at the given start point, then the first count
     * recorded is the run of white pixels starting from that point; likewise it is the count of a run
     * of black pixels if the row begin on a black pixels at that point.
     *
     * @param row row to count from
     * @param start offset into row to start at
     * @param counters array into which to record counts
     * @throws NotFoundException if counters cannot be filled entirely from row before running out
     *  of pixels
     */
    public static void recordPattern(BitArray row, int start, int[] counters)
            throws NotFoundException {
        int numCounters = counters.length;
        Arrays.fill(counters, 0, numCounters, 0);
        int end = row.getSize();
        if (start >= end) {
            throw NotFoundException.getNotFoundInstance();
        }
        // Counters alternate colour, starting with the colour at start. For example, two white,
        // three black and two white pixels with three counters give [2, 3, 2].
        boolean isWhite = !row.get(start);
        int counterPosition = 0;
        int i = start;
        while (i < end) {
            if (row.get(i) != isWhite) { // that is, exactly one is true
                counters[counterPosition]++;
            } else {
                counterPosition++;
                if (counterPosition == numCounters) {
                    break;
                } else {
                    counters[counterPosition] = 1;
                    isWhite = !isWhite;
                }
            }
            i++;
        }
        // If we read fully the last section of pixels and filled up our counters -- or filled
        // the last counter but ran off the side of the image, OK. Otherwise, a problem.
        if (!(counterPosition == numCounters || (counterPosition == numCounters - 1 && i == end))) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    public static void recordPatternInReverse(BitArray row, int start, int[] counters)
            throws NotFoundException {
        // Walks left until counters.length + 1 colour changes have passed, then records forward.
        // This captures the runs just left of the run containing start. It throws if column 0 is
        // reached first.
        int numTransitionsLeft = counters.length;
        boolean last = row.get(start);
        while (start > 0 && numTransitionsLeft >= 0) {
            if (row.get(--start) != last) {
                numTransitionsLeft--;
                last = !last;
            }
        }
        if (numTransitionsLeft >= 0) {
            throw NotFoundException.getNotFoundInstance();
        }
        recordPattern(row, start + 1, counters);
    }

    /**
     * Determines how closely a set of observed counts of runs of black/white values matches a given
     * target pattern. This is reported as the ratio of the total variance from the expected pattern
     * proportions across all pattern elements, to the length of the pattern.
     *
     * @param counters observed counters
     * @param pattern expected pattern
     * @param maxIndividualVariance The most any counter can differ before we give up
     * @return ratio of total variance between counters and pattern compared to total pattern size
     */
    public static float patternMatchVariance(int[] counters,
                                             int[] pattern,
                                             float maxIndividualVariance) {
        int numCounters = counters.length;
        int total = 0;
        int patternLength = 0;
        for (int i = 0; i < numCounters; i++) {
            total += counters[i];
            patternLength += pattern[i];
        }
        // Fewer pixels than pattern modules cannot be matched.
        if (total < patternLength) {
            // If we don't even have one pixel per unit of bar width, assume this is too small
            // to reliably match, so fail:
            return Float.POSITIVE_INFINITY;
        }

        // For example, counters [3, 3, 2] against pattern [1, 2, 1] give a unit of 8 / 4 = 2. The
        // scaled pattern is [2, 4, 2], so the total variance is 2 and the result is 2 / 8 = 0.25.
        float unitBarWidth = (float) total / patternLength;
        // The per-counter limit becomes pixels. For example, 0.7 becomes 1.4 at a unit of 2.
        maxIndividualVariance *= unitBarWidth;

        float totalVariance = 0.0f;
        for (int x = 0; x < numCounters; x++) {
            int counter = counters[x];
            float scaledPattern = pattern[x] * unitBarWidth;
            float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }

    /**
     * <p>Attempts to decode a one-dimensional barcode format given a single row of
     * an image.</p>
     *
     * @param rowNumber row number from top of the row
     * @param row the black/white pixel data of the row
     * @param hints decode hints
     * @return {@link Result2} containing encoded string and start/end of barcode
     * @throws NotFoundException if no potential barcode is found
     * @throws ChecksumException if a potential barcode is found but does not pass its checksum
     * @throws FormatException if a potential barcode is found but format is invalid
     */
    public abstract Result2 decodeRow(int rowNumber, BitArray row, Map<DecodeHintType,?> hints)
            throws NotFoundException, ChecksumException, FormatException;

}
