package unnamed;

public class CantorUtil {
	
    /**
     * 坎托编码
     * @param k1	第一个参数
     * @param k2	第二个参数
     * @return	坎托编码
     */
    public static long getCantor(long k1, long k2) {
        // Cantor pairing. For example, (1, 2) gives 3*4/2 + 2 = 8. The sum must stay small enough
        // for the product to fit a long.
        return ((k1 + k2) * (k1 + k2 + 1) / 2 + k2);
    }
    
    /**
     * 坎托反编码
     * @param cantor	坎托编码
     * @param k	[0]：第一个参数<br>[1]：第二个参数
     */
    public static void reverseCantor(long cantor, long k[]) {
        if(k == null || k.length < 2) k = new long[2];
        // For 8: w = floor(sqrt(65) - 1) / 2 = 3, t = 6, giving (1, 2).
        long w = (long) (Math.floor(Math.sqrt(8 * cantor + 1) - 1) / 2);
        long t = (w * w + w) / 2;
        k[0] = w - cantor + t;
        k[1] = cantor - t;
    }
}
