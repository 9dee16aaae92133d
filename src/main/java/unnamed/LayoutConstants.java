/*
 * Shared numeric constants with no logic of their own. Several are separate names for equal
 * values, such as MAX_WIDTH and RULER_WIDTH at 228, MAX_HEIGHT and RULER_HEIGHT at 30, and
 * FULL_SCALE and UNIT_SCALE at 1, so changing one leaves its twin unchanged.
 */
package unnamed;

/**
 * 布局常量
 *
 */
public class LayoutConstants {

  public static final int MAX_ITEMS = 200;

  public static final int GRID_SPAN = 16;

  public static final float THRESHOLD_DP = 62.5f;

  public static final float MIN_OFFSET = 0f;

  public static final float MAX_WIDTH = 228f;

  public static final float MAX_HEIGHT = 30f;

  public static final float RULER_WIDTH = 228f;

  public static final float RULER_HEIGHT = 30f;

  public static final float FULL_SCALE = 1f;

  public static final float ZERO_OFFSET = 0f;

  public static final float ZERO_ALPHA = 0f;

  public static final float ONE_ALPHA = 1f;

  public static final float ANIM_DURATION_MS = 1000f;

  public static final float SCALE_FACTOR = 2.0f;

  public static final float MIN_SCALE_STEP = 0.005f;

  public static final float UNIT_SCALE = 1.0f;

  public static final int MODE_DEFAULT = 1;

  public static final int INVALID_ID = -1;

  public static final float SCALE_EPSILON = 0.001f;

}
