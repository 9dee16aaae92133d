/*
 * Turns a bullet comment into something a view can draw: a cached span text, and a lazily built
 * background for types 1 to 3. getContent formats the HTML content once into formatContnt. For
 * types 1 and 2 it prefixes the user's avatar and a colored nickname, marking type 1 as the
 * author. The formatted text is cached in finalText and rebuilt only when it is empty or the
 * content is empty.
 */
package com.torbedor.iReader.cartoon.danmu.model;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;

import unnamed.BulletCommentBean;
import unnamed.CircleCoverDrawable;
import unnamed.MarginImageSpan;
import unnamed.CoverUtils;

public class Danmu extends BulletCommentBean {

    /**
     * Pixel sizes taken from dp at class load: corner radius, avatar spacing, and the emoji size
     * passed to fromHtml.
     */
    public static final int sRadius = Util.dipToPixel(APP.getAppContext(), 33.3f);
    public static final int sPhotoMarginRight = Util.dipToPixel(APP.getAppContext(), 5);
    public static final int DANMU_MAX_SIZE_EMOT = Util.dipToPixel2(APP.getAppContext(), 30);

    public Drawable background;
    public SpannableStringBuilder formatContnt;
    public SpannableStringBuilder finalText;
    public CircleCoverDrawable userDrawable;
    /**
     * Both colors are read from resources when each instance is created.
     */
    public int mBackgroundColor = APP.getResources().getColor(R.color.danmu_bg_color);
    public int mAuthorColor = APP.getResources().getColor(R.color.danmu_author_color);

    public void formatContent() {
        formatContnt = (SpannableStringBuilder) ZyEditorHelper.fromHtml(content,
                1, DANMU_MAX_SIZE_EMOT);
    }

    public Drawable getBackground() {
        if (type == 1
                || type == 2
                || type == 3) {
            if (background == null) {
                // Built once from sRadius and mBackgroundColor and reused on later calls; any
                // other type clears the cached drawable.
                background = Util.getShapeRoundBg(0, 0, sRadius, mBackgroundColor);
            }
        } else {
            background = null;
        }
        return background;
    }

    public CharSequence getContent() {
        // Empty content drops both cached texts, so they are built again below.
        if (TextUtils.isEmpty(content)) {
            finalText = null;
            formatContnt = null;
        }
        if (formatContnt == null) {
            formatContent();
        }
        if (type == 1
                || type == 2) {
            // Rebuilds only when finalText is null or has zero length, so the avatar and nickname
            // prefix is not inserted twice.
            if (TextUtils.isEmpty(finalText)) {
                userDrawable = new CircleCoverDrawable();
                userDrawable.setBgBitmap(VolleyLoader.getInstance().get(APP.
                        getAppContext(), R.drawable.icon_user_photo));
                CoverUtils.setCover(userDrawable, avatar);
                // finalText and formatContnt are now the same object, so the insert below changes
                // formatContnt too.
                finalText = formatContnt;
                // 类型 1 在昵称前加「作者」
                String insertString = ":" + (type == 1 ? "「作者」" : "") +
                        userNick + "：";
                // For type 2 and nickname "abc", the prefix is ":abc：" (5 chars); the author color
                // covers chars 0 to 5.
                finalText.insert(0, insertString);
                ForegroundColorSpan authorSpan = new ForegroundColorSpan(
                        mAuthorColor);
                finalText.setSpan(authorSpan, 0,
                        insertString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                MarginImageSpan span = new MarginImageSpan(userDrawable, 0);
                span.setMargin(0, type == 1
                        ? 0 : sPhotoMarginRight);
                // The leading ":" acts as a placeholder that the avatar image span replaces. Type
                // 1 passes 0 as the second margin, type 2 passes sPhotoMarginRight.
                finalText.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            if (finalText == null) {
                finalText = new SpannableStringBuilder();
            }
            // For other types the shown text is the formatted content itself, with no prefix.
            finalText = formatContnt;
        }
        return finalText;
    }

    public int getType() {
        return type;
    }

    public boolean isShowUserPhoto() {
        return type == 1
                || type == 2;
    }
}
