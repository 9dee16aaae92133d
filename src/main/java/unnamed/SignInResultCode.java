/*
 * Lists sign-in result codes, each with a numeric code and a text description read through
 * getters.
 */
package unnamed;

public enum SignInResultCode {
    /**
     * Codes are not in numeric order, and 4097 and 4100 are not used here.
     */
    REQUEST_SIGN_IN_FOREGROUND(4102, "hwid request sign in foreground."),
    REQUEST_SIGN_IN_UNLOGIN(4098, "hwid Not logged in."),
    REQUEST_SIGN_IN_AUTH(4099, "hwid has logged in, Authorization required."),
    REQUEST_SIGN_IN_CHECK_PASSWORD(4101, "hwid need to check the password."),
    REQUEST_HMS_RESOLVE_ERROR(4096, "call HuaweiApiAvailability.getInstance().resolveError back.");
    /**
     * Both fields are public and not final, so other code can change them.
     */
    public int code;
    public String desc;

    private SignInResultCode(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public int getCode() {
        return this.code;
    }

    public String getDesc() {
        return this.desc;
    }
}
