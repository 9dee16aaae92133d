package com.huawei.reader.http.event;

import androidx.annotation.NonNull;

import com.huawei.reader.http.base.BaseInnerEvent;

import java.util.List;

/**
 * 查询用户任务列表入参
 */
public class GetUserTaskListEvent extends BaseInnerEvent {
    /**
     * Task aliases to query. The list is held by reference and stays null unless set.
     */
    public List<String> taskAliasList;

    public String startTime;

    public String endTime;

    /**
     * actionType and ruleType are boxed: the no-argument constructor leaves both null, and the
     * two-argument one fills both.
     */
    public Integer actionType;

    public Integer ruleType;

    /**
     * 任务动作
     */
    public enum ActionType {
        /**
         * 时长
         */
        DURATION_TASK(2);

        /**
         * DURATION_TASK, code 2, is the only action type defined here.
         */
        public int actionType;

        ActionType(int actionType) {
            this.actionType = actionType;
        }

        public int getActionType() {
            return actionType;
        }
    }

    /**
     * 任务规则
     */
    public enum RuleType {
        /**
         * 阅读时长
         */
        READ_DURATION_AWARD(5),

        /**
         * 听书时长
         */
        LISTEN_DURATION_AWARD(6);

        /**
         * Rule codes are 5 for reading duration and 6 for listening duration.
         */
        public int ruleType;

        RuleType(int ruleType) {
            this.ruleType = ruleType;
        }

        public int getRuleType() {
            return ruleType;
        }
    }

    /**
     * Leaves every field null, for callers that set filters one by one.
     */
    public GetUserTaskListEvent() {
    }

    public GetUserTaskListEvent(@NonNull ActionType actionType, @NonNull RuleType ruleType) {
        this.actionType = actionType.getActionType();
        this.ruleType = ruleType.getRuleType();
    }

    /**
     * 获取 actionType
     *
     * @return 返回 actionType 值
     */
    public Integer getActionType() {
        return actionType;
    }

    /**
     * 获取 endTime
     *
     * @return 返回 endTime 值
     */
    public String getEndTime() {
        return endTime;
    }

    /**
     * 获取 ruleType
     *
     * @return 返回 ruleType 值
     */
    public Integer getRuleType() {
        return ruleType;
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
     * 获取 taskAliasList
     *
     * @return 返回 taskAliasList 值
     */
    public List<String> getTaskAliasList() {
        return taskAliasList;
    }

    /**
     * 设置 actionType
     *
     * @param actionType 向 actionType 设置的值
     */
    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    /**
     * 设置 endTime
     *
     * @param endTime 向 endTime 设置的值
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置 ruleType
     *
     * @param ruleType 向 ruleType 设置的值
     */
    public void setRuleType(Integer ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * 设置 startTime
     *
     * @param startTime 向 startTime 设置的值
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置 taskAliasList
     *
     * @param taskAliasList 向 taskAliasList 设置的值
     */
    public void setTaskAliasList(List<String> taskAliasList) {
        this.taskAliasList = taskAliasList;
    }
}
