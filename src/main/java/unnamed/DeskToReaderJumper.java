/*
 * Handles a launch URI that may name a book. Without bookOwnId it opens the main activity; with
 * one it asks the add-to-bookshelf service to open that book. If the open fails, the callback
 * starts the main activity on the bookshelf when the top task holds at most one activity, then
 * finishes the launcher. No login is needed, and the jump is always allowed.
 */
package unnamed;

import com.huawei.reader.launch.api.IJumpInterface;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.reader.bookshelf.api.IAddToBookshelfService;
import com.huawei.reader.bookshelf.api.bean.BookshelfEntity;
import com.huawei.reader.content.api.IMainService;
import com.huawei.reader.hrwidget.utils.ScreenUtils;

import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

public class DeskToReaderJumper extends BaseJumper {

    /**
     * On success the callback only logs; on failure it takes the single-task fallback.
     */
    public final BookshelfCallbacks.BookshelfListCallback bookshelfCallback = new BookshelfCallbacks.BookshelfListCallback() {
        @Override
        public void onSuccess(List<BookshelfEntity> entities) {
            Logger.i("Launch_DeskToReaderJumper", "startReaderActivity open success");
        }

        @Override
        public void onFailure(String errorMsg) {
            Logger.e("Launch_DeskToReaderJumper", "BookshelfDBCallback onFailure, "
                + "ErrorCode: " +  errorMsg + ", ErrorMsg: startReaderActivity open failed");
            launchMainIfSingleTask();
        }
    };
    public String bookOwnId;

    public DeskToReaderJumper(Activity activity, IJumpInterface.OutCallback callback, boolean highPriority, @NonNull Uri uri) {
        super(activity, callback, highPriority, uri);
        // Read once at construction from the URI the base class keeps.
        bookOwnId = ReaderIntentUtils.getQueryParameter(this.uri, "bookOwnId");
    }

    @Override
    public boolean isNeedLogin() {
        return false;
    }

    @Override
    public void executeJump() {
        // An empty or absent id opens the main activity instead of a book. When the service lookup
        // returns null, nothing is launched.
        if (StringUtils.isEmpty(bookOwnId)) {
            IMainService mainService = ComponentManager.getService(IMainService.class);
            if (mainService != null) {
                mainService.launchMainActivity(activity);
            }
        } else {
            IAddToBookshelfService addService = ComponentManager.getService(IAddToBookshelfService.class);
            if (addService != null) {
                addService.tryOpenBook(bookOwnId, "", bookshelfCallback);
            }
        }
    }

    @Override
    public boolean isJumpAllowed() {
        return true;
    }

    @Override
    public void onInvalidParams() {
        fallbackToMain();
    }

    /***********************************功能函数**********************************/
    private void launchMainIfSingleTask() {
        // Above API 28 the count comes from numActivities, otherwise from numRunning. With one or
        // none, the main activity is started with the Bookshelf argument. The launcher is finished
        // in every case, even when the service or the task info is missing.
        ActivityManager.RunningTaskInfo taskInfo = ScreenUtils.getTopRunningTask();
        IMainService mainService = ComponentManager.getService(IMainService.class);
        if (mainService != null && taskInfo != null) {
            int numTasks = Build.VERSION.SDK_INT > 28
                    ? taskInfo.numActivities
                    : taskInfo.numRunning;
            if (numTasks <= 1) {
                mainService.launchMainActivity(activity,
                    "Bookshelf", null, null, null);
            }
        }

        finishLauncher();
    }
}
