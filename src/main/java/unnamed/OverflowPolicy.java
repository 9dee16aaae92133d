/*
 * Three ways to treat overflow: raise an error, drop the oldest, or drop the latest.
 */
package unnamed;

public enum OverflowPolicy {

    ERROR,

    DROP_OLDEST,

    DROP_LATEST

}
