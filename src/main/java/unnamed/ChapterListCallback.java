package unnamed;

/**
 * Result callback of an asynchronous query (chapter lists, book rights, the country code, plugin checks):
 * onSuccess with the result, or onFailed with the error code as a string.
 *
 * @param <T> type of the result
 */
public interface ChapterListCallback<T> {

    void onSuccess(T result);

    void onFailed(String errorCode);
}
