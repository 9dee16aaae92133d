/*
 * One-method contract that combines a seed string with a data string.
 */
package unnamed;

public interface StringCombiner {
    String combine(String seedString, String dataString);
}
