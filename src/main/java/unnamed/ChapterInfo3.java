/*
 * Mutable holder for page content, page index, start and end indices, and a flag.
 */
package unnamed;

public class ChapterInfo3 {
    public String content;
    public int pageIndex;
    public int startIndex;
    public int endIndex;
    public int flag;
}
