/*
 * Mutable holder that pairs a numeric status code with an optional message, which stays null until
 * setMsg is called.
 */
package unnamed;

public class StatusResult {
    public String msg;
    public int code;

    public StatusResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
