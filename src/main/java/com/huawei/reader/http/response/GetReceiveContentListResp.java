/*
 * Response body for a paged list of received content: ContentPushInfo entries, a received count
 * and a next-page flag.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ContentPushInfo;

import java.util.List;

public class GetReceiveContentListResp extends BaseCloudRESTfulResp {
    public List<ContentPushInfo> contentList;

    //接收总数
    public int receivedCount;

    //是否有下一页 : 0-无  1-有
    public Integer hasNextPage;

    public List<ContentPushInfo> getContentList() {
        return contentList;
    }

    /**
     * hasNextPage is a boxed Integer here, unlike the int in similar responses, so it can be null,
     * and unboxing it without a null check throws NullPointerException.
     */
    public Integer getHasNextPage() {
        return hasNextPage;
    }

    public int getReceivedCount() {
        return receivedCount;
    }

    public void setContentList(List<ContentPushInfo> contentList) {
        this.contentList = contentList;
    }

    public void setHasNextPage(Integer hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setReceivedCount(int receivedCount) {
        this.receivedCount = receivedCount;
    }
}
