/*
 * Presenter for image sharing: downloads an image for the view, registers the current Activity
 * with the share singleton, and lists the share modes that are installed.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 图片分享定制Presenter层
 */
public class SharePresenter extends BasePresenter3<ImageShareContract.ShareView> implements ImageShareContract.Presenter {
    private static final String TAG = "ReaderCommon_Share_SharePresenter";

    public SharePresenter(ImageShareContract.ShareView view) {
        super(view);
    }

    @Override
    public void downloadImage(String imageUrl) {
        ReaderImageLoader.downloadImage(imageUrl, new ReaderImageUtils.BitmapCallback() {
            @Override
            public void onFailure() {
                Logger.w(TAG, "downloadImage get image bitmap failed.");
                getView().downloadImageFailed();
            }

            @Override
            public void onSuccess(@Nullable Bitmap source) {
                Logger.i(TAG, "downloadImage get image bitmap success.");
                // A null or recycled bitmap is logged and dropped, and the view then gets neither
                // the success call nor the failure call.
                if (source == null || source.isRecycled()) {
                    Logger.e(TAG, "downloadImage：source is null or source is isRecycled");
                    return;
                }
                getView().downloadImageSuccess(source);
            }
        });
    }

    @Override
    public void registerShare() {
        // A context that is not an Activity registers nothing.
        if (getView().getContext() instanceof Activity) {
            SingletonManager.getInstance().register((Activity) getView().getContext());
        }
    }

    @Override
    public void unRegisterShare() {
        // Unregisters without an argument, whatever registerShare did.
        SingletonManager.getInstance().unregister();
    }

    @Override
    public List<BaseShareMode> getValidModes() {
        // Builds a new list, empty when no mode qualifies; null entries and modes that are not
        // installed are skipped, and order is kept.
        List<BaseShareMode> result = new ArrayList<>(1);
        List<BaseShareMode> modes = SingletonManager.getInstance().getShareModes();
        for (BaseShareMode base : modes) {
            if (base != null && base.isShareModeInstalled()) {
                result.add(base);
            }
        }
        return result;
    }
}
