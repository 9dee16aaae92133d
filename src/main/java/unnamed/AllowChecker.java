/*
 * Single-method check through which an implementer answers yes or no.
 */
package unnamed;

/**
 * 返回是否支持
 */

public interface AllowChecker {
  boolean isAllow();
}
