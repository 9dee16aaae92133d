// Stand-in for the QingTing SDK callback QTCallback: the result of a request, or the exception that
// ended it.
package fm.qingting.qtsdk;

public interface QTCallback<T> {
    void done(T result, QTException cause);
}
