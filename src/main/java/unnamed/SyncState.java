/*
 * Exposes a readable, settable timestamp and a read-only token.
 */
package unnamed;

public interface SyncState {

  /**
   * 获取时间戳
   */
  long getTimestamp();
  /**
   * 设置时间戳
   */
  void setTimestamp(long timestamp);

  String getToken();
}
