/*
 * Plans and tracks the byte ranges of an audio cache file. getSegmentList turns a player request
 * plus the segments already cached into a list of segments to fetch. It uses splitSegments to cut
 * a wanted range around existing pieces, marking the covered parts as cached, and fillGaps to
 * cover the holes between non-adjacent ranges. addSegment builds each piece that splitSegments
 * emits and drops non-positive lengths. The remaining helpers answer questions about these lists:
 * whether the cache is complete or playable at a position, which segment or slice holds a
 * position, how much is cached, and how overlapping slices merge.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.huawei.reader.common.player.model.CacheInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * Segment Utils段信息工具类
 *
 */
public class SegmentUtils {
    private static final String TAG = "Audio_Player_SegmentUtils";

    /**
     * A negative index means no limit, so end is returned unchanged; otherwise the smaller value
     * wins. For example, (99, 39) gives 39, and (-1, 39) also gives 39.
     */
    public static long clampEnd(long index, long end) {
        if (index < 0) {
            return end;
        }
        return Math.min(index, end);
    }

    /**
     * 根据参数构建对应段信息返回
     *
     * @param playerCacheReq 缓存请求信息
     * @param segmentList    旧的缓存信息
     * @param cacheSize      本次拉取的长度
     * @param bufferLength   缓冲区大小
     * @param isPreCache     是不是预拉取启动的请求
     * @return 新的缓存信息
     */
    public static List<SegmentInfo> getSegmentList(AudioCacheTask playerCacheReq, List<SegmentInfo> segmentList,
                                                   long cacheSize, long bufferLength, boolean isPreCache) {
        Logger.i(TAG, "getSegmentList() called with: playerCacheReq = " + playerCacheReq);
        // A zero buffer size would divide by zero below, so any non-positive size yields an empty
        // plan.
        if (bufferLength <= 0) {
            return new ArrayList<>();
        }
        if (playerCacheReq == null) {
            Logger.w(TAG, "getSegmentList: playerCacheReq is null");
            return new ArrayList<>();
        }
        List<SegmentInfo> retList = new ArrayList<>();
        // A pre-cache request only re-issues the first existing segment. It is rebased to start 0,
        // takes the request's URL and path, and keeps its own cached length.
        if (isPreCache && CollectionUtils.isNotEmpty(segmentList) && segmentList.get(0) != null) {
            SegmentInfo segmentInfo = segmentList.get(0);
            retList.add(
                new SegmentInfo.SegmentInfoBuilder().setStartPos(0).setLength(segmentInfo.getLength())
                    .setFileLength(segmentInfo.getFileLength()).setCurrentLength(segmentInfo.getCurrentLength())
                    .setUrl(playerCacheReq.getUrl()).setFilePath(playerCacheReq.getFilePath()).build());
            return retList;
        }
        // td becomes the buffer index one before the requested start, and nd the number of buffers
        // that cacheSize spans, plus one. For example, bufferLength 16384, start 163840 and
        // cacheSize 32768 give td 9 and nd 3.
        long td = playerCacheReq.getStart() / bufferLength;
        long nd = cacheSize / bufferLength + 1;
        td -= 1; // 左侧向前扩大一个缓冲区
        // When td exceeds nd, the request is not continuous with the head. The plan then holds the
        // head from 0 with length bufferLength * nd (49152 in the example), the tail from the
        // requested start to the file end, and, through fillGaps, the hole between them.
        if (td > nd) { // 不连续
            // 添加第0个缓冲区分段
            List<SegmentInfo> cacheBufferSegmentInfoList0 = splitSegments(
                new SegmentInfo.SegmentInfoBuilder().setStartPos(0).setLength(bufferLength * nd)
                    .setFileLength(playerCacheReq.getFileLength()).setUrl(playerCacheReq.getUrl())
                    .setFilePath(playerCacheReq.getFilePath()).build(), segmentList);
            if (CollectionUtils.isNotEmpty(cacheBufferSegmentInfoList0)) {
                retList.addAll(cacheBufferSegmentInfoList0);
            }
            long firstStart = playerCacheReq.getStart();
            // 添加播放器发起请求分段
            List<SegmentInfo> cacheBufferSegmentInfoList1 = splitSegments(
                new SegmentInfo.SegmentInfoBuilder().setStartPos(firstStart)
                    .setLength(Math.max(-1L, playerCacheReq.getFileLength() - firstStart))
                    .setFileLength(playerCacheReq.getFileLength()).setUrl(playerCacheReq.getUrl())
                    .setFilePath(playerCacheReq.getFilePath()).build(), segmentList);
            if (CollectionUtils.isNotEmpty(cacheBufferSegmentInfoList1)) {
                retList.addAll(cacheBufferSegmentInfoList1);
            }
            // 整理完成不连续缓存块
            retList = fillGaps(playerCacheReq, retList, segmentList);
        } else {
            // 连续不需要再进行整理缓存块
            List<SegmentInfo> cacheBufferSegmentInfoList0 = splitSegments(
                new SegmentInfo.SegmentInfoBuilder().setStartPos(0).setLength(playerCacheReq.getFileLength())
                    .setFileLength(playerCacheReq.getFileLength()).setUrl(playerCacheReq.getUrl())
                    .setFilePath(playerCacheReq.getFilePath()).build(), segmentList);
            if (CollectionUtils.isNotEmpty(cacheBufferSegmentInfoList0)) {
                retList.addAll(cacheBufferSegmentInfoList0);
            }
        }
        return retList;
    }

    /**
     * 填充segmentList中相邻段之间的空隙
     *
     * @param playerCacheReq 缓存请求信息
     * @param segmentList    段落List
     * @param untilList      已经有下载段
     * @return 填充空隙后的段落List
     */
    public static List<SegmentInfo> fillGaps(@NonNull AudioCacheTask playerCacheReq, List<SegmentInfo> segmentList,
                                             List<SegmentInfo> untilList) {
        List<SegmentInfo> resList = new ArrayList<>();
        if (CollectionUtils.isEmpty(segmentList)) {
            Logger.e(TAG, "addRestSegment: segments is null");
            return resList;
        }
        resList.addAll(segmentList);
        // Compares neighbours in list order, so the input must be sorted by start. Each
        // non-adjacent pair gets a gap running from the previous end + 1 to the next start - 1.
        // That gap is split against untilList, so parts already cached are marked as such.
        SegmentInfo previous = CollectionUtils.getListElement(segmentList, 0);
        for (int i = 1; i < segmentList.size(); i++) {
            SegmentInfo segment = segmentList.get(i);
            if (isAdjacent(previous, segment)) {
                previous = segment;
                continue;
            }
            List<SegmentInfo> retList = splitSegments(
                new SegmentInfo.SegmentInfoBuilder().setStartPos(previous.getEnd() + 1)
                    .setLength(segment.getStartPos() - previous.getEnd() - 1)
                    .setFileLength(playerCacheReq.getFileLength()).setUrl(playerCacheReq.getUrl())
                    .setFilePath(playerCacheReq.getFilePath()).setCurrentLength(0).build(), untilList);
            if (CollectionUtils.isNotEmpty(retList)) {
                // Gap pieces are appended after all the input segments, so the result is not in
                // start order.
                resList.addAll(retList);
            }
            previous = segment;
        }
        return resList;
    }

    /**
     * @param segmentInfo 添加段信息
     * @param list        段信息List
     * @return 各个段的缓存信息
     */
    public static List<SegmentInfo> splitSegments(SegmentInfo segmentInfo, List<SegmentInfo> list) {
        List<SegmentInfo> retList = new ArrayList<>();
        if (CollectionUtils.isEmpty(list)) {
            retList.add(segmentInfo);
            return retList;
        }
        // Sorts the caller's list in place; the walk below relies on pieces arriving in start
        // order, so that currentStart only moves forward.
        Collections.sort(list, new SegmentStartComparator());
        long remoteFileEnd = segmentInfo.getEnd();
        long currentStart = segmentInfo.getStartPos();
        // For example, a wanted range 0..99 with one cached piece 40..59 yields 0..39 uncached,
        // 40..59 cached, and then, after the loop, 60..99 uncached. Pieces ending before
        // currentStart match neither branch and are skipped.
        for (SegmentInfo overlap : list) {
            if (overlap.getStartPos() <= currentStart && currentStart <= overlap.getEnd()) {
                // Only a positive end can fall inside this piece. In that case the rest of the
                // range is already cached and the walk stops.
                if (remoteFileEnd > 0 && remoteFileEnd <= overlap.getEnd()) {
                    // 完全覆盖了
                    long curLength = remoteFileEnd - currentStart + 1;
                    addSegment(segmentInfo, retList, currentStart, curLength, curLength);
                    return retList;
                } else {
                    // 左重合或者完整覆盖
                    long curLength = overlap.getEnd() - currentStart + 1;
                    addSegment(segmentInfo, retList, currentStart, curLength, curLength);
                    currentStart = overlap.getEnd() + 1;
                }
            } else if (currentStart <= overlap.getStartPos()) {
                // 右重合
                long curEnd = clampEnd(remoteFileEnd, overlap.getStartPos() - 1);
                long curStart = currentStart;
                long curLength = curEnd - curStart + 1;
                addSegment(segmentInfo, retList, curStart, curLength, 0);
                curStart = curEnd + 1;
                curEnd = clampEnd(remoteFileEnd, overlap.getEnd());
                curLength = curEnd - curStart + 1;
                addSegment(segmentInfo, retList, curStart, curLength, curLength);
                currentStart = curEnd + 1;
            }
        }
        // The tail after the last piece is added uncached; addSegment drops it when its computed
        // length is not positive.
        if (remoteFileEnd < 0 || currentStart <= remoteFileEnd) {
            long curLength = Math.max(-1, remoteFileEnd - currentStart + 1);
            addSegment(segmentInfo, retList, currentStart, curLength, 0);
        }
        return retList;
    }

    /**
     * 添加缓存块
     *
     * @param segmentInfo   缓存信息
     * @param segmentList   缓存List
     * @param startPos      缓存的开始位置
     * @param curLength     缓存的长度
     * @param currentLength 当前缓存多少了
     */
    public static void addSegment(SegmentInfo segmentInfo, List<SegmentInfo> segmentList, long startPos, long curLength,
                                  long currentLength) {
        // Zero or negative lengths are skipped rather than added, for example the overlapped part
        // of a piece that lies past the range end.
        if (curLength <= 0) {
            Logger.w(TAG, "add: length is 0, this segmentInfo is invalid");
            return;
        }
        segmentList.add(new SegmentInfo.SegmentInfoBuilder().setStartPos(startPos).setLength(curLength)
            .setCurrentLength(currentLength).setFilePath(segmentInfo.getFilePath()).setUrl(segmentInfo.getUrl())
            .setFileLength(segmentInfo.getFileLength()).build());
    }

    /**
     * 段信息起始位置比较器
     */
    public static class SegmentStartComparator implements Comparator<SegmentInfo>, Serializable {

        public static final long serialVersionUID = 8787839994117168963L;

        @Override
        public int compare(SegmentInfo o1, SegmentInfo o2) {
            return Long.compare(o1.getStartPos(), o2.getStartPos());
        }
    }

    /**
     * 缓存片段起始位置比较器
     */
    public static class SliceStartComparator implements Comparator<CacheSliceInfo>, Serializable {

        public static final long serialVersionUID = -4966969365140922280L;

        @Override
        public int compare(CacheSliceInfo o1, CacheSliceInfo o2) {
            return Long.compare(o1.getStartPos(), o2.getStartPos());
        }
    }

    /**
     * 判断两个片段是否存在重叠部分或两者是否相邻
     *
     * @param sliceInfo1 片段1
     * @param sliceInfo2 片段2
     * @return true表示存在重叠部分或两者相邻，false表示不存在重叠部分且两者不相邻
     */
    public static boolean isOverlap(CacheSliceInfo sliceInfo1, CacheSliceInfo sliceInfo2) {
        if (sliceInfo1 == null || sliceInfo2 == null) {
            Logger.e(TAG, "isOverlap: params is null");
            return false;
        }
        // True when the two ranges share a position or when one ends exactly one before the other
        // starts. For example, 0..9 and 10..19 count, while 0..9 and 11..19 do not.
        return Math.max(sliceInfo1.getStartPos(), sliceInfo2.getStartPos()) <= Math.min(sliceInfo1.getEndPos(),
            sliceInfo2.getEndPos()) || sliceInfo1.getEndPos() == sliceInfo2.getStartPos() - 1
            || sliceInfo2.getEndPos() == sliceInfo1.getStartPos() - 1;
    }

    /**
     * 判断两个缓存段是否相邻
     *
     * @param info1 缓存段1
     * @param info2 缓存段2
     * @return true 相邻段，false 非相邻段
     */
    public static boolean isAdjacent(SegmentInfo info1, SegmentInfo info2) {
        if (info1 == null || info2 == null) {
            Logger.e(TAG, "isSegmentOverlap: params is null");
            return false;
        }
        // Only exact touching counts, so overlapping segments are not adjacent.
        return info1.getEnd() == info2.getStartPos() - 1;
    }

    /**
     * 将片段List和新增加的片段重复重叠的片段进行合并
     *
     * @param cacheSliceInfoList 现有片段List
     * @param sliceInfo          新片段
     * @return 按startPos从小到大排序的合并结果
     */
    public static List<CacheSliceInfo> merge(@NonNull List<CacheSliceInfo> cacheSliceInfoList,
                                             @NonNull CacheSliceInfo sliceInfo) {
        List<CacheSliceInfo> retList = new ArrayList<>();
        if (CollectionUtils.isEmpty(cacheSliceInfoList)) {
            retList.add(sliceInfo);
            return retList;
        }
        // The new slice grows with each entry it overlaps or touches and absorbs that entry, while
        // entries it does not touch are kept. For example, 0..9 and 20..29 plus a new 10..19
        // become a single 0..29.
        for (CacheSliceInfo cacheSliceInfo : cacheSliceInfoList) {
            if (SegmentUtils.isOverlap(cacheSliceInfo, sliceInfo)) {
                CacheSliceInfo mergeSliceInfo = new CacheSliceInfo();
                mergeSliceInfo.setStartPos(Math.min(cacheSliceInfo.getStartPos(), sliceInfo.getStartPos()));
                long endPos = Math.max(cacheSliceInfo.getEndPos(), sliceInfo.getEndPos());
                long length = endPos - mergeSliceInfo.getStartPos() + 1;
                // A merged slice is recorded as fully cached, with its current length equal to its
                // length.
                mergeSliceInfo.setCurrentLength(length);
                mergeSliceInfo.setLength(length);
                sliceInfo = mergeSliceInfo;
            } else {
                retList.add(cacheSliceInfo);
            }
        }
        retList.add(sliceInfo);
        Collections.sort(retList, new SliceStartComparator());
        return retList;
    }

    /**
     * 判断是否缓存满了（每段均已缓存完且总长度等于文件长度）
     *
     * @param segmentInfoList 缓存段List
     * @return 是否缓存完成
     */
    public static boolean isCacheComplete(List<SegmentInfo> segmentInfoList) {
        if (CollectionUtils.isEmpty(segmentInfoList)) {
            return false;
        }
        long cachedLength = 0;
        for (SegmentInfo segmentInfo : segmentInfoList) {
            // Any partly cached segment fails at once. The summed lengths must then equal the file
            // length read from the first segment.
            if (segmentInfo.getCurrentLength() != segmentInfo.getLength()) {
                return false;
            }
            cachedLength += segmentInfo.getCurrentLength();
        }
        return cachedLength == segmentInfoList.get(0).getFileLength();
    }

    /**
     * 判断是否可以播放（查找seek位置合适的返回）
     *
     * @param cacheSegmentInfoList 缓存段List
     * @param seek                 播放位置
     * @return 是否可以播放
     */
    public static boolean isCanPlay(List<SegmentInfo> cacheSegmentInfoList, long seek) {
        SegmentInfo cacheSegmentInfo = getSegmentInfo(cacheSegmentInfoList, seek);
        if (cacheSegmentInfo == null) {
            return false;
        }
        // 已经完全缓存结束返回
        if (cacheSegmentInfo.getFileLength() == cacheSegmentInfo.getCurrentLength()) {
            return true;
        }
        // 已缓存数据需超出seek位置至少160KB
        int leastSize = 16 * 10 * 1024;
        // Otherwise more than 163840 positions must be cached past seek. For example, a segment
        // starting at 0 with 200000 cached allows seek 30000 (193840 < 200000) but not seek 40000.
        return seek + leastSize < cacheSegmentInfo.getStartPos() + cacheSegmentInfo.getCurrentLength();
    }

    /**
     * 获取compare位置对应到第几个缓存段上
     *
     * @param segmentInfoList 缓存段List
     * @param compare         原点位置
     * @return 对应的段落
     */
    public static SegmentInfo getSegmentInfo(List<SegmentInfo> segmentInfoList, long compare) {
        if (CollectionUtils.isEmpty(segmentInfoList)) {
            return null;
        }
        // Returns the first segment whose range, start and end both inclusive, contains compare.
        for (SegmentInfo item : segmentInfoList) {
            long startPos = item.getStartPos();
            long endPos = item.getEnd();
            if (startPos <= compare && compare <= endPos) {
                return item; // 在此区间里
            }
        }
        return null;
    }

    /**
     * 获取compare位置对应到第几个缓冲区上
     *
     * @param cacheSliceInfoList 缓存片段List
     * @param compare            位置
     * @return 返回compare所对应的缓冲区的sliceInfo
     * <p>
     * pos = 10
     * cacheSliceInfoList
     * 0 - 5
     * 6 - 12
     * 13 - 15
     * return SliceInfo(6-12)
     */
    public static CacheSliceInfo getCacheSliceInfo(List<CacheSliceInfo> cacheSliceInfoList, long compare) {
        if (CollectionUtils.isEmpty(cacheSliceInfoList)) {
            Logger.d(TAG, "getCacheSliceInfo() called with: cacheSliceInfoList = [" + cacheSliceInfoList + "], pos = ["
                + compare + "]");
            return null;
        }
        Logger.d(TAG,
            "---getCacheSliceInfo() called with: cacheSliceInfoList = [" + cacheSliceInfoList + "], pos = [" + compare
                + "]");
        for (CacheSliceInfo item : cacheSliceInfoList) {
            long startPos = item.getStartPos();
            // Here the end is start plus currentLength, and the test also accepts compare one
            // below start. For example, a slice at 6 with 7 cached matches 5 through 13, so list
            // order decides ties with a neighbouring slice.
            long endPos = item.getStartPos() + item.getCurrentLength();
            Logger.d(TAG, "getCacheSliceInfo() called with: StartPos = [" + startPos + "], endPos = [" + endPos + "]");
            if (startPos <= compare + 1 && compare <= endPos) {
                return item; // 在此区间里
            }
        }
        return null;
    }

    /**
     * 根据compare位置来计算以bufferSize为单位开始的位置
     *
     * @param compare    比较位置
     * @param bufferSize 缓冲区大小
     * @return 开始位置
     */
    public static long getStart(long compare, long bufferSize) {
        if (bufferSize <= 0) {
            return 0;
        }
        // The result is the start of the buffer one before the buffer holding compare. For
        // example, compare 50000 with bufferSize 16384 gives 2 * 16384 = 32768, and any compare
        // below 32768 gives 0.
        long start = compare / bufferSize - 1;
        if (start > 0) {
            start = start * bufferSize;
        } else {
            start = 0L;
        }
        return start;
    }

    /**
     * 获取缓存长度
     *
     * @param segmentInfoList 缓存段落List
     * @return 缓存长度
     */
    public static long getCachedLength(List<SegmentInfo> segmentInfoList) {
        if (CollectionUtils.isEmpty(segmentInfoList)) {
            return 0;
        }
        long cachedLength = 0;
        for (SegmentInfo item : segmentInfoList) {
            cachedLength = cachedLength + item.getCurrentLength();
        }
        return cachedLength;
    }

    /**
     * 获取缓存信息中各片段已缓存长度之和（头长度为0时返回0）
     *
     * @param cacheInfo 每一章的缓存信息
     * @return 缓存长度
     */
    public static long getCachedLength(CacheInfo cacheInfo) {
        if (null == cacheInfo) {
            return 0;
        }
        ChapterInfo4 cacheExt = cacheInfo.getCacheInfoExt();
        long retLength = 0;
        // A zero header length or an empty slice list gives 0 even if slices hold data; null
        // slices are skipped.
        if (cacheExt != null && CollectionUtils.isNotEmpty(cacheExt.getCacheSliceInfoList())
            && 0 != cacheExt.getHeaderLength()) {
            for (CacheSliceInfo item : cacheExt.getCacheSliceInfoList()) {
                if (item == null) {
                    continue;
                }
                retLength += item.getCurrentLength();
            }
        }
        return retLength;
    }

    /**
     * 获取每块下载长度
     *
     * @param type 请求类型
     * @return 长度
     */
    public static int perBufferSize(int type) {
        // Type 9031 and any unlisted type give 16384; only 90311 gives 8192.
        switch (type) {
            case 9031:
                return 16384;
            case 90311:
                return 8192;
            default:
                return 16384;
        }
    }
}
