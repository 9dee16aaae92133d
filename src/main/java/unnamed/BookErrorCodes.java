/*
 * Holds string error codes in two nested constant groups, the 600s and the 900s.
 */
package unnamed;

public interface BookErrorCodes {
    interface Codes600 {
        String CODE_600 = "600";
        String CODE_601 = "601";
        String CODE_602 = "602";
    }

    interface Codes900 {
        String CODE_900 = "900";
        String CODE_901 = "901";
        String CODE_902 = "902";
    }
}
