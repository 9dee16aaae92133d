/*
 * Marker interface that only inherits ActivityLifecycleListener2 and adds no members.
 */
package unnamed;

public interface CacheContract extends ActivityLifecycleListener2 {
}
