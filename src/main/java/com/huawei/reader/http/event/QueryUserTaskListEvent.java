package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;
import java.util.List;

/**
 * 查询用户任务列表事件
 */
public class QueryUserTaskListEvent extends BaseInnerEvent {
    public List<Integer> taskTypes;

    public List<Integer> getTaskTypes() {
        return taskTypes;
    }

    public void setTaskTypes(List<Integer> taskTypes) {
        this.taskTypes = taskTypes;
    }
}
