/*
 * Supplies a StorageLimits value through a single no-argument get.
 */
package unnamed;

public interface Provider {
    StorageLimits get();
}
