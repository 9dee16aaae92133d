/*
 * Plain mutable holder pairing one int with one String.
 */
package unnamed;

public class IntStringPair {
    public int number;
    public String text;
}
