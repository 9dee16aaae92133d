/*
 * Callback told whether to show a screen push view, with its advert and keyword.
 */
package unnamed;

import com.huawei.reader.http.bean.Advert;

public interface ScreenPushViewListener {
    void onShowScreenPushView(boolean isShow, Advert advert, AdCompositionManager.AdKeyWord adKeyWord);
}
