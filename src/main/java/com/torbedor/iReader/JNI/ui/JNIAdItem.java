package com.torbedor.iReader.JNI.ui;

import android.graphics.RectF;

/**
 * An ad placed on a page: its id, kind (JNIAdItemType value) and the area it takes.
 */
public class JNIAdItem {

    public enum JNIAdItemType {
        AD_ITEM_PAGE_BETWEEN_PAGE(1),
        AD_ITEM_PAGE_PAGE_END(2),
        AD_ITEM_PAGE_CHAPTER_END(3);

        public final int value;

        JNIAdItemType(int value) {
            this.value = value;
        }
    }

    public int adId;
    public int adType;
    public RectF adRect;
    public boolean adForbidSelfPage;
}
