/*
 * Corner label pairing a position code, 1 for top-right or 2 for bottom-right, with its text; the
 * string constants spell the same two positions.
 */
package fm.qingting.customize.huaweireader.listensdk.model;

import androidx.annotation.Keep;

@Keep
public class CornerTag {

    public static final String CornerTagRightTopMsg = "top-right";
    public static final String CornerTagRightBottomMsg = "bottom-right";


    public static final int CornerTagRightTop = 1;
    public static final int CornerTagRightBottom = 2;

    public int tagCatalog;
    public String tagText;

    public CornerTag() {
    }

    public CornerTag(int tagCatalog, String tagText) {
        this.tagCatalog = tagCatalog;
        this.tagText = tagText;
    }

}
