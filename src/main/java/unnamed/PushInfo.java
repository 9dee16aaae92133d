/*
 * Holds a push message and its push type, with chainable methods that mark the type or set the
 * text.
 */
package unnamed;

/**
 * 推送消息实体类 用于保存推送消息参
 */
public class PushInfo implements JsonBean {
    /** 普通推送 */
    public static final int TYPE_NORMAL = 1;
    /** 阿里推送 */
    public static final int TYPE_ALI = 2;
    /** 无推送类型 */
    public static final int TYPE_NONE = 0;

    /**
     * 推送类型
     */
    public int pushType;
    /**
     * 推送消息
     */
    public String msg;

    public String getMsg() {
        return msg;
    }

    public int getPushType() {
        return pushType;
    }

    /**
     * A new instance has pushType 0, which is TYPE_NONE, so both has...PushData checks are false
     * until a type is marked.
     */
    public boolean hasAliPushData() {
        return pushType == TYPE_ALI;
    }

    public boolean hasNormalPushData() {
        return pushType == TYPE_NORMAL;
    }

    /**
     * 标记为阿里推送
     *
     * @return PushInfo
     */
    public PushInfo markAsAliPushType() {
        this.pushType = TYPE_ALI;
        return this;
    }

    /**
     * 标记为普通推送
     *
     * @return PushInfo
     */
    public PushInfo markAsNormalPushType() {
        this.pushType = TYPE_NORMAL;
        return this;
    }

    /**
     * 设置消息内容
     *
     * @param msg 推送消息内容
     * @return PushInfo
     */
    public PushInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Unlike the mark and set methods, this returns nothing and accepts any int, including values
     * outside the three constants.
     */
    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
