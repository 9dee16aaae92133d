/*
 * Reads a grid of cells out of a binarized image through a perspective mapping and returns a
 * BitMatrix with one bit per cell. The overload that takes corner points builds the transform from
 * two quadrilaterals and hands it to the overload that takes a transform. That overload works row
 * by row: it fills a buffer with cell-centre coordinates, maps them into image space, checks them,
 * and copies each pixel into the result.
 */
package unnamed;
import com.google.zxing.common.PerspectiveTransform;
import com.google.zxing.common.BitMatrix;

import com.google.zxing.NotFoundException;

public final class DefaultGridSampler extends GridSamplerHolder {

  @Override
  public BitMatrix sampleGrid(BitMatrix image,
                              int dimensionX,
                              int dimensionY,
                              float p1ToX,
                              float p1ToY,
                              float p2ToX,
                              float p2ToY,
                              float p3ToX,
                              float p3ToY,
                              float p4ToX,
                              float p4ToY,
                              float p1FromX,
                              float p1FromY,
                              float p2FromX,
                              float p2FromY,
                              float p3FromX,
                              float p3FromY,
                              float p4FromX,
                              float p4FromY) throws NotFoundException {
    // Maps the first quadrilateral, given in grid coordinates, onto the second, given in image
    // coordinates. As a result, transformPoints below turns grid positions into image positions.
    PerspectiveTransform transform = PerspectiveTransform.quadrilateralToQuadrilateral(p1ToX,
            p1ToY,
            p2ToX,
            p2ToY,
            p3ToX,
            p3ToY,
            p4ToX,
            p4ToY,
            p1FromX,
            p1FromY,
            p2FromX,
            p2FromY,
            p3FromX,
            p3FromY,
            p4FromX,
            p4FromY);

    return sampleGrid(image, dimensionX, dimensionY, transform);
  }

  @Override
  public BitMatrix sampleGrid(BitMatrix image, int dimensionX, int dimensionY, PerspectiveTransform transform) throws NotFoundException {
    // A zero or negative dimension cannot describe a grid, so it is reported as not found.
    if (dimensionX <= 0 || dimensionY <= 0) {
      throw NotFoundException.getNotFoundInstance();
    }
    BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
    // One buffer is reused for every row and holds interleaved x,y pairs; for dimensionX = 3 it
    // has 6 floats.
    float[] points = new float[2 * dimensionX];
    for (int y = 0; y < dimensionY; y++) {
      int max = points.length;
      float iValue = (float) y + 0.5f;
      for (int x = 0; x < max; x += 2) {
        // The pair index x/2 is the column, and adding 0.5 aims at the cell centre: x = 4 gives
        // column 2, so the point is 2.5.
        points[x] = (float) (x / 2) + 0.5f;
        points[x + 1] = iValue;
      }
      transform.transformPoints(points);
      // Runs after the transform so the pixel reads below use the checked coordinates.
      GridSamplerHolder.checkAndNudgePoints(image, points);
      try {
        for (int x = 0; x < max; x += 2) {
          // The float coordinates are truncated to ints to pick the pixel, and a set pixel sets
          // the bit at (column, row).
          if (image.get((int) points[x], (int) points[x + 1])) {
            bits.set(x / 2, y);
          }
        }
      } catch (ArrayIndexOutOfBoundsException aioobe) {
        // An out-of-range read means a mapped point fell outside the image, which is reported as
        // not found instead of letting the array exception escape.
        throw NotFoundException.getNotFoundInstance();
      }
    }
    return bits;
  }

}
