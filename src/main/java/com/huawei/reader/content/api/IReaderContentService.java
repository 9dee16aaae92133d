package com.huawei.reader.content.api;

import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.http.bean.BookInfo;
import com.huawei.reader.http.bean.PlayRecord;

import unnamed.BaseService;
import unnamed.FinishCallback;

/**
 * 阅读旧的模块的原生接口调用方式
 *
 */
public interface IReaderContentService extends BaseService {

    /**
     * 取消通知栏
     */
    void cancelReadNotification();

    /**
     * 刷新通知栏
     *
     * @param bookInfo   bookInfo
     * @param playRecord playRecord
     */
    void refreshReadNotification(BookInfo bookInfo, PlayRecord playRecord);

    /**
     * 前往实名校验
     *
     * @param activity activity
     * @param finishCallback finishCallback 当校验结束的时候做一些处理
     *
     * @return 是否触发实名认证
     */
    boolean goToVerify(FragmentActivity activity, FinishCallback finishCallback, boolean ignoreCurrentVerify);
}
