package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 图片分享
 * <p>
 */
public interface ImageShareContract {
    /**
     * 图片分享
     * <p>
     */
    public interface Presenter {
        /**
         * 下载图片
         * <p>
         *
         * @param imageUrl 图片地址
         */
        void downloadImage(String imageUrl);

        /**
         * 获取有效的分享模式
         * <p>
         *
         * @return 返回要展示的分享模式List
         */
        List<BaseShareMode> getValidModes();

        /**
         * 注册分享
         * <p>
         */
        void registerShare();

        /**
         * 取消分享注册
         * <p>
         */
        void unRegisterShare();
    }

    /**
     * Receives the outcome of the presenter's downloadImage call: downloadImageFailed on failure,
     * or downloadImageSuccess with a non-null thumbnail.
     */
    public interface ShareView extends ViewHost {
        /**
         * 下载图片失败
         * <p>
         */
        void downloadImageFailed();

        /**
         * 下载图片成功
         * <p>
         *
         * @param thumb 缩略图
         */
        void downloadImageSuccess(@NonNull Bitmap thumb);
    }
}
