/*
 * Handles the reply to a mark-as-read request. On success it lowers the stored red-point count for
 * the message type by one, then posts MsgStateRunnable to tell the view. Failure is ignored.
 */
package unnamed;

import com.torbedor.iReader.app.IreaderApplication;

public class MsgStateCallback implements ActionCallback<Object> {
    public final MessageBasePresenter presenter;
    public final String msgType;
    public final int position;
    public final int state;

    public MsgStateCallback(MessageBasePresenter presenter, String msgType, int position, int state) {
        this.presenter = presenter;
        this.msgType = msgType;
        this.position = position;
        this.state = state;
    }

    @Override
    public void onActionSuccess(Object obj) {
        if (!this.presenter.isViewAttached()) {
            return;
        }
        // Runs on the callback's thread before the UI hop; a stored count of 0 is left unchanged.
        int msgNum = MessageRedPointManager.getInstance().getMsgNum(this.msgType);
        if (msgNum > 0) {
            MessageRedPointManager.getInstance().saveMsgNum(msgNum - 1, this.msgType);
        }
        IreaderApplication.getInstance().runOnUiThread(new MsgStateRunnable(this));
    }

    @Override
    public void onActionFailed(Object obj) {
    }
}
