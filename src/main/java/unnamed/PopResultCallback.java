/*
 * Serializable callback reporting a pop dialog's success or failure, each returning a boolean.
 */
package unnamed;

import java.io.Serializable;

/**
 * For PopDialog Result
 */
public interface PopResultCallback extends Serializable {
    boolean onSuccess();

    boolean onFail();
}
