/*
 * Reports whether a string array is null or has zero length.
 */
package unnamed;

public class StringArrayUtils2 {
    public static boolean isEmpty(String[] src){
        return (src == null || src.length == 0);
    }
}
