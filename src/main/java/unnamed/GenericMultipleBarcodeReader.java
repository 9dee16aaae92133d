/*
 * Finds several barcodes in one image by repeatedly running the wrapped single-barcode reader.
 * After each successful decode it takes the bounding box of the result points and recursively
 * decodes the strips to the left of, above, to the right of and below that box, all adding to one
 * shared result list. Offsets track where each crop sits in the outer image, so translateResult
 * can shift points into full-image coordinates. A branch stops when the depth limit is passed,
 * when decoding fails, when a result has no points, or when a strip would be too narrow.
 */
package unnamed;
import com.google.zxing.DecodeHintType;
import com.google.zxing.BinaryBitmap;

import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class GenericMultipleBarcodeReader implements MultiBarcodeReader {

    /**
     * A side strip is searched only if the box edge lies more than this many pixels from the image
     * edge; with minX 80 the left strip is skipped, with minX 150 it is searched.
     */
    public static final int MIN_CROP_SIZE = 100;
    /**
     * Depths 0 through 4 are decoded and depth 5 returns at once, so a chain of crops is at most
     * five decodes deep.
     */
    public static final int MAX_RECURSION_DEPTH = 4;

    public final BarcodeReader reader;

    public GenericMultipleBarcodeReader(BarcodeReader delegate) {
        this.reader = delegate;
    }

    @Override
    public Result2[] decodeMultiple(BinaryBitmap image) throws NotFoundException {
        return decodeMultiple(image, null);
    }

    @Override
    public Result2[] decodeMultiple(BinaryBitmap image, Map<DecodeHintType, ?> hints) throws NotFoundException {
        List<Result2> results = new ArrayList<>();
        decodeRecursive(image, hints, results, 0, 0, 0);
        if (results.isEmpty()) {
            // An empty list becomes NotFoundException, so a returned array holds at least one
            // result.
            throw NotFoundException.getNotFoundInstance();
        }
        return results.toArray(new Result2[results.size()]);
    }

    private void decodeRecursive(BinaryBitmap image,
                                 Map<DecodeHintType, ?> hints,
                                 List<Result2> results,
                                 int xOffset,
                                 int yOffset,
                                 int currentDepth) {
        if (currentDepth > MAX_RECURSION_DEPTH) {
            return;
        }
        Result2 result;
        try {
            result = reader.decode(image, hints);
        } catch (ReaderException re) {
            return;
        }
        boolean alreadyFound = false;
        for (Result2 existingResult : results) {
            // Results are considered duplicates when their text matches
            if (existingResult.getText().equals(result.getText())) {
                alreadyFound = true;
                break;
            }
        }
        // A duplicate is not added again, but its points are still used below to search around it.
        if (!alreadyFound) {
            results.add(translateResult(result, xOffset, yOffset));
        }
        // These points are untranslated, relative to the current crop, which is what the crop
        // rectangles below need.
        PatternPoint[] resultPoints = result.getResultPoints();
        if (resultPoints == null || resultPoints.length == 0) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        // Minimums start at the far edges and maximums at zero, so the first non-null point sets
        // all four.
        float minX = width;
        float minY = height;
        float maxX = 0.0f;
        float maxY = 0.0f;
        for (PatternPoint point : resultPoints) {
            if (point == null) {
                continue;
            }
            float x = point.getX();
            float y = point.getY();
            if (x < minX) {
                minX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if (x > maxX) {
                maxX = x;
            }
            if (y > maxY) {
                maxY = y;
            }
        }

        // Decode left of barcode
        if (minX > MIN_CROP_SIZE) {
            // The left strip starts at the current origin, so the offsets pass through unchanged.
            decodeRecursive(image.crop(0,
                                       0,
                                       (int) minX,
                                       height),
                            hints,
                            results,
                            xOffset,
                            yOffset,
                            currentDepth + 1);
        }
        // Decode above barcode
        if (minY > MIN_CROP_SIZE) {
            decodeRecursive(image.crop(0,
                                       0,
                                       width,
                                       (int) minY),
                            hints,
                            results,
                            xOffset,
                            yOffset,
                            currentDepth + 1);
        }
        // Decode right of barcode
        if (maxX < width - MIN_CROP_SIZE) {
            // Example: width 640 and maxX 400 gives 400 < 540, a crop from x 400 that is 240 wide,
            // and xOffset grows by 400 so points found there map back correctly.
            decodeRecursive(image.crop((int) maxX,
                                       0,
                                       width - (int) maxX,
                                       height),
                            hints,
                            results,
                            xOffset + (int) maxX,
                            yOffset,
                            currentDepth + 1);
        }
        // Decode below barcode
        if (maxY < height - MIN_CROP_SIZE) {
            // The lower strip starts at maxY, so only yOffset grows.
            decodeRecursive(image.crop(0,
                                       (int) maxY, width,
                                       height - (int) maxY),
                            hints,
                            results,
                            xOffset,
                            yOffset + (int) maxY,
                            currentDepth + 1);
        }
    }

    /**
     * Returns the same object when there are no points. Otherwise it builds a new Result2 whose
     * points are moved by the offsets, keeping null entries null and copying the metadata, so a
     * point (10, 20) with offsets (400, 0) becomes (410, 20).
     */
    public static Result2 translateResult(Result2 result, int xOffset, int yOffset) {
        PatternPoint[] resultPoints = result.getResultPoints();
        if (resultPoints == null) {
            return result;
        }
        PatternPoint[] newResultPoints = new PatternPoint[resultPoints.length];
        for (int i = 0; i < resultPoints.length; i++) {
            PatternPoint oldPoint = resultPoints[i];
            if (oldPoint != null) {
                newResultPoints[i] = new PatternPoint(oldPoint.getX() + xOffset,
                                                      oldPoint.getY() + yOffset);
            }
        }

        Result2 newResult = new Result2(result.getText(),
                                        result.getRawBytes(),
                                        result.getNumBits(),newResultPoints,
                                        result.getBarcodeFormat(),
                                        result.getTimestamp());
        newResult.putAllMetadata(result.getResultMetadata());
        return newResult;
    }

}
