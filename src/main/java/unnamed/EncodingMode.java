/*
 * Enumerates the four encoding modes AUTO, TEXT, BYTE and NUMERIC.
 */
package unnamed;

/** 编码模式 */
public enum EncodingMode
{

    AUTO,

    TEXT,

    BYTE,

    NUMERIC
}
