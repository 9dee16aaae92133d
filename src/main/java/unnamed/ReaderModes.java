/*
 * Declares the integer reading modes single (1) and double (2).
 */
package unnamed;

public interface ReaderModes {
    int MODE_SINGLE = 1;
    int MODE_DOUBLE = 2;

}
