package unnamed;

/**
 * 常用的整数
 *
 */
public interface NumberConstants {
    /**
     * 数字4
     */
    int FOUR = 4;

    /**
     * 数字3
     */
    int THREE = 3;

    /**
     * 数字2
     */
    int TWO = 2;

    /**
     * 数字1
     */
    int ONE = 1;
}
