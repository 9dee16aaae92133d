package com.huawei.reader.content.model;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;

import unnamed.BookOrderUtil;
import unnamed.Cancelable;

/**
 * Whether all paid chapters of a book are ordered, as a DoBookOrderStatus.BookPayStatus: BookOrderUtil's check,
 * on the given chapters or on the chapters fetched from the server.
 */
public final class BookRightUtils {
    private BookRightUtils() {
    }

    /**
     * Checks the given chapters (from checkChapterInfo on, all when null) against the right; an empty list tells
     * nothing, as BookOrderUtil does.
     */
    public static void handleUserBookRight(List<ChapterInfo> chapterInfoList, UserBookRight userBookRight,
        ChapterInfo checkChapterInfo, DoBookOrderStatus.AllChaptersOrderedListener listener) {
        GetBookChaptersResp resp = new GetBookChaptersResp();
        resp.setChapters(chapterInfoList);
        new BookOrderUtil.AllOrderedChecker(toCallback(listener), userBookRight, checkChapterInfo).onComplete(null, resp);
    }

    public static Cancelable isAllOrdered(@NonNull String bookId, @NonNull String spId,
        @NonNull UserBookRight userBookRight, DoBookOrderStatus.AllChaptersOrderedListener listener) {
        return BookOrderUtil.isAllOrdered(bookId, spId, userBookRight, toCallback(listener));
    }

    public static Cancelable isAllOrdered(@NonNull String bookId, @NonNull String spId, ChapterInfo checkChapterInfo,
        @NonNull UserBookRight userBookRight, DoBookOrderStatus.AllChaptersOrderedListener listener) {
        return BookOrderUtil.isAllOrdered(bookId, spId, checkChapterInfo, userBookRight, toCallback(listener));
    }

    /**
     * BookPayStatus has no "none ordered": a book of paid chapters none of which is ordered is not all ordered.
     */
    private static BookOrderUtil.AllChaptersOrderedCallback toCallback(
        final DoBookOrderStatus.AllChaptersOrderedListener listener) {
        return payStatus -> {
            DoBookOrderStatus.BookPayStatus status;
            if (payStatus == BookDetailPageWrapper.PayStatus.ALL_CHAPTERS_FREE) {
                status = DoBookOrderStatus.BookPayStatus.ALL_CHAPTERS_FREE;
            } else if (payStatus == BookDetailPageWrapper.PayStatus.ALL_CHAPTERS_ORDERED) {
                status = DoBookOrderStatus.BookPayStatus.ALL_CHAPTERS_ORDERED;
            } else {
                status = DoBookOrderStatus.BookPayStatus.NO_ALL_CHAPTERS_ORDERED;
            }
            listener.allChapterOrdered(status);
        };
    }
}
