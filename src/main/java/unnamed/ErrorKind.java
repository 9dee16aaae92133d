/*
 * Basic error categories, with one kind for the network and one for data.
 */
package unnamed;

/**
 * 基础错误码
 *
 */
public enum ErrorKind {
    NETWORK_ERROR,
    DATA_ERROR
}
