package unnamed;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Defines the shape of the page edge.
 */
public abstract class PageEdgeCurve {
  /** Selects an edge shaped by accelerate and decelerate interpolators. */
  public static final int ID_INTERPOLATED = 0;
  /** Selects a linear edge. */
  public static final int ID_LINEAR = 1;

  public static final String TAG = "ho6";

  /**
   * of() returns these shared instances rather than new ones.
   */
  public static final PageEdgeCurve INTERPOLATED = new InterpolatedEdge();
  public static final PageEdgeCurve LINEAR = new LinearEdge();



  /**
   * Unknown ids throw IllegalArgumentException instead of falling back.
   */
  public static PageEdgeCurve of(int id) {
    switch (id) {
      case ID_INTERPOLATED:
        return INTERPOLATED;

      case ID_LINEAR:
        return LINEAR;

    }

    throw new IllegalArgumentException("Unknown id: " + id);
  }

  public PageEdgeCurve() {}

  /**
   * Computes the thickness of the page at a specified point.
   */
  public float getThickness(float fraction) {
    return 1;
  }

  /**
   * Computes the offset of the right edge for the given fraction.
   */
  public abstract float getRightEdge(float fraction);

  /**
   * Computes the offset of the left edge for the given fraction.
   */
  public abstract float getLeftEdge(float fraction);


  /**
   * Both edges run from 0 at fraction 0 to 1 at fraction 1. The left edge starts slowly and the
   * right edge starts quickly, so the page narrows in between.
   */
  public static class InterpolatedEdge extends PageEdgeCurve {
    public static final float DEFAULT_FACTOR = 3f;
    public Interpolator leftInterpolator;
    public Interpolator rightInterpolator;

    public InterpolatedEdge() {
      this(DEFAULT_FACTOR);
    }

    /**
     * A factor of 3 means the interpolators use sixth powers.
     */
    public InterpolatedEdge(float factor) {
      leftInterpolator = new AccelerateInterpolator(factor);
      rightInterpolator = new DecelerateInterpolator(factor);
    }

    @Override
    public float getRightEdge(float fraction) {
      return rightInterpolator.getInterpolation(fraction);
    }

    @Override
    public float getLeftEdge(float fraction) {
      return leftInterpolator.getInterpolation(fraction);
    }

    @Override
    public float getThickness(float fraction) {
      // For example, at fraction 0.5 left = 0.5^6 = 0.015625 and right = 0.984375, so thickness =
      // 1 / 1.96875 ≈ 0.508. At 0 and 1 it is exactly 1.
      return 1f / (1f - getLeftEdge(fraction) + getRightEdge(fraction));
    }
  }


  /**
   * Both edges are equal, so the inherited thickness of 1 holds.
   */
  public static class LinearEdge extends PageEdgeCurve {
    @Override
    public float getRightEdge(float fraction) {
      return fraction;
    }

    @Override
    public float getLeftEdge(float fraction) {
      return fraction;
    }
  }
}
