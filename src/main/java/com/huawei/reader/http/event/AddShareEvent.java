/*
 * Records a share action: what was shared (a campaign or a book), its id and the channel. The
 * constructor sets all three, and the nested enums supply the int type and the channel string
 * callers pass in.
 */
package com.huawei.reader.http.event;

import com.huawei.reader.http.base.BaseInnerEvent;

public class AddShareEvent extends BaseInnerEvent {

    /**
     * 1:活动   2:书籍
     */
    public int type;

    /**
     * 营销活动ID/书籍ID
     */
    public String objectId;

    /**
     * 渠道
     */
    public String channel;

    /**
     * This is the only constructor, so every instance starts with all three values set. For
     * example, new AddShareEvent(ShareType.SHARE_BOOK.getShareType(), bookId,
     * ShareChannel.MOMENTS.getChannel()) gives type 2 and channel "Moments".
     */
    public AddShareEvent(int shareType, String shareObjectId, String shareChannel) {
        type = shareType;
        objectId = shareObjectId;
        channel = shareChannel;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }


    public enum ShareType {
        //1:活动
        SHARE_CAMPAIGN(1),
        //2:书籍
        SHARE_BOOK(2);

        public int shareType;

        ShareType(int type) {
            shareType = type;
        }

        public int getShareType() {
            return shareType;
        }
    }

    /**
     * Each constant maps to the channel string stored in the event. The strings, not the enum
     * names, are what end up in channel.
     */
    public enum ShareChannel {
        FACEBOOK("Facebook"),
        TWITTER("Twitter"),
        WHATS_APP("WhatsApp"),
        WEI_XIN("WeChat"),
        SYSTEM_SHARE("SystemShare"),
        MOMENTS("Moments"),
        WEI_BO("WeiBo"),
        SHORTCUT("Shortcut");

        public String channel;

        ShareChannel(String channle) {
            channel = channle;
        }

        public String getChannel() {
            return channel;
        }
    }
}
