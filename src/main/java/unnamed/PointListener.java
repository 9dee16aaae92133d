package unnamed;

import java.util.HashMap;

/**
 * Receives RedDotState values keyed by string.
 */
public interface PointListener {
  void onPoint(HashMap<String, RedDotState> arr);
}
