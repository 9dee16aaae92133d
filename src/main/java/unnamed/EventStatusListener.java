/*
 * Serializable callback that receives a status-change event of type T.
 */
package unnamed;

import java.io.Serializable;

public interface EventStatusListener<T> extends Serializable {
    void onEventChangeStatus(T t);
}
