package unnamed;

/**
 * Result of a Huawei pay or withhold request: the status code (0 for success) and a message or the
 * result's JSON.
 */
public interface HwPayResultCallback {

    void payResult(int code, String message);
}
