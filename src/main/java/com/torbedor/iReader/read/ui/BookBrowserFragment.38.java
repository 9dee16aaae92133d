package com.torbedor.iReader.read.ui;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;

import org.json.JSONObject;

import unnamed.AdViewListener;
import unnamed.AudioInfo;
import unnamed.BookBrowserFeePresenter;
import unnamed.PageRouter;
import unnamed.PenStylusListener;
import unnamed.StringUtil;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

    public BookBrowserAudioLayout audioLayout;

    public AudioInfo audioAdItem;

    /**
     * 同一本有声书的免费试听数据
     */
    public void setSameAudioData(AudioInfo item) {
        // Stored before validation, so a null or rejected item still replaces the previous one
        // while the layout keeps its old data.
        audioAdItem = item;
        // Only a numeric id above zero with a non-empty name reaches the layout; the null check
        // must stay first because the later checks read the item.
        if (item == null || TextUtils.isEmpty(item.id) || Integer.parseInt(audioAdItem.id) <= 0 || StringUtil.isEmpty(audioAdItem.name)) {
            return;
        }
        // The layout is created lazily, on the first valid item only.
        if (audioLayout == null) {
            initAudioLayout();
        }
        audioLayout.setData(item);

        // Listeners are set again on every call and capture this item, so clicks always act on the
        // latest valid data.
        audioLayout.setOnClickListener(v -> {
            trackFreeListenEvent("click_Readpage_FreeAudition_Content", item, "卡片");
            String url = Util.addFromEventUrl("plugin://pluginwebdiff_bookstore/ClubDetailFragment?id=" + item.id + "&name=" + item.name + "&reqType=26&tryPlay=" + item.canAutoPlay(), "阅读器", "reading", item.id);
            PageRouter.startActivityOrFragmentForResult(getActivity(), url, null, -1, true);
            mPresenter.clickAudioLayoutEvent(getCurBookId(), getBookName(), item.id, item.name, "bk");
        });

        audioLayout.setOnPlayBtnClickListener(v -> {
            trackFreeListenEvent("click_Readpage_FreeAudition_Content", item, audioLayout.getCurButtonText());
            if (item.isPlaying()) {
                audioLayout.stopPlaying();
                mPresenter.clickAudioLayoutEvent(getCurBookId(), getBookName(), item.id, item.name, "pause");
            } else {
                // The play event is recorded before the network check, so taps made offline are
                // still counted.
                mPresenter.clickAudioLayoutEvent(getCurBookId(), getBookName(), item.id, item.name, "play");
                if (Device.getNetType() == -1) {
                    APP.showToast(com.huawei.hwireader.R.string.tip_net_error);
                    return;
                }
                // When playback cannot start from what the layout holds, the audio list is
                // requested instead.
                if (!audioLayout.startPlaying(mPresenter)) {
                    mPresenter.loadAudioList(item, true);
                }
            }
        });
    }

    /**
     * Values from the browser win; otherwise the hosting activity's page info fills each field
     * only where non-empty. A host other than ActivityBase sets nothing.
     */
    @Override
    public void setSensorFromPageInfo() {
        String sensorFromPage = DeviceInfor.getBroswerFromPage();
        String sensorFromPageType = DeviceInfor.getBroswerFromPageType();

        if (!StringUtil.isEmptyNull(sensorFromPage)) {
            super.setSensorFromPageInfo(sensorFromPage, sensorFromPageType, "none");
        } else {
            FragmentActivity activity = getActivity();
            if (activity instanceof ActivityBase) {
                JSONObject pageInfo = ((ActivityBase) activity).getSensorPageInfo();
                if (pageInfo != null) {
                    String temp = pageInfo.optString("from_page");
                    if (!TextUtils.isEmpty(temp)) {
                        sensorFromPage = temp;
                    }
                    temp = pageInfo.optString("from_page_type");
                    if (!TextUtils.isEmpty(temp)) {
                        sensorFromPageType = temp;
                    }

                    String sensorFromPageKey = pageInfo.optString("from_page_key");
                    super.setSensorFromPageInfo(sensorFromPage, sensorFromPageType, sensorFromPageKey);
                } else {
                    super.setSensorFromPageInfo(sensorFromPage, sensorFromPageType, "none");
                }
            }
        }
    }

    @Override
    public void setSensorPageInfo() {
        super.setSensorPageInfo("阅读器", "reading", getBookId());
    }

}
