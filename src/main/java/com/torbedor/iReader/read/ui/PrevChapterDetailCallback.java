/*
 * Second stage of previous-chapter preloading: applies a page of annotation details through
 * updatePenAnnotations and decides whether to request another front page for the same chapter.
 */
package com.torbedor.iReader.read.ui;

import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.torbedor.iReader.tools.LOG;

import unnamed.AnnotationsDetailListener;

public class PrevChapterDetailCallback implements AnnotationsDetailListener.DetailResultCallback {
    public final PrevChapterAnnotationCallback annotationCallback;

    public PrevChapterDetailCallback(PrevChapterAnnotationCallback annotationCallback) {
        this.annotationCallback = annotationCallback;
    }

    @Override
    public void getAnnotationsDetailResult(AnnotationsResult annotationsResult) {
        LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsDetailResult() chapterId: " + annotationCallback.chapterId);
        if (annotationsResult == null) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsDetailResult()  (annotationsDetailResult == null) return ");
            return;
        }
        if (annotationsResult.getOriginalAnnotations() == null) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsDetailResult()  (annotationsDetailResult.getOriginalAnnotations() == null) return ");
            return;
        }
        // Marks the chapter in adStatusMap when that map exists, for any result with non-null
        // annotations, before the count check.
        if (annotationCallback.fragment.adStatusMap != null) {
            annotationCallback.fragment.adStatusMap.put(annotationCallback.chapterId, true);
        }
        // Fewer than five annotations sets the front page index to 1 and updates. Five or more
        // calls nextPageIndex, updates, and requests the next front page for the same chapter with
        // loadFrontAnnotationPage. For example, pages of 7 and then 2 give one further request,
        // then a reset to 1.
        if (annotationsResult.getCount() < 5) {
            LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsDetailResult()  (mProLoadPage = 1)  chapterId:" + annotationCallback.chapterId + "  mProLoadFrontPage:" + BookBrowserFragment.getPageDirection(annotationCallback.fragment));
            BookBrowserFragment.setFrontPageIndex(annotationCallback.fragment, 1);
            BookBrowserFragment.updatePenAnnotations(annotationCallback.fragment, annotationsResult.getOriginalAnnotations(), false);
        } else {
            BookBrowserFragment.nextPageIndex(annotationCallback.fragment);
            LOG.E("pen_book", "BookBrowserFragment # 预加载上一个章节  getAnnotationsDetailResult()  (mProLoadPage++)  chapterId:" + annotationCallback.chapterId + "  mProLoadFrontPage:" + BookBrowserFragment.getPageDirection(annotationCallback.fragment));
            BookBrowserFragment.updatePenAnnotations(annotationCallback.fragment, annotationsResult.getOriginalAnnotations(), false);
            BookBrowserFragment.loadFrontAnnotationPage(annotationCallback.fragment, annotationCallback.chapterId);
        }
        // Highlights are set from these annotations in both branches.
        BookBrowserFragment.setHighLights(annotationCallback.fragment, annotationsResult.getOriginalAnnotations());
    }

}
