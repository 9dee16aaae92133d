/*
 * Runs on the UI thread after a message is marked read and, if the view is still attached, passes
 * it the row position and new state.
 */
package unnamed;

public class MsgStateRunnable implements Runnable {

    public final MsgStateCallback callback;

    public MsgStateRunnable(MsgStateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!this.callback.presenter.isViewAttached()) {
            return;
        }
        MessageBasePresenter messageBasePresenter = this.callback.presenter;
        messageBasePresenter.getView().onMsgStateChanged(this.callback.position, this.callback.state);
    }
}
