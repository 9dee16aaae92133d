/*
 * Three consecutive integer return codes, 1001 to 1003.
 */
package unnamed;

public final class ReturnCodes {
    public static final int CODE_FIRST = 1001;

    public static final int CODE_SECOND = 1002;

    public static final int CODE_THIRD = 1003;
}
