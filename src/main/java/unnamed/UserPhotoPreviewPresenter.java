/*
 * Keeps the photo list and the selected photo in an owner-scoped ViewModel, so both survive
 * recreation. It binds a ViewPager adapter, opens at the selected photo, and on each page change
 * resets the previous page's fragment and records the new selection. The constructor must run
 * before setViewPagerAdapter.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewpager.widget.ViewPager;

import com.huawei.reader.user.impl.feedback.photo.UserPhotoPreviewFragment;
import com.huawei.reader.user.impl.feedback.photo.adapter.PhotoPreviewPagerAdapter;
import com.huawei.reader.user.impl.feedback.photo.entity.Photo;
import com.huawei.reader.user.impl.feedback.photo.model.UserPhotoRetainData;

import java.util.List;
import com.huawei.reader.utils.base.CollectionUtils;

/**
 * 反馈图片预览的presenter
 */
public class UserPhotoPreviewPresenter {

    public final UserPhotoRetainData retainData;

    public PhotoPreviewPagerAdapter pagerAdapter;

    public int currentPosition = -1;

    public UserPhotoPreviewPresenter(ViewModelStoreOwner owner, List<Photo> items, Photo defaultPhoto) {
        // Returns the owner's existing instance if it has one, which is how restored data is
        // found.
        retainData = new ViewModelProvider(owner).get(UserPhotoRetainData.class);
        // On first creation the list is items, or the provider's cached photos if items is empty,
        // and defaultPhoto becomes the selection. On restore, both arguments are ignored.
        if (CollectionUtils.isEmpty(retainData.getData())) {
            AppLog2.i("User_UserPhotoPreviewPresenter", "photoRetainData data is empty use new data set");
            List<Photo> paramItems = CollectionUtils.isNotEmpty(items) ? items : UserPhotoDataProvider.getInstance().getCachePhotos();
            retainData.setData(paramItems);
            retainData.setSelections(defaultPhoto);
        } else {
            AppLog2.i("User_UserPhotoPreviewPresenter", "photoRetainData data is restored");
        }
    }

    public void setViewPagerAdapter(@NonNull final ViewPager viewPager, FragmentManager fragmentManager) {
        pagerAdapter = new PhotoPreviewPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);

        List<Photo> data = retainData.getData();
        Photo selections = retainData.getSelections();
        pagerAdapter.setItems(data);
        // Index 0 is used when there is no selection or no data. If the selection is not in the
        // list, indexOf gives -1, which ViewPager clamps to the first page.
        int currentIndex = 0;
        if (selections != null && CollectionUtils.isNotEmpty(data)) {
            currentIndex = data.indexOf(selections);
        }
        viewPager.setCurrentItem(currentIndex);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLog2.i("User_UserPhotoPreviewPresenter", "onPageSelected");
                // currentPosition is -1 until the first selection. The listener is added after
                // setCurrentItem, so the first page change resets no earlier page.
                if (currentPosition != position && currentPosition != -1) {
                    AppLog2.i("User_UserPhotoPreviewPresenter", "onPageSelected update prePosition");
                    // Gets the fragment object for the previous position from the adapter so its
                    // view can be reset.
                    Object obj = pagerAdapter.instantiateItem(viewPager, currentPosition);
                    if (obj instanceof UserPhotoPreviewFragment) {
                        ((UserPhotoPreviewFragment) obj).resetView();
                    }
                }
                currentPosition = position;
                // Stores the selected photo, so a recreated presenter reopens at this page.
                retainData.setSelections(CollectionUtils.getListElement(retainData.getData(), position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
