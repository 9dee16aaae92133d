/*
 * Gathers the string keys that name home tabs, pages and data domains, and the marker annotations
 * that tag parameters taking them. It also holds the plain types passed across the Ali-facing
 * service interfaces: account and bookmark data that Gson reads through their SerializedName keys,
 * result and value callbacks, the contract a provided tab view must meet, and a small book
 * summary. BookEntity derives its prefixed id from the plain id inside its setter, so the two stay
 * consistent only when setBookId is used.
 */
package com.huawei.reader.content.api;

import android.view.KeyEvent;
import android.view.View;

import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AliConstant {

    /**
     * Tab names; IAliService.createTabItem takes its tab name in a parameter tagged HomeTabName.
     */
    public static final String TAB_BOOKSTORE = "bookstore";
    public static final String TAB_BOOKSHELF = "bookshelf";
    public static final String TAB_CATEGORY = "category";
    public static final String PAGE_PURCHASE_HISTORY = "purchase_history";
    public static final String PAGE_RECHARGE_HISTORY = "recharge_history";
    public static final String TAB_VIP = "Vip";
    public static final String PAGE_DOU_TICKET = "page_dou_ticket";
    public static final String PAGE_CHECK_IN = "page_check_in";
    public static final String PAGE_RECHARGE_PRICE = "page_recharge_price";
    public static final String PAGE_REDEEM = "page_redeem";

    public static final String PAGE_MSG_CENTER = "page_msg_center";
    public static final String PAGE_MONTHLY_TICKET = "page_monthly_ticket";
    public static final String PAGE_REWARD_LIST = "page_reward_list";
    public static final String PAGE_MY_MONTHLY_VIP = "page_my_montyly_vip";
    public static final String PAGE_COLLECTION = "page_collection";
    public static final String PAGE_MY_COMMENTS = "page_my_comments";
    public static final String PAGE_SETTINGS = "page_settings";
    public static final String PAGE_CUSTOM_SERVICE = "page_custom_service";
    public static final String PAGE_VERIFY_IDENTITY = "page_verify_identity";

    /**
     * Keys for IAliService.getDataByDomain, whose domain parameter is tagged DataDomain.
     */
    public static final String DATA_DOMAIN_USER_INFO = "data_domain_userinfo";
    public static final String DATA_DOMAIN_UNREAD_MSG_NUM = "data_domain_unread_msg_num";

    /**
     * These annotations declare no members and no allowed values, so they only label parameters
     * and nothing checks the strings or ints passed. CLASS retention keeps them in class files but
     * not visible through reflection at run time.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface HomeTabName {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface PageName {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface DataDomain {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface ErrorCode {
    }

    @Retention(RetentionPolicy.CLASS)
    public @interface MemberState {
    }

    public static class AliTypes {

        /**
         * Empty marker interface implemented by both AccountInfo and BookEntity, so either can be
         * handled under one type.
         */
        public interface AccountMarker {
        }

        /**
         * 账户信息
         */
        public static class AccountInfo implements AccountMarker {
            /**
             * Gson fills each field from the JSON key named in its SerializedName. Renaming a
             * field keeps the wire format, while changing a key string breaks it.
             */
            @SerializedName("loginState")
            public int loginState;

            @SerializedName("userId")
            public String userId;

            @SerializedName("mobile")
            public String mobile;

            // 会员状态
            @SerializedName("memberState")
            @MemberState
            public String memberState;

            // 普通会员到期时间
            @SerializedName("monthlyMemberEndTime")
            public long monthlyMemberEndTime;

            // 超级会员到期时间
            @SerializedName("superMemberEndTime")
            public long superMemberEndTime;

            // 豆余额
            @SerializedName("douBalance")
            public String douBalance;

            // 券余额
            @SerializedName("quanBalance")
            public String quanBalance;
        }

        /**
         * 返回结果或错误码的回调
         */
        public interface ResultCallback {
            void onSuccess(String result);

            void onError(@ErrorCode int errorCode);
        }

        /**
         * 用于返回provider创建的tab实现
         */
        public interface TabView {
            /**
             * getView supplies the view placed in the tab, and the other methods pass the host's
             * lifecycle, scroll-to-top and key events on to the tab.
             */
            View getView();

            void onResume();

            void onPause();

            void scrollToTop();

            void onStop();

            void onDestroy();

            boolean onKeyDown(int keyCode, KeyEvent event);
        }
    }

    /**
     * 书籍简略信息实体类
     */
    public static class BookBrief {
        public String bookCoverImgUrl;  // 封面链接
        public String bookName;  // 书名

        /**
         * 书籍简略信息
         */
        public BookBrief(String bookCoverImgUrl, String bookName) {
            this.bookCoverImgUrl = bookCoverImgUrl;
            this.bookName = bookName;
        }

        public String getBookCoverImgUrl() {
            return bookCoverImgUrl;
        }

        public void setBookCoverImgUrl(String bookCoverImgUrl) {
            this.bookCoverImgUrl = bookCoverImgUrl;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }
    }

    /**
     * 获取回调信息
     */
    public interface ValueCallback<T> {
        /**
         * 处理回调信息
         */
        void onResult(T result);
    }

    /**
     * 书签实体类
     */
    public static class BookEntity implements AliTypes.AccountMarker {
        @SerializedName("bookId")
        public String bookId;

        @SerializedName("bookIdWithPrefix")
        public String bookIdWithPrefix;

        @SerializedName("coverImgUrl")
        public String coverImgUrl;

        @SerializedName("bookName")
        public String bookName;

        /**
         * Defaults to 14 on every new instance. Because the class has a no-argument constructor,
         * Gson keeps that value when the JSON has no bookType key.
         */
        @SerializedName("bookType")
        public int bookType = 14;

        /**
         * Adds hw_ at most once: 123 becomes hw_123, hw_123 stays hw_123, and null stays null, so
         * setBookId(null) clears both ids.
         */
        private String addHwPrefix(String bId) {
            if (bId != null && !bId.startsWith("hw_")) {
                return "hw_" + bId;
            }

            return bId;
        }

        public String getBookId() {
            return bookId;
        }

        /**
         * Keeps bookIdWithPrefix in step with bookId. Writing the public bookId field directly, or
         * letting Gson fill it, skips this step and leaves the prefixed id as it was.
         */
        public void setBookId(String bookId) {
            this.bookId = bookId;
            this.bookIdWithPrefix = addHwPrefix(bookId);
        }

        /**
         * Has no setter of its own, so it changes only through setBookId or direct field access.
         */
        public String getBookIdWithPrefix() {
            return bookIdWithPrefix;
        }

        public String getCoverImgUrl() {
            return coverImgUrl;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public String getBookName() {
            return bookName;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public int getBookType() {
            return this.bookType;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }
    }
}
