/*
 * Callback that reports an author result as a type, a numeric code, data and a message.
 */
package unnamed;

public interface AuthorCallback {
    public static final int AUTHOR_CALLBACK_ONE = 1;
    public static final int AUTHOR_CALLBACK_TWO = 2;
    public static final int AUTHOR_CALLBACK_THREE = 3;


    void onAuthorCallback(String type, int code, AuthorInfo data, String msg);
}
