/*
 * Returns updated chapter info as a map from a string key to ChapterInfo. The map is stored and
 * returned as the same reference, so changes made through the getter's result change this
 * response.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ChapterInfo;

import java.util.Map;

/**
 * 获取书籍更新章节信息响应类
 */
public class GetBooksUpdateChapterResp extends BaseCloudRESTfulResp {

    /**
     * 章节
     */
    public Map<String, ChapterInfo> chapters;

    public Map<String, ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(Map<String, ChapterInfo> chapters) {
        this.chapters = chapters;
    }
}
