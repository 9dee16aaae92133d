package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ChapterInfo;
import java.util.List;

/**
 * 按章节Id查询章节列表响应
 */
public class GetBookChaptersByIdResp extends BaseCloudRESTfulResp {
    public List<ChapterInfo> chapters;

    public List<ChapterInfo> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterInfo> chapters) {
        this.chapters = chapters;
    }
}
