/*
 * Stores and reads a ParagraphType on a view under one fixed tag key, which leaves other keyed
 * tags on the view alone.
 */
package unnamed;

import android.view.View;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

public class ViewFlagUtils {

    public static final int turnPageItemTypeKey = R.id.view_tag_turn_page_item_type;

    /**
     * 获取view上的标志
     *
     * @param view 要获取表示的view
     */
    @Nullable
    public static ParagraphType getViewFlag(View view) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(turnPageItemTypeKey);

        // No tag, or a tag of any other type, yields null.
        return tag instanceof ParagraphType ? (ParagraphType) tag : null;
    }

    /**
     * 在view上标志标志
     *
     * @param view 要标志的view
     * @param type 标志内容
     */
    public static void setFlagForView(View view, ParagraphType type) {
        // A null view or type is ignored, so a flag cannot be cleared by passing null.
        if (view == null || type == null) {
            return;
        }
        view.setTag(turnPageItemTypeKey, type);
    }
}
