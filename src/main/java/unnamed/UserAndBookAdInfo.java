/*
 * Maps a combined JSON reply that carries the user's group flag and, per book, whether ads are
 * shown and a charge-begin value.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 合并后的用户是否集团身份和书籍是否展示广告一体实体类
 */
public class UserAndBookAdInfo {
    /**
     * The JSON key is usr, not the field name, so renaming the field is safe but the key must
     * stay.
     */
    @JSONField(name = "usr")
    public UserAdInfo user;

    @JSONField(name = "book")
    public List<BookAdInfo> books;

    @Override
    public String toString() {
        return "UserAndBookADInfo{" +
                "user=" + user +
                ", book=" + books +
                '}';
    }

    /**
     * 书籍是否展示广告的信息
     */
    public static class BookAdInfo {
        @JSONField(name = "id")
        public String bookId;

        @JSONField(name = "showAd")
        public int showAd;

        @JSONField(name = "chargeBegin")
        public int chargeBegin;

        /**
         * 判断当前书籍是否展示广告
         *
         * 当showAd为1时，表示展示；否则不展示
         */
        public boolean isShowAD() {
            // Only the exact value 1 means show; 0, 2 or any other value means no ads.
            if (1 == showAd) {
                return true;
            }

            return false;
        }

        @Override
        public String toString() {
            // The log label BookInfo differs from the class name, which matters when searching
            // logs for this object.
            return "BookInfo{" +
                    "id='" + bookId + '\'' +
                    ", showAd=" + showAd +
                    ", chargeBegin=" + chargeBegin +
                    '}';
        }
    }

    /**
     * Carries the user's group flag, read from the JSON key isGroup as an int.
     */
    public static class UserAdInfo {
        @JSONField(name = "isGroup")
        public int groupFlag;

        @Override
        public String toString() {
            return "UserInfo{" +
                    "isGroup=" + groupFlag +
                    '}';
        }
    }
}
