package unnamed;

import fm.qingting.customize.huaweireader.module.advertise.model.AdverParameters;
import fm.qingting.customize.huaweireader.module.advertise.model.ChannelWindowItem;
import fm.qingting.customize.huaweireader.module.advertise.model.ChannelWindowsBean;
import fm.qingting.customize.huaweireader.module.advertise.model.ChannelWindowsResult;
import fm.qingting.customize.huaweireader.ui.fragment.QtHomeFragment;

/**
 * The QingTing channel's windows from the server: the first item of the first float window becomes the home
 * feed's slide-in ad, shown after the item's delay (seconds). No float window, or a failure, leaves the ad
 * hidden.
 */
public class SlideAdverCallback implements HttpConfigManager.Callback<ChannelWindowsResult> {
    private final QtHomeFragment fragment;

    public SlideAdverCallback(QtHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ChannelWindowsResult result) {
        if (fragment.getView() == null || result.data == null) {
            return;
        }
        for (ChannelWindowsBean bean : result.data) {
            if (ChannelWindowsBean.ChannelType_Float.equals(bean.type) && bean.items != null && !bean.items.isEmpty()) {
                ChannelWindowItem item = bean.items.get(0);
                AdverParameters params = new AdverParameters();
                params.id = item.id;
                params.reportId = item.reportId;
                params.name = item.name;
                params.type = item.type;
                params.image = item.pic;
                params.h5 = item.url;
                params.delayTime = item.delayTime;
                fragment.iv_slide_view.postDelayed(() -> fragment.iv_slide_view.setParams(params),
                        item.delayTime * 1000L);
                return;
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        AppLogger.log("slide adver failed", message);
    }
}
