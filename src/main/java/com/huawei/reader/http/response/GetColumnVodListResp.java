/*
 * Returns one page of a column's video content and a hasNextPage flag, laid out like the column
 * book list. A hasNextPage of 1 means another page can be requested; the default 0 means stop.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.Content;

import java.util.List;

/**
 * 查询栏目视频列表响应类
 */
public class GetColumnVodListResp extends BaseCloudRESTfulResp {

    /**
     * 是否有下一页
     * <p>
     * 1 有下一页
     * <p>
     * 0 没下一页
     */
    public int hasNextPage;

    /**
     * 栏目视频列表
     */
    public List<Content> content;

    public List<Content> getContent() {
        return content;
    }

    public int getHasNextPage() {
        return hasNextPage;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public void setHasNextPage(int hasNextPage) {
        this.hasNextPage = hasNextPage;
    }
}
