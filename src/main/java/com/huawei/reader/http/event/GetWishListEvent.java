package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import java.util.List;

/**
 * 查询心愿单事件
 */
public class GetWishListEvent extends BaseInnerEvent {
    public List<String> contentIdList;

    public List<String> getContentIdList() {
        return contentIdList;
    }

    public void setContentIdList(List<String> contentIdList) {
        this.contentIdList = contentIdList;
    }
}
