/*
 * Holds plain data and contract types for book and reader features, and does no I/O of its own.
 * BookInfo2 and UserAccount map JSON keys to fields through Gson's @SerializedName, so a Java
 * field can be renamed without changing its wire key. The only derived state is bookIdWithPrefix.
 * It stays in step with bookId only when bookId is set through setBookId, because Gson
 * deserialization and direct writes to the public fields skip that setter.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.google.gson.annotations.SerializedName;

public class BookData {

    /**
     * Generic one-method callback that hands a single result of type T back to the caller.
     */
    public interface ResultCallback2<T> {
        void onResult(T t);
    }

    public static class BookInfo2 {
        @SerializedName("bookId")
        public String bookId;
        @SerializedName("bookIdWithPrefix")
        public String bookIdWithPrefix;
        @SerializedName("bookName")
        public String bookName;
        /**
         * Gson builds BookInfo2 through its no-arg constructor, so bookType keeps 14 when a JSON
         * payload has no bookType key.
         */
        @SerializedName("bookType")
        public int bookType = 14;
        @SerializedName("coverImgUrl")
        public String coverImgUrl;

        /**
         * Leaves null and already-prefixed ids unchanged, which lets a second call do nothing:
         * "123" becomes "hw_123", and "hw_123" stays "hw_123".
         */
        private String addHwPrefix(String bookId) {
            return (bookId == null || bookId.startsWith("hw_")) ? bookId : "hw_" + bookId;
        }

        public String getBookId() {
            return this.bookId;
        }

        public String getBookIdWithPrefix() {
            return this.bookIdWithPrefix;
        }

        public String getBookName() {
            return this.bookName;
        }

        public int getBookType() {
            return this.bookType;
        }

        public String getCoverImgUrl() {
            return this.coverImgUrl;
        }

        /**
         * Also recomputes bookIdWithPrefix, so a null id clears both fields.
         */
        public void setBookId(String bookId) {
            this.bookId = bookId;
            this.bookIdWithPrefix = addHwPrefix(bookId);
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setBookType(int bookType) {
            this.bookType = bookType;
        }

        public void setCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }
    }

    /**
     * Keeps only cover URL and name. Its accessors are named getBookCoverImgUrl and
     * setBookCoverImgUrl, while the field is coverImgUrl.
     */
    public static class BookSummary {
        public String coverImgUrl;
        public String bookName;

        public BookSummary(String coverImgUrl, String bookName) {
            this.coverImgUrl = coverImgUrl;
            this.bookName = bookName;
        }

        public String getBookCoverImgUrl() {
            return this.coverImgUrl;
        }

        public String getBookName() {
            return this.bookName;
        }

        public void setBookCoverImgUrl(String coverImgUrl) {
            this.coverImgUrl = coverImgUrl;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }
    }

    public static class ReaderContracts {

        /**
         * onError carries an int code and onSuccess carries a string payload.
         */
        public interface LoadCallback {
            void onError(int i);

            void onSuccess(String str);
        }

        public interface ReaderView {
            View getView();

            void onDestroy();

            /**
             * Returns a boolean, following Android's key-event rule that true means the view
             * consumed the event.
             */
            boolean onKeyDown(int keyCode, KeyEvent keyEvent);

            void onPause();

            void onResume();

            void onStop();

            void scrollToTop();
        }

        /**
         * Balances arrive as strings, while loginState is an int and both member end times are
         * longs.
         */
        public static class UserAccount implements JsonBean {
            @SerializedName("douBalance")
            public String douBalance;
            @SerializedName("loginState")
            public int loginState;
            @SerializedName("memberState")
            public String memberState;
            @SerializedName("mobile")
            public String mobile;
            @SerializedName("monthlyMemberEndTime")
            public long monthlyMemberEndTime;
            @SerializedName("quanBalance")
            public String quanBalance;
            @SerializedName("superMemberEndTime")
            public long superMemberEndTime;
            @SerializedName("userId")
            public String userId;
        }
    }
}
