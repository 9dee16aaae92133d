/*
 * Process-wide CacheHolder, a Geometry, created on first access to SingletonHolder.INSTANCE
 * through Java's lazy nested-class initialization.
 */
package unnamed;

import android.util.Pair;

import java.util.LinkedList;

public class CacheHolder implements Geometry {

    public CacheHolder() {
        new Pair<>(0L, new LinkedList<>());
        new Pair<>(0L, new LinkedList<>());
    }

    public static final class SingletonHolder {
        public static final CacheHolder INSTANCE = new CacheHolder();
    }
}
