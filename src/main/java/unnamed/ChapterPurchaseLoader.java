/*
 * Loads every chapter of a book page by page, then tracks the purchase state of each chapter by
 * serial. getChapters requests up to 1000 chapters in ascending order starting at the offset and
 * appends each page to the list. It chains the next request with the same callback until the
 * server reports no next page, then hands back the full list. setUserBookRight must run after
 * loading, because it classifies only the loaded chapters. The unpurchased queries then walk the
 * chapter list from a start serial. cancel sets a flag that stops chaining and cancels the request
 * in flight.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.content.api.IBookChaptersService;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.http.event.GetBookChaptersEvent;
import com.huawei.reader.http.response.GetBookChaptersResp;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.reader.http.bean.ChapterObject;

public class ChapterPurchaseLoader implements Cancelable {
    private static final String TAG = "Purchase_BookChapters";

    /**
     * Only grows while loading: each page is appended, and nothing in this class clears it.
     */
    public List<ChapterInfo> chapters;

    /**
     * Keyed by chapter serial: -1 for free, 1 for paid and ordered, 0 for paid and not ordered. A
     * serial that was never put also reads as 0.
     */
    public SparseIntArray chapterStatus;

    public boolean canceled;

    /**
     * Count of chapters received so far; it is the start position of the next page request.
     */
    public int offset;

    /**
     * Replaced by each chained page request, so cancel reaches the one currently in flight.
     */
    public Cancelable request;

    public ChapterPurchaseLoader() {
        chapters = new ArrayList<>();
        chapterStatus = new SparseIntArray();
    }

    public void getChapters(@NonNull String bookId, @NonNull ListCallback<List<ChapterInfo>> callback) {
        // Returns without invoking the callback, so a canceled loader gives the caller no result.
        if (canceled) {
            Logger.w(TAG, "getChapters canceled is true!");
            return;
        }

        IBookChaptersService service =
                ServiceLoader.getService(IBookChaptersService.class);
        if (service == null) {
            Logger.e(TAG, "getChapters IBookChaptersService is null");
            callback.onFailed("60010113");
            return;
        }

        request = requestChapters(service, bookId, new RequestCallback<GetBookChaptersEvent, GetBookChaptersResp>() {
            @Override
            public void onComplete(GetBookChaptersEvent event, GetBookChaptersResp resp) {
                Logger.i(TAG, "getChapters onComplete.");

                List<ChapterInfo> msg = CollectionUtils.getNonNullList(resp.getChapters());
                // An empty page fails the whole load even after earlier pages, and chapters
                // already appended stay in the list.
                if (CollectionUtils.isEmpty(msg)) {
                    callback.onFailed("60010112");
                    return;
                }

                chapters.addAll(msg);
                // For example, a first page of 1000 chapters moves offset from 0 to 1000, and the
                // next request starts there.
                offset = offset + msg.size();
                // A cancel during this page stops silently: the page is already appended, and
                // neither callback method is called.
                if (canceled) {
                    return;
                }
                // 还有下一页时继续分页请求
                if (resp.getHasNextPage() == GetBookChaptersResp.NextFlag.HAS_NEXT.getHasNext()) {
                    // Passing this callback makes it handle the next page too, so the result keeps
                    // accumulating in the same fields.
                    request = requestChapters(service, bookId, this);
                    return;
                }
                callback.onSuccess(chapters);
            }

            @Override
            public void onError(GetBookChaptersEvent event, String errorCode, String errorMsg) {
                Logger.e(TAG, "getChapters onError. ErrorCode: " + errorCode + " ,ErrorMsg: " + errorMsg);
                callback.onFailed(errorCode);
            }
        });
    }

    private Cancelable requestChapters(@NonNull IBookChaptersService service,
            @NonNull String bookId,
            RequestCallback<GetBookChaptersEvent, GetBookChaptersResp> callback) {
        GetBookChaptersEvent event = new GetBookChaptersEvent();
        event.setBookId(bookId);
        event.setOffset(offset);
        // The page size of 1000 caps each response; more chapters arrive only through the
        // next-page flag.
        event.setCount(1000);
        event.setSort(GetBookChaptersEvent.ChaptersSortOrder.ASC.getSort());
        return service.getChapters(event, callback);
    }

    @Nullable
    public ChapterInfo getChapterInfo(int serial) {
        for (ChapterInfo chapterInfo : chapters) {
            if (chapterInfo.getChapterSerial() == serial) {
                return chapterInfo;
            }
        }
        return null;
    }

    @NonNull
    public List<ChapterInfo> getChapterInfoList() {
        // Returns the live list rather than a copy.
        return chapters;
    }

    /**
     * The output follows the input order. Null serials and serials with no loaded chapter are
     * logged and skipped.
     */
    public List<ChapterInfo2> getChapterObjectList(List<Integer> needBuyChapterSerials) {
        List<ChapterInfo> chapterInfoList = new ArrayList<>();
        if (CollectionUtils.isEmpty(needBuyChapterSerials)) {
            Logger.w(TAG, "getChapterObjectList needBuyChapterSerials is empty");
            return ChapterInfoUtil.toChapterObjectList(chapterInfoList);
        }

        for (Integer serial : needBuyChapterSerials) {
            if (serial == null) {
                // 输出warn
                Logger.w(TAG, "getChapterObjectList serial is null");
                continue;
            }
            ChapterInfo chapterInfo = getChapterInfo(serial);
            if (chapterInfo != null) {
                // 将查到的章节加入结果集
                chapterInfoList.add(chapterInfo);
                continue;
            }
            Logger.w(TAG, "getChapterObjectList chapterInfo is null, serialNo:" + serial);
        }

        return ChapterInfoUtil.toChapterObjectList(chapterInfoList);
    }

    public int getChapterStatus(int serialNo) {
        // An unknown serial yields SparseIntArray's default of 0, the same value as "paid and not
        // ordered".
        return chapterStatus.get(serialNo);
    }

    public List<Integer> getUnPurchaseList(int size, int startSerial) {
        List<Integer> unPurchaseList = new ArrayList<>();
        fillUnpurchasedSerials(unPurchaseList, startSerial, size);

        return unPurchaseList;
    }

    public int getUnPurchasedCount(int startIndex) {
        // Integer.MAX_VALUE removes the limit, and the null list makes the walk only count.
        return fillUnpurchasedSerials(null, startIndex, Integer.MAX_VALUE);
    }

    // 从起始章节序号开始收集未购买的收费章节，返回收集到的数量
    private int fillUnpurchasedSerials(List<Integer> serialNums, int startSerialNum, int maxSize) {
        int chaptersSize = chapters.size();
        // 找不到起始序号时从第一章开始
        int startIndex = 0;
        // Uses the index of the first chapter whose serial equals the start serial.
        for (int i = 0; i < chaptersSize; i++) {
            if (chapters.get(i).getChapterSerial() == startSerialNum) {
                startIndex = i;
                Logger.i(TAG, "getStartIndex, by startSerial:" + startSerialNum + "FOUND index:" + startIndex);
                break;
            }
        }

        if (serialNums != null) {
            // Clears the caller's list so it holds only this walk's serials.
            serialNums.clear();
        }

        int unPurchasedCount = 0;
        // Example: chapters with serials 1 to 5 are all paid, serial 2 has status 1, the start
        // serial is 2 and maxSize is 2. The walk starts at index 1, skips serial 2, collects 3 and
        // 4, then stops at the limit.
        for (int i = startIndex; i < chaptersSize && unPurchasedCount < maxSize; i++) {
            ChapterInfo chapterInfo = chapters.get(i);
            if (chapterInfo.getChapterPayType() != 1) {
                continue;
            }

            if (chapterStatus.get(chapterInfo.getChapterSerial()) == 0) {
                if (serialNums != null) {
                    serialNums.add(chapterInfo.getChapterSerial());
                }
                unPurchasedCount++;
            }
        }

        return unPurchasedCount;
    }

    public void setUserBookRight(UserBookRight userBookRight) {
        // 清空数据
        chapterStatus.clear();
        // Ordered flags are computed against the currently loaded chapters, so chapters must be
        // loaded before this call.
        SparseBooleanArray hasOrderedFlatArray = UserRightHelper.checkHasOrdered(userBookRight,
                chapters);
        for (ChapterInfo chapterInfo : chapters) {
            if (chapterInfo.getChapterPayType() != 1) {
                // 免费章节
                chapterStatus.put(chapterInfo.getChapterSerial(),
                        -1);
                continue;
            }

            // 收费的判断是否购买处理
            if (hasOrderedFlatArray.get(chapterInfo.getChapterSerial())) {
                chapterStatus.put(chapterInfo.getChapterSerial(), 1);
                continue;
            }

            // 收费的未购买的处理
            chapterStatus.put(chapterInfo.getChapterSerial(), 0);
        }
    }

    @Override
    public void cancel() {
        // The flag also stops the success handler from chaining further pages if a response is
        // already being delivered.
        this.canceled = true;
        if (request != null) {
            request.cancel();
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
