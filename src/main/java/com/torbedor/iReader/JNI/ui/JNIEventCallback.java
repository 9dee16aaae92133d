package com.torbedor.iReader.JNI.ui;

import android.graphics.RectF;

import com.torbedor.iReader.JNI.controler.PageView;

/**
 * What the typesetting engine asks of and tells the reader while it lays out and shows pages:
 * fee, patch and ad pages to insert, the idea count of the info bar, page events.
 */
public interface JNIEventCallback {

    /**
     * Events of onPageEventChange.
     */
    enum EventType {
        EventTypeShow(0);

        public final int value;

        EventType(int value) {
            this.value = value;
        }
    }

    JNIHtmlItem onLoadFeeHtml(int chapterIndex);

    String onLoadInformationIdeaCountEvent(int currentChapIndex, float currentChapOffset, int chapIndex, float chapOffset);

    JNIAdItem onLoadPageAdItem(int currentChapIndex, int curPageIndex, int curPageIndexInChapter, int totalPageCount,
                               RectF curPageAdRect, RectF curPageOriRect, int itemType, boolean isCrossPage);

    JNIAdItem[] onLoadPagePatchAdItem(int currentChapIndex, int curPageIndex, int totalPageCount, int curPageIndexInChapter,
                                      boolean isCrossPage, boolean isNextPage);

    JNIHtmlItem onLoadPagePatchHtml(int currentChapIndex, int curPageIndex, boolean isCrossPage, boolean isNextPage);

    JNIHtmlItem onLoadPageAdHtml(int adWidth, int adHeight, RectF htmlWADXP, RectF adRoateXP, int position, boolean isLast);

    void onDrawPageAdItem(PageView parentBrowser, JNIAdItem adItem);

    void onPageEventChange(int eventType, int chapIndex, int pageIndex, int adIndex, int flag);
}
