/*
 * Shared holder of two observable photo lists, cachePhotos and selections, each starting as an
 * empty ArrayList. Lifecycle owners register through the add...LiveObserver methods. getSelections
 * hands out the selections container itself, while getCachePhotos returns the current list object.
 * setObserverData edits the cached list in place, appending to or replacing its contents, and
 * calls setData only when no list is stored.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.reader.user.impl.feedback.photo.model.MultiObserverLiveDate;

import java.util.ArrayList;
import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 新建工单 图片数据提供者
 */
public class UserPhotoDataProvider {

    private static final String TAG = "User_UserPhotoDataProvider";

    /**
     * Shared instance returned by getInstance, created when the class loads.
     */
    public static final UserPhotoDataProvider INSTANCE = new UserPhotoDataProvider();

    public final MultiObserverLiveDate<List<Photo>> cachePhotos;

    public final MultiObserverLiveDate<List<Photo>> selections;

    public UserPhotoDataProvider() {
        cachePhotos = new MultiObserverLiveDate<>();
        cachePhotos.setData(new ArrayList<>());

        selections = new MultiObserverLiveDate<>();
        selections.setData(new ArrayList<>());
    }

    public static UserPhotoDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 添加数据观察者(selections)
     *
     * @param owner 拥有者
     */
    public void addSelectionsLiveObserver(@NonNull LifecycleOwner owner) {
        selections.addDataLiveObserver(owner);
    }

    /**
     * 添加数据观察者(cachePhotos)
     *
     * @param owner 拥有者
     */
    public void addCachePhotosLiveObserver(@NonNull LifecycleOwner owner) {
        cachePhotos.addDataLiveObserver(owner);
    }

    /**
     * 获取图片数据缓存
     *
     * @return 图片list
     */
    public List<Photo> getCachePhotos() {
        return cachePhotos.getData();
    }

    /**
     * 获取已选择的图片
     *
     * @return DataObservable
     */
    @NonNull
    public MultiObserverLiveDate<List<Photo>> getSelections() {
        return selections;
    }

    /**
     * 更新图片数据缓存
     *
     * @param photos photos
     * @param append append ? 后插 : 覆盖
     */
    public void setObserverData(List<Photo> photos, boolean append) {
        AppLog.i(TAG, "setObserverData append is " + append);
        if (cachePhotos == null) {
            return;
        }
        if (!cachePhotos.checkAvailable()) {
            AppLog.w(TAG, "setObserverData observerData not available");
            return;
        }
        List<Photo> data = cachePhotos.getData();
        if (data == null) {
            AppLog.i(TAG, "setObserverData observerData is null set data");
            // When no list is stored, the given list becomes the cache as it is, whatever append
            // says.
            cachePhotos.setData(photos);
        } else {
            AppLog.i(TAG, "setObserverData observerData is not null update data");
            // The list is edited in place rather than replaced, so anyone holding the list from
            // getCachePhotos sees the change; with 3 cached photos and 2 new ones, append gives 5,
            // otherwise 2.
            if (!append) {
                data.clear();
            }
            // With append false, a null or empty photos argument leaves the cache empty.
            if (CollectionUtils.isNotEmpty(photos)) {
                data.addAll(photos);
            }
        }
    }

}
