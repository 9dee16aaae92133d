/*
 * Holds the inputs of a user task completion request: a task id, a task serial, the finishing
 * scene and a shuqiUserId. All four are public fields with matching accessors and no validation.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class DoUserTaskEvent extends BaseInnerEvent {
    /**
     * Boxed Long, so it stays null until setTaskId is called.
     */
    public Long taskId;

    /**
     * 任务完成场景
     */
    public String finishScene;
    public String taskSn;
    public String shuqiUserId;

    public String getFinishScene() {
        return finishScene;
    }

    public String getShuqiUserId() {
        return shuqiUserId;
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getTaskSn() {
        return taskSn;
    }

    public void setFinishScene(String finishScene) {
        this.finishScene = finishScene;
    }

    public void setShuqiUserId(String shuqiUserId) {
        this.shuqiUserId = shuqiUserId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setTaskSn(String taskSn) {
        this.taskSn = taskSn;
    }
}
