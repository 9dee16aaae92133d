/*
 * Mutable holder of an index starting at -1, a value of type T and text starting empty.
 */
package unnamed;

public class ValueHolder2<T> {

	public int index = -1;
	public T value;
	public String text = "";

}
