/*
 * Intent extra key, a -1 marker for absent values, and request codes 1002 and 1003 for pay
 * requests and pay results.
 */
package unnamed;

public final class PayIntentConstants {
    public static final int NO_VALUE = -1;
    public static final String PAY_PARAM_KEY = "intent_data_key_pay_param";

    public static class PayRequestCodes {
        public static final int PAY_REQUEST_CODE = 1002;
        public static final int PAY_RESULT_REQUEST_CODE = 1003;
    }
}
