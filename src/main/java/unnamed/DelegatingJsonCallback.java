/*
 * Passes each JSON result on to the wrapped JsonCallback, or drops it while that field is null.
 */
package unnamed;

import org.json.JSONObject;

public class DelegatingJsonCallback implements JsonCallback {

    // 指向被代理的目标对象实例
    public JsonCallback delegate;


    public DelegatingJsonCallback(JsonCallback jsonCallback) {
        this.delegate = jsonCallback;
    }

    @Override
    public void onResult(JSONObject json) {
        if (delegate != null) {
            delegate.onResult(json);
        }
    }

}
