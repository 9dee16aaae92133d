package unnamed;

import com.ss.ttvideoengine.strategrycenter.IStrategyEventListener;

import org.json.JSONObject;

/** Default implementations of the IStrategyEventListener methods. */
public final class StrategyEventListenerDefaults {
  /**
   * On event
   *
   * @param self the listener
   * @param sourceKey source key
   * @param status the status code
   * @param strategyStatus the strategy status code
   * @param result result
   */
  public static void $default$onEvent(
      IStrategyEventListener self, String sourceKey, int status, int strategyStatus, String result) {
    //intentionally do nothing
  }

  /**
   * On custom event
   *
   * @param self the listener
   * @param eventType event type
   * @param sourceKey source key
   * @param information event information
   */
  public static void $default$onCustomEvent(
      IStrategyEventListener self, String eventType, String sourceKey, JSONObject information) {
    //intentionally do nothing
  }
}
