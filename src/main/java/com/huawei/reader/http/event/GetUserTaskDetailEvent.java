/*
 * Request input for one user task's details, selected by the int taskType, which reads 0 until
 * set.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

/**
 * 查询用户任务详情
 */
public class GetUserTaskDetailEvent extends BaseInnerEvent {
    /**
     * 任务类型
     */
    public int taskType;

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }
}
