/*
 * First stage of preloading pen annotations for the next chapter: it receives the annotation list
 * and, if that list is non-empty, asks PenSdk for the page details. The details arrive at a
 * NextChapterDetailCallback built from this object, which reads its fragment, chapterId and
 * sectionTag.
 */
package com.torbedor.iReader.read.ui;

import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.torbedor.iReader.tools.LOG;

import unnamed.AnnotationsDetailListener;
import unnamed.PenAnnotationsListener;

public class NextChapterAnnotationCallback implements PenAnnotationsListener.AnnotationsCallback {
    public final BookBrowserFragment fragment;
    public final int chapterId;
    public final String sectionTag;

    public NextChapterAnnotationCallback(BookBrowserFragment fragment, int chapterId, String sectionTag) {
        this.fragment = fragment;
        this.chapterId = chapterId;
        this.sectionTag = sectionTag;
    }

    @Override
    public void getAnnotationsResult(AnnotationsResult annotationsResult) {
        LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsResult() chapterId: " + chapterId);
        // A null result or a count of zero ends the preload here, so no details are fetched,
        // adStatusMap is not marked and no highlights are set for this chapter.
        if (annotationsResult == null) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsResult()  (annotationsResult == null) return ");
            return;
        }
        if (annotationsResult.getCount() == 0) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsResult()  (annotationsResult.getCount() == 0) return ");
            return;
        }
        LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsResult()  AnnotationsResult-count: " + annotationsResult.getCount());
        // A PenSdkException is only logged, and no retry follows.
        try {
            PenSdk.getPageAnnotationDetails(annotationsResult.getOriginalAnnotations(), new AnnotationsDetailListener(fragment.layoutCore, new NextChapterDetailCallback(this)));
        } catch (PenSdkException e) {
            LOG.e(e);
        }
    }

}
