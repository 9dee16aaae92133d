/*
 * Converts chapter records between ChapterInfo2 and ChapterInfo, and wraps one ChapterInfo as a
 * one-element list of ChapterInfo2 or of its serial. Every conversion builds new objects and
 * copies chapter id, sp chapter id, serial and name. Null input is logged and gives null or an
 * empty list instead of throwing. Going from ChapterInfo to ChapterInfo2, the sp chapter id comes
 * from the first ChapterSourceInfo, not from ChapterInfo's own sp chapter id. All methods are
 * static and share only the log tag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * ChapterInfo 转换工具类
 *
 */
public class ChapterInfoUtil {
    /**
     * Log tag used by every message from this class.
     */
    private static final String TAG = "Purchase_ChapterInfoUtil";

    /**
     * 把 ChapterObject 类型转换为 ChapterInfo 类型
     *
     * @param bookId bookId
     * @param chapterObject ChapterObject
     * @return ChapterInfo 类型
     */
    @Nullable
    public static ChapterInfo getChapterInfo(String bookId, ChapterInfo2 chapterObject) {
        // A null source is logged and gives null, so callers must check the @Nullable result.
        if (null == chapterObject) {
            Logger.e(TAG, "getChapterInfo parameter ChapterObject == null");
            return null;
        }

        // bookId comes from the argument, not the source object; the other four fields are copied
        // unchanged.
        ChapterInfo chapterInfo = new ChapterInfo();
        chapterInfo.setBookId(bookId);
        chapterInfo.setChapterId(chapterObject.getChapterId());
        chapterInfo.setSpChapterId(chapterObject.getSpChapterId());
        chapterInfo.setChapterSerial(chapterObject.getChapterSerial());
        chapterInfo.setChapterName(chapterObject.getChapterName());

        return chapterInfo;
    }

    /**
     * 复制 ChapterInfo 并设置 bookId
     *
     * @param bookId bookId
     * @param chapterInfo ChapterInfo
     * @return ChapterInfo 类型
     */
    @Nullable
    public static ChapterInfo getChapterInfo(String bookId, ChapterInfo chapterInfo) {
        // A null source is logged and gives null rather than a copy.
        if (null == chapterInfo) {
            Logger.e(TAG, "getChapterInfo parameter ChapterInfo == null");
            return null;
        }

        // A new object is filled so the caller's ChapterInfo keeps its own bookId; only these five
        // fields are carried over, so other fields such as the chapter source infos are not
        // copied.
        ChapterInfo chapterInfoNew = new ChapterInfo();
        chapterInfoNew.setBookId(bookId);
        chapterInfoNew.setChapterId(chapterInfo.getChapterId());
        chapterInfoNew.setSpChapterId(chapterInfo.getSpChapterId());
        chapterInfoNew.setChapterSerial(chapterInfo.getChapterSerial());
        chapterInfoNew.setChapterName(chapterInfo.getChapterName());

        return chapterInfoNew;
    }

    /**
     * ChapterObject 类型List 转换为ChapterInfo 类型List
     *
     * @param purchaseChapters List<ChapterObject>
     * @return List<ChapterInfo>
     */
    @NonNull
    public static List<ChapterInfo> getChapterInfoList(List<ChapterInfo2> purchaseChapters) {
        List<ChapterInfo> chapterInfos = new ArrayList<>();
        // Null or empty input gives a new empty list, never null.
        if (CollectionUtils.isEmpty(purchaseChapters)) {
            Logger.e(TAG, "has no chapter || purchaseChapters == null");
            return chapterInfos;
        }

        ChapterInfo chapterInfo;
        for (ChapterInfo2 chapterObject : purchaseChapters) {
            // Null elements are skipped, so the output can be shorter than the input; for example,
            // three entries with one null give two results.
            if (chapterObject == null) {
                continue;
            }

            // Unlike getChapterInfo, no bookId is set here, so the results carry none from this
            // method.
            chapterInfo = new ChapterInfo();
            chapterInfo.setChapterId(chapterObject.getChapterId());
            chapterInfo.setSpChapterId(chapterObject.getSpChapterId());
            chapterInfo.setChapterSerial(chapterObject.getChapterSerial());
            chapterInfo.setChapterName(chapterObject.getChapterName());
            chapterInfos.add(chapterInfo);
        }

        return chapterInfos;
    }

    /**
     * ChapterInfo 转换为 ChapterObject 类型List（转换后List 只有一个元素）
     *
     * @param chapterInfo ChapterInfo
     * @return List<ChapterObject>
     */
    @NonNull
    public static List<ChapterInfo2> toChapterObjectList(ChapterInfo chapterInfo) {
        List<ChapterInfo2> chapterObjectList = new ArrayList<>();
        if (chapterInfo == null) {
            Logger.w(TAG, "toChapterObjectList, chapterInfo is null");
            return chapterObjectList;
        }

        ChapterInfo2 chapterObject = new ChapterInfo2();
        // A null chapter id or name is not passed to the setter, so ChapterInfo2 keeps whatever
        // value it starts with.
        if (chapterInfo.getChapterId() != null) {
            chapterObject.setChapterId(chapterInfo.getChapterId());
        }

        if (chapterInfo.getChapterName() != null) {
            chapterObject.setChapterName(chapterInfo.getChapterName());
        }
        // The serial is copied unconditionally.
        chapterObject.setChapterSerial(chapterInfo.getChapterSerial());

        List<ChapterSourceInfo> chapterSourceInfos = CollectionUtils.getNonNullList(chapterInfo.getChapterSourceInfos());
        if (chapterSourceInfos.size() > 0) {
            // Only the first source's sp chapter id is used. If it is null or there are no
            // sources, the sp chapter id is left unset and a warning is logged, but the object is
            // still added.
            ChapterSourceInfo chapterSourceInfo = chapterSourceInfos.get(0);
            if (chapterSourceInfo.getSpChapterId() != null) {
                chapterObject.setSpChapterId(chapterSourceInfo.getSpChapterId());
            } else {
                Logger.w(TAG, "toChapterObjectList, getSpChapterId is null");
            }
        } else {
            Logger.w(TAG, "toChapterObjectList, chapterSourceInfos is empty");
        }
        // A non-null input always gives exactly one element.
        chapterObjectList.add(chapterObject);
        return chapterObjectList;
    }
    
    /**
     * ChapterInfo List 转换为 ChapterObject 类型List
     *
     * @param chapterInfos List<ChapterInfo>
     * @return List<ChapterObject>
     */
    @NonNull
    public static List<ChapterInfo2> toChapterObjectList(List<ChapterInfo> chapterInfos) {
        List<ChapterInfo2> chapterObjectList = new ArrayList<>();
        // Only a null list returns early; an empty list passes through the loop and gives an empty
        // result.
        if (chapterInfos == null) {
            Logger.w(TAG, "toChapterObjectList, List<ChapterInfo> is null");
            return chapterObjectList;
        }

        for (ChapterInfo chapterInfo : chapterInfos) {
            if (chapterInfo == null) {
                continue;
            }

            ChapterInfo2 chapterObject = new ChapterInfo2();

            // Unlike the single-item overload, id and name are set even when null, and a missing
            // sp chapter id is not logged.
            chapterObject.setChapterId(chapterInfo.getChapterId());
            chapterObject.setChapterName(chapterInfo.getChapterName());
            chapterObject.setChapterSerial(chapterInfo.getChapterSerial());
            List<ChapterSourceInfo> chapterSourceInfos = chapterInfo.getChapterSourceInfos();
            if (!CollectionUtils.isEmpty(chapterSourceInfos)) {
                // Takes the sp chapter id from the first source only, as in the single-item
                // overload.
                chapterObject.setSpChapterId(chapterSourceInfos.get(0).getSpChapterId());
            }

            chapterObjectList.add(chapterObject);
        }


        return chapterObjectList;
    }

    /**
     * ChapterInfo 转换为 Integer 类型List（转换后List 只有一个元素）
     *
     * @param chapterInfo ChapterInfo
     * @return List<Integer>
     */
    @NonNull
    public static List<Integer> toIntegerList(ChapterInfo chapterInfo) {
        List<Integer> integerList = new ArrayList<>();

        // Null input gives an empty list; otherwise the list holds the one chapter serial.
        if (chapterInfo != null) {
            integerList.add(chapterInfo.getChapterSerial());
        }

        return integerList;
    }
}
