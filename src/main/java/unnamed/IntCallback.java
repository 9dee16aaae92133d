/*
 * A callback that receives one int value through call.
 */
package unnamed;

public interface IntCallback {

    void call(int nValue);
}
