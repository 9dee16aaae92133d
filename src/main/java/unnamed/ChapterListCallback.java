package unnamed;

/**
 * Result callback of an asynchronous query (chapter lists, book rights, the country code, plugin
 * checks): onSuccess with the result, or onFailed with the error code as a string: ResultCallback20
 * under the name that its callers use.
 *
 * @param <T> the result type
 */
public interface ChapterListCallback<T> extends ResultCallback20<T> {
}
