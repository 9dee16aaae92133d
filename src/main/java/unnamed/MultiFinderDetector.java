/*
 * Finds several QR finder-pattern triples in one image instead of just one. findMulti scans every
 * iSkip-th row for the five alternating dark and light runs of a finder pattern and passes
 * candidates to the inherited center tracking. selectPatternTriples then groups the collected
 * centers into triples of similar module size whose layout forms a plausible right-angled corner.
 * Each accepted triple is ordered and wrapped as a FinderPatternInfo.
 */
package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class MultiFinderDetector extends FinderPatternFinder {
    /**
     * Limits on the estimated module count along the sides meeting at the top-left pattern;
     * triples outside 9 to 180 are rejected.
     */
    public static final float MAX_RATIO = 180.0f;

    public static final float MIN_RATIO = 9.0f;

    /**
     * Two sizes count as too different only when the relative difference reaches 0.05 and the
     * absolute difference also exceeds 0.5.
     */
    public static final float RATIO_TOLERANCE = 0.05f;

    public static final float SIZE_TOLERANCE = 0.5f;

    /**
     * Shared empty result array.
     */
    public static final FinderPatternInfo[] NO_MI_RESULTS = new FinderPatternInfo[0];

    public MultiFinderDetector(BitMatrix image) {
        super(image);
    }

    public MultiFinderDetector(BitMatrix image, ResultPointCallback resultPointCallback) {
        super(image, resultPointCallback);
    }

    /**
     * Throws NotFoundException when there are fewer than three centers or no triple passes the
     * checks. Exactly three centers are returned as one triple with no size or geometry check.
     */
    private FinderPattern[][] selectPatternTriples() throws NotFoundException {
        List<FinderPattern> allPattern = getPossibleCenters();
        int size = allPattern.size();
        if (size < 3) {
            throw NotFoundException.getNotFoundInstance();
        }
        if (size == 3) {
            return new FinderPattern[][] {
                    new FinderPattern[] {
                            allPattern.get(0), allPattern.get(1), allPattern.get(2)
                    }
            };
        }
        // largest module size first, so that similar sizes are adjacent
        Collections.sort(allPattern, new ModuleSizeComparator());
        List<FinderPattern[]> patternInfo = new ArrayList<>();

        for (int i = 0; i < size - 2; i++) {
            FinderPattern finderPattern1 = allPattern.get(i);
            if (finderPattern1 == null) {
                continue;
            }
            for (int j = i + 1; j < size - 1; j++) {
                FinderPattern finderPattern2 = allPattern.get(j);
                if (finderPattern2 == null) {
                    continue;
                }
                float vModSize12 = (finderPattern1.getEstimatedModuleSize() -
                        finderPattern2.getEstimatedModuleSize()) / Math.min(
                        finderPattern1.getEstimatedModuleSize(),
                        finderPattern2.getEstimatedModuleSize());
                float vModSize12A =
                        Math.abs(finderPattern1.getEstimatedModuleSize() - finderPattern2.getEstimatedModuleSize());
                // The list is sorted by decreasing size, so every later pattern differs even more,
                // and the loop breaks instead of continuing. Example: sizes 4.0 and 3.4 differ by
                // 0.6 > 0.5, and relatively by 0.6 / 3.4 ≈ 0.18 ≥ 0.05, so the scan stops.
                if (vModSize12A > SIZE_TOLERANCE && vModSize12 >= RATIO_TOLERANCE) {
                    break;
                }

                for (int k = j + 1; k < size; k++) {
                    FinderPattern finderPattern3 = allPattern.get(k);
                    if (finderPattern3 == null) {
                        continue;
                    }
                    float vModSize23 = (finderPattern2.getEstimatedModuleSize() -
                            finderPattern3.getEstimatedModuleSize()) / Math.min(
                            finderPattern2.getEstimatedModuleSize(),
                            finderPattern3.getEstimatedModuleSize());
                    float vModSize23A =
                            Math.abs(finderPattern2.getEstimatedModuleSize() - finderPattern3.getEstimatedModuleSize());
                    if (vModSize23A > SIZE_TOLERANCE && vModSize23 >= RATIO_TOLERANCE) {
                        break;
                    }

                    FinderPattern[] test = new FinderPattern[] {
                            finderPattern1, finderPattern2, finderPattern3
                    };
                    // Reorders test in place so that the getters on the info object return the
                    // matching corners.
                    ResultPoint.orderBestPatterns(test);

                    FinderPatternInfo info = new FinderPatternInfo(test);
                    float dA = ResultPoint.distance(info.getTopLeft(), info.getBottomLeft());
                    float dC = ResultPoint.distance(info.getTopRight(), info.getBottomLeft());
                    float dB = ResultPoint.distance(info.getTopLeft(), info.getTopRight());

                    // Averages the two top-left sides in units of the first pattern's size.
                    // Example: dA 210, dB 200, size 5: 410 / 10 = 41, which is within 9 to 180.
                    float   estimatedModuleCount = (dA + dB) / (finderPattern1.getEstimatedModuleSize() * 2.0f);
                    if (estimatedModuleCount > MAX_RATIO || estimatedModuleCount < MIN_RATIO) {
                        continue;
                    }

                    // the two sides at the top-left corner must be about the same length
                    float diff = Math.abs((dA - dB) / Math.min(dA, dB));
                    // Example: dA 210 and dB 200 give 10 / 200 = 0.05, which passes.
                    if (diff >= 0.1f) {
                        continue;
                    }

                    // the third side must be about the hypotenuse of a right angle
                    float dE = (float) Math.sqrt(dA * dA + dB * dB);
                    // Example: dA 210 and dB 200 give dE = √84100 = 290. A dC of 300 gives 10 /
                    // 290 ≈ 0.034, which passes.
                    diff = Math.abs((dC - dE) / Math.min(dC, dE));
                    if (diff >= 0.1f) {
                        continue;
                    }
                    patternInfo.add(test);
                }
            }
        }
        if (patternInfo.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
        }
        return patternInfo.toArray(new FinderPattern[patternInfo.size()][]);
    }

    public FinderPatternInfo[] findMulti(Map<DecodeHintType, ?> hints) throws NotFoundException {
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        BitMatrix image = getImage();
        int height = image.getHeight();
        int width = image.getWidth();
        // Row step derived from the height, at least 3, and exactly 3 with TRY_HARDER. Example:
        // height 1000 gives 3000 / 388 = 7; height 200 gives 1, which is raised to 3.
        int iSkip = (height * 3) / (4 * 97);
        if (iSkip < 3 || tryHarder) {
            iSkip = 3;
        }

        // Run lengths for the five states: even states count dark pixels, odd states count light
        // pixels, and a color change moves to the next state.
        int[] stateCount = new int[5];
        for (int iY = iSkip - 1; iY < height; iY += iSkip) {
            clearCounts(stateCount);
            int currentState = 0;
            for (int iX = 0; iX < width; iX++) {
                if (image.get(iX, iY)) {
                    if ((currentState & 1) == 1) {
                        currentState++;
                    }
                    stateCount[currentState]++;
                } else {
                    if ((currentState & 1) == 0) {
                        // After the fifth run, a confirmed center resets the counts. Otherwise
                        // shiftCounts2 drops the first two runs so the last three can start a new
                        // candidate, and the current light pixel continues in state 3.
                        if (currentState == 4) {
                            if (FinderPatternFinder.foundPatternCross(stateCount) &&
                                    handlePossibleCenter(stateCount, iY, iX)) {
                                clearCounts(stateCount);
                                currentState = 0;
                            } else {
                                shiftCounts2(stateCount);
                                currentState = 3;
                            }
                        } else {
                            stateCount[++currentState]++;
                        }
                    } else {
                        stateCount[currentState]++;
                    }
                }
            }
            // Checks a pattern that runs into the right edge at the end of the row, using width as
            // its end column.
            if (FinderPatternFinder.foundPatternCross(stateCount)) {
                handlePossibleCenter(stateCount, iY, width);
            }
        }

        FinderPattern[][] patternInfo = selectPatternTriples();
        List<FinderPatternInfo> result = new ArrayList<>();
        for (FinderPattern[] pattern : patternInfo) {
            // Orders every triple, including the unordered one from the three-center shortcut.
            ResultPoint.orderBestPatterns(pattern);
            result.add(new FinderPatternInfo(pattern));
        }

        if (result.isEmpty()) {
            return NO_MI_RESULTS;
        } else {
            return result.toArray(new FinderPatternInfo[result.size()]);
        }
    }

    /**
     * Sorts by decreasing module size. The difference is compared with zero instead of being cast,
     * so small fractional differences keep their sign.
     */
    public static final class ModuleSizeComparator implements Serializable, Comparator<FinderPattern> {

        @Override
        public int compare(FinderPattern center1, FinderPattern center2) {
            double value = center2.getEstimatedModuleSize() - center1.getEstimatedModuleSize();
            return value < 0.0 ? -1 : value > 0.0 ? 1 : 0;
        }
    }
}
