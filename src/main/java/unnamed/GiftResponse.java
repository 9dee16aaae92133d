/*
 * Data model for a gift response parsed with fastjson. A code and message envelope wraps a body
 * holding the gift box settings, with their author entries, and the list of gifts already
 * received. Each JSONField name must match the server key exactly.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 礼物数据的返回。
 */
public class GiftResponse {
    @JSONField(name = "code")
    public int code;

    @JSONField(name = "msg")
    public String msg;

    @JSONField(name = "body")
    public GiftBody body;

    public static class AuthorInfo {
        @JSONField(name = "authorIcon")
        public String authorIcon;

        @JSONField(name = "authorId")
        public String authorId;

        @JSONField(name = "authorUrl")
        public String authorUrl;

        /**
         * Unlike its sibling keys, this one is snake_case, so the Java name differs from the JSON
         * key.
         */
        @JSONField(name = "author_name")
        public String authorName;
    }

    public static class ReceivedGift {
        /**
         * All keys in this class are snake_case and map onto camelCase fields.
         */
        @JSONField(name = "user_name")
        public String userName;

        @JSONField(name = "user_nick")
        public String userNick;

        @JSONField(name = "gift_id")
        public int giftId;

        @JSONField(name = "gift_name")
        public String giftName;

        @JSONField(name = "image")
        public String image;

        @JSONField(name = "default_comment")
        public String defaultComment;

        @JSONField(name = "arc")
        public int arc;

        @JSONField(name = "comment_style")
        public int commentStyle;
    }

    public static class GiftBody {
        @JSONField(name = "giftBox")
        public GiftBox giftBox;

        /**
         * Stays null when the key is absent from the JSON, so callers must check it before
         * iterating.
         */
        @JSONField(name = "receivedGift")
        public List<ReceivedGift> receivedGift;
    }

    public static class GiftBox {
        @JSONField(name = "sendGiftTitle")
        public String sendGiftTitle;

        @JSONField(name = "giftSwitch")
        public int giftSwitch;

        @JSONField(name = "authorInfo")
        public List<AuthorInfo> authorInfo;
    }
}
