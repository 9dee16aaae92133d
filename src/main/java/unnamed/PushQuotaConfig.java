/*
 * Plain JSON bean holding push quota counts: current counts for common pushes, compelled pushes,
 * message-center messages and retained messages, each paired with a maximum. The getters and
 * setters apply no checks or clamping, so any int, including a negative one, is stored as given.
 */
package unnamed;

public class PushQuotaConfig implements JsonBean {
    public int commonPushNum;
    public int compelPushNum;
    public int maxCommonPushNum;
    public int maxCompelPushNum;
    public int maxMsgCenterNum;
    public int maxRetainNum;
    public int msgCenterNum;
    public int retainNum;

    /**
     * maxRetainNum starts at 1 while every other count and maximum starts at 0, so an instance
     * that is never given a value reports a maximum of 1 retained message.
     */
    public PushQuotaConfig() {
        this.maxRetainNum = 1;
    }

    public int getCommonPushNum() {
        return this.commonPushNum;
    }

    public int getCompelPushNum() {
        return this.compelPushNum;
    }

    public int getMaxCommonPushNum() {
        return this.maxCommonPushNum;
    }

    public int getMaxCompelPushNum() {
        return this.maxCompelPushNum;
    }

    public int getMaxMsgCenterNum() {
        return this.maxMsgCenterNum;
    }

    public int getMaxRetainNum() {
        return this.maxRetainNum;
    }

    public int getMsgCenterNum() {
        return this.msgCenterNum;
    }

    public int getRetainNum() {
        return this.retainNum;
    }

    public void setCommonPushNum(int commonPushNum) {
        this.commonPushNum = commonPushNum;
    }

    public void setCompelPushNum(int compelPushNum) {
        this.compelPushNum = compelPushNum;
    }

    public void setMaxCommonPushNum(int maxCommonPushNum) {
        this.maxCommonPushNum = maxCommonPushNum;
    }

    public void setMaxCompelPushNum(int maxCompelPushNum) {
        this.maxCompelPushNum = maxCompelPushNum;
    }

    public void setMaxMsgCenterNum(int maxMsgCenterNum) {
        this.maxMsgCenterNum = maxMsgCenterNum;
    }

    public void setMaxRetainNum(int maxRetainNum) {
        this.maxRetainNum = maxRetainNum;
    }

    public void setMsgCenterNum(int msgCenterNum) {
        this.msgCenterNum = msgCenterNum;
    }

    public void setRetainNum(int retainNum) {
        this.retainNum = retainNum;
    }
}
