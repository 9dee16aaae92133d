package com.huawei.reader.content.api;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.analysis.operation.v027.V027Event;
import com.huawei.reader.http.bean.BookInfo;

import java.util.List;

import unnamed.BaseService;

/**
 * 无感知推送穿戴侧消息接口
 *
 */
public interface IPushWearsPurchaseMsgService extends BaseService {
    /**
     * 推送消息到穿戴侧
     */
    void pushMsg2Wear(@NonNull FragmentActivity activity, @NonNull BookInfo bookInfo);

    /**
     * 跳转穿戴的搜索详情接口，发送消息给穿戴侧
     *
     * @param activity          activity
     * @param bookIds           作品id列表
     * @param searchValue       搜索关键字
     * @param searchClickResult 搜索结果数据上报
     */
    void pushBookListMsg2Wear(@NonNull FragmentActivity activity, @NonNull List<String> bookIds,
        String searchValue, V027Event searchClickResult);
}
