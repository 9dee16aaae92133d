/*
 * Operation that can be cancelled and asked whether it has been.
 */
package unnamed;

public interface Cancelable3 {

    boolean isCanceled();

    void cancel();

}
