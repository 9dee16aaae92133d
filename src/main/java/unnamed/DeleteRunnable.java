/*
 * Runs on the UI thread after a delete succeeds and, if the presenter's view is still attached,
 * tells it which position and id were removed.
 */
package unnamed;

public class DeleteRunnable implements Runnable {

    public final DeleteCallback callback;

    public DeleteRunnable(DeleteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!this.callback.presenter.isViewAttached()) {
            return;
        }
        MessageBasePresenter messageBasePresenter = this.callback.presenter;
        messageBasePresenter.getView().onMsgDeleteSuccess(this.callback.position, this.callback.id);
    }
}
