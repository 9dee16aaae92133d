/*
 * Reports one task's state: its id and alias, the TaskAction to follow, inventory and task status
 * codes, a participate count against a limit, start and end times kept as strings, and a list of
 * ParticipateStatusItem entries. It implements JsonBean and only stores values; no field is
 * checked or derived.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;
import unnamed.JsonBean;

public class TaskStatus extends CustomFieldHolder implements JsonBean {
    public String taskId;

    public String taskAlias;

    /**
     * May be null, so the result of getTaskAction needs a null check before use.
     */
    public TaskAction taskAction;

    /**
     * The counters and codes here are boxed Integers, so null means no value; compare them with
     * equals or after unboxing, since == on two Integer objects compares identity and only matches
     * reliably for cached values from -128 to 127.
     */
    public Integer inventoryStatus;

    public Integer taskStatus;

    public Integer participateLimit;

    public Integer participateNum;

    /**
     * Both times are the raw strings as given, so parsing, time zone and ordering are left to the
     * caller.
     */
    public String taskStartTime;

    public String taskEndTime;

    public List<ParticipateStatusItem> participateStatus;

    public Integer getInventoryStatus() {
        return this.inventoryStatus;
    }

    public Integer getParticipateLimit() {
        return this.participateLimit;
    }

    public Integer getParticipateNum() {
        return this.participateNum;
    }

    public List<ParticipateStatusItem> getParticipateStatus() {
        return this.participateStatus;
    }

    public TaskAction getTaskAction() {
        return this.taskAction;
    }

    public String getTaskAlias() {
        return this.taskAlias;
    }

    public String getTaskEndTime() {
        return this.taskEndTime;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public String getTaskStartTime() {
        return this.taskStartTime;
    }

    public Integer getTaskStatus() {
        return this.taskStatus;
    }

    public void setInventoryStatus(Integer inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public void setParticipateLimit(Integer participateLimit) {
        this.participateLimit = participateLimit;
    }

    public void setParticipateNum(Integer participateNum) {
        this.participateNum = participateNum;
    }

    public void setParticipateStatus(List<ParticipateStatusItem> participateStatus) {
        this.participateStatus = participateStatus;
    }

    public void setTaskAction(TaskAction taskAction) {
        this.taskAction = taskAction;
    }

    public void setTaskAlias(String taskAlias) {
        this.taskAlias = taskAlias;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public void setTaskStatus(Integer taskStatus) {
        this.taskStatus = taskStatus;
    }
}
