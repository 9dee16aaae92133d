/*
 * Marker interface that adds no members to ViewHost.
 */
package unnamed;

public interface BookOrderCallback extends ViewHost {

}
