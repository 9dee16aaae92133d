/*
 * fastjson-mapped model of a reply whose "pendant" object describes a floating message. The
 * message carries a show flag, text, type, style, action and link, plus an ext object with ad
 * position, ad and book identifiers. Both nested classes override toString to print every field,
 * and the bean's string includes ext's own string.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

public class FloatMessageData {
    @JSONField(name = "pendant")
    public FloatMessageBean pendant;

    public static class FloatMessageBean {
        /**
         * An int flag, so it stays 0 when the JSON has no "isShow" key.
         */
        @JSONField(name = "isShow")
        public int isShow;
        @JSONField(name = "text")
        public String text;
        @JSONField(name = "type")
        public String type;
        @JSONField(name = "style")
        public String style;
        @JSONField(name = "action")
        public String action;
        @JSONField(name = "url")
        public String url;
        /**
         * Parsed into FloatMessageExt, and left null when the JSON has no "ext" key.
         */
        @JSONField(name = "ext")
        public FloatMessageExt ext;

        @Override
        public String toString() {
            return "FloatMessageBean{" +
                    "isShow=" + isShow +
                    ", text='" + text + '\'' +
                    ", type='" + type + '\'' +
                    ", style='" + style + '\'' +
                    ", action='" + action + '\'' +
                    ", url='" + url + '\'' +
                    ", ext=" + ext +
                    '}';
        }
    }

    public static class FloatMessageExt {
        @JSONField(name = "adpId")
        public int adpId;
        @JSONField(name = "adpName")
        public String adpName;
        /**
         * adpId and adId are ints and read 0 when absent, while the string fields read null.
         */
        @JSONField(name = "adId")
        public int adId;
        @JSONField(name = "adName")
        public String adName;
        @JSONField(name = "bookName")
        public String bookName;
        @JSONField(name = "bookId")
        public String bookId;

        @Override
        public String toString() {
            return "FloatMessageBeanExt{" +
                    "adpId=" + adpId +
                    ", adpName='" + adpName + '\'' +
                    ", adId=" + adId +
                    ", adName='" + adName + '\'' +
                    ", bookName='" + bookName + '\'' +
                    ", bookId='" + bookId + '\'' +
                    '}';
        }
    }
}
