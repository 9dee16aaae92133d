package com.huawei.reader.content.utils;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.utils.base.CollectionUtils;

import java.util.List;

/**
 * Chapter source helpers of the audio player: the source a chapter is played from, and the place of a chapter in a
 * play list.
 */
public final class ChapterSourceUtils {
    private ChapterSourceUtils() {
    }

    /**
     * The source a chapter is played from: the first of its sources (as ChapterInfo.getSpId falls back to it).
     *
     * @return null for a null chapter or one without sources
     */
    public static ChapterSourceInfo getChapterSourceInfo(ChapterInfo chapterInfo) {
        if (chapterInfo == null || CollectionUtils.isEmpty(chapterInfo.getChapterSourceInfos())) {
            return null;
        }
        return chapterInfo.getChapterSourceInfos().get(0);
    }

    /**
     * The index of the first chapter of the list with the given id.
     *
     * @return -1 for a blank id, an empty list or no match
     */
    public static int getPlayPositionForChapterId(List<? extends ChapterInfo> chapterInfos, String chapterId) {
        if (StringUtils.isNotBlank(chapterId) && CollectionUtils.isNotEmpty(chapterInfos)) {
            for (int i = 0; i < chapterInfos.size(); i++) {
                ChapterInfo chapterInfo = chapterInfos.get(i);
                if (chapterInfo != null && StringUtils.isEqual(chapterId, chapterInfo.getChapterId())) {
                    return i;
                }
            }
        }
        return -1;
    }
}
