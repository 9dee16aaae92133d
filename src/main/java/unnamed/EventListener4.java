/*
 * Callback for an event on a Remark with an int status; the constants 1 to 3 are declared
 * alongside.
 */
package unnamed;

public interface EventListener4 {
    int VALUE_ONE = 1;
    int VALUE_TWO = 2;
    int VALUE_THREE = 3;
    void onEvent(Remark remark, int status);
}
