package com.huawei.reader.content.ui.detail.fragment;

import com.huawei.reader.content.ui.detail.fragment.base.BaseCommentFragment;

/**
 * 有声详情页面的评论
 *
 */
public class AudioDetailCommentFragment extends BaseCommentFragment {

}
