/*
 * Groups three result codes, stored as strings rather than integers.
 */
package unnamed;

/** 
 * 结果码集合
 */
public interface ResultCodes3 {
    String CODE_1 = "1";

    String CODE_2 = "2";

    String CODE_3 = "3";
}
