/*
 * Second stage of next-chapter preloading: applies a page of annotation details to the fragment
 * and decides whether to fetch another page for the same chapter.
 */
package com.torbedor.iReader.read.ui;

import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.torbedor.iReader.tools.LOG;

import unnamed.AnnotationsDetailListener;

public class NextChapterDetailCallback implements AnnotationsDetailListener.DetailResultCallback {
    public final NextChapterAnnotationCallback annotationCallback;

    public NextChapterDetailCallback(NextChapterAnnotationCallback annotationCallback) {
        this.annotationCallback = annotationCallback;
    }

    @Override
    public void getAnnotationsDetailResult(AnnotationsResult annotationsResult) {
        LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsDetailResult()  chapterId: " + annotationCallback.chapterId);
        if (annotationsResult == null) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsDetailResult()  (annotationsDetailResult == null) return ");
            return;
        }
        if (annotationsResult.getOriginalAnnotations() == null) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsDetailResult()  (annotationsDetailResult.getOriginalAnnotations() == null) return ");
            return;
        }
        // Marks the chapter in adStatusMap when that map exists; this runs for any result with
        // non-null annotations, before the count is checked.
        if (annotationCallback.fragment.adStatusMap != null) {
            annotationCallback.fragment.adStatusMap.put(annotationCallback.chapterId, true);
        }
        // Fewer than five annotations resets the current page index to 1 and applies them with the
        // chapter's sectionTag. Five or more advances the sequence, applies them and calls
        // loadNextAnnotationPage for the same chapter. For example, detail pages of 5 and then 3
        // give one advance and load, then a reset to 1 with no further load.
        if (annotationsResult.getCount() < 5) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsDetailResult()  (mProLoadPage = 1)  chapterId:" + annotationCallback.chapterId + "  mProLoadFrontPage:" + BookBrowserFragment.getPageDirection(annotationCallback.fragment));
            BookBrowserFragment.setCurrentPageIndex(annotationCallback.fragment, 1);
            BookBrowserFragment.applyAnnotations(annotationCallback.fragment, annotationsResult.getOriginalAnnotations(), annotationCallback.sectionTag, false);
        } else {
            BookBrowserFragment.nextSequenceNumber(annotationCallback.fragment);
            LOG.E("pen_book", "BookBrowserFragment # 预加载下一个章节  getAnnotationsDetailResult()  (mProLoadPage++)  chapterId:" + annotationCallback.chapterId + "  mProLoadPage:" + BookBrowserFragment.getPageChangeStep(annotationCallback.fragment));
            BookBrowserFragment.applyAnnotations(annotationCallback.fragment, annotationsResult.getOriginalAnnotations(), annotationCallback.sectionTag, false);
            BookBrowserFragment.loadNextAnnotationPage(annotationCallback.fragment, annotationCallback.chapterId);
        }
        // Highlights are set from the same annotations in both branches, after they have been
        // applied.
        BookBrowserFragment.setHighLights(annotationCallback.fragment, annotationsResult.getOriginalAnnotations());
    }

}
