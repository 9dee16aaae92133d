/*
 * Handles messages on the given looper by forwarding them to
 * ReaderController.AbilityManager.dispatch with true. Code 1 dispatches the owner's item with its
 * duration; code 2 dispatches the MessageItem carried in obj with the owner's extra info.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import app.bookshelf.model.MessageItem;

public class MessageHandler extends Handler {
    public final ReaderPanel owner;

    public MessageHandler(ReaderPanel owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        if (msg.what == 1) {
            ReaderController.AbilityManager.dispatch(owner.item, true, owner.getDuration());
        } else if (msg.what == 2) {
            // An obj of another type, or a null obj, is ignored; any other code only reaches the
            // base handler.
            if (msg.obj instanceof MessageItem) {
                MessageItem infoItem = (MessageItem) msg.obj;
                ReaderController.AbilityManager.dispatch(infoItem, true, owner.getExtraInfo());
            }
        }
        super.handleMessage(msg);
    }
}
