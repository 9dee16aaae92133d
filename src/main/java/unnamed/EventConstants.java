/*
 * Shared constants: a one-decimal price format, limit and type values, result codes, and the
 * action and keys for a comment-submit result event.
 */
package unnamed;

/**
 * 事件常量保存
 */
public interface EventConstants {
    /**
     * Format string for String.format, e.g. 3.14159 becomes "3.1" under the default locale.
     */
    String PRICE_FORMAT = "%.1f";
    int NO_VALUE = -1;
    int FIRST_LIMIT = 5;
    int SECOND_LIMIT = 5;
    int TYPE_TWO = 2;
    int TYPE_ONE = 1;

    interface CommentSubmitEvent {
        String ACTION = "event_comment_submit_result_action";
        String RESULT_KEY = "event_comment_submit_result_key";
        String BOOK_ID_KEY = "event_comment_submit_book_id_key";
        String CONTENT_KEY = "event_comment_submit_content_key";
    }
    interface ResultCodes {
        int CODE_ONE = 1;
        int CODE_TWO = 2;
        int CODE_THREE = 3;
    }
}
