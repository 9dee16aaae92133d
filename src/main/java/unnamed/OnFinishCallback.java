/*
 * Callback that receives a set of string keys when some work finishes.
 */
package unnamed;

import java.util.Set;

public interface OnFinishCallback {
    void onFinish(Set<String> keySet);
}
