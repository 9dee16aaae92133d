/*
 * Receives the first annotation lookup for one chapter and, when it found anything, asks the pen
 * SDK for full details of those annotations. The fragment and chapter id are kept as public final
 * fields because the AnnotationsDetailCallback built here reads them back when the details arrive.
 * Errors thrown by the SDK are only logged.
 */
package com.torbedor.iReader.read.ui;

import com.huawei.reader.pen.api.PenSdk;
import com.huawei.reader.pen.api.PenSdkException;
import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.torbedor.iReader.tools.LOG;

import unnamed.AnnotationsDetailListener;
import unnamed.PenAnnotationsListener;

// 批注结果回调类
public class AnnotationsResultCallback implements PenAnnotationsListener.AnnotationsCallback {
    // 主阅读Fragment
    public final BookBrowserFragment fragment;
    // 章节ID
    public final int chapterId;

    /**
     * One instance belongs to one chapter request; the chapter id is fixed for the whole paging
     * sequence that follows.
     */
    public AnnotationsResultCallback(BookBrowserFragment fragment, int chapterId) {
        this.fragment = fragment;
        this.chapterId = chapterId;
    }

    @Override
    public void getAnnotationsResult(AnnotationsResult annotationsResult) {
        LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsResult() chapterId:" + this.chapterId);
        // A null result ends the chain here, so no detail request, chapter marking or highlighting
        // happens.
        if (annotationsResult == null) {
            LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsResult()（annotationsResult == null) return");
            return;
        }
        // A zero count also ends the chain early: with nothing to look up, the detail step and its
        // paging never start.
        if (annotationsResult.getCount() == 0) {
            LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsResult()（annotationsResult.count == 0) return");
            return;
        }
        LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsResult()  chapter: " + this.chapterId + " mCurrentPage: " + BookBrowserFragment.getReadMode2(this.fragment) + "  annotationsResultCount: " + annotationsResult.getCount());
        try {
            // The detail listener is bound to the fragment's layoutCore and wraps a detail
            // callback that points back to this object, so chapterId and fragment stay shared
            // across the two steps.
            PenSdk.getPageAnnotationDetails(annotationsResult.getOriginalAnnotations(), new AnnotationsDetailListener(this.fragment.layoutCore, new AnnotationsDetailCallback(this)));
        } catch (PenSdkException e) {
            // On a PenSdkException the request is abandoned after logging, and the chapter is left
            // as if no annotations had loaded.
            LOG.E("pen_book", "getPageAnnotationDetails:" + e.getMessage());
        }
    }
}
