package unnamed;

import android.graphics.drawable.Drawable;

/**
 * 图片加载结果回调。
 */
public interface ImageLoadCallback {
    /**
     * 加载成功
     *
     * @param drawable 加载成功的drawable
     */
    void onLoadSuccess(Drawable drawable);

    /**
     * 加载失败
     */
    void onLoadFailure();
}
