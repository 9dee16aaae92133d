/*
 * Activity base that routes download-related UI messages. The finish and error codes update
 * DownloadManager2 before passing the CartoonPageInfo to the subclass's handleTaskEvent. Three
 * other codes forward it directly, and 204 cancels a chapter's download. Unmatched messages go to
 * the parent handler.
 */
package unnamed;

import android.os.Message;

import com.torbedor.iReader.app.ui.ActivityBase;

public abstract class TaskActivity extends ActivityBase {

    @Override
    public boolean handleMessage(Message msg) {
        boolean ret = false;
        // msg.obj must be a CartoonPageInfo for the 9100xx codes and a String book id for 204, or
        // the cast throws. For 204, arg1 carries the chapter index.
        switch (msg.what) {
            case 910003:
                CartoonPageInfo cartoonPageInfo = (CartoonPageInfo) msg.obj;
                DownloadManager2.getInstance().onUIFinish(cartoonPageInfo);
                handleTaskEvent(cartoonPageInfo);
                ret = true;
                break;
            case 910004:
                cartoonPageInfo = (CartoonPageInfo) msg.obj;
                DownloadManager2.getInstance().onUIError(cartoonPageInfo);
                handleTaskEvent(cartoonPageInfo);
                ret = true;
                break;
            case 910006:
            case 910005:
            case 910007:
                cartoonPageInfo = (CartoonPageInfo) msg.obj;
                handleTaskEvent(cartoonPageInfo);
                ret = true;
                break;
            case 204:
                String bookId = (String) msg.obj;
                int chapterIndex = msg.arg1;
                DownloadManager2.getInstance().cancel(bookId, chapterIndex);
                ret = true;
                break;
        }

        if (!ret) {
            ret = super.handleMessage(msg);
        }
        return ret;
    }

    public abstract void handleTaskEvent(CartoonPageInfo messageObj);


}
