/*
 * Carries the AB test strategies as one list that stays null until set and is shared by reference
 * through its getter and setter.
 */
package com.huawei.reader.http.response;

import com.huawei.reader.http.base.resp.BaseCloudRESTfulResp;
import com.huawei.reader.http.bean.ABStrategy;

import java.util.List;

public class GetABStrategyListResp extends BaseCloudRESTfulResp {

    /**
     * ABTest 实验策略信息
     *
     */
    public List<ABStrategy> strategies;

    public List<ABStrategy> getStrategies() {
        return strategies;
    }

    public void setStrategies(List<ABStrategy> strategies) {
        this.strategies = strategies;
    }
}
