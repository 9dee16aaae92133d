package com.torbedor.iReader.read.ui;

import android.text.TextUtils;
import android.view.View;
import com.torbedor.iReader.JNI.core;
import com.torbedor.iReader.JNI.engine.JNIPositionContent;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.JNI.ui.JNIEventCallback;
import com.torbedor.iReader.JNI.ui.JNITokenLoader;
import com.torbedor.iReader.Plug.Tts.LoadDirction;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.GlobalObserver;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.core.serializedEpub.bean.AdListItem;
import com.torbedor.iReader.core.serializedEpub.bean.ReadOrder;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.readAward.ReadAwardView;
import com.torbedor.iReader.ui.window.PenAnnotationMenu;
import com.torbedor.iReader.ui.window.ReadMenu_Bar;
import java.util.ArrayList;
import org.json.JSONException;
import org.json.JSONObject;
import unnamed.AdViewListener;
import unnamed.BookBrowserFeePresenter;
import unnamed.BookController;
import unnamed.ChapterNotePanel;
import unnamed.FreeModeController;
import unnamed.PenStylusListener;
import unnamed.SensorsTracker;
import unnamed.StringUtil;
import unnamed.TtsManager;

public class BookBrowserFragment extends BaseFragment<BookBrowserFeePresenter> implements
        GlobalObserver.EpubFontSwitchObserver, JNIEventCallback, JNITokenLoader, AdViewListener, PenStylusListener.PenLoadedCallback, PenAnnotationMenu.PenListener {

	public TtsManager				ttsController;
    public ReadMenu_Bar readMenuBar;
    public BookController			bookProvider;
    public boolean					adEnabled2 = true;
    public ChapterNotePanel			bookmarkManager;
    public boolean                  isPaused;
    public String                   bookId2;
    public LayoutCore		layoutCore;
    public ReadAwardView readAwardView;
    public String  mSearchQuery = null;
    
    @Override
    public boolean getOnLineReadTimeTask() {
        // No controller yet means online reading is assumed.
        if (bookProvider == null) {
            return true;
        }

        // Book types 29 and 26 always count as online, whatever their book id.
        if (bookProvider.getBookItem().mType == 29 || bookProvider.getBookItem().mType == 26) {
            return true;
        }

        // Only the id "0" turns this off. A null bookId2 becomes "null" here, so it still returns
        // true.
        if (TextUtils.equals("0", String.valueOf(bookId2))) {
            return false;
        }
        return true;
    }

    /**
     * Builds a saved position string from a chapter index and an offset
     *
     * @param chapId Chapter index
     * @param offset offset in chapter
     */
    public String getSavePos(int chapId, int offset) {
        // For example, chapter 3 at offset 120 gives "3#120".
        return chapId + "#" + offset;
    }

    public String getNextChapterPosition(int chapId) {
        if (layoutCore != null) {
            // Chapter 0 is searched from offset 1, and every other chapter from offset 0.
            int offset = chapId == 0 ? 1 : 0;
            String pos = core.createPosition(chapId, offset, false);
            JNIPositionContent[] nextPos = layoutCore
                    .getTTSContent(pos, LoadDirction.next_here.ordinal(), 1);
            if (nextPos != null && nextPos.length > 0) {
                return nextPos[0].posStart;
            }
        }
        // An empty string means no layout core or no content was found after the position.
        return "";
    }
    /**
     * 获取章末激励视频广告位置
     */
    public String getRewardVideoPosition() {
        String sign = "";

        // Free mode is checked first, so it wins even when the book id is empty.
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            sign = "VIDEO_CHAPTEREND_FREE";
        } else if (StringUtil.isEmptyNull(getCurBookId())) {
            sign = "";
        } else if (!"0".equals(getCurBookId())) {
            sign = "VIDEO_CHAPTEREND";
        } else {
            sign = "LOCALBOOK_CHAPTEREND";
        }

        return sign;
    }
    @Override
    public String getSearchQuery() {
        return mSearchQuery;
    }

    /**
     * 获取Tts角色ID
     */

    public String getTTSVoiceIdOL() {
        // 优先使用插件配音
        if (ttsController.plugVoiceType >= 0) {
            // Type 1 reads the alternate plugin voice and type 0 the main one. A null id falls
            // through to the configured voice.
            if (ttsController.plugVoiceType == 1) {
                if (ttsController.plugVoiceIdAlt != null) {
                    return ttsController.plugVoiceIdAlt;
                }
            }

            if (ttsController.plugVoiceType == 0) {
                if (ttsController.plugVoiceId != null) {
                    return ttsController.plugVoiceId;
                }
            }
        }

        // A TTS mode other than 0 or 1 returns this empty string.
        String result = "";
        int mode = ConfigMgr.getInstance().getReadConfig().mTTSMode;

        switch (mode) {
            case 0:
                result = ConfigMgr.getInstance().getReadConfig().mTTSVoiceL;
                // "##_##_##" in the config is replaced by the first local voice, when there is
                // one.
                if ("##_##_##".equals(ConfigMgr.getInstance().getReadConfig().mTTSVoiceL)) {
                    if (ttsController != null && ttsController.getLocalVoiceIds() != null && ttsController.getLocalVoiceIds().length > 0) {
                        result = ttsController.getLocalVoiceIds()[0];
                    }
                }
                break;

            case 1:
                result = ConfigMgr.getInstance().getReadConfig().mTTSVoiceO;
                if ("##_##_##".equals(ConfigMgr.getInstance().getReadConfig().mTTSVoiceO)) {
                    if (ttsController != null && ttsController.getOnlineVoiceIds() != null && ttsController.getOnlineVoiceIds().length > 0) {
                        result = ttsController.getOnlineVoiceIds()[0];
                    }
                }
                break;
        }
        return result;
    }
    /**
     * 获取角色名称
     */
    public String getTTSVoiceName() {
        String result = "";
        int mode = ConfigMgr.getInstance().getReadConfig().mTTSMode;
        switch (mode) {
            // Unlike getTTSVoiceIdOL, every mode other than 1 uses the local settings here.
            default:
                result = ConfigMgr.getInstance().getReadConfig().mTTSNameL;
                if (ttsController != null && "##_##_##".equals(ConfigMgr.getInstance().getReadConfig().mTTSVoiceL) && !Util.isEmpty(ttsController.getLocalVoiceNames())) {
                    result = ttsController.getLocalVoiceNames()[0];
                }

                break;
            case 1:
                result = ConfigMgr.getInstance().getReadConfig().mTTSNameO;
                if (ttsController != null && "##_##_##".equals(ConfigMgr.getInstance().getReadConfig().mTTSVoiceO) && !Util.isEmpty(ttsController.getOnlineVoiceNames())) {
                    result = ttsController.getOnlineVoiceNames()[0];
                }
                break;
        }

        // An empty name falls back to the fixed label.
        if (TextUtils.isEmpty(result)) {
            result = "机器朗读";
        }

        return result;
    }

    public ArrayList<View> getTopView() {
        ArrayList<View> list = new ArrayList<View>();
        if (readMenuBar != null && readMenuBar.getTopView() != null) {
            list.add(readMenuBar.getTopView());
        }

        return list;
    }
    public ReadAwardView getReadAwardView() {
        return readAwardView;
    }
    public boolean getReadMode() {
        return adEnabled2;
    }
    public void getPushState() {
        // With no network, only the offline callback runs and no request is sent.
        if (Device.getNetType() == -1) {
            onPushStateOffline();
            return;
        }
        String url = URL.URL_GET_UPDATE_NOTIFY + "&bookId=" + bookId2;

        PluginRely.IPluginHttpListener iPluginHttpListener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int messageID, Object resultObj, Object... valueObj) {
                String result = String.valueOf(resultObj);
                // Only message 5 is parsed. Other messages leave the push state unchanged.
                if (messageID == 5 && result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int result2 = jsonObject.optInt("code");
                        // The state is set only when code is 0 and a body object is present. Bad
                        // JSON is logged and ignored.
                        if (result2 == 0) {
                            JSONObject jsonObj = jsonObject.optJSONObject("body");
                            if (jsonObj != null) {
                                setPushState(BookBrowserFragment.this, jsonObj.optBoolean("state"));
                            }
                        }
                    } catch (JSONException e) {
                        LOG.e(e);
                    }
                }
            }
        };
        PluginRely.getUrlString(false, PluginRely.appendURLParam(url), iPluginHttpListener, null);
    }
    public void handleChapPreReadEvent(boolean userDownLoad, ReadOrder readOrder, String downLoadWay) {
        if (readOrder == null || bookProvider == null) {
            return;
        }
        // With no download info the chapter id stays 0.
        int chapterId = 0;
        if (readOrder.downloadInfo != null) {
            chapterId = readOrder.downloadInfo.chapterId;
        }
        // Only an order for the chapter right after the current catalog index is reported. For
        // example, index 4 needs chapterId 5.
        if (chapterId != bookProvider.getChapterCatalogIndex() + 1) {
            return;
        }

        boolean needShowReadVipBottomLayout = false;
        if (bookProvider.getBookItem() != null && mPresenter != null) {
            AdListItem adListItem = mPresenter.needShowReadVipBottomLayout(String.valueOf(bookProvider.getBookItem().mBookID), bookProvider.getCurrChapIndex());
            needShowReadVipBottomLayout = adListItem != null;
        }
        // Auto-buy is reported as 1 when the order has no fee info.
        int isAutoBuy = 1;
        if (readOrder.mFeePreInfo != null) {
            isAutoBuy = readOrder.mFeePreInfo.mAutoBuySwitch ? 1 : 0;
        }
        // Maps the download way to the reported purchase source
        String isClick = "";
        if (!TextUtils.isEmpty(downLoadWay)) {
            if ("充值购买本章".equals(downLoadWay) || "批量购买".equals(downLoadWay)) {
                isClick = "pay";
            } else if ("video_ad".equals(downLoadWay)) {
                isClick = "ad_download";
            }
        }
        // The event name depends on whether the user started the download.
        SensorsTracker.handleDetailChapPreReadEvent(this, userDownLoad ? "click_read_content" : "get_read_content", downLoadWay, getBookId(), needShowReadVipBottomLayout, chapterId, isAutoBuy, isClick);
    }
}
