/*
 * Base for tasks that fetch details for a list of favorite items. run checks that the list is not
 * empty and hands the actual lookup to the subclass through queryDetails. syncData then writes
 * favoriteList to the favorite cache, reports to the callback and calls onFinish. The constructor
 * copies the input into two separate lists, favoriteList and originalList.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.reader.utils.base.CollectionUtils;

public abstract class BaseDetailQueryTask extends FavoriteTask {
    private static final String TAG = "User_Favorite_BaseDetailQueryTask";

    public ResultListener2 callback;

    public List<FavoriteItem> favoriteList = new ArrayList<>();
    public List<FavoriteItem> originalList = new ArrayList<>();

    public int errorCode;

    public String errorMessage;

    public boolean hasFailed;

    public BaseDetailQueryTask(ResultListener2 resultListener, List<FavoriteItem> list) {
        callback = resultListener;
        if (!CollectionUtils.isEmpty(list)) {
            favoriteList.clear();
            favoriteList.addAll(list);
            originalList.addAll(list);
        } else {
            Logger.e(TAG, "BaseDetailQueryTask favoriteList is Empty");
        }
    }

    @Override
    public void doWork() {
        int size = favoriteList.size();
        Logger.i(getTaskName(), "query favorite detail request,size is " + size);
        // An empty list fails at once with code 1, and queryDetails is never called.
        if (size <= 0) {
            Logger.w(getTaskName(), "query detail request size is not legal");
            callback.onFailed(1, ErrorCodes4.getErrMsg(1), favoriteList);
            return;
        }

        queryDetails();
    }

    public abstract void queryDetails();

    public abstract int getQueryType();

    @Override
    public void run() {
        Logger.i(getTaskName(), "favorite task is running.");
        doWork();
    }

    public void syncData() {
        FavoriteCacheManager.getInstance().syncCacheFavorite(favoriteList, false);
        if (callback != null) {
            // Only hasFailed picks the branch, so success is reported even when errorCode holds a
            // non-zero value.
            if (hasFailed) {
                Logger.i(getTaskName(), "some request has failed");
                callback.onFailed(errorCode, errorMessage, favoriteList);
            } else {
                Logger.i(getTaskName(), "sync server data success");
                callback.onSuccess(favoriteList);
            }
        } else {
            Logger.e(TAG, "startSyncData mDetailQueryCallback is null");
        }
        // Reached on both branches and also when callback is null.
        onFinish();
    }
}
