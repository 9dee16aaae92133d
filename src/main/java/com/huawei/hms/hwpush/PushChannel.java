/*
 * Push channel contract covering initialization, token reading and storing, user binding and tag
 * grouping.
 */
package com.huawei.hms.hwpush;

public interface PushChannel {

    //绑定用户
    public void updateUser();

    //设置用户分组(标签)
    public void setChannelTag( String tag);

    //初始化
    public void init();

    //获取token
    public String getChannelToken();

    //存储token
    public void setChannelToken(String token);

}
