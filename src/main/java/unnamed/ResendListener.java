/*
 * Callback told whether a resend was requested by phone or by SMS.
 */
package unnamed;

public interface ResendListener {

    public enum ResendType
    {
        phone, sms
    }
    void onResend(ResendType type);
}
