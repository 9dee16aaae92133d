/*
 * Two result codes, each holding the fixed string that getResultCode returns.
 */
package unnamed;

public enum CallbackResultCode {
    THIRD_CALLBACK("00000"), OTHER("-1");

    public String resultCode;

    CallbackResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return this.resultCode;
    }
}
