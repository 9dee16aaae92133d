/*
 * Holds one user's participation state in a periodic task: eligibility, completion, reward claim,
 * progress, the current period with its start and end strings, and the ticket and award lists. The
 * fields are public, and the getters and setters read or write them directly with no checks.
 */
package com.huawei.reader.http.bean;

import java.util.List;

import unnamed.CustomFieldHolder;

/**
 * 个人参与情况
 */
public class ParticipateStatusItem extends CustomFieldHolder {
    /**
     * 是否有参与资格：
     * 0-否、1-是
     */
    public int isEligible;

    /**
     * 达标状态：
     * 0-未达标、1-已达标
     */
    public int completeStatus;

    /**
     * 奖励领取状态：
     * 0-未领取、1-已领取
     */
    public Integer claimStatus;

    /**
     * 达标进度
     */
    public TaskProgress progress;

    /**
     * 当前期次编号
     */
    public Integer periodNo;

    /**
     * 本期开始时间
     */
    public String periodStartTime;

    /**
     * 本期结束时间
     */
    public String periodEndTime;

    /**
     * 券列表
     */
    public List<TicketInfo> ticketList;

    /**
     * 奖励列表
     */
    public List<AwardInfo> awardList;

    /**
     * The primitive default 0 means not eligible, so a missing value reads as ineligible;
     * likewise, an unset completeStatus reads as not completed.
     */
    public int getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(int isEligible) {
        this.isEligible = isEligible;
    }

    public int getCompleteStatus() {
        return completeStatus;
    }

    public void setCompleteStatus(int completeStatus) {
        this.completeStatus = completeStatus;
    }

    /**
     * Boxed, unlike the two int flags, so it is null when the status was not sent; unboxing it to
     * compare with 0 or 1 then throws NullPointerException.
     */
    public Integer getClaimStatus() {
        return claimStatus;
    }

    public void setClaimStatus(Integer claimStatus) {
        this.claimStatus = claimStatus;
    }

    public TaskProgress getProgress() {
        return progress;
    }

    public void setProgress(TaskProgress progress) {
        this.progress = progress;
    }

    /**
     * Also boxed, so it may be null.
     */
    public Integer getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(Integer periodNo) {
        this.periodNo = periodNo;
    }

    /**
     * The period bounds are plain strings; no parsing or ordering check is done here.
     */
    public String getPeriodStartTime() {
        return periodStartTime;
    }

    public void setPeriodStartTime(String periodStartTime) {
        this.periodStartTime = periodStartTime;
    }

    public String getPeriodEndTime() {
        return periodEndTime;
    }

    public void setPeriodEndTime(String periodEndTime) {
        this.periodEndTime = periodEndTime;
    }

    /**
     * Both lists are returned and stored by reference, and they are null when absent.
     */
    public List<TicketInfo> getTicketList() {
        return ticketList;
    }

    public void setTicketList(List<TicketInfo> ticketList) {
        this.ticketList = ticketList;
    }

    public List<AwardInfo> getAwardList() {
        return awardList;
    }

    public void setAwardList(List<AwardInfo> awardList) {
        this.awardList = awardList;
    }
}
