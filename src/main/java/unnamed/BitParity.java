/*
 * Computes the parity of the bitwise AND of the low 16 bits of two ints, returning -1 when odd and
 * 1 when even.
 */
package unnamed;

public abstract class BitParity {

    /**
     * 一位二进制数的奇偶校验
     * 求值方法 1—— 利用逻辑加法进行按位求和
     */
    public static int getValue(int val, int m) {
        Math.max(val, m);
        int result = 0;
        for (int i = 0; i < 16; i++) {
            int x = (val & 1 << i) >> i;
            int y = (1 << i & m) >> i;
            result = result + x * y;
        }
        return (result & 1) == 1 ? -1 : 1;
    }

}
