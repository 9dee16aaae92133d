/*
 * Handles the detail result for one chapter's pen annotations, using the fragment and chapter held
 * by the AnnotationsResultCallback that created it. Null results, or results without original
 * annotations, are dropped. Otherwise the chapter is marked in the fragment's adStatusMap and the
 * annotations are merged into the fragment. Then either the page index is reset, when this batch
 * is the last, or it is advanced and another request is started. Highlights are drawn for each
 * batch that gets past the null checks.
 */
package com.torbedor.iReader.read.ui;

import com.huawei.reader.pen.api.bean.AnnotationsResult;
import com.torbedor.iReader.tools.LOG;

import unnamed.AnnotationsDetailListener;

// 批注详细信息回调类
public class AnnotationsDetailCallback implements AnnotationsDetailListener.DetailResultCallback {
    // 批注结果回调类
    public final AnnotationsResultCallback resultCallback;

    /**
     * The result callback supplies both the target fragment and the chapter id; nothing else is
     * kept here.
     */
    public AnnotationsDetailCallback(AnnotationsResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void getAnnotationsDetailResult(AnnotationsResult annotationsDetailResult) {
        // getReadMode2 is logged as the current page counter of the paging request.
        LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsDetailResult() chapterId:" + this.resultCallback.chapterId + "  mCurrentPage:" + BookBrowserFragment.getReadMode2(this.resultCallback.fragment));
        // A null result leaves adStatusMap unchanged, so the chapter stays unmarked and no
        // highlights are drawn.
        if (annotationsDetailResult == null) {
            LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsDetailResult()（annotationsDetailResult == null) return");
            return;
        }
        // Without original annotations there is nothing to merge or highlight, so the chapter is
        // again left unmarked.
        if (annotationsDetailResult.getOriginalAnnotations() == null) {
            LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsDetailResult()（annotationsDetailResult.getOriginalAnnotations() == null) return");
            return;
        }
        // 标记该章节
        if (this.resultCallback.fragment.adStatusMap != null) {
            // The map is only written when the fragment has created it, so a missing map silently
            // skips the marking.
            this.resultCallback.fragment.adStatusMap.put(this.resultCallback.chapterId, true);
        }

        // 如果批注当前章节的批注信息只有一页
        if (annotationsDetailResult.getCount() < 5) {
            // A batch of fewer than 5 items is taken as the final page, e.g. a count of 3 ends
            // paging and resets the page index to 1 for the next chapter load.
            BookBrowserFragment.logPenEvent(this.resultCallback.fragment, "请求完毕  time chapter ： " + this.resultCallback.chapterId);
            LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsDetailResult()  (mCurrentPage = 1)   chapterId: " + this.resultCallback.chapterId);
            BookBrowserFragment.setPageIndex(this.resultCallback.fragment, 1);
            // 更新数据
            BookBrowserFragment.updatePenAnnotations(this.resultCallback.fragment, annotationsDetailResult.getOriginalAnnotations(), true);
        } else {
            // A count of 5 or more, e.g. 5 or 7, means more may follow, so the page index moves
            // forward before the next request is made.
            BookBrowserFragment.nextPageIndex2(this.resultCallback.fragment);
            LOG.E("pen_book", "BookBrowserFragment # 加载当前章节批注 getAnnotationsDetailResult() 继续请求 (mCurrentPage++)   chapterId: " + this.resultCallback.chapterId + " mCurrentPage: " + BookBrowserFragment.getReadMode2(this.resultCallback.fragment));
            // The batch is merged before the next request starts, so data from earlier pages is
            // kept while later pages load.
            BookBrowserFragment.updatePenAnnotations(this.resultCallback.fragment, annotationsDetailResult.getOriginalAnnotations(), true);
            // 继续请求
            BookBrowserFragment.updateFooterIndex(this.resultCallback.fragment, this.resultCallback.chapterId);
        }
        // 设置批注高亮
        BookBrowserFragment.setHighLights(this.resultCallback.fragment, annotationsDetailResult.getOriginalAnnotations());
    }
}
