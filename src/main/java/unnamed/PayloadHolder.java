/*
 * Plain mutable holder for a label, two ints and a short array.
 */
package unnamed;

public class PayloadHolder {
	public String label;
	public int first;
	public int second;
	public short[] data;
}
