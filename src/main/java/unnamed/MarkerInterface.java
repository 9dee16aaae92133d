/*
 * Declares no members of its own, so implementing it means implementing ViewHost.
 */
package unnamed;

public interface MarkerInterface extends ViewHost {
}
