package unnamed;

import com.huawei.reader.http.bean.JumpAction;

/**
 * Bean mapped from JSON: one push message (its task, how it is shown, until when, and its action). The
 * accessors expose the same state, with no validation; notificationId, pushTime and show are set locally.
 */
public class PushMsgData implements JsonBean {
    public String taskId;
    public Integer showType;
    public String expireTime;
    public String msg;
    public String title;
    public String subtitle;
    public String iconUrl;
    public String badgeMsgIconUrl;
    public int maxMsgNotice;
    public int maxMsgDot;
    public PageLocationInfo businessPosition;
    public JumpAction jumpBackAction;
    public PushActionInfo pushMsg;
    public int notificationId;
    public long pushTime;
    public boolean show;

    public String getTaskId() {
        return this.taskId;
    }

    public Integer getShowType() {
        return this.showType;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getBadgeMsgIconUrl() {
        return this.badgeMsgIconUrl;
    }

    public int getMaxMsgNotice() {
        return this.maxMsgNotice;
    }

    public int getMaxMsgDot() {
        return this.maxMsgDot;
    }

    public PageLocationInfo getBusinessPosition() {
        return this.businessPosition;
    }

    public JumpAction getJumpBackAction() {
        return this.jumpBackAction;
    }

    public PushActionInfo getPushMsg() {
        return this.pushMsg;
    }

    public void setPushMsg(PushActionInfo pushMsg) {
        this.pushMsg = pushMsg;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public long getPushTime() {
        return this.pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public boolean isShow() {
        return this.show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
