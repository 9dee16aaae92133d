package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import com.huawei.reader.http.bean.Page;

/**
 * 查询兑换码兑换记录接口入参
 */
public class GetUserRedeemInfoListEvent extends BaseInnerEvent {
    /**
     * 查询开始时间
     */
    public String startTime;

    /**
     * 查询结束时间
     */
    public String endTime;

    /**
     * 分页信息
     */
    public Page page;

    /**
     * 获取 endTime
     *
     * @return 返回 endTime 值
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取 page
     *
     * @return 返回 page 值
     */
    public Page getPage() {
        return page;
    }

    /**
     * 获取 startTime
     *
     * @return 返回 startTime 值
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * 设置 endTime
     *
     * @param endTime 向 endTime 设置的值
     */
    public void setEndTime(String endTime) {
        // endTime and startTime are plain strings that are not parsed here, so their format and
        // order are up to the caller.
        this.endTime = endTime;
    }

    /**
     * 设置 page
     *
     * @param page 向 page 设置的值
     */
    public void setPage(Page page) {
        // page starts null; nothing here supplies a default page.
        this.page = page;
    }

    /**
     * 设置 startTime
     *
     * @param startTime 向 startTime 设置的值
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
