/*
 * A single-method callback through which script code passes one string parameter to native code.
 */
package unnamed;

/**
 *  js与apk原生交互js 调apk回调
 *
 */

public interface JsCallback {
	public void onIJSBksfCallBack(String param);
}
