/*
 * Exposes a cached screen type int and a cached window size Point marked @NonNull.
 */
package unnamed;

import android.graphics.Point;

import androidx.annotation.NonNull;

public interface WindowInfoProvider {
    int getCachedScreenType();
    @NonNull
    Point getCachedWindowSize();
}
