/*
 * Holds an error prefix and four string error codes as constants, with no behaviour.
 */
package unnamed;

/**
 * 错误码定义
 *
 */

public final class ErrorCodes3 {

    public final static String ERROR_PREFIX = "XC:";

    public final static String ERROR_CODE_0 = "X00000";

    public final static String ERROR_CODE_1 = "X00001";

    public final static String ERROR_CODE_2 = "X00002";

    public final static String ERROR_CODE_3 = "X00003";
}
