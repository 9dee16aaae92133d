/*
 * Holds three mutable static integer defaults, each starting at 3.
 */
package unnamed;

public class DefaultIntValues {
    public static int firstDefault = 3;

    public static int secondDefault = 3;

    public static int thirdDefault = 3;
}
