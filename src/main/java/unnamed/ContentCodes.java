/*
 * Declares content result codes as string constants, on top of those inherited from ResultCodes.
 */
package unnamed;

/**
 * 内容相关的结果码。
 */
public interface ContentCodes extends ResultCodes {
    String CODE_26 = "26";

    String CODE_32 = "32";

    String CODE_273="27";
}
