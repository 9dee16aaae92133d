/*
 * Exposes an int visibility value that callers can read and set.
 */
package unnamed;

public interface VisibilityProvider {
  public int getInVisible();

  /**
   * 设置控件的visibility状态
   */
  public void setInVisible(int visible);
}
