/*
 * Dispatch control that accepts a post only when the post's tag list contains this control's tag,
 * falling back to "loginDefaultTag" when the stored tag is null or blank.
 */
package com.huawei.reader.common.account.dispatch;

import com.huawei.hvi.ability.util.StringUtils;
import com.huawei.reader.common.dispatch.IDispatchControl;
import com.huawei.reader.utils.base.ListUtils;

import java.util.List;

/**
 * 登录回调的方法标签为：
 * 默认标签
 *
 */
public class LoginDefaultControl implements IDispatchControl {
    public String mTags;

    public LoginDefaultControl(String tag) {
        mTags = tag;
    }

    @Override
    public boolean accept(List<String> tags) {
        // Example: new LoginDefaultControl("") accepts the tag list ["loginDefaultTag"] but
        // rejects ["other"].
        return ListUtils.contains(tags, StringUtils.isBlank(mTags) ? "loginDefaultTag" : mTags);
    }
}
