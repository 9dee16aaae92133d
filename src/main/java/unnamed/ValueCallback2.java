/*
 * Callback pair that receives an ExceptionEvent on bind and on unbind.
 */
package unnamed;

public interface ValueCallback2 {
    void onBind(ExceptionEvent exceptionEvent);

    void onUnbind(ExceptionEvent exceptionEvent);
}
