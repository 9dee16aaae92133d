/*
 * Turns four points from FinderPatternDetector2 into a sampled module grid. detect counts
 * black/white transitions along the four sides joining the points and takes the two sides with the
 * fewest. Their shared endpoint separates three corner points from a fourth point. Transition
 * counts from two corners to that fourth point give the module dimensions, and a ratio test picks
 * a rectangular path with separate width and height or a square path with one size. An estimator
 * may move the fourth point by one module before sampleImage builds the result. The image field is
 * the shared state that countTransitions and isInImage read.
 */
package unnamed;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Locates a code symbol from its finder points and samples its module grid.
 */
public final class QrDetector {
    public final BitMatrix image;
    public final FinderPatternDetector2 finder;

    public QrDetector(BitMatrix image) throws NotFoundException {
        this.image = image;
        this.finder = new FinderPatternDetector2(image);
    }

    /**
     * Returns a candidate one module beyond estimationAlign, or null when neither candidate lies
     * on the image. Candidate one uses the topleft-topRight distance divided by mod as module size
     * and steps along the direction from bottomLeft to the estimate. Candidate two uses the
     * topleft-bottomLeft module size along the direction from topRight. Example: 100 px and mod 20
     * give 5 px; with bottomLeft at (200,100) and the estimate at (200,200), the direction is
     * (0,1), so candidate one is (200,205).
     */
    private PatternPoint estimateAlignment(PatternPoint topleft,
                                       PatternPoint topRight,
                                       PatternPoint bottomLeft,
                                       PatternPoint estimationAlign,    // the estimation of the align point
                                       int mod) {

        float tmpModulesHorizontal = (float) (measureDistance(topleft, topRight) / (float) mod);

        int tmpDx = measureDistance(bottomLeft, estimationAlign);
        float tmpDxX = estimationAlign.getX() - bottomLeft.getX();
        float tmpDxY = estimationAlign.getY() - bottomLeft.getY();
        tmpDxX /= tmpDx;
        tmpDxY /= tmpDx;

        float xByTwo = estimationAlign.getX() + tmpModulesHorizontal * tmpDxX;
        float yByTwo = estimationAlign.getY() + tmpModulesHorizontal * tmpDxY;
        // update the corner points of align
        PatternPoint topOne =  new PatternPoint(xByTwo, yByTwo);

        float tmpModulesVertical = (float) (measureDistance(topleft, bottomLeft) / (float) mod);

        tmpDx = measureDistance(topRight, estimationAlign);
        tmpDxX = estimationAlign.getX() - topRight.getX();
        tmpDxY = estimationAlign.getY() - topRight.getY();
        tmpDxX /= tmpDx;
        tmpDxY /= tmpDx;

        float xBy = estimationAlign.getX() + tmpModulesVertical * tmpDxX;
        float yBy = estimationAlign.getY() + tmpModulesVertical * tmpDxY;
        PatternPoint topTwo = new PatternPoint(xBy, yBy);
        // here, we get two possible corners and select the better one

        if (!isInImage(topOne)) {
            if (isInImage(topTwo)) {
                return topTwo;
            }
            // neither candidate lies in the image
            return null;
        }

        if (!isInImage(topTwo)) {
            return topOne;
        }

        // When both candidates are on the image, the one whose transition counts from bottomLeft
        // and from topRight are closer to each other wins; ties go to candidate one.
        int aligInnerX0 = countTransitions(bottomLeft, topOne).getTransitions();
        int alignOuterX0 = countTransitions(topRight, topOne).getTransitions();

        int aligInnerX1 = countTransitions(bottomLeft, topTwo).getTransitions();
        int alignOuterX1 = countTransitions(topRight, topTwo).getTransitions();

        if (Math.abs(aligInnerX0 - alignOuterX0) <= Math.abs(aligInnerX1 - alignOuterX1)) {
            return topOne;
        } else {
            return topTwo;
        }
    }

    /**
     * Steps the same way as estimateAlignment, but each side sizes a module with its own
     * dimension. The final choice compares the transition counts with those dimensions, not with
     * each other.
     */
    private PatternPoint estimateAlignmentWithDims(PatternPoint topleft, 
                                                       PatternPoint topRight, 
                                                       PatternPoint bottomLeft,
                                                       PatternPoint estimationAlign, 
                                                       int dimensionTopLeftToTopRight,
                                                       int dimensionTopLeftToBottomLeft
    ) {
        float tmpModulesHorizontal = (float) (measureDistance(topleft, topRight) / (float) dimensionTopLeftToTopRight);

        int tmpDx = measureDistance(bottomLeft, estimationAlign);
        float tmpDxX = estimationAlign.getX() - bottomLeft.getX();
        float tmpDxY = estimationAlign.getY() - bottomLeft.getY();
        tmpDxX /= tmpDx;
        tmpDxY /= tmpDx;

        float xByTwo = estimationAlign.getX() + tmpModulesHorizontal * tmpDxX;
        float yByTwo = estimationAlign.getY() + tmpModulesHorizontal * tmpDxY;

        PatternPoint topOne =  new PatternPoint(xByTwo, yByTwo);

        float tmpModulesVertical = (float) (measureDistance(topleft, bottomLeft) / (float) dimensionTopLeftToBottomLeft);

        tmpDx = measureDistance(topRight, estimationAlign);
        tmpDxX = estimationAlign.getX() - topRight.getX();
        tmpDxY = estimationAlign.getY() - topRight.getY();
        tmpDxX /= tmpDx;
        tmpDxY /= tmpDx;

        float xBy = estimationAlign.getX() + tmpModulesVertical * tmpDxX;
        float yBy = estimationAlign.getY() + tmpModulesVertical * tmpDxY;
        PatternPoint topTwo = new PatternPoint(xBy, yBy);

        if (!isInImage(topOne)) {
            if (isInImage(topTwo)) {
                return topTwo;
            }
            return null;
        }

        if (!isInImage(topTwo)) {
            return topOne;
        }

        int aligInnerX0 = countTransitions(bottomLeft, topOne).getTransitions();
        int alignOuterX0 = countTransitions(topRight, topOne).getTransitions();

        int aligInnerX1 = countTransitions(bottomLeft, topTwo).getTransitions();
        int alignOuterX1 = countTransitions(topRight, topTwo).getTransitions();

        // Picks the candidate whose counts from bottomLeft and from topRight differ least in total
        // from dimensionTopLeftToTopRight and dimensionTopLeftToBottomLeft; ties go to candidate
        // one.
        if (Math.abs(dimensionTopLeftToTopRight - aligInnerX0) + Math.abs(dimensionTopLeftToBottomLeft - alignOuterX0)
                <= Math.abs(dimensionTopLeftToTopRight - aligInnerX1) + Math.abs(dimensionTopLeftToBottomLeft - alignOuterX1)) {
            return topOne;
        } else {
            return topTwo;
        }
    }

    /**
     * 将浮点型距离舍入到最接近的整数
     */
    public static int measureDistance(PatternPoint first, PatternPoint second) {
        // Example: 14.4 px becomes 14 and 14.6 px becomes 15.
        float distance = PatternPoint.distance(first, second);
        return MathUtils.round(distance);
    }
    /**
     * Counts how often a point appears, starting an absent key at 1. Matching uses PatternPoint's
     * equals and hashCode, as HashMap does.
     */
    public static void incrementCount(Map<PatternPoint, Integer> table, PatternPoint key) {
        Integer value = table.get(key);
        table.put(key, value == null ? 1 : value + 1);
    }

    /**
     * The estimators reject candidates off the bitmap here before countTransitions traces a line
     * to them.
     */
    private boolean isInImage(PatternPoint align) { // the align point must lie within the image
        if (align.getX() >= 0 && align.getX() < image.getWidth() 
                && align.getY() > 0 && align.getY() < image.getHeight()) {
            return true;
        }
        return false;
    }

    public static BitMatrix sampleImage(BitMatrix image, PatternPoint topLeft, PatternPoint topRight, 
            PatternPoint bottomLeft, PatternPoint bottomRight, int dimensionX, int dimensionY) throws NotFoundException {
        // The ideal grid places module centres from 0.5 to dimension - 0.5, so dimensionX 20 gives
        // 19.5 as the far centre. The ideal corners go in the order top-left, top-right,
        // bottom-right, bottom-left of the grid, followed by the image coordinates of topLeft,
        // bottomRight, bottomLeft and topRight.
        GridSamplerHolder sampler = GridSamplerHolder.getInstance();
        float dimMax = (float) (dimensionX - 0.5f);

        float dimMaxMMin = (float) (dimensionY - 0.5f);
        return sampler.sampleGrid(image,
                dimensionX,
                dimensionY,
                0.5f,
                0.5f,
                dimMax,
                0.5f,
                dimMax,
                dimMaxMMin,
                0.5f,
                dimMaxMMin,
                topLeft.getX(),
                topLeft.getY(),
                bottomRight.getX(),
                bottomRight.getY(),
                bottomLeft.getX(),
                bottomLeft.getY(),
                topRight.getX(),
                topRight.getY()
        );
    }

    // compute the transition count of two patterns in image
    private Transition2 countTransitions(PatternPoint from, PatternPoint to) {
        // Walks a Bresenham line from one point towards the other and counts colour changes. The
        // end pixel is never read, because the loop stops once x reaches x1. Steep lines swap x
        // and y so the loop advances along the longer axis, and image.get swaps them back.
        int x0 = (int) from.getX();
        int y0 = (int) from.getY();
        int x1 = (int) to.getX();
        int y1 = (int) to.getY();
        boolean steep = Math.abs(y1 - y0) > Math.abs(x1 - x0);
        if (steep) {
            int temp = x0;
            x0 = y0;
            y0 = temp;
            temp = x1;
            x1 = y1;
            y1 = temp;
        }

        int dx = Math.abs(x1 - x0);
        int dy = Math.abs(y1 - y0);
        // error starts at -dx/2 and gains dy per step; when it turns positive, y moves one step
        // and error loses dx. Example: (0,0) to (10,3) gives dx 10, dy 3 and error -5, so y first
        // advances after the pixel at x = 1.
        int error = -dx / 2;
        int xStep = x0 < x1 ? 1 : -1;
        int yStep = y0 < y1 ? 1 : -1;
        int transitions = 0;
        boolean inBlack;
        // The start pixel sets the initial colour, so the first pass through the loop never counts
        // a transition.
        if (steep) {
            inBlack = image.get(y0, x0);
        } else {
            inBlack = image.get(x0, y0);
        }

        int x = x0;
        int y = y0;
        while (x != x1) {
            boolean isBlack;
            if (steep) {
                isBlack = image.get(y, x);
            } else {
                isBlack = image.get(x, y);
            }
            if (isBlack != inBlack) {
                transitions++;
                inBlack = isBlack;
            }
            error += dy;
            if (error > 0) {
                // Stops early if y already sits on the end row, which keeps y from passing y1.
                if (y == y1) {
                    break;
                }
                y += yStep;
                error -= dx;
            }
            x += xStep;
        }

        return new Transition2(from, to, transitions);
    }

    /**
     *
     * @return DetectorResult: the sampled bits and the four corner points
     */
    public DetectorResult detect() throws NotFoundException {
        // finder.detect must return at least four points, since index 3 is read.
        PatternPoint[] patterns = finder.detect();
        PatternPoint topLeft = patterns[0];
        PatternPoint topRight = patterns[1];
        PatternPoint bottomLeft = patterns[2];
        PatternPoint bottomMid = patterns[3];

        // The two sides with the fewest transitions should meet at a corner; the endpoint table
        // below checks this.
        List<Transition2> transitions = new ArrayList<>(4);
        transitions.add(countTransitions(topLeft, topRight));
        transitions.add(countTransitions(topLeft, bottomLeft));
        transitions.add(countTransitions(topRight, bottomMid));
        transitions.add(countTransitions(bottomLeft, bottomMid));
        // order by transitions between two blocks
        Collections.sort(transitions, new TransitionComparator());
        // find the cross point of two sides
        Transition2 tmpSideOne = transitions.get(0);
        Transition2 tmpSideTwo = transitions.get(1);

        Map<PatternPoint, Integer> pointTable = new HashMap<>();

        incrementCount(pointTable, tmpSideOne.getFrom());
        incrementCount(pointTable, tmpSideOne.getTo());
        incrementCount(pointTable, tmpSideTwo.getFrom());
        incrementCount(pointTable, tmpSideTwo.getTo());

        PatternPoint topLeftPoint = null;
        PatternPoint topRightPoint = null;
        PatternPoint bottomLeftPoint = null;

        // The endpoint counted twice is the shared corner and goes to bottomLeftPoint. The other
        // two fill topLeftPoint, then topRightPoint, in HashMap iteration order, before
        // orderBestPatterns reorders all three. If the two sides share no endpoint, for example
        // topLeft-topRight with bottomLeft-bottomMid, every count is 1, bottomLeftPoint stays null
        // and the check below throws.
        for (Map.Entry<PatternPoint, Integer> entry : pointTable.entrySet()) {
            PatternPoint item = entry.getKey();
            if (entry.getValue() == 2) {
                bottomLeftPoint = item;
            } else {
                if (topLeftPoint == null) {
                    topLeftPoint = item;
                } else {
                    topRightPoint = item;
                }
            }
        }

        if (topLeftPoint == null || bottomLeftPoint == null || topRightPoint == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        PatternPoint[] permutation = new PatternPoint[]{topLeftPoint, bottomLeftPoint, topRightPoint};
        PatternPoint.orderBestPatterns(permutation);

        // Slot 0 is named topRightPoint, slot 1 bottomLeftPoint and slot 2 topLeftPoint, and the
        // rest of detect depends on this mapping.
        topRightPoint = permutation[0];
        bottomLeftPoint = permutation[1];
        topLeftPoint = permutation[2];

        // the input point that lies on neither of the two sides is the fourth corner
        PatternPoint midMidPoint;
        // Past the null check, pointTable holds exactly three keys, so with four distinct inputs
        // exactly one input is absent and becomes the fourth point. The final else takes bottomMid
        // when the other three are all keys.
        if (!pointTable.containsKey(topLeft)) {
            midMidPoint = topLeft;
        } else if (!pointTable.containsKey(topRight)) {
            midMidPoint = topRight;
        } else if (!pointTable.containsKey(bottomLeft)) {
            midMidPoint = bottomLeft;
        } else {
            midMidPoint = bottomMid;
        }

        // Transition counts from two corners to the fourth point estimate the module counts. Odd
        // counts are rounded up to even, then 2 is added. Example: 17 transitions become 18 and
        // then 20.
        int dimensionTopLeftToTopRight = countTransitions(topLeftPoint, midMidPoint).getTransitions();
        int dimensionTopLeftToBottomLeft = countTransitions(topRightPoint, midMidPoint).getTransitions();
        if ((dimensionTopLeftToTopRight & 0x01) == 1) {
            dimensionTopLeftToTopRight++;
        }
        dimensionTopLeftToTopRight += 2;
        if ((dimensionTopLeftToBottomLeft & 0x01) == 1) {
            dimensionTopLeftToBottomLeft++;
        }
        dimensionTopLeftToBottomLeft += 2;
        // dimensionMin is used only on the square path. The test that follows takes the
        // rectangular path when one dimension is at least 7/4 of the other. Example: 36 and 20
        // give 144 >= 140, so rectangular; 20 and 12 give 80 < 84 and 48 < 140, so square.
        int dimensionMin = Math.min(dimensionTopLeftToBottomLeft, dimensionTopLeftToTopRight);

        // rectangular symbol: correct the fourth corner with a separate dimension per side
        if (dimensionTopLeftToTopRight * 4 >= dimensionTopLeftToBottomLeft * 7
                || dimensionTopLeftToBottomLeft * 4 >= dimensionTopLeftToTopRight * 7) {
            // compute right lower corner position of QR
            PatternPoint tmpBiasBottomRight = estimateAlignmentWithDims(
                    bottomLeftPoint,
                    topRightPoint,
                    topLeftPoint,
                    midMidPoint,
                    dimensionTopLeftToTopRight, dimensionTopLeftToBottomLeft);
            // A null estimate, meaning neither candidate lay on the image, keeps the previous
            // fourth point.
            if (tmpBiasBottomRight != null) {
                midMidPoint = tmpBiasBottomRight;
            }

            // The counts are measured again to the refined point and rounded up to even, without
            // the extra 2 added earlier.
            dimensionTopLeftToTopRight = countTransitions(topLeftPoint, midMidPoint).getTransitions();
            dimensionTopLeftToBottomLeft = countTransitions(topRightPoint, midMidPoint).getTransitions();

            if ((dimensionTopLeftToTopRight & 0x01) == 1) {
                dimensionTopLeftToTopRight++;
            }

            if ((dimensionTopLeftToBottomLeft & 0x01) == 1) {
                dimensionTopLeftToBottomLeft++;
            }

            // get correct image
            BitMatrix bits = sampleImage(image, topLeftPoint, bottomLeftPoint, topRightPoint,
                    midMidPoint,
                    dimensionTopLeftToTopRight, dimensionTopLeftToBottomLeft);
            // The corners are reported in the same order in which they were passed to sampleImage.
            return new DetectorResult(bits, new PatternPoint[]{topLeftPoint, bottomLeftPoint, topRightPoint, midMidPoint});
        }

        // The square path sizes modules from the smaller of the two dimensions.
        PatternPoint tmpBiasBottomRight = estimateAlignment(bottomLeftPoint, topRightPoint, topLeftPoint, midMidPoint, dimensionMin);

        if (tmpBiasBottomRight != null) {
            midMidPoint = tmpBiasBottomRight;
        }

        // One size serves both axes: the larger recount plus 1, rounded up to even. Example:
        // counts 18 and 19 give 20, which stays 20; counts 20 and 19 give 21, which becomes 22.
        int dim = Math.max(countTransitions(topLeftPoint, midMidPoint).getTransitions(), 
                countTransitions(topRightPoint, midMidPoint).getTransitions()) + 1;

        if ((dim & 0x01) == 1) {
            dim++;
        }

        BitMatrix bits = sampleImage(image, topLeftPoint,bottomLeftPoint, topRightPoint, midMidPoint, dim, dim);
        return new DetectorResult(bits, new PatternPoint[]{topLeftPoint, bottomLeftPoint, topRightPoint, midMidPoint});
    }

    /**
     * Immutable record of a segment's two endpoints and the colour changes counted along it;
     * detect reads the endpoints back to find the shared corner.
     */
    public static final class Transition2 {
        public final PatternPoint from;
        public final PatternPoint to;
        public final int transitions;

        public PatternPoint getFrom() {
            return from;
        }

        public PatternPoint getTo() {
            return to;
        }

        public int getTransitions() {
            return transitions;
        }

        @Override
        public String toString() {
            return from + "/" + to + '/' + transitions;
        }

        // Hold Transition Pattern objects
        public Transition2(PatternPoint from, PatternPoint to, int transitions) {
            this.from = from;
            this.to = to;
            this.transitions = transitions;
        }
    }

    public static final class TransitionComparator implements Serializable, Comparator<Transition2> {

        @Override
        public int compare(Transition2 a, Transition2 b) {
            // Orders by ascending transition count; the counts are non-negative pixel tallies, so
            // the subtraction cannot overflow.
            return a.getTransitions() - b.getTransitions();
        }

        public TransitionComparator() { }
    }
}
