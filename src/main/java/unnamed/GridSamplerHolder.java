/*
 * Holds a process-wide, replaceable grid sampler, which is a DefaultGridSampler until
 * setGridSampler swaps it. It declares the two sampleGrid forms, which map four image points, or a
 * given PerspectiveTransform, onto a dimensionX by dimensionY BitMatrix. checkAndNudgePoints is a
 * static helper that checks interleaved x,y points against the image bounds.
 */
package unnamed;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

public abstract class GridSamplerHolder {
  public static GridSamplerHolder gridSampler = new DefaultGridSampler();
  
  /**
   * Points are stored as x,y pairs. A coordinate more than one pixel outside the image throws
   * NotFoundException. One exactly at -1 is pulled in to 0, and one at width or height is pulled
   * in to width-1 or height-1. The int cast truncates, so with width 100 an x of 100.7 becomes 100
   * and is set to 99, while an x of -0.9 becomes 0 and is left as it is.
   */
  public static void checkAndNudgePoints(BitMatrix image, float[] points) throws NotFoundException {
    int width = image.getWidth();
    int height = image.getHeight();
    // nudge points from the start while they lie just outside the image
    boolean nudged = true;
    // Each pass stops after the first pair that needed no nudge on either x or y, so only a run of
    // edge points at the start is checked and adjusted.
    for (int offset = 0; offset < points.length && nudged; offset += 2) {
      int x = (int)points[offset];
      int y = (int)points[offset + 1];
      if (x < -1 || x > width || y < -1 || y > height)
        throw NotFoundException.getNotFoundInstance(); 
      if (x == -1) {
        points[offset] = 0.0F;
        nudged = true;
      } else if (x != width) {
        nudged = false;
      } else {
        points[offset] = (width - 1);
        nudged = true;
      } 
      if (y == -1) {
        points[offset + 1] = 0.0F;
        nudged = true;
      } else if (y == height) {
        points[offset + 1] = (height - 1);
        nudged = true;
      } 
    } 
    // and the same from the end
    nudged = true;
    // The same walk from the last pair backwards covers a run of edge points at the end of the
    // array.
    for (int offset = points.length - 2; offset >= 0 && nudged; offset -= 2) {
      int x = (int)points[offset];
      int y = (int)points[offset + 1];
      if (x < -1 || x > width || y < -1 || y > height)
        throw NotFoundException.getNotFoundInstance(); 
      if (x == -1) {
        points[offset] = 0.0F;
        nudged = true;
      } else if (x != width) {
        nudged = false;
      } else {
        points[offset] = (width - 1);
        nudged = true;
      } 
      if (y == -1) {
        points[offset + 1] = 0.0F;
        nudged = true;
      } else if (y == height) {
        points[offset + 1] = (height - 1);
        nudged = true;
      } 
    } 
  }
  
  public static GridSamplerHolder getInstance() {
    return gridSampler;
  }
  
  public static void setGridSampler(GridSamplerHolder newGridSampler) {
    gridSampler = newGridSampler;
  }
  
  public abstract BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY, float p1ToX, float p1ToY, float p2ToX, float p2ToY, float p3ToX, float p3ToY, float p4ToX, float p4ToY, float p1FromX, float p1FromY, float p2FromX, float p2FromY, float p3FromX, float p3FromY, float p4FromX, float p4FromY) throws NotFoundException;
  
  public abstract BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY, PerspectiveTransform transform) throws NotFoundException;
}
