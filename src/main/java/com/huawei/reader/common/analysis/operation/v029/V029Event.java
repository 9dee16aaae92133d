/*
 * Holds the fields of one analytics event: an action type plus an optional user message id,
 * message title, and a jump action type and jump action pair. The fields are public, and each has
 * a getter and setter that read or write it directly, so both access paths see the same value.
 */
package com.huawei.reader.common.analysis.operation.v029;

import unnamed.CustomFieldHolder;

public class V029Event extends CustomFieldHolder {
    public String actionType;

    public String userMsgId;

    public String messageTitle;

    public String jumpActionType;

    public String jumpAction;

    public V029Event(String actionType, String userMsgId, String messageTitle,
            String jumpActionType, String jumpAction) {
        this.actionType = actionType;
        this.userMsgId = userMsgId;
        this.messageTitle = messageTitle;
        this.jumpActionType = jumpActionType;
        this.jumpAction = jumpAction;
    }

    /**
     * Sets only the action type. The message id, the title and both jump fields stay null until
     * their setters are called.
     */
    public V029Event(String actionType) {
        this.actionType = actionType;
    }

    public String getActionType() {
        return actionType;
    }

    public String getJumpAction() {
        return jumpAction;
    }

    public String getJumpActionType() {
        return jumpActionType;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getUserMsgId() {
        return userMsgId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setJumpAction(String jumpAction) {
        this.jumpAction = jumpAction;
    }

    public void setJumpActionType(String jumpActionType) {
        this.jumpActionType = jumpActionType;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setUserMsgId(String userMsgId) {
        this.userMsgId = userMsgId;
    }
}
