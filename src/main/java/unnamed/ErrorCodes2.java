/*
 * Holds two integer error codes, a primary one and a secondary one.
 */
package unnamed;

/**
 * 错误码常量
 */
public interface ErrorCodes2 {
    int CODE_PRIMARY = 1900001;

    int CODE_SECONDARY = 1900003;

}
