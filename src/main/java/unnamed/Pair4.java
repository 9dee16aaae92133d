/*
 * Mutable holder pairing an int with a String; both fields are public.
 */
package unnamed;

public class Pair4 {
	public int number;
	public String text;
}
