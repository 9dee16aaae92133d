/*
 * Single-method callback that runs the script string passed to it.
 */
package unnamed;

public interface JsInvoker {
    void invokeJs(String script);
}
