// Stand-in for the QingTing SDK interface RequestCallback (its package name is cut to "callback" where the
// app imports it): the answer of an SDK request, or the error that ended it.
package callback;

import fm.qingting.qtsdk.QTException;

public interface RequestCallback<T> {
    void done(T data, QTException error);
}
