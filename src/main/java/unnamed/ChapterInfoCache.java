package unnamed;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.event.GetBookChaptersByIdEvent;
import com.huawei.reader.http.event.GetBookChaptersEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chapter pages that the chapter loaders got from the service, kept per book in ContentCacheManager's sorted
 * chapter set. A page is served from here only when every chapter of its range is held; else the list is empty and
 * the loader asks the service. Chapter indexes count from 1, offsets from 0.
 */
public final class ChapterInfoCache {
    private static final ChapterInfoCache INSTANCE = new ChapterInfoCache();

    private ChapterInfoCache() {
    }

    public static ChapterInfoCache getInstance() {
        return INSTANCE;
    }

    public void saveChapterList(String bookId, List<ChapterInfo> chapterList) {
        ContentCacheManager.getInstance().appendChapters(bookId, chapterList);
    }

    /**
     * The page of the event: count chapters from its ascending offset, in the event's sort order.
     */
    public List<ChapterInfo> getChapterInfoListByChapterIndex(GetBookChaptersEvent event) {
        if (event == null || event.getCount() <= 0) {
            return new ArrayList<>();
        }
        int first = event.getOffsetAsc() + 1;
        int last = first + event.getCount() - 1;
        if (event.getSum() > 0) {
            last = Math.min(last, event.getSum());
        }
        boolean desc = StringUtils4.isEqualIgnoreCase(GetBookChaptersEvent.ChaptersSortOrder.DESC.getSort(),
            event.getSort());
        return getRange(event.getBookId(), first, last, desc);
    }

    /**
     * The chapter of the event with countPrevious chapters before it and countNext after it, in the event's sort
     * order (in descending order "next" is the lower index).
     */
    public List<ChapterInfo> getChapterInfoListByChapterId(GetBookChaptersByIdEvent event) {
        if (event == null || StringUtils4.isEmpty(event.getChapterId())) {
            return new ArrayList<>();
        }
        ChapterInfo target = null;
        for (ChapterInfo chapterInfo : ContentCacheManager.getInstance().getSortedChapters(event.getBookId())) {
            if (event.getChapterId().equals(chapterInfo.getChapterId())) {
                target = chapterInfo;
                break;
            }
        }
        if (target == null) {
            return new ArrayList<>();
        }
        boolean desc = StringUtils4.isEqualIgnoreCase(GetBookChaptersByIdEvent.ChaptersByIdSortOrder.DESC.getSort(),
            event.getSort());
        int before = desc ? event.getCountNext() : event.getCountPrevious();
        int after = desc ? event.getCountPrevious() : event.getCountNext();
        int first = Math.max(1, target.getChapterIndex() - Math.max(0, before));
        int last = target.getChapterIndex() + Math.max(0, after);
        if (event.getSum() > 0) {
            last = Math.min(last, event.getSum());
        }
        return getRange(event.getBookId(), first, last, desc);
    }

    private List<ChapterInfo> getRange(String bookId, int first, int last, boolean desc) {
        List<ChapterInfo> result = new ArrayList<>();
        if (first > last) {
            return result;
        }
        Map<Integer, ChapterInfo> byIndex = new HashMap<>();
        for (ChapterInfo chapterInfo : ContentCacheManager.getInstance().getSortedChapters(bookId)) {
            byIndex.put(chapterInfo.getChapterIndex(), chapterInfo);
        }
        for (int index = first; index <= last; index++) {
            ChapterInfo chapterInfo = byIndex.get(index);
            if (chapterInfo == null) {
                return new ArrayList<>();
            }
            result.add(chapterInfo);
        }
        if (desc) {
            Collections.reverse(result);
        }
        return result;
    }
}
