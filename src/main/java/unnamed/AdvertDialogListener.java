/*
 * Callback reporting whether an advert dialog shows, with its advert and keyword.
 */
package unnamed;

import com.huawei.reader.http.bean.Advert;

public interface AdvertDialogListener {

    /**
     * 弹窗显示状态回调
     *
     * @param isShow 是否显示
     */
    void onShowDialog(boolean isShow, Advert advert, AdCompositionManager.AdKeyWord adKeyWord);
}
