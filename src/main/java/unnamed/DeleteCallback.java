/*
 * Receives the outcome of a single-message delete request. Success is posted to the UI thread
 * through DeleteRunnable. Failure goes straight to the view with the same position and id.
 */
package unnamed;

import com.torbedor.iReader.app.IreaderApplication;

public class DeleteCallback implements ActionCallback<Object> {
    public final MessageBasePresenter presenter;
    public final int position;
    public final String id;

    public DeleteCallback(MessageBasePresenter presenter, int position, String id) {
        this.presenter = presenter;
        this.position = position;
        this.id = id;
    }

    @Override
    public void onActionSuccess(Object obj) {
        IreaderApplication.getInstance().runOnUiThread(new DeleteRunnable(this));
    }

    @Override
    public void onActionFailed(Object obj) {
        // Failure skips the UI-thread hop and does nothing once the view is detached.
        if (!this.presenter.isViewAttached()) {
            return;
        }
        MessageBasePresenter messageBasePresenter = this.presenter;
        messageBasePresenter.getView().onMsgDeleteFailed(this.position, this.id);
    }
}
