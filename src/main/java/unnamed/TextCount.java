/*
 * Mutable pair of a text string and an integer count.
 */
package unnamed;

public class TextCount {
	public String text;
	public int count;
	public TextCount(String text, int count){
		this.text = text;
		this.count = count;
	}
}
