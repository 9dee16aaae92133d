/*
 * Decides how much of a book's chapter list the user has bought. isAllOrdered asks ChapterLoader
 * for the book's chapters in ascending order and hands the response to an AllOrderedChecker. The
 * checker maps ordered chapters through UserRightHelper, scans the chapters and reports one
 * PayStatus to the AllChaptersOrderedCallback, except when the response has no chapters. An
 * optional start chapter limits the scan to that chapter and the ones after it. The returned
 * Cancelable comes from ChapterLoader.
 */
package unnamed;

import android.util.SparseBooleanArray;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.detail.base.bean.BookDetailPageWrapper;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 书籍订购判断工具类
 */
public class BookOrderUtil {
    /**
     * 判断章节是否购买
     *
     * @param userBookRight      用户章节信息
     * @param bookInfoChapterIds 章节信息集合
     * @return 章节是否购买的mapping
     */
    public static SparseBooleanArray checkHasOrdered(UserBookRight userBookRight, List<ChapterInfo> bookInfoChapterIds) {
        // evaluateChapters looks results up by chapter serial, so the mapping must be keyed by
        // serial.
        return UserRightHelper.checkHasOrdered(userBookRight, bookInfoChapterIds);
    }

    /**
     * 判断章节是否购买
     *
     * @param userBookRight 书权益信息
     * @param chapterInfos  章节信息集合
     * @return 章节是否购买的mapping
     */
    public static SparseBooleanArray checkOrderedChapters(UserBookRight userBookRight, List chapterInfos) {
        return checkHasOrdered(userBookRight, chapterInfos);
    }

    /**
     * 从最前面开始判断是否章节已经订购<br>
     */
    public static Cancelable isAllOrdered(@NonNull final String bookId, @NonNull final String spId,
                                          final ChapterInfo checkChapterInfo, @NonNull final UserBookRight userBookRight,
                                          final AllChaptersOrderedCallback allChaptersOrderedCallback) {
        // The ascending order matters: isCheckingChapter starts counting at the first chapter
        // whose serial matches checkChapterInfo and keeps every chapter after it.
        GetBookChaptersEvent requestEvent = new GetBookChaptersEvent();
        requestEvent.setBookId(bookId);
        requestEvent.setSpId(spId);
        requestEvent.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        requestEvent.setCount(-1);
        return ChapterLoader.getChapters(requestEvent,
                new AllOrderedChecker(allChaptersOrderedCallback, userBookRight, checkChapterInfo));
    }

    /**
     * 查询后台章节信息,判断是否全部付费章节已订购<br>
     */
    public static Cancelable isAllOrdered(@NonNull String bookId, @NonNull String spId,
                                          @NonNull UserBookRight userBookRight, AllChaptersOrderedCallback allChaptersOrderedCallback) {
        // Passing null as the start chapter makes every returned chapter count toward the result.
        return isAllOrdered(bookId, spId, null, userBookRight, allChaptersOrderedCallback);
    }

    public static class AllOrderedChecker implements RequestCallback<GetBookChaptersEvent, GetBookChaptersResp> {
        public AllChaptersOrderedCallback allChaptersOrderedCallback;
        public UserBookRight userBookRight;
        /**
         * Chapters before the one with this serial are skipped, and that chapter and all later
         * ones are evaluated; null means every chapter is evaluated.
         */
        public ChapterInfo checkUntilChapterInfo;

        public AllOrderedChecker(AllChaptersOrderedCallback allChaptersOrderedCallback, UserBookRight userBookRight,
                          ChapterInfo chapterInfo) {
            this.allChaptersOrderedCallback = allChaptersOrderedCallback;
            this.userBookRight = userBookRight;
            this.checkUntilChapterInfo = chapterInfo;
        }

        /**
         * Works as a latch: once a chapter matches, it returns true for the rest of the loop.
         * Example: serials 1 to 5 with a start serial of 3 give false, false, true, true, true.
         */
        private boolean isCheckingChapter(boolean isChecking, ChapterInfo chapterInfo) {
            if (isChecking) {
                return true;
            }
            if (checkUntilChapterInfo != null && checkUntilChapterInfo.getChapterSerial() != chapterInfo.getChapterSerial()) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Four flags start true and are cleared by counter-examples. Paid is cleared by any pay
         * type 0, Free by any pay type 1, NotFree by an unordered pay-type-1 chapter, and NotOrder
         * by any ordered chapter. Other pay type values clear none of the first three. If no
         * chapter is evaluated, every flag stays true and ALL_CHAPTERS_FREE is reported.
         */
        public void evaluateChapters(GetBookChaptersResp resp) {
            SparseBooleanArray orderedArray = checkOrderedChapters(userBookRight, resp.getChapters());
            boolean isAllChaptersPaid = true;
            boolean isAllChaptersNotFree = true;
            boolean isAllChaptersFree = true;
            boolean isAllChaptersNotOrder = true;
            boolean isChecking = false;
            // 计算后台章节
            for (ChapterInfo chapterInfo : resp.getChapters()) {
                isChecking = isCheckingChapter(isChecking, chapterInfo);
                if (!isChecking) {
                    continue;
                }

                // 判断免费章节的有无
                int payType = chapterInfo.getChapterPayType();
                // isAllChaptersPaid计算后台章节是否全收费
                if (0 == payType) {
                    isAllChaptersPaid = false;
                }
                // isAllChaptersFree计算后台章节是否全免费，isAllChaptersNotFree计算收费章节是否全已订购
                if (1 == chapterInfo.getChapterPayType()) {
                    // Both branches clear isAllChaptersFree, but only the first also clears
                    // isAllChaptersNotFree.
                    if (!orderedArray.get(chapterInfo.getChapterSerial()) && isAllChaptersNotFree) {
                        isAllChaptersNotFree = false;
                        isAllChaptersFree = false;
                    } else {
                        isAllChaptersFree = false;
                    }
                }
                // isAllChaptersNotOrder计算后台章节是否全未订购
                if (orderedArray.get(chapterInfo.getChapterSerial())) {
                    isAllChaptersNotOrder = false;
                }
            }

            // The checks run in priority order. Example: pay types 0, 1, 1 with only the second
            // chapter ordered clear all four flags, so NO_ALL_CHAPTERS_ORDERED is sent. Pay types
            // 1, 1 with none ordered keep Paid and NotOrder, so ALL_NOT_CHAPTERS_ORDERED is sent.
            if (isAllChaptersFree) {
                allChaptersOrderedCallback.allChapterOrdered(BookDetailPageWrapper.PayStatus.ALL_CHAPTERS_FREE);
            } else if (isAllChaptersNotFree) {
                allChaptersOrderedCallback.allChapterOrdered(BookDetailPageWrapper.PayStatus.ALL_CHAPTERS_ORDERED);
            } else if (isAllChaptersPaid && isAllChaptersNotOrder) {
                allChaptersOrderedCallback.allChapterOrdered(BookDetailPageWrapper.PayStatus.ALL_NOT_CHAPTERS_ORDERED);
            } else {
                allChaptersOrderedCallback.allChapterOrdered(BookDetailPageWrapper.PayStatus.NO_ALL_CHAPTERS_ORDERED);
            }
        }

        @Override
        public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp result) {
            // An empty chapter list is only logged, and no PayStatus reaches the callback.
            if (CollectionUtils.isEmpty(result.getChapters())) {
                AppLog2.w("Content_BDetail_BookRightHelper", "chapters is empty");
                return;
            }

            evaluateChapters(result);
        }

        @Override
        public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
            // A failed load is reported with the same status as a partly bought book.
            allChaptersOrderedCallback.allChapterOrdered(BookDetailPageWrapper.PayStatus.NO_ALL_CHAPTERS_ORDERED);
            AppLog2.e("Content_BDetail_BookRightHelper", "load fist chapter error: " + errorMsg);
        }
    }

    /**
     * 用于确认是否有全部章节订购<br>
     */
    public interface AllChaptersOrderedCallback {
        /**
         * 是否全部章节订购<br>
         */
        void allChapterOrdered(BookDetailPageWrapper.PayStatus payStatus);
    }
}
