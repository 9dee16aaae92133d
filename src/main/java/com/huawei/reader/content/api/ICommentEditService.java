package com.huawei.reader.content.api;

import androidx.fragment.app.FragmentActivity;

import unnamed.BaseService;
import unnamed.CommentInfo;

/**
 *
 * 评论编辑服务接口
 */
public interface ICommentEditService extends BaseService {

    /**
     * 启动评论编辑页面
     *
     * @param activity      当前页面
     * @param commentsInfos 评论 bean 用于或者页面传递的参数
     */
    void launchCommentEditActivity(FragmentActivity activity, CommentInfo commentsInfos);
}
