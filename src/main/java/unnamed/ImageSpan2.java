package unnamed;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * An image in a text, from a drawable resource, centred on the line, with the margins and icon size
 * that its {@link ImageSpanListener} gives (the drawable's own size when none is given).
 */
public class ImageSpan2 extends MarginImageSpan {

    public ImageSpan2(@DrawableRes int drawableResId) {
        this(drawableResId, null);
    }

    public ImageSpan2(@DrawableRes int drawableResId, ImageSpanListener listener) {
        super(loadDrawable(drawableResId, listener));
        if (listener != null) {
            marginLeft = listener.leftMargin;
            marginRight = listener.rightMargin;
        }
    }

    private static Drawable loadDrawable(int drawableResId, ImageSpanListener listener) {
        Drawable drawable = ContextCompat.getDrawable(AppContextHolder.getContext(), drawableResId);
        if (drawable != null) {
            int width = listener != null && listener.iconWidth > 0 ? listener.iconWidth : drawable.getIntrinsicWidth();
            int height = listener != null && listener.iconHeight > 0 ? listener.iconHeight : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, width, height);
        }
        return drawable;
    }

    /**
     * Margins (px) around the image and its size (px).
     */
    public static class ImageSpanListener {
        public int leftMargin;
        public int rightMargin;
        public int iconWidth;
        public int iconHeight;

        public ImageSpanListener setLeftMargin(int leftMargin) {
            this.leftMargin = leftMargin;
            return this;
        }

        public ImageSpanListener setRightMargin(int rightMargin) {
            this.rightMargin = rightMargin;
            return this;
        }

        public ImageSpanListener setIconWidth(int iconWidth) {
            this.iconWidth = iconWidth;
            return this;
        }

        public ImageSpanListener setIconHeight(int iconHeight) {
            this.iconHeight = iconHeight;
            return this;
        }
    }
}
