/*
 * First stage of preloading pen annotations for the previous chapter, following the next-chapter
 * path but with no section tag. A non-empty annotation list is sent to PenSdk for page details,
 * which are delivered to a PrevChapterDetailCallback built from this object.
 */
package com.torbedor.iReader.read.ui;

import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.torbedor.iReader.tools.LOG;

import unnamed.AnnotationsDetailListener;
import unnamed.PenAnnotationsListener;

public class PrevChapterAnnotationCallback implements PenAnnotationsListener.AnnotationsCallback {
    public final BookBrowserFragment fragment;
    public final int chapterId;

    public PrevChapterAnnotationCallback(BookBrowserFragment fragment, int chapterId) {
        this.fragment = fragment;
        this.chapterId = chapterId;
    }

    @Override
    public void getAnnotationsResult(AnnotationsResult annotationsResult) {
        LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsResult()  chapterId: " + chapterId);
        // A null result or a zero count stops the preload, so adStatusMap is not marked and no
        // highlights are set.
        if (annotationsResult == null) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsResult()  (annotationsResult == null) return ");
            return;
        }
        if (annotationsResult.getCount() == 0) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsResult()  (annotationsResult.getCount() == 0) return ");
            return;
        }
        LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsResult()  AnnotationsResult-count: " + annotationsResult.getCount());
        // A PenSdkException is logged and swallowed, and nothing retries the request.
        try {
            PenSdk.getPageAnnotationDetails(annotationsResult.getOriginalAnnotations(), new AnnotationsDetailListener(fragment.layoutCore, new PrevChapterDetailCallback(this)));
        } catch (PenSdkException e) {
            LOG.e(e);
        }
    }

}
