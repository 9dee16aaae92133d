/*
 * Holds the text, index, JSON chapter, book and right data and a flag for one page, copied field
 * by field from a mutable builder.
 */
package unnamed;

import org.json.JSONObject;

public class PageInfo2 {
    public String text;
    public int index;
    public JSONObject chapterInfo;
    public JSONObject bookInfo;
    public JSONObject rightInfo;
    public boolean flag;

    /**
     * Each field is copied once, so later changes to the builder do not affect this object; a null
     * builder throws.
     */
    public PageInfo2(final Builder2 builder2) {
        this.text = builder2.text;
        this.index = builder2.index;
        this.chapterInfo = builder2.chapterInfo;
        this.bookInfo = builder2.bookInfo;
        this.rightInfo = builder2.rightInfo;
        this.flag = builder2.flag;
    }

    public static final class Builder2 {
        public String text;
        public int index;
        public JSONObject chapterInfo;
        public JSONObject bookInfo;
        public JSONObject rightInfo;
        public boolean flag;
    }
}
