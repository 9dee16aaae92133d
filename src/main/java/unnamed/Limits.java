package unnamed;

/**
 * Shared limit value.
 *
 */
public final class Limits {
  /**
   * Shared upper bound; a change here affects every user of it.
   */
  public static final int MAX_COUNT = 100;
}
