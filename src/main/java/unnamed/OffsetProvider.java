/*
 * Declares one method that reports an offset measured from the start.
 */
package unnamed;

public interface OffsetProvider {

    int getOffsetFromStart();

}
