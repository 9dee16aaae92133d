package com.huawei.reader.content.api;

import androidx.annotation.NonNull;

import com.huawei.reader.http.bean.BookInfo;

import java.util.List;
import java.util.Map;

import unnamed.BaseService;
import unnamed.BookChapter;
import unnamed.ChapterDownloadInfo;

/**
 * 批量下载
 */
public interface IBatchDownloadService extends BaseService {
    /**
     *批量下载
     * @param bookInfo
     * @param infos
     * @param chapterInfoMap
     */
    void addToDownloadList(@NonNull BookInfo bookInfo, List<ChapterDownloadInfo> infos, Map<String, BookChapter> chapterInfoMap);
}
