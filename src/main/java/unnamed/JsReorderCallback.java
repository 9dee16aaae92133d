package unnamed;

/**
 * Receives the re-order callback coming from JavaScript.
 */
public interface JsReorderCallback {

    /**
     * orderId arrives as a String, and nothing here constrains its form.
     */
    void onJSReOrderCallbk(String orderId);
}
