/*
 * Single-method callback that hands a Bundle to its implementer.
 */
package unnamed;

import android.os.Bundle;

public interface PolyEyeCallback {
    void updatePolyEyeTwoLevel(Bundle bundle);
}
