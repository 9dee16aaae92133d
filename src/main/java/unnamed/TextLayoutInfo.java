/*
 * Mutable holder for a text span's offsets, index range and collapsed or selected flags.
 */
package unnamed;

public class TextLayoutInfo {

    public CharSequence text;
    public int offset;
    public int length;
    public int startIndex, endIndex;
    public boolean isCollapsed = false;
    public boolean isSelected = false;
}
