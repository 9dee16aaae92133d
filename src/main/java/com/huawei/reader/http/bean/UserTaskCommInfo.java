/*
 * Carries one user task as listed to the user: id, start and end times, display name and texts,
 * type, event type, position, status, present fields, its reward list and an action. The
 * TASK_EVENT_TYPE constants name codes 0 to 8 for taskEventType, which is an Integer that nothing
 * here checks against them. Rewards are UserTaskAward objects in taskAwards, and taskStatus and
 * taskAction hold TaskStatus and TaskAction objects. All accessors read or write fields directly.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

public class UserTaskCommInfo extends CustomFieldHolder implements JsonBean {
    /**
     * 0:普通新手任务
     */
    public static final int TASK_EVENT_TYPE_0 = 0;

    /**
     * 1:签到
     */
    public static final int TASK_EVENT_TYPE_1 = 1;

    /**
     * 2:阅读转换器
     */
    public static final int TASK_EVENT_TYPE_2 = 2;

    /**
     * 3:登录
     */
    public static final int TASK_EVENT_TYPE_3 = 3;

    /**
     * 4:安装赠券
     */
    public static final int TASK_EVENT_TYPE_4 = 4;

    /**
     * 5:开通周赠送
     */
    public static final int TASK_EVENT_TYPE_5 = 5;

    /**
     * 6:开通月赠送
     */
    public static final int TASK_EVENT_TYPE_6 = 6;

    /**
     * 7:开通半年赠送
     */
    public static final int TASK_EVENT_TYPE_7 = 7;

    /**
     * 8:开通年赠送
     */
    public static final int TASK_EVENT_TYPE_8 = 8;

    /**
     * 任务id
     */
    public String taskId;

    /**
     * 任务开始时间
     */
    public String taskStartTime;

    /**
     * 任务结束时间
     */
    public String taskEndTime;

    /**
     * 任务名称
     */
    public String taskDisplayName;

    /**
     * 任务类型：1-新手任务；2-日常任务
     */
    public Integer taskType;

    /**
     * 任务行为触发事件类型 任务行为 0.其他 1.签到，2.阅读转换器，3.登录
     */
    public Integer taskEventType;

    /**
     * needUpdate has no named values in this class; it is null until set, so a caller must handle
     * null before unboxing it.
     */
    public Integer needUpdate;

    /**
     * 任务描述文案（客户端上 展示优先使用此数据，空时则使用英文或客户端埋码）
     */
    public String taskDisplayDesc;

    /**
     * 任务描述英文（用于埋码和兜底文案使用）
     */
    public String taskAlias;

    /**
     * 任务位置：1,2,3-表示第1月，第2月 与List进行关联展示
     */
    public Integer taskPosition;

    /**
     * 任务状态
     */
    public TaskStatus taskStatus;

    /**
     * 福利内容
     */
    public String presentPicUrl;

    /**
     * 有效时间-开始时间
     */
    public String presentStartTime;

    /**
     * 有效时间-结束时间
     */
    public String presentEndTime;

    /**
     * 任务包含的奖励列表
     */
    public List<UserTaskAward> taskAwards;

    /**
     * 任务行为
     */
    public TaskAction taskAction;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getTaskDisplayName() {
        return taskDisplayName;
    }

    public void setTaskDisplayName(String taskDisplayName) {
        this.taskDisplayName = taskDisplayName;
    }

    /**
     * Per its field comment taskType holds 1 for novice and 2 for daily tasks, but no constant
     * here names them, and as an Integer it may be null.
     */
    public Integer getTaskType() {
        return taskType;
    }

    public void setTaskType(Integer taskType) {
        this.taskType = taskType;
    }

    /**
     * taskPosition is an Integer that stays null until set; per the field comment, a position of 2
     * stands for the second month in the linked list display.
     */
    public Integer getTaskPosition() {
        return taskPosition;
    }

    public void setTaskPosition(Integer taskPosition) {
        this.taskPosition = taskPosition;
    }

    public TaskStatus getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(TaskStatus taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getPresentPicUrl() {
        return presentPicUrl;
    }

    public void setPresentPicUrl(String presentPicUrl) {
        this.presentPicUrl = presentPicUrl;
    }

    public String getPresentStartTime() {
        return presentStartTime;
    }

    public void setPresentStartTime(String presentStartTime) {
        this.presentStartTime = presentStartTime;
    }

    public String getPresentEndTime() {
        return presentEndTime;
    }

    public void setPresentEndTime(String presentEndTime) {
        this.presentEndTime = presentEndTime;
    }

    /**
     * The setter keeps the caller's list reference, so later changes to that list are seen through
     * getTaskAwards; it is null, not empty, until set.
     */
    public List<UserTaskAward> getTaskAwards() {
        return taskAwards;
    }

    public void setTaskAwards(List<UserTaskAward> taskAwards) {
        this.taskAwards = taskAwards;
    }

    /**
     * taskDisplayDesc and taskAlias are separate fields with no fallback logic here; per their
     * comments the display text is preferred and the alias serves when it is empty, which the
     * caller must apply.
     */
    public String getTaskDisplayDesc() {
        return taskDisplayDesc;
    }

    public void setTaskDisplayDesc(String taskDisplayDesc) {
        this.taskDisplayDesc = taskDisplayDesc;
    }

    public String getTaskAlias() {
        return taskAlias;
    }

    public void setTaskAlias(String taskAlias) {
        this.taskAlias = taskAlias;
    }

    public TaskAction getTaskAction() {
        return taskAction;
    }

    public void setTaskAction(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public Integer getNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(Integer needUpdate) {
        this.needUpdate = needUpdate;
    }

    /**
     * A null taskEventType matches none of TASK_EVENT_TYPE_0 to TASK_EVENT_TYPE_8, and comparing
     * it to one of them with == unboxes it and throws NullPointerException.
     */
    public Integer getTaskEventType() {
        return taskEventType;
    }

    public void setTaskEventType(Integer taskEventType) {
        this.taskEventType = taskEventType;
    }
}
