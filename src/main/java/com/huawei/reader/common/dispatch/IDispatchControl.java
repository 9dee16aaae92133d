package com.huawei.reader.common.dispatch;

import java.util.List;

/**
 * 消息分发属性控制
 *
 */
public interface IDispatchControl {

    /**
     * 控制消息是否下发
     *
     * @param attributes 属性列表
     * @return true为下发
     */
    boolean accept(List<String> attributes);

}
