/*
 * Pairs an integer start–end range, held by IntRange2, with a keyword; toString appends "=" and
 * the keyword to the range's text.
 */
package unnamed;

public class KeywordEntry extends IntRange2 implements IntRange3 {
    public final String keyword;

    public KeywordEntry(int start, int end, String keyword) {
        super(start, end);
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public String toString() {
        return super.toString() + "=" + keyword;
    }
}
