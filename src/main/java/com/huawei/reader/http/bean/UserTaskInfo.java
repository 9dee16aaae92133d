/*
 * Holds one task's id, type, time window and name, plus two reward pairs: an award and a matching
 * limit for install, and the same for open. Fields are public, and each accessor reads or writes
 * one field with no checks.
 */
package com.huawei.reader.http.bean;

import java.io.Serializable;

import unnamed.CustomFieldHolder;

public class UserTaskInfo extends CustomFieldHolder implements Serializable {
    /**
     * Fixed id, so Java serialization checks saved instances against this value instead of one
     * computed from the class.
     */
    public static final long serialVersionUID = -1135090898687392143L;

    /**
     * 任务id
     */
    public Long taskId;

    /**
     * 任务类型
     */
    public int taskType;

    /**
     * 任务开始时间
     */
    public String startTime;

    /**
     * 任务结束时间
     */
    public String endTime;

    /**
     * 任务名称
     */
    public String taskName;

    /**
     * 安装后可领的奖励
     */
    public int installAward;

    /**
     * 打开后可领的奖励
     */
    public int openAward;

    /**
     * 安装后可领奖励对应响指数
     */
    public int installAwardLimit;

    /**
     * 打开后可领奖励对应响指数
     */
    public int openAwardLimit;

    /**
     * taskId is a Long that stays null until set, while taskType and the four award ints default
     * to 0.
     */
    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * startTime and endTime are plain strings; nothing here parses them or compares the start with
     * the end.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * installAward goes with installAwardLimit and openAward with openAwardLimit, but each of the
     * four is set and read on its own, and nothing here keeps a pair consistent.
     */
    public int getInstallAward() {
        return installAward;
    }

    public void setInstallAward(int installAward) {
        this.installAward = installAward;
    }

    public int getOpenAward() {
        return openAward;
    }

    public void setOpenAward(int openAward) {
        this.openAward = openAward;
    }

    public int getInstallAwardLimit() {
        return installAwardLimit;
    }

    public void setInstallAwardLimit(int installAwardLimit) {
        this.installAwardLimit = installAwardLimit;
    }

    public int getOpenAwardLimit() {
        return openAwardLimit;
    }

    public void setOpenAwardLimit(int openAwardLimit) {
        this.openAwardLimit = openAwardLimit;
    }
}
