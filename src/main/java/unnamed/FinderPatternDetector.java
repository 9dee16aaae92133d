/*
 * Finds the extent of a dark region in a BitMatrix by walking outward from the image centre.
 * detect runs findCorner five times; each pass steps row by row or column by column and uses the
 * previous passes' results to narrow its bounds. findCorner asks findEdge for the black run across
 * each line and stops at the first line that has none.
 */
package unnamed;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

@Deprecated
public final class FinderPatternDetector {
  public static final int MAX_PATTERN_MODULES = 32;
  public final BitMatrix image;

  public FinderPatternDetector(BitMatrix image) {
    this.image = image;
  }

  public PatternPoint[] detect() throws NotFoundException {
    int height = image.getHeight();
    int width = image.getWidth();

    int centerY = height / 2;
    int centerX = width / 2;

    // With 8 samples per module the step is size / 256: a 1024-pixel side walks in steps of 4, and
    // anything under 256 pixels walks in steps of 1.
    int deltaY = Math.max(1, height / (MAX_PATTERN_MODULES * 8));
    int deltaX = Math.max(1, width / (MAX_PATTERN_MODULES * 8));

    int top;
    int bottom;
    int left;
    int right;

    // Walks up from the centre; only the y of this result is used, as the top bound for the later
    // passes.
    PatternPoint topPattern = findCorner(centerX, 0, 0, width, centerY, -deltaY, 0, height, centerX / 2);

    top = (int) topPattern.getY() - 1;

    PatternPoint leftPattern = findCorner(centerX, -deltaX, 0, width, centerY, 0, top, height, centerY / 2);

    left = (int) leftPattern.getX() - 1;

    PatternPoint rightPattern = findCorner(centerX, deltaX, left, width, centerY, 0, top, height, centerY / 2);

    right = (int) rightPattern.getX() + 1;

    PatternPoint bottomPattern = findCorner(centerX, 0, left, right, centerY, deltaY, top, height, centerX / 2);

    bottom = (int) bottomPattern.getY() + 1;

    // The final pass walks up again inside the found box, with a tighter white-run limit of a
    // quarter of centerX.
    PatternPoint bottomLeftPattern = findCorner(centerX, 0, left, right, centerY, -deltaY, top, bottom, centerX / 4);

    return new PatternPoint[]{
        bottomLeftPattern,
        leftPattern,
        rightPattern,
        bottomPattern,
    };
  }

  private PatternPoint findCorner(int x0, int deltaX, int minX, int maxX, int y0, int deltaY, int minY, int maxY, int maxWhiteRun) throws NotFoundException {
    int x = x0;
    int y = y0;

    int[] prev = null;

    while (true) {
      if (y < maxY && y >= minY && x < maxX && x >= minX) {
        int[] edge;

        if (deltaX == 0) {
          edge = findEdge(y, maxWhiteRun, minX, maxX, true);
        } else {
          edge = findEdge(x, maxWhiteRun, minY, maxY, false);
        }

        if (edge == null) {

          if (prev == null) {
            // No run on the very first line, or stepping out of bounds, ends in NotFoundException.
            break;
          }

          if (deltaX == 0) {

            int edge2 = y - deltaY;

            // Picks an end of the last run seen, on the line before the empty one. A run spanning
            // x0 gives its start when walking down and its end when walking up (x0 100, run
            // 80..120, upward gives 120). A run wholly on one side gives the end farther from x0.
            // The column case below does the same with y0 and takes the start when walking left.
            if (prev[0] < x0) {
              if (prev[1] > x0) {
                return new PatternPoint(prev[deltaY > 0 ? 0 : 1], edge2);
              }
              return new PatternPoint(prev[0], edge2);
            } else {
              return new PatternPoint(prev[1], edge2);
            }
          } else {

            int edge2 = x - deltaX;

            if (prev[0] < y0) {
              if (prev[1] > y0) {
                return new PatternPoint(edge2, prev[deltaX < 0 ? 0 : 1]);
              }
              return new PatternPoint(edge2, prev[0]);
            } else {
              return new PatternPoint(edge2, prev[1]);
            }
          }
        }

        y += deltaY;
        x += deltaX;
        prev = edge;
      } else {
        break;
      }
    }

    throw NotFoundException.getNotFoundInstance();
  }

  /**
   * Returns the inclusive {start, end} of the black run through the middle of [min, max), bridging
   * white gaps of up to maxWhiteRun pixels, or null if the run is shorter than two pixels.
   */
  private int[] findEdge(int fixedDimension, int maxWhiteRun, int min, int max, boolean horizontal) {
    int mid = (min + max) / 2; // 中心
    int start = mid, end = mid;

    while (start >= min) {
      if (horizontal ? image.get(start, fixedDimension) : image.get(fixedDimension, start)) {
        start--;
      } else {
        int start2 = start;

        while (--start2 >= min && !(horizontal ? image.get(start2, fixedDimension) : image.get(fixedDimension, start2)))
          ;

        // A gap that runs to min, or is longer than maxWhiteRun, ends the run. With a limit of 10,
        // black at 40..45 and white at 46..49, the 4-pixel gap is bridged and the scan goes on
        // from 45.
        if (start2 < min || start - start2 > maxWhiteRun) {
          break;
        }
        start = start2;
      }
    }

    // start now sits on the white pixel, or on min-1, that stopped the scan, so one step back in
    // gives the run's first black pixel; end-- below mirrors this.
    start++;

    while (end < max) {
      if (horizontal ? image.get(end, fixedDimension) : image.get(fixedDimension, end)) {
        end++;
      } else {
        int end2 = end;
        while (++end2 < max && !(horizontal ? image.get(end2, fixedDimension) : image.get(fixedDimension, end2)))
          ;

        if (end2 >= max || end2 - end > maxWhiteRun) {
          break;
        }
        end = end2;
      }
    }

    end--;

    if (end > start) {
      return new int[] { start, end };
    }
    return null;
  }

}
