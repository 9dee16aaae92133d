package unnamed;

import java.util.HashMap;

/**
 * Receives PointData values keyed by string.
 */
public interface PointListener {
  void onPoint(HashMap<String, PointData> arr);
}
