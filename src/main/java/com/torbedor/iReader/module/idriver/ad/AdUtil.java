/*
 * Builds Bundle messages that carry reader, splash and settings events to the ad module, and reads
 * single values back from the replies. Most helpers set a "transact_command" plus keyed parameters
 * and hand the Bundle to a BAdProxy, IAdPosManager or IAdView through transact, needShowAd,
 * isShowAd, setExtras or loadAd. When the target or the reply is null, they mostly fall back to
 * false, 0 or null. The state kept here is the isFirstLoad flag and the personalised-ad switches
 * in SPHelper, which getRequestOptions reads later. The splash helpers resolve a slot id, build
 * AdSlotParam and RequestOptions, and derive the click label for a native ad.
 */
package com.torbedor.iReader.module.idriver.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.HWRely;
import com.huawei.ad.bean.NativeAdWrapper;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.beans.metadata.PromoteInfo;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.beans.parameter.RequestOptions;
import com.huawei.openalliance.ad.inter.data.AppInfo;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.JNI.ui.JNIHtmlItem;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.DiffShapeScreenUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.BasicServiceManager;
import unnamed.SplashAdConfig;
import unnamed.PackageUtils;
import unnamed.SplashType;
import unnamed.SplashAdUtils;
import unnamed.FreeModeController;
import unnamed.SignAdData;
import unnamed.SignController;

public class AdUtil {
    /**
     * Fixed splash slot id that getPPSAdId returns for adType 1 when the "sp_toufang_huawei"
     * preference is non-empty. The value is passed on unchanged and never interpreted here.
     */
    public static final String SP_SPLASH_ID = "z1jsn88v5t";
    /**
     * Starts true, so the first updateAdScheduleOnNetChange call skips the schedule reload. That
     * call sets it false, and nothing in this class sets it back. Because it is public and static,
     * other code can also read or write it.
     */
    public static boolean isFirstLoad = true;

    /**
     * Asks the proxy for the manager of one ad position, passing an empty Bundle. Returns null
     * when the proxy is null; otherwise it returns whatever getAdPosManager returns, which may
     * itself be null.
     */
    public static IAdPosManager getAdPosManager(BAdProxy bAdProxy, Activity activity, String pos, Handler handler) {
        IAdPosManager adPosManager = null;
        if (bAdProxy != null) {
            Bundle bundle = new Bundle();
            adPosManager = bAdProxy.getAdPosManager(activity, pos, bundle, handler);
        }
        return adPosManager;
    }

    /**
     * Same as getAdPosManager, but the book detail content travels under "book_detail_data". A
     * null or empty content leaves the Bundle empty, so the manager sees no key at all rather than
     * an empty value.
     */
    public static IAdPosManager getBookDetailPosManager(BAdProxy bAdProxy, Activity activity, String pos, Handler handler, String content) {
        IAdPosManager adPosManager = null;
        if (bAdProxy != null) {
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(content)) {
                bundle.putString("book_detail_data", content);
            }
            adPosManager = bAdProxy.getAdPosManager(activity, pos, bundle, handler);
        }
        return adPosManager;
    }

    /**
     * 重新加载全部广告位的排期
     */
    public static boolean updateAdSchedule() {
        // Creates a proxy on every call. The return value only says whether a proxy existed and a
        // reload of "POS_ALL" was requested for the current user name. It does not say whether the
        // strategy load itself succeeded.
        BAdProxy bAdProxy = ProxyFactory.createProxy(BAdProxy.class);
        if (null != bAdProxy) {
            bAdProxy.loadAdStrategy("POS_ALL", Account.getInstance().getUserName());
            return true;
        }
        return false;
    }

    public static void onAppResumeCheckLoadSchedule() {
        // Sends the "schedule_check" command with no callback and ignores the reply. When no proxy
        // can be created, nothing happens.
        BAdProxy bAdProxy = ProxyFactory.createProxy(BAdProxy.class);
        if (null != bAdProxy) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "schedule_check");
            bAdProxy.transact(bundle, null);
        }
    }

    public static void updateAdScheduleOnNetChange() {
        // The first call after startup only flips the flag, so no reload is requested; every later
        // call reloads all positions through updateAdSchedule. Example: first call gives no reload
        // and isFirstLoad becomes false; the second call triggers a reload.
        if (!isFirstLoad) {
            LOG.D("[remote_plugin]", "更新广告排期AdUtil");
            updateAdSchedule();
        }
        isFirstLoad = false;
        // The strategy-change broadcast is posted 1500 ms later on every call, the first one
        // included, but only if the current handler exists. With a null handler no broadcast is
        // sent at all, even though the flag was still updated above.
        Handler handler = APP.getCurrHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ActionManager.sendBroadcast(new Intent("action_ad_strategy_change"));
                }
            }, 1500);
        }
    }

    public static void initDefaultADView(BAdProxy bAdProxy) {
        // Sends "init_ad_imgs" to the given proxy without a callback. A null proxy makes this a
        // no-op.
        if (bAdProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "init_ad_imgs");
            bAdProxy.transact(bundle, null);
        }
    }

    public static boolean isShowAd(String pos) {
        // Looks up the proxy on each call and wraps the whole query in a catch. A failure in
        // createProxy or in isShowAd is logged under the "splash" tag and reads as false.
        try {
            BAdProxy bAdProxy = ProxyFactory.createProxy(BAdProxy.class);
            if (bAdProxy == null) {
                return false;
            }
            Bundle bundle = new Bundle();
            bundle.putString("param_position", pos);
            return bAdProxy.isShowAd(bundle);
        } catch (Exception e) {
            LOG.E("splash", "exception: " + e.getMessage());
            return false;
        }
    }

    public static boolean isShowAd(BAdProxy bAdProxy, String pos) {
        // Variant for callers that already hold a proxy. A null proxy returns false before any
        // Bundle is built, and only the query itself sits inside the try.
        if (bAdProxy == null) {
            return false;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("param_position", pos);
            return bAdProxy.isShowAd(bundle);
        } catch (Exception e) {
            LOG.E("splash", "exception: " + e.getMessage());
            return false;
        }
    }

    public static boolean isSwitchAd(BAdProxy bAdProxy, String pos, String bookID) {
        // Unlike isShowAd there is no catch here, so an exception from isShowAd propagates to the
        // caller. pos must be non-null whenever the proxy is non-null, because pos.equals is
        // called on it. The QUIT_BOOK comparison only adds a debug log and does not change the
        // result.
        boolean showAd = false;
        if (bAdProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("param_position", pos);
            bundle.putString("book_id", bookID);
            showAd = bAdProxy.isShowAd(bundle);
            if (pos.equals("QUIT_BOOK")) {
                LOG.D("isSwitchAd", "adPos QUIT_BOOK: " + showAd);
            }
        }
        return showAd;
    }

    /**
     * 获取指定广告id的广告View
     */
    public static View getAdView(IAdPosManager adPosManager, Activity activity, int adId, Bundle bundle) {
        // A caller-supplied bundle is written into: param_ad_id is added to it before it goes to
        // the manager, so the caller sees that key afterwards. A null bundle is replaced by a new
        // one. Returns null when the manager is null.
        View adView = null;
        if (adPosManager != null) {
            if (bundle == null)
                bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            adView = adPosManager.getAdView(activity, bundle);
        }

        return adView;
    }

    public static VideoDrawingCacheEntity getAdVideoDrawingCache(IAdPosManager adPosManager, Activity activity, int adId) {
        // Returns the manager's video drawing cache for one ad id, or null when the manager is
        // null.
        VideoDrawingCacheEntity videoDrawingCacheEntity = null;
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            videoDrawingCacheEntity = adPosManager.getAdVideoDrawingCache(activity, bundle);
        }
        return videoDrawingCacheEntity;
    }

    public static boolean isVideoAd(IAdPosManager adPosManager, Activity activity, int adId) {
        // Returns false when the manager is null; otherwise the manager decides, based on the ad
        // id, whether the ad is a video.
        boolean isVideoAd = false;
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            isVideoAd = adPosManager.isVideoAd(activity, bundle);
        }
        return isVideoAd;
    }

    public static void notifyAdShow(IAdPosManager adPosManager, Activity activity, int adId) {
        // Show and destroy use dedicated manager methods, onAdShow and onAdDismiss. Hide, pause,
        // resume and the next-chapter notice below go through transact with a command string
        // instead.
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            adPosManager.onAdShow(activity, bundle);
        }
    }

    public static void notifyAdHide(IAdPosManager adPosManager, Activity activity, int adId) {
        // Hide is sent as the "on_hide" transact command carrying the ad id, with no callback.
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "on_hide");
            bundle.putInt("param_ad_id", adId);
            adPosManager.transact(bundle, null);
        }
    }

    public static void notifyAdDestroy(IAdPosManager adPosManager, Activity activity, int adId) {
        // Destroy maps to onAdDismiss on the manager, with the ad id in the Bundle.
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("param_ad_id", adId);
            adPosManager.onAdDismiss(activity, bundle);
        }
    }

    public static void notifyAdPause(IAdPosManager adPosManager) {
        // Pause sends only the "on_pause" command, with no ad id and no callback.
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "on_pause");
            adPosManager.transact(bundle, null);
        }
    }

    public static void notifyAdResume(IAdPosManager adPosManager, int adId, Callback callback) {
        // Resume is the only notify helper here that forwards a callback. The manager receives it
        // together with the "on_resume" command and the ad id.
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "on_resume");
            bundle.putInt("param_ad_id", adId);
            adPosManager.transact(bundle, callback);
        }
    }

    public static void notifyNextChapName2Ad(IAdPosManager adPosManager, int adId, String nextChapName) {
        // Sends "notify_index" with the upcoming chapter name. notifyChapIndex2Ad and
        // notifyCurrentIndex reuse the same command on an IAdView, but send index keys instead of
        // a name.
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "notify_index");
            bundle.putInt("param_ad_id", adId);
            bundle.putString("chapter_name", nextChapName);// 下一章的名字
            adPosManager.transact(bundle, null);
        }
    }

    public static void setTTsIsPlay(IAdView adView, boolean isPlay) {
        // Tells the view through "tts_isplay" whether text-to-speech is playing. The reply is not
        // read.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "tts_isplay");
            bundle.putBoolean("tts_isplay_status", isPlay);
            adView.transact(bundle, null);
        }
    }

    /**
     * 设置是否强制高亮显示广告
     *
     * @param adView
     * @param isTransfer true 高亮显示
     */
    public static void setForceTransferEvent(IAdView adView, boolean isTransfer) {
        // The log runs even when adView is null; only the transact depends on a non-null view.
        LOG.D("READ_PAGES", "是否高亮显示" + isTransfer);
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "set_force_transfer_event");
            bundle.putBoolean("param_transfer_event", isTransfer);
            adView.transact(bundle, null);
        }
    }

    /**
     * 更新章末广告是否已显示的状态
     */
    public static void isChapterEndShown(IAdView adView, boolean isShow, int currChapIndex) {
        if (adView != null) {
            // Sends the chapter index and the shown flag with the "chap_end_isshown" command. The
            // reply is ignored.
            Bundle bundle = new Bundle();
            bundle.putInt("chapter_index", currChapIndex);
            bundle.putBoolean("param_chap_end_isshown", isShow);
            bundle.putString("transact_command", "chap_end_isshown");
            adView.transact(bundle, null);
        }
    }

    /**
     * 更新章末广告是否已显示的状态
     */
    public static void isLoad(IAdView adView, boolean isShow, int currChapIndex) {
        if (adView != null) {
            // Sends the same "chap_end_isshown" command and the same keys as isChapterEndShown.
            Bundle bundle = new Bundle();
            bundle.putInt("chapter_index", currChapIndex);
            bundle.putBoolean("param_chap_end_isshown", isShow);
            bundle.putString("transact_command", "chap_end_isshown");
            adView.transact(bundle, null);
        }
    }

    /**
     * 加入广告的总容器
     */
    public static boolean addChildAdView(IAdView iAdView, String className, Bundle bundle) {
        boolean isSuccess = false;
        // Caller extras are copied after command and position_id are set. putAll replaces existing
        // keys, so extras that contain "transact_command" or "position_id" override those values.
        // Success is read from "add_child_success"; a null view, a null reply or a missing key all
        // yield false.
        if (iAdView != null) {
            Bundle transactBundle = new Bundle();
            transactBundle.putString("transact_command", "add_child");// 加入广告的容器
            transactBundle.putString("position_id", className);// 广告位置id
            if (null != bundle) {
                transactBundle.putAll(bundle); // 补充其他参数
            }
            transactBundle = iAdView.transact(transactBundle, null);
            if (transactBundle != null) {
                isSuccess = transactBundle.getBoolean("add_child_success");
            }
        }
        return isSuccess;
    }

    /**
     * 点击广告容器
     */
    public static void isClickContainer(IAdView adView) {
        if (adView != null) {
            // Notifies the view of a container click with the "is_click_container" command alone.
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_click_container");
            adView.transact(bundle, null);
        }
    }

    /**
     * 广告容器的点击事件
     *
     * @param action
     */
    public static void clickAd(IAdView adView, String action) {
        if (adView != null) {
            // Passes the action string under "param_action" with the "click_ad" command. No
            // chapter or page position is sent.
            Bundle bundle = new Bundle();
            bundle.putString("param_action", action);
            bundle.putString("transact_command", "click_ad");
            adView.transact(bundle, null);
        }
    }

    /**
     * 广告容器的点击事件
     *
     * @param action
     */
    public static void clickAd(IAdView adView, String action, int chapterIndex, int pageIndex) {
        if (adView != null) {
            // Page-aware click that adds the chapter and page indexes. Night mode is read from the
            // general config for the current activity at call time, not cached.
            Bundle bundle = new Bundle();
            bundle.putString("param_action", action);
            bundle.putString("transact_command", "click_ad");
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("enableNight", ConfigMgr.getInstance().getGeneralConfig().isEnableNight(APP.getCurrActivity()));
            adView.transact(bundle, null);
        }
    }

    /**
     * 关闭广告
     */
    public static void tryToCloseAD(IAdView adView) {
        // Delegates with showAnim false, so the close runs without animation.
        tryToCloseAD(adView, false);
    }

    /**
     * 关闭广告
     */
    public static void tryToCloseAD(IAdView adView, boolean showAnim) {
        if (adView != null) {
            // The only close helper that sends "is_show_anim". tryToCloseChapterStartAD and
            // tryToClosePageAD send "close_ad" without that key, leaving the receiver to use its
            // own default.
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "close_ad"); // 关闭
            bundle.putBoolean("is_show_anim", showAnim); // 是否显示动画
            adView.transact(bundle, null);
        }
    }

    /**
     * 关闭广告
     */
    public static void tryToCloseChapterStartAD(IAdView adView) {
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "close_ad"); // 关闭
            adView.transact(bundle, null);
        }
    }

    /**
     * 关闭广告
     */
    public static void tryToClosePageAD(IAdView adView) {
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "close_ad"); // 关闭
            adView.transact(bundle, null);
        }
    }

    /**
     * 获取关闭广告的区域
     *
     * @param iAdView
     */
    public static RectF getCloseADRect(IAdView iAdView, RectF rectF) {
        RectF mRectF = null;
        // The input rect is sent under "ad_rect", and the result is read back from the same key in
        // the reply. Returns null when the view or the reply is null, or when the reply holds no
        // rect under that key.
        if (iAdView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "get_close_ad_rect");
            bundle.putParcelable("ad_rect", rectF);
            bundle = iAdView.transact(bundle, null);
            if (bundle != null) {
                mRectF = bundle.getParcelable("ad_rect");
                LOG.D("closeRect", mRectF != null ? mRectF.toShortString() : "null");
            }
        }
        return mRectF;
    }

    /**
     * 音量键按下时是否需要翻页
     */
    public static boolean getVoiceKeyNeedTurn(IAdPosManager iAdPosManager) {
        // Defaults to true, so a null reply or a reply without the key still lets volume keys turn
        // pages. Only an explicit false from the manager stops the turn. The key
        // "voice_key_down_need_trun" has to match the manager's spelling exactly.
        boolean needTurn = true;
        if (iAdPosManager == null) {
            // 没有广告管理，直接返回需要翻页
            return true;
        }
        Bundle bundle = new Bundle();
        bundle.putString("transact_command", "voice_key_down");
        bundle = iAdPosManager.transact(bundle, null);
        if (bundle != null) {
            needTurn = bundle.getBoolean("voice_key_down_need_trun", true);
        }
        return needTurn;
    }

    /**
     * 底部的任务窗口是不是显示
     */
    public static boolean isBottomAdTaskWindowShow(IAdView iAdView) {
        boolean result = false;
        // When basic service mode is on, the answer is false and the view is never contacted.
        if (BasicServiceManager.isBasicServiceOn()) {
            return false;
        }
        if (iAdView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "bottom_ad_task_window_show"); // 当前的任务窗口是否显示
            bundle = iAdView.transact(bundle, null);
            if (bundle != null) {
                result = bundle.getBoolean("bottom_ad_task_window_show", false);
            }
        }
        return result;
    }

    /**
     * 通知广告阅读页的配置发生了改变
     */
    public static void noticeAdReadConfigChanged(IAdView iAdView) {
        if (iAdView != null) {
            // Fire-and-forget notice; the reply is ignored.
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "read_config_changed"); // 阅读页的配置发生了改变
            iAdView.transact(bundle, null);
        }
    }

    /**
     * 通知广告阅读页已重置
     *
     * @param iAdView
     */
    public static void noticeAdPageReset(IAdView iAdView) {
        if (iAdView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "notice_read_page_reset");
            iAdView.transact(bundle, null);
        }
    }

    public static void notifyChapIndex2Ad(IAdView iAdView, int index, boolean isTokenExpireTime, boolean isRejectAdSettingsClose) {
        // Sends the chapter index plus the token-expiry and reject-settings flags with
        // "notify_index". Unlike notifyCurrentIndex, no page index and no position are sent.
        if (iAdView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "notify_index");
            bundle.putInt("chapter_index", index);// 当前的章节
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("is_RejectADSettingsClose", isRejectAdSettingsClose);
            iAdView.transact(bundle, null);
        }
    }

    /**
     * 通知广告当前的章节和页
     */
    public static void notifyCurrentIndex(IAdView iAdView, int index, int positon, boolean scrollTop, boolean pageDown, String pluginId) {
        if (iAdView != null) {
            // The position is fixed to "PAGES". scrollTop is sent under "is_chapter_last_page",
            // pageDown under "is_next_flip", and pluginId as "book_id".
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "notify_index");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", index);// 当前的章节
            bundle.putInt("page_index", positon);// 当前页
            bundle.putBoolean("is_chapter_last_page", scrollTop); // 是不是章节末尾
            bundle.putBoolean("is_next_flip", pageDown); // 是不是向后翻页面
            bundle.putString("book_id", pluginId);
            iAdView.transact(bundle, null);
        }
    }

    /**
     * 发送阅读页恢复的广播，开始计时
     */
    public static void startTiming() {
        // Sent through LocalBroadcastManager, so only receivers registered with that manager
        // inside this process get MSG_READPAGE_RESUME. stopTiming sends the matching
        // MSG_READPAGE_PAUSE the same way.
        Intent mIntent = new Intent();
        mIntent.setAction("MSG_READPAGE_RESUME");
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(mIntent);
    }

    /**
     * 发送阅读页暂停的广播，停止计时
     */
    public static void stopTiming() {
        Intent mIntent = new Intent();
        mIntent.setAction("MSG_READPAGE_PAUSE");
        LocalBroadcastManager.getInstance(APP.getAppContext()).sendBroadcast(mIntent);
    }

    /**
     * 改变横竖屏的时候
     *
     * @param configuration
     * @param ad
     */
    public static void onConfigurationChanged(Configuration configuration, IAdView... ad) {
        // Only screens that report a cutout through isDiffScreen, and whose cutout is not in the
        // middle, are notified. On any other screen the method returns before touching the views.
        if (!DiffShapeScreenUtil.isDiffScreen()) {
            return;
        }

        if (DiffShapeScreenUtil.isDiffScreenInMiddle()) {
            return;
        }

        // A null or empty varargs array is a no-op. Null entries inside the array are skipped one
        // by one.
        if (ad == null || ad.length == 0) {
            return;
        }

        for (IAdView iAdView : ad) {
            if (iAdView != null) {
                // Each view gets its own Bundle. is_portrait is true only for
                // ORIENTATION_PORTRAIT, so any other orientation value reads as not portrait.
                Bundle bundle = new Bundle();
                bundle.putString("transact_command", "configuration_changed");
                bundle.putBoolean("is_portrait", configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
                bundle.putInt("diff_width", DiffShapeScreenUtil.isDiffScreenInMiddle() ? DiffShapeScreenUtil.getTopPadding() : DiffShapeScreenUtil.isDiffScreenW());
                iAdView.transact(bundle, null);
            }
        }
    }

    /**
     * 加载阅读页广告
     *
     * @param adView
     */
    public static void loadReadPageAd(IAdView adView) {
        if (adView != null) {
            // Calls loadAd with whatever extras the view already holds and discards the boolean
            // result.
            adView.loadAd();
        }
    }

    /**
     * 获取当前位置需要显示的广告id
     *
     * @param adPosManager
     * @param bundle
     * @param bookID
     * @param chapterIndex            章节
     * @param pageIndex               页的位置
     * @param pageCount               页面的数量
     * @param isChapterLastPage       是不是章节末尾
     * @param isNextFlip              是不是向后翻页面
     * @param isTokenExpireTime
     * @param chapter_name            章节的名字
     * @param isRejectAdSettingsClose
     */
    public static List<Integer> adPosNeedShowAd(IAdPosManager adPosManager, Bundle bundle, String bookID, int chapterIndex, int pageIndex, int pageCount, boolean isChapterLastPage, boolean isNextFlip, boolean isTokenExpireTime, String chapter_name, boolean isRejectAdSettingsClose) {
        List<Integer> list = null;
        // When the caller passes a bundle, it is filled in place with the page state, the top-bar
        // setting and the book type, then sent to needShowAd. The result is the integer list under
        // "param_ad_id" in the reply. It is null when the manager or reply is null or the key is
        // absent, so callers must handle null as well as an empty list.
        if (adPosManager != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("chapter_index", chapterIndex);// 章节
            bundle.putString("book_id", bookID);// 书籍的ID
            bundle.putInt("page_index", pageIndex);// 页的位置
            bundle.putInt("page_count", pageCount);// 分页数量
            bundle.putBoolean("is_chapter_last_page", isChapterLastPage);// 是不是章节末尾
            bundle.putBoolean("is_next_flip", isNextFlip); // 是不是向后翻页面
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putString("chapter_name", chapter_name); // 章节的名字
            bundle.putBoolean("is_RejectADSettingsClose", isRejectAdSettingsClose);
            bundle.putBoolean("enable_show_top_bar", ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar); //是否打开阅读页的toobar
            bundle.putInt("book_type", FreeModeController.getInstance().getBookChangesNew(bookID));
            bundle = adPosManager.needShowAd(bundle);
            if (bundle != null) {
                list = bundle.getIntegerArrayList("param_ad_id");
            }
        }
        return list;
    }

    public static boolean checkLoadChapterEndAd(IAdPosManager adPosManager, Bundle bundle, String bookID, int chapterIndex, int pageIndex, int pageCount, boolean isChapterLastPage, boolean isNextFlip, boolean isTokenExpireTime, String chapter_name, boolean isRejectAdSettingsClose) {
        // Sends the same page keys as adPosNeedShowAd, without book_type. It asks through the
        // "is_load_ad" command on transact and returns the "param_is_load_ad" flag, which defaults
        // to false. A caller bundle is filled in place.
        if (adPosManager != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putString("book_id", bookID);
            bundle.putInt("page_index", pageIndex);
            bundle.putInt("page_count", pageCount);
            bundle.putBoolean("is_chapter_last_page", isChapterLastPage);
            bundle.putBoolean("is_next_flip", isNextFlip);
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putString("chapter_name", chapter_name);
            bundle.putBoolean("is_RejectADSettingsClose", isRejectAdSettingsClose);
            bundle.putBoolean("enable_show_top_bar", ConfigMgr.getInstance().getReadConfig().mEnableShowTopInfobar);
            bundle.putString("transact_command", "is_load_ad");
            bundle = adPosManager.transact(bundle, null);
            if (bundle != null) {
                return bundle.getBoolean("param_is_load_ad", false);
            }
        }
        return false;
    }

    /**
     * 判断是否需要显示章末广告
     *
     * @param chapterIndex            章节的位置
     * @param currentChapterIndex     当前的章节
     * @param pageMinPercentInChapter 页面在章节的百分比
     * @param isFinebook              是不是精品书籍
     * @param isTokenExpireTime
     */
    public static Bundle needShowChapterEndAd(IAdPosManager adPosManager, int bookID, int chapterIndex, int currentChapterIndex, float pageMinPercentInChapter, boolean isFinebook, boolean isTokenExpireTime, boolean isRejectAdSettingsClose, int bookChangesNew) {
        Bundle bundle = null;
        // The int book id is converted with String.valueOf for "book_id", since the other helpers
        // pass book ids as strings. The reply from needShowAd is returned unchanged and may be
        // null; null is also returned when the manager is null.
        if (adPosManager != null) {
            bundle = new Bundle();
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("current_chapter_index", currentChapterIndex);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_id", String.valueOf(bookID));
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("is_RejectADSettingsClose", isRejectAdSettingsClose);
            bundle.putBoolean("is_finebook", isFinebook);
            bundle.putInt("book_type", bookChangesNew);
            bundle = adPosManager.needShowAd(bundle);
        }
        return bundle;
    }


    /**
     * 通知广告阅读页的页面发生了改变
     *
     * @param adView
     */
    public static void noticeAdPageChanged(IAdView adView, boolean down, int cId, int pId, int oldCid, int oldPid, boolean isLastPageInChapter, Bundle bundle) {
        if (adView != null) {
            // Caller extras go in first and the fixed keys after, so the transact command and the
            // old and new indexes always override same-named caller keys.
            Bundle bundleAll = new Bundle();
            if (null != bundle) {
                bundleAll.putAll(bundle);
            }
            bundleAll.putString("transact_command", "notice_read_page_changed");
            bundleAll.putBoolean("is_next_flip", down); // 是不是向后翻页面
            bundleAll.putInt("new_chapter_index", cId);
            bundleAll.putInt("new_page_index", pId);

            bundleAll.putInt("old_chapter_index", oldCid);
            bundleAll.putInt("old_page_index", oldPid);

            bundleAll.putBoolean("is_chapter_last_page", isLastPageInChapter);

            adView.transact(bundleAll, null);
        }
    }

    /**
     * 查询书籍的获取状态
     *
     * @param bookID  书籍的ID
     * @param chapter 章节的位置
     */
    public static boolean hasGetBookStatus(String bookID, int chapter) {
        boolean isNeed = false;
        // Asks a freshly created proxy with "hasGet_BookStatus". The answer comes from
        // "param_return_boolean", and it is false when the key is absent, the reply is null or no
        // proxy exists.
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "hasGet_BookStatus");

            bundle.putString("book_id", bookID);
            bundle.putInt("chapter_index", chapter);

            bundle = proxy.transact(bundle, null);
            if (bundle != null) {
                isNeed = bundle.getBoolean("param_return_boolean");
            }
        }
        return isNeed;
    }

    /**
     * 是不是免费频道的书籍
     *
     * @param bookID
     */
    public static boolean isFreeChannelBook(String bookID) {
        boolean isFreeBook = false;
        // Uses the same pattern as hasGetBookStatus with the "isFreeChannelBook" command and only
        // the book id.
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "isFreeChannelBook");
            bundle.putString("book_id", bookID);
            bundle = proxy.transact(bundle, null);
            if (bundle != null) {
                isFreeBook = bundle.getBoolean("param_return_boolean");
            }
        }
        return isFreeBook;
    }

    /**
     * 收费模式下是否应该显示广告
     *
     * @param bookID
     * @return
     */
    public static boolean shouldShowADInFee(String bookID, int chapter, boolean isRejectAdSettingsClose) {
        boolean shouldShowADInFee = false;
        // Adds the reject-settings flag to the book and chapter query; the result comes from
        // "param_return_boolean" and is false in every null case.
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "shouldShowAD_InFee");

            bundle.putString("book_id", bookID);
            bundle.putInt("chapter_index", chapter);
            bundle.putBoolean("is_RejectADSettingsClose", isRejectAdSettingsClose);

            bundle = proxy.transact(bundle, null);
            if (bundle != null) {
                shouldShowADInFee = bundle.getBoolean("param_return_boolean");
            }
        }
        return shouldShowADInFee;
    }

    public static boolean isFeeBookAndFreeChapter(String bookID, int chapter) {
        boolean isFeeBookAndFreeChapter = false;
        // Queries "isFeeBookAndFreeChapter" for one book and chapter. It returns false when no
        // proxy exists or the reply is null.
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        if (proxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "isFeeBookAndFreeChapter");

            bundle.putString("book_id", bookID);
            bundle.putInt("chapter_index", chapter);

            bundle = proxy.transact(bundle, null);
            if (bundle != null) {
                isFeeBookAndFreeChapter = bundle.getBoolean("param_return_boolean");
            }
        }
        return isFeeBookAndFreeChapter;
    }

    /**
     * 通知广告打开书籍
     *
     * @param bookID
     */
    public static void openBook(String bookID, boolean isFinebook, Callback callback) {
        BAdProxy proxy = ProxyFactory.createProxy(BAdProxy.class);
        // Announces the opened book to the proxy, with the fine-book flag. The callback goes along
        // with transact. Nothing happens when no proxy exists.
        if (proxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "open_book");
            bundle.putString("book_id", bookID);
            bundle.putBoolean("is_finebook", isFinebook);// 是否是精品库的书籍
            proxy.transact(bundle, callback);
        }
    }

    public static void checkLocalBook(IAdPosManager iAdPosManager, String bookID) {
        // The Bundle is built before the null check, including the book-type lookup, so
        // getBookChangesNew runs even when no manager is given.
        Bundle bundle = new Bundle();
        bundle.putString("transact_command", "is_local_book");
        bundle.putString("book_id", bookID);
        bundle.putInt("book_type",FreeModeController.getInstance().getBookChangesNew(bookID));
        if (null != iAdPosManager) {
            iAdPosManager.transact(bundle, null);
        }
    }

    public static void hideAdInsertParagraphReal(Configuration config, IAdView adView) {
        // Closes the ad without animation only in portrait, and only on a cutout screen whose
        // cutout is not in the middle. Every other case returns without action.
        if (!DiffShapeScreenUtil.isDiffScreen()) {
            return;
        }

        if (DiffShapeScreenUtil.isDiffScreenInMiddle()) {
            return;
        }

        if (adView == null) {
            return;
        }

        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            AdUtil.tryToCloseAD(adView, false);

        }
    }

    public static String getAdFooterHtml(IAdView adView, int chapterIndex) {
        // Returns the string from "PARAM_HTML". Both a missing value and an empty string become
        // null, so callers only need a null check.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "get_html"); // 我要获取广告的HTML
            bundle.putInt("chapter_index", chapterIndex);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                String html = bundle.getString("PARAM_HTML");
                if (TextUtils.isEmpty(html)) {
                    return null;
                }
                return html;
            }
        }
        return null;
    }

    public static JNIHtmlItem getAdInsertHtml(IAdView adView) {
        // Same command as getAdFooterHtml but without a chapter index. The HTML is logged and then
        // wrapped as UTF-8 bytes in a new JNIHtmlItem whose htmlPath is left empty.
        JNIHtmlItem htmlItem = null;
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "get_html"); // 我要获取广告的HTML
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                String html = bundle.getString("PARAM_HTML");
                if (TextUtils.isEmpty(html)) {
                    return null;
                }
                LOG.E("ad_html", html);
                try {
                    JNIHtmlItem item = new JNIHtmlItem();
                    item.htmlPath = "";
                    // UTF-8 is a charset every Java platform must support, so the catch is not
                    // expected to run. If it did, the item is dropped and null is returned.
                    item.htmlData = html.getBytes("utf-8");
                    htmlItem = item;
                } catch (UnsupportedEncodingException e) {
                    LOG.e(e);
                }
            }
        }
        return htmlItem;
    }

    public static JNIHtmlItem getAdInsertHtmlParagraphs(IAdView adView, int chapterIndex, int count) {
        // The count argument is sent as "page_index" next to the chapter index; the HTML handling
        // matches getAdInsertHtml, except that nothing is logged.
        JNIHtmlItem htmlItem = null;
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "get_html"); // 我要获取广告的HTML
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", count);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                String html = bundle.getString("PARAM_HTML");
                if (TextUtils.isEmpty(html)) {
                    return null;
                }
                try {
                    JNIHtmlItem item = new JNIHtmlItem();
                    item.htmlPath = "";
                    item.htmlData = html.getBytes("utf-8");
                    htmlItem = item;
                } catch (UnsupportedEncodingException e) {
                    LOG.e(e);
                }
            }
        }
        return htmlItem;
    }

    /**
     * 获取广告图片的高度
     *
     * @param iAdView
     * @return
     */
    public static int getFooterAdHeight(IAdView iAdView) {
        // The height comes from "ad_image_height". A result of 0 covers a null view, a null reply
        // or a missing value.
        int result = 0;
        if (iAdView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "get_ad_image_height");
            bundle = iAdView.transact(bundle, null);
            if (bundle != null) {
                result = bundle.getInt("ad_image_height", 0);
            }
        }
        return result;
    }

    /**
     * 是否加载段落间的广告
     *
     * @param adManager
     * @param chapterIndex
     * @param count
     * @param bookId
     * @param bookName
     * @param isFinebook
     * @param isFreeBook
     * @param fontColor
     * @param isTokenExpireTime
     * @return
     */
    public static boolean isLoadAdInsertParagraphs(IAdView adManager, int chapterIndex, int count, String bookId, String bookName, boolean isFinebook, boolean isFreeBook, int fontColor, boolean isTokenExpireTime) {
        boolean isAdLoad = false;
        // Basic service mode returns false before any view or config access.
        if (BasicServiceManager.isBasicServiceOn()) {
            return false;
        }
        if (adManager != null) {
            // The same bundle goes first to setExtras and then to transact. That way the view
            // receives the page parameters, night mode and font color both as extras and as the
            // query.
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", count);
            bundle.putString("book_id", bookId);
            bundle.putInt("book_type",FreeModeController.getInstance().getBookChangesNew(bookId));
            bundle.putString("book_name", bookName);
            bundle.putBoolean("is_finebook", isFinebook);
            bundle.putBoolean("is_freeBook", isFreeBook); // 是否是免费的书籍
            bundle.putInt("fontColor", fontColor); // 字体颜色
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("enableNight", ConfigMgr.getInstance().getGeneralConfig().isEnableNight(APP.getCurrActivity()));// 夜间模式
            adManager.setExtras(bundle);
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_load_ad");
            }
        }
        return isAdLoad;

    }

    /**
     * 是否加载分页的广告
     *
     * @param adManager
     * @param chapterIndex   章节的位置
     * @param pageIndex      页的索引
     * @param bookId
     * @param bookName       书籍的名字
     * @return
     */
    public static boolean isLoadAdInsert(IAdView adManager, int chapterIndex, int pageIndex, boolean isChapterLastPage, boolean isNextFlip, String bookId, String bookName, boolean isFinebook, boolean isFreeBook) {
        boolean isAdLoad = false;
        // Unlike the paragraph variant, this check neither looks at basic service mode nor calls
        // setExtras. It only queries position "PAGES" with the page state and book flags.
        if (adManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", chapterIndex); // 章节的位置
            bundle.putInt("page_index", pageIndex); // 当前页的位置
            bundle.putBoolean("is_chapter_last_page", isChapterLastPage); // 是不是章节末尾
            bundle.putBoolean("is_next_flip", isNextFlip); // 是不是向后翻页面
            bundle.putBoolean("is_finebook", isFinebook); // 是不是精品库的书
            bundle.putBoolean("is_freeBook", isFreeBook); // 是不是免费的书
            bundle.putString("book_id", bookId);
            bundle.putString("book_name", bookName);
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_load_ad");
            }
        }
        return isAdLoad;
    }

    /**
     * 是否显示分页的广告
     *
     * @param adManager
     * @param chapterIndex   章节的位置
     * @param pageIndex      页的索引
     * @param bookId
     * @param isFinebook     是不是精品库的书
     * @return
     */
    public static boolean isShowAdInsert(IAdView adManager, int chapterIndex, int pageIndex, boolean isChapterLastPage, boolean isNextFlip, String bookId, boolean isFinebook, boolean isFreeBook) {
        boolean isAdLoad = false;
        // Uses "is_show_ad" and reads "param_is_show_ad". The load checks use "is_load_ad" and
        // "param_is_load_ad", so the command and the reply key must be changed together.
        if (adManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_show_ad");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", chapterIndex); // 章节的位置
            bundle.putInt("page_index", pageIndex); // 当前页的位置
            bundle.putBoolean("is_chapter_last_page", isChapterLastPage); // 是不是章节末尾
            bundle.putBoolean("is_next_flip", isNextFlip); // 是不是向后翻页面
            bundle.putString("book_id", bookId);
            bundle.putBoolean("is_finebook", isFinebook);
            bundle.putBoolean("is_freeBook", isFreeBook);// 是否是免费的书籍
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_show_ad");
            }
        }
        return isAdLoad;
    }

    /**
     * 是否加载章末的广告
     *
     * @param adManager
     * @param chapterIndex   章节的位置
     * @param pageIndex      页的索引
     * @param bookId
     * @param bookName       书籍的名字
     * @return
     */
    public static boolean isLoadAdFooter(IAdView adManager, int chapterIndex, int pageIndex, String bookId, String bookName, boolean isFinebook, boolean isFreeBook) {
        boolean isAdLoad = false;

        // Chapter-end load check: position "READ_CPT_END", with the bundle set as extras before
        // the query, as in isLoadAdInsertParagraphs.
        if (adManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "READ_CPT_END");
            bundle.putInt("chapter_index", chapterIndex); // 章节的位置
            bundle.putInt("page_index", pageIndex); // 当前页的位置

            bundle.putString("book_id", bookId);
            bundle.putString("book_name", bookName);
            bundle.putBoolean("is_finebook", isFinebook);
            bundle.putBoolean("is_freeBook", isFreeBook); // 是否是免费的书籍
            adManager.setExtras(bundle);
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {

                isAdLoad = bundle.getBoolean("param_is_load_ad");
            }
        }
        return isAdLoad;
    }

    public static boolean isShowAdFooter(IAdView adManager, int chapterIndex, String bookId, boolean isFinebook, boolean isFreeBook, boolean isTokenExpireTime) {
        boolean isAdShow = false;
        // In healthy mode, as reported by DBUtils, the answer is false and the view is not asked.
        if (adManager != null && !DBUtils.isHealthyMode()) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_show_ad");
            bundle.putString("param_position", "READ_CPT_END");
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putString("book_id", bookId);
            bundle.putBoolean("is_finebook", isFinebook);
            bundle.putBoolean("is_freeBook", isFreeBook);
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {
                isAdShow = bundle.getBoolean("param_is_show_ad");
            }
        }
        return isAdShow;
    }

    /**
     * 是否显示段落间的广告
     *
     * @param count      页的索引
     * @param bookId
     * @param bookName   书籍的名字
     * @param isFinebook 是不是在精品库
     * @return
     */
    public static boolean isShowAdInsertParagraph(IAdView adManager, int chapterIndex, int count, String bookId, String bookName, int currChpIndex, int posForSO, boolean isFinebook, boolean isFreeBook, boolean isTokenExpireTime) {
        boolean isAdLoad = false;

        // Also skipped in healthy mode. It sends both the target chapter and the current chapter
        // index, plus "pos_for_so", so the view can compare the two chapters.
        if (adManager != null && !DBUtils.isHealthyMode()) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_show_ad");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("curr_chapter_index", currChpIndex); // 当前章节的位置
            bundle.putInt("page_index", count); // 当前页的位置
            bundle.putInt("pos_for_so", posForSO);

            bundle.putString("book_id", bookId);
            bundle.putString("book_name", bookName);

            bundle.putBoolean("is_finebook", isFinebook);
            bundle.putBoolean("is_freeBook", isFreeBook); // 是否是免费的书籍
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_show_ad");
            }
        }
        return isAdLoad;
    }

    public static boolean isLoadAdQuitView(IAdView adView, String bookID, String bookName, boolean isTokenExpireTime, boolean isFinebook) {
        // Queries position "READ_CPT_TOP" with the book type from getBookChangesNew.
        // isLoadAdTransparentView sends an identical Bundle.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "READ_CPT_TOP");
            bundle.putString("book_id", bookID);
            bundle.putInt("book_type", FreeModeController.getInstance().getBookChangesNew(bookID));
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("is_finebook", isFinebook);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                return bundle.getBoolean("param_is_load_ad");
            }
        }
        return false;
    }

    public static boolean isLoadAdTransparentView(IAdView adView, String bookID, String bookName, boolean isTokenExpireTime, boolean isFinebook) {
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "READ_CPT_TOP");
            bundle.putString("book_id", bookID);
            bundle.putInt("book_type", FreeModeController.getInstance().getBookChangesNew(bookID));
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("is_finebook", isFinebook);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                return bundle.getBoolean("param_is_load_ad");
            }
        }
        return false;
    }

    public static boolean isLoadChapterInsertAd(Bundle bundle, IAdView adView, int chapterIndex, int pageIndex, boolean hasPrevChap, float pageMinPercentInChapter, String bookID, String chapter_name, boolean isTokenExpireTime, boolean isFinebook) {
        // The caller's bundle, or a new one, is filled and also set as extras before the
        // "is_load_ad" query on position PAGES. Returns false for a null view or a null reply.
        if (adView != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_id", bookID);
            bundle.putInt("book_type", FreeModeController.getInstance().getBookChangesNew(bookID));
            bundle.putString("chapter_name", chapter_name);
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("is_finebook", isFinebook);
            adView.setExtras(bundle);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                return bundle.getBoolean("param_is_load_ad");
            }
        }
        return false;
    }

    public static boolean isLoadIncentiveAd(IAdView adView, int chapterIndex, int pageIndex, boolean hasPrevChap, float pageMinPercentInChapter, String bookID, String chapter_name, boolean isTokenExpireTime) {
        // Always starts from a fresh Bundle. Here the book type comes from getBookChaeges, not
        // getBookChangesNew, and the same bundle is set as extras before the query.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_id", bookID);
            bundle.putInt("book_type", FreeModeController.getInstance().getBookChaeges(bookID));
            bundle.putString("chapter_name", chapter_name);
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            adView.setExtras(bundle);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                return bundle.getBoolean("param_is_load_ad");
            }
        }
        return false;
    }

    public static boolean isLoadInsertParagraphAd(Bundle bundle, IAdView adView, int chapterIndex, int pageIndex, boolean hasPrevChap, float pageMinPercentInChapter, String bookID, String chapter_name, boolean isTokenExpireTime) {
        boolean isAdLoad = false;
        // Basic service mode returns false before the view is checked, so even a null view gives
        // false without further work.
        if (BasicServiceManager.isBasicServiceOn()) {
            return false;
        }
        if (adView != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "PAGES");
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_id", bookID);
            bundle.putInt("book_type", FreeModeController.getInstance().getBookChaeges(bookID));
            bundle.putString("chapter_name", chapter_name);
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            adView.setExtras(bundle);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_load_ad");
            }
        }
        return isAdLoad;
    }

    public static void loadAd(IAdView adView, int chapterIndex, int pageIndex, boolean isChapterLastPage, boolean isNextFlip, String bookID, String book_name, boolean isFinebook) {
        // Sets extras that include the book view and container resource ids from R, then loads.
        // The result of loadAd is ignored here, unlike the load helpers below that return a
        // boolean.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("is_chapter_last_page", isChapterLastPage);
            bundle.putBoolean("is_next_flip", isNextFlip);
            bundle.putString("book_id", bookID);
            bundle.putString("book_name", book_name);
            bundle.putInt("book_view_id", R.id.bookview);
            bundle.putInt("book_container_id", R.id.book_container);
            bundle.putBoolean("is_finebook", isFinebook);
            adView.setExtras(bundle);
            adView.loadAd();
        }
    }

    public static boolean loadChapterInsertAd(IAdView adView, int chapterIndex, int pageIndex, boolean hasPrevChap, float pageMinPercentInChapter, String bookID, String book_name, String chapter_name) {
        // Returns the view's loadAd result, or false when the view is null.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_id", bookID);
            bundle.putString("book_name", book_name);
            bundle.putString("chapter_name", chapter_name);
            adView.setExtras(bundle);
            return adView.loadAd();
        }
        return false;
    }

    public static void loadChapterStartAd(IAdView adView, String bookID, String book_name, String chapter_name, boolean isFreeBook) {
        // Sets the book and chapter names and the free-book flag as extras, then loads and ignores
        // the result.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", bookID);
            bundle.putString("book_name", book_name);
            bundle.putString("chapter_name", chapter_name);
            bundle.putBoolean("is_freeBook", isFreeBook);
            adView.setExtras(bundle);
            adView.loadAd();
        }
    }

    public static boolean loadFooterAd(IAdView adView, String bookID, String book_name, String chapter_name) {
        // Returns the loadAd result after setting only the book and chapter identifiers as extras.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", bookID);
            bundle.putString("book_name", book_name);
            bundle.putString("chapter_name", chapter_name);
            adView.setExtras(bundle);
            return adView.loadAd();
        }
        return false;
    }

    public static boolean loadIncentiveAd(IAdView adView, int chapterIndex, int pageIndex, boolean hasPrevChap, float pageMinPercentInChapter, String bookID, String book_name, String chapter_name) {
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putString("book_id", bookID);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_name", book_name);
            bundle.putString("chapter_name", chapter_name);
            adView.setExtras(bundle);
            return adView.loadAd();
        }
        return false;
    }

    public static boolean loadParagraphInsertAd(IAdView adView, int chapterIndex, int pageIndex, boolean hasPrevChap, float pageMinPercentInChapter, String bookID, String book_name, String chapter_name) {
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("page_index", pageIndex);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_id", bookID);
            bundle.putString("book_name", book_name);
            bundle.putString("chapter_name", chapter_name);
            adView.setExtras(bundle);
            return adView.loadAd();
        }
        return false;
    }

    public static boolean loadAd(IAdView adManager, String bookID, String book_name, String chapter_name) {
        // Any exception from loadAd is caught and reported as false, so a failed load and a
        // declined load look the same to callers.
        boolean result = false;
        if (adManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", bookID);
            bundle.putString("book_name", book_name); // 书籍名字
            bundle.putString("chapter_name", chapter_name); // 章节名字
            adManager.setExtras(bundle);
            try {
                result = adManager.loadAd();
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 设置广告的书籍参数
     *
     * @param rent_bookID  书籍的ID
     * @param is_finebook  是否是精品库的书籍
     */
    public static void setExtras(IAdPosManager adPosManager, String rent_bookID, String book_name, String current_chapter_name, boolean is_finebook, boolean is_chapter_last_page) {
        // Sets book context on a position manager. This includes the chapter-end flag and the book
        // type looked up for rent_bookID at call time.
        if (adPosManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", rent_bookID);
            bundle.putString("book_name", book_name);
            bundle.putString("chapter_name", current_chapter_name);
            bundle.putBoolean("is_finebook", is_finebook);
            bundle.putBoolean("is_chapter_last_page", is_chapter_last_page);// 是不是章节末尾
            bundle.putInt("book_type",FreeModeController.getInstance().getBookChangesNew(rent_bookID));
            adPosManager.setExtras(bundle);
        }
    }

    public static void setExtras(IAdView adView, String bookID, String book_name, boolean isFinebook) {
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("book_id", bookID);
            bundle.putString("book_name", book_name);
            bundle.putBoolean("is_finebook", isFinebook);
            adView.setExtras(bundle);
        }
    }

    public static void loadAd(IAdView adView, Callback callback) {
        // Triggers loading through the "load_ad" transact command so the callback can be passed
        // along. The loadAd overloads above call loadAd directly without a callback.
        if (adView != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "load_ad");
            adView.transact(bundle, callback);
        }
    }

    public static void savePersonalAdState(boolean state) {
        // Each of the three switches saves its flag and stamps the shared "save_personal_ad_time"
        // with the current wall-clock time. That timestamp therefore reflects whichever switch was
        // saved last.
        SPHelper.getInstance().setBoolean("personal_ad_checked", state);
        SPHelper.getInstance().setLong("save_personal_ad_time", System.currentTimeMillis());
    }

    public static boolean getPersonalAdState() {
        // Defaults to true when the switch was never saved; getRequestOptions reads the same key
        // with the same default.
        return SPHelper.getInstance().getBoolean("personal_ad_checked", true);
    }

    public static void savePersonalAdStateThird(boolean state) {
        SPHelper.getInstance().setBoolean("personal_ad_third_checked", state);
        SPHelper.getInstance().setLong("save_personal_ad_time", System.currentTimeMillis());
    }
    public static boolean getPersonalAdStateThird() {
        return SPHelper.getInstance().getBoolean("personal_ad_third_checked", true);
    }

    public static void savePersonalAdStateHW(boolean state) {
        SPHelper.getInstance().setBoolean("personal_ad_huawei_checked", state);
        SPHelper.getInstance().setLong("save_personal_ad_time", System.currentTimeMillis());
    }

    public static boolean getPersonalAdStateHW() {
        return SPHelper.getInstance().getBoolean("personal_ad_huawei_checked", true);
    }

    public static long getPersonalAdStateSaveTime() {
        // Returns -1 both when no switch was ever saved and after clearPersonalAdStateSaveTime, so
        // -1 cannot tell those two cases apart.
        return SPHelper.getInstance().getLong("save_personal_ad_time", -1L);
    }

    public static void clearPersonalAdStateSaveTime() {
        SPHelper.getInstance().setLong("save_personal_ad_time", -1L);
    }

    public static String getAdId() {
        // Resolution order: first the configured ppsSplashId, if the splash config is valid and
        // the id non-empty. Otherwise, if useDefaultSplashId allows it, one of two built-in ids
        // chosen by free mode. Otherwise an empty string. The result of getSplashAdBean is
        // dereferenced directly, so it must not be null.
        String splashAdId = "";

        SplashAdConfig splashAdConfig = SplashAdUtils.getInstance().getSplashAdBean();

        if (splashAdConfig.isValid()) {
            if (!TextUtils.isEmpty(splashAdConfig.ppsSplashId)) {
                splashAdId = splashAdConfig.ppsSplashId;
            }
        }

        // 没有配置广告位ID时，按需使用默认广告位ID
        if (TextUtils.isEmpty(splashAdId) && SplashAdUtils.getInstance().useDefaultSplashId()) {
            if (FreeModeController.getInstance().isCurrentFreeMode()) {
                splashAdId = "w9fmyd5r0i";
            } else {
                splashAdId = "e351de37263311e6af7500163e291137";
            }
        }
        return splashAdId;
    }

    public static String getAdId(SplashType splashAdType) {
        // Same resolution as getAdId(), except the configured id is looked up per splash type
        // through getPpsSplashId.
        String splashAdId = "";

        SplashAdConfig splashAdConfig = SplashAdUtils.getInstance().getSplashAdBean();

        if (splashAdConfig.isValid()) {
            String ppsSplashId = splashAdConfig.getPpsSplashId(splashAdType);
            if (!TextUtils.isEmpty(ppsSplashId)) {
                splashAdId = ppsSplashId;
            }
        }

        // 没有配置广告位ID时，按需使用默认广告位ID
        if (TextUtils.isEmpty(splashAdId) && SplashAdUtils.getInstance().useDefaultSplashId()) {
            if (FreeModeController.getInstance().isCurrentFreeMode()) {
                splashAdId = "w9fmyd5r0i";
            } else {
                splashAdId = "e351de37263311e6af7500163e291137";
            }
        }
        return splashAdId;
    }

    public static String getPPSAdId(int adType) {
        return getPPSAdId(adType, null);
    }

    public static String getPPSAdId(int adType, SplashType splashAdType) {
        String spId;
        // adType 1 with a non-empty "sp_toufang_huawei" preference returns SP_SPLASH_ID regardless
        // of splash type. Otherwise a non-null splash type selects getAdId(type), and null selects
        // getAdId(). Example: adType 2 with a null type goes to getAdId().
        if (adType == 1 && !TextUtils.isEmpty(SPHelper.getInstance().getString("sp_toufang_huawei", ""))) {
            LOG.D("TOUFANG", " AdUtil   spId: " + SP_SPLASH_ID);
            spId = SP_SPLASH_ID;
        } else if (splashAdType != null) {
            spId = getAdId(splashAdType);
            LOG.D("AdUtil", " spId: " + spId + " (splashAdType: " + splashAdType.getValue() + ")");
        } else {
            spId = getAdId();
            LOG.D("AdUtil", " spId: " + spId);
        }
        return spId;
    }

    public static AdSlotParam.Builder getAdSlotParam(Context context, int adType) {
        // Delegates with a null splash type, so the slot id comes from getPPSAdId(adType).
        return getAdSlotParam(context, adType, null);
    }

    public static AdSlotParam.Builder getAdSlotParam(Context context, int adType, SplashType splashAdType) {
        // Tablets send device type 5 and other devices 4. Orientation is 0 only for a tablet that
        // is not in portrait; a phone in landscape still sends 1.
        int deviceType = DeviceInfor.isTablet() ? 5 : 4;
        boolean isTablet = DeviceInfor.isTablet();
        int endMode = 1;
        int orientation = isTablet && !Util.isPortrait(context) ? 0 : 1;
        AdSlotParam.Builder builder = new AdSlotParam.Builder();
        // The slot list always holds exactly one id, and that id may be an empty string when no id
        // was resolved.
        List<String> adIds = new ArrayList<>(1);
        adIds.add(splashAdType != null ? getPPSAdId(adType, splashAdType) : getPPSAdId(adType));
        // Java evaluates && before ||, so endMode becomes 0 when any of three conditions holds.
        // First: free mode, the fee guide key still true, not healthy per HWRely and not pre-child
        // mode. Second: the "focus_sreen_switch" preference is set. Third: a SHORT_SPLASH request.
        // Otherwise endMode stays 1.
        if (FreeModeController.getInstance().isCurrentFreeMode() && SPHelperTemp.getInstance().getBoolean("fee_guide_key_show", true)
                && !HWRely.isHealthyMode() && !DBUtils.isPreChildMode()
                || SPHelper.getInstance().getBoolean("focus_sreen_switch", false)
                || splashAdType != null && splashAdType == SplashType.SHORT_SPLASH) {
            boolean isShortSplash = splashAdType != null && splashAdType == SplashType.SHORT_SPLASH;
            LOG.D("DualSplashController", "不设置灵犀开屏，是否是短开屏：" + isShortSplash);
            endMode = 0;
        }
        // setTest(false) is fixed, and the builder is returned unbuilt so callers can add further
        // settings before building.
        builder.setAdIds(adIds).setDeviceType(deviceType).setEndMode(endMode).setOrientation(orientation).setTest(false);
        return builder;
    }

    public static String getPPSAdJumpDesc(NativeAdWrapper adWrapper) {
        // Returns an empty string for a null wrapper, a null entity, or any action type other than
        // 2, 3, 5, 9 and 10.
        String jumpDesc = "";
        if (adWrapper != null) {
            INativeAd ad = adWrapper.getEntity();
            if (ad != null) {
                int actionType = ad.getInterActionType();
                PromoteInfo promoteInfo = ad.getPromoteInfo();
                AppInfo appInfo = ad.getAppInfo();
                // Missing app info becomes empty package and app names rather than null, so the
                // checks below need no further null guard.
                String pkgName = appInfo != null ? appInfo.getPackageName() : "";
                String appName = appInfo != null ? appInfo.getAppName() : "";
                // Action type 3 yields an empty string when promote info is null, because nothing
                // in this branch runs without it.
                if (actionType == 3) {
                    String template = APP.getString(R.string.ad_click_open_custom_name);
                    if (promoteInfo != null) {
                        // Promote type 1 checks the promote name for emptiness and formats the
                        // template with the promote name.
                        if (promoteInfo.getType() == 1) {
                            jumpDesc = TextUtils.isEmpty(promoteInfo.getName()) ? APP.getString(R.string.ad_click_open_quick_app) : String.format(template, promoteInfo.getName());
                        } else {
                            // For promote types other than 1, the app name is used only when it is
                            // non-empty and the package is installed. Otherwise the see-detail
                            // text is used.
                            jumpDesc = TextUtils.isEmpty(appName) || !PackageUtils.isPackageInstalled(pkgName) ? APP.getString(R.string.ad_click_see_detail) : String.format(template, appName);
                        }
                    }
                } else if (actionType == 10) {
                    // Uses the promote name only when promote info exists, its type is 2 and the
                    // name is non-empty. Every other case gets the
                    // ad_click_open_wechat_mini_program text.
                    jumpDesc = promoteInfo != null && !TextUtils.isEmpty(promoteInfo.getName()) && promoteInfo.getType() == 2 ? String.format(APP.getString(R.string.ad_click_open_custom_name), promoteInfo.getName()) : APP.getString(R.string.ad_click_open_wechat_mini_program);
                } else if (actionType == 9) {
                    jumpDesc = APP.getString(R.string.ad_click_open_harmony_service);
                    // The ability detail is parsed as JSON. optString returns an empty string when
                    // "abilityName" is missing, which keeps the default text; a parse error is
                    // logged and also keeps the default.
                    String extDesc = ad.getAbilityDetailInfo();
                    if (!TextUtils.isEmpty(extDesc)) {
                        try {
                            String abilityTitle = new JSONObject(extDesc).optString("abilityName");
                            if (!TextUtils.isEmpty(abilityTitle)) {
                                jumpDesc = String.format(APP.getString(R.string.ad_click_open_custom_name), abilityTitle);
                            }
                        } catch (Exception e) {
                            LOG.E("AdUtil", e.getMessage());
                        }
                    }
                } else if (actionType == 2 || actionType == 5) {
                    // For types 2 and 5 with a package name, a non-empty app name always wins and
                    // is formatted into the template, whether installed or not. The see-detail
                    // text survives only when the app name is empty and the package is not
                    // installed. An installed package with an empty app name yields an empty
                    // string.
                    if (!TextUtils.isEmpty(pkgName)) {
                        if (!PackageUtils.isPackageInstalled(pkgName)) {
                            jumpDesc = APP.getString(R.string.ad_click_see_detail);
                        }
                        if (!TextUtils.isEmpty(appName)) {
                            jumpDesc = String.format(APP.getString(R.string.ad_click_open_custom_name), appName);
                        }
                    }
                }
            }
        }
        return jumpDesc;
    }

    /**
     * 获取当前页配置的点击概率
     *
     * @param bAdProxy
     * @return
     */
    public static float getPageClickRandom(BAdProxy bAdProxy) {
        // Returns 0 when the proxy is null, the reply is null, or the reply lacks
        // "param_click_random", since getFloat then returns its default.
        float result = 0f;
        if (bAdProxy != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "command_get_click_random");
            bundle = bAdProxy.transact(bundle, null);
            if (bundle != null) {
                result = bundle.getFloat("param_click_random");
            }
        }
        return result;
    }

    /**
     * 是否加载章末的广告，同时设置广告的参数
     *
     * @param adManager
     * @param chapterIndex
     * @param bookID
     * @param book_name
     * @param fontColor
     * @return
     */
    public static boolean isLoadAdFooter(IAdView adManager, int chapterIndex, float pageMinPercentInChapter, boolean hasPrevChap, String bookID, String book_name, int fontColor, boolean isTokenExpireTime) {
        // Chapter-end overload that adds night mode, page percentage, the previous-chapter flag
        // and font color, with the book type from getBookChaeges. The bundle is set as extras
        // before the query.
        boolean isAdLoad = false;
        if (adManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "READ_CPT_END");
            bundle.putBoolean("enableNight", ConfigMgr.getInstance().getGeneralConfig().isEnableNight(APP.getCurrActivity()));// 夜间模式
            bundle.putInt("chapter_index", chapterIndex); // 章节的位置
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter); // 页面在章节的百分比
            bundle.putBoolean("hasPrevChap", hasPrevChap); // 是不是有前一章
            bundle.putString("book_id", bookID);
            bundle.putInt("book_type",FreeModeController.getInstance().getBookChaeges(bookID));
            bundle.putString("book_name", book_name);
            bundle.putInt("fontColor", fontColor);
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            adManager.setExtras(bundle);
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_load_ad");
            }
        }
        return isAdLoad;
    }

    /**
     * 是否加载公告广告
     *
     * @param bundle
     * @param adManager
     * @param bookInfo
     * @param chapterIndex
     * @param bookOrigin
     * @param pageMinPercentInChapter
     * @param hasPrevChap
     * @param isFirst
     * @param bookID
     * @param isTokenExpireTime
     * @param isShowAnim
     * @param isFinebook
     * @return
     */
    public static boolean isLoadAdAnnouncement(Bundle bundle, IAdPosManager adManager, String bookInfo, int chapterIndex, int bookOrigin, float pageMinPercentInChapter, boolean hasPrevChap, boolean isFirst, String bookID, boolean isTokenExpireTime, boolean isShowAnim, boolean isFinebook) {
        boolean isAdLoad = false;
        // Basic service mode returns false before the manager or the caller's bundle is touched.
        if (BasicServiceManager.isBasicServiceOn()) {
            return false;
        }

        if (adManager != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("book_info", bookInfo);
            bundle.putInt("chapter_index", chapterIndex);
            bundle.putInt("book_origin", bookOrigin);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putString("book_id", bookID);
            bundle.putBoolean("param_is_first", isFirst);
            bundle.putInt("book_type",FreeModeController.getInstance().getBookChangesNew(bookID));
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("is_show_anim", isShowAnim);
            bundle.putBoolean("is_finebook", isFinebook);

            // When SignController has announcement data, its title and content are added under
            // "param_tile" and "param_content". Without data, those keys stay as they were in the
            // caller's bundle.
            SignAdData data = SignController.getInstance().getAnnouncementAdData();
            if (data != null) {
                bundle.putString("param_tile", data.title);
                bundle.putString("param_content", data.content);
            }
            bundle = adManager.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_load_ad");
            }
        }
        return isAdLoad;
    }

    /**
     * 是否加载章节开始的广告
     *
     * @param bundle
     * @param adView
     * @param chapterIndex
     * @param pageMinPercentInChapter
     * @param hasPrevChap
     * @param isNavigationSuccess
     * @param bookID
     * @param isOpenBook
     * @param isFinebook
     * @param isTokenExpireTime
     * @param isNotChapterLastPage
     * @return
     */
    public static boolean isLoadAdChapterStart(Bundle bundle, IAdView adView, int chapterIndex, float pageMinPercentInChapter, boolean hasPrevChap, boolean isNavigationSuccess, String bookID, boolean isOpenBook, boolean isFinebook, boolean isTokenExpireTime, boolean isNotChapterLastPage) {
        // Delegates with isIgnore false and passes every other argument through in the same order.
        return isLoadAdChapterStart(bundle, adView, chapterIndex, pageMinPercentInChapter, hasPrevChap,
                isNavigationSuccess, bookID, isOpenBook, isFinebook, isTokenExpireTime, false, isNotChapterLastPage);
    }

    /**
     * 是否加载章节开始的广告
     *
     * @param bundle
     * @param adView
     * @param chapterIndex
     * @param pageMinPercentInChapter
     * @param hasPrevChap
     * @param isNavigationSuccess
     * @param bookID
     * @param isOpenBook
     * @param isFinebook
     * @param isTokenExpireTime
     * @param isIgnore
     * @param isNotChapterLastPage
     * @return
     */
    public static boolean isLoadAdChapterStart(Bundle bundle, IAdView adView, int chapterIndex, float pageMinPercentInChapter, boolean hasPrevChap, boolean isNavigationSuccess, String bookID, boolean isOpenBook, boolean isFinebook, boolean isTokenExpireTime, boolean isIgnore, boolean isNotChapterLastPage) {
        boolean isAdLoad = false;
        // Basic service mode returns false before the view is checked or the bundle is filled.
        if (BasicServiceManager.isBasicServiceOn()) {
            return false;
        }
        if (adView != null) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("transact_command", "is_load_ad");
            bundle.putString("param_position", "READ_CPT_TOP");

            bundle.putInt("chapter_index", chapterIndex);
            bundle.putBoolean("hasPrevChap", hasPrevChap);
            bundle.putBoolean("isNavigationSuccess", isNavigationSuccess);
            bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);
            bundle.putBoolean("is_open_book", isOpenBook);
            bundle.putString("book_id", bookID);
            bundle.putInt("book_type",FreeModeController.getInstance().getBookChangesNew(bookID));
            bundle.putBoolean("is_finebook", isFinebook);
            bundle.putBoolean("is_tokenExpireTime", isTokenExpireTime);
            bundle.putBoolean("is_ignore", isIgnore);
            // The flag is inverted on the way in: isNotChapterLastPage true sends
            // is_chapter_last_page false, and false sends true.
            bundle.putBoolean("is_chapter_last_page", !isNotChapterLastPage);
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                isAdLoad = bundle.getBoolean("param_is_load_ad");
            }
        }
        return isAdLoad;
    }

    /**
     * 是否显示阅读页广告
     *
     * @return
     */
    public static boolean isShowReadPageAd(IAdView adView, Bundle bundle) {
        if (adView == null) {
            return false;
        }
        // The caller's bundle is copied with new Bundle(bundle), which copies its mappings, so
        // adding the command leaves the caller's Bundle without it. isLoadReadPageAd and
        // showReadPageAd copy the same way.
        if (bundle == null) {
            bundle = new Bundle();
        } else {
            bundle = new Bundle(bundle);
        }
        bundle.putString("transact_command", "is_show_ad");
        bundle = adView.transact(bundle, null);
        if (bundle != null) {
            return bundle.getBoolean("param_is_show_ad");
        }
        return false;
    }

    public static boolean isLoadReadPageAd(IAdView adView, Bundle bundle) {
        // Returns the "param_is_load_ad" flag from a copy of the caller's bundle plus the
        // "is_load_ad" command, or false for a null view or reply.
        if (adView != null) {
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putString("transact_command", "is_load_ad");
            bundle = adView.transact(bundle, null);
            if (bundle != null) {
                return bundle.getBoolean("param_is_load_ad");
            }
        }
        return false;
    }

    /**
     * 显示阅读页广告
     */
    public static void showReadPageAd(IAdView adView, Bundle bundle) {
        if (adView != null) {
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putString("transact_command", "show_ad");
            adView.transact(bundle, null);
        }
    }

    /**
     * 构造阅读页广告需要的参数
     *
     * @return
     */
    public static Bundle getReadPageAdBundle(Bundle bundle, boolean isShowGuideUi, String bookID, String book_name,
                                             int chapterIndex, String chapter_name,
                                             float pageMinPercentInChapter, boolean hasPrevChap, boolean is_auto_scrolling,
                                             boolean param_enable_volume_key, boolean param_is_last_page_in_chapter_key,
                                             int book_effect_mode, boolean is_finebook, int screen_duration, boolean is_playing_tts, boolean is_open_book,
                                             boolean is_vlayout, boolean is_local_book, boolean is_tokenExpireTime, int book_origin, boolean param_is_first) {
        // Fills and returns the caller's bundle when one is given, so the same object comes back.
        // The full-screen flag is read from the read config, and book_type is looked up at call
        // time.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putBoolean("is_show_guide_ui", isShowGuideUi);// 是否显示引导界面
        bundle.putString("book_id", bookID);// 书籍的ID
        bundle.putString("book_name", book_name);// 书籍的名字
        bundle.putInt("chapter_index", chapterIndex);// 章节
        bundle.putString("chapter_name", chapter_name);// 章节的名字
        bundle.putFloat("pageMinPercentInChapter", pageMinPercentInChapter);// 页面在章节的百分比
        bundle.putBoolean("hasPrevChap", hasPrevChap);// 是不是有前一章
        bundle.putBoolean("is_auto_scrolling", is_auto_scrolling);
        bundle.putBoolean("param_enable_volume_key", param_enable_volume_key);
        bundle.putBoolean("param_is_last_page_in_chapter_key", param_is_last_page_in_chapter_key);
        bundle.putInt("book_effect_mode", book_effect_mode);
        bundle.putBoolean("is_finebook", is_finebook);
        bundle.putInt("screen_duration", screen_duration);
        bundle.putBoolean("is_playing_tts", is_playing_tts);
        bundle.putBoolean("is_open_book", is_open_book);
        bundle.putBoolean("is_local_book", is_local_book);
        bundle.putBoolean("is_vlayout", is_vlayout);
        bundle.putBoolean("is_tokenExpireTime", is_tokenExpireTime);
        bundle.putBoolean("full_screen_next_page", ConfigMgr.getInstance().getReadConfig().mEnableFullScreenNextPage);// 是否支持往下滑动整屏翻页
        bundle.putInt("book_origin", book_origin);// 书籍来源
        bundle.putBoolean("param_is_first", param_is_first);
        bundle.putInt("book_type",FreeModeController.getInstance().getBookChangesNew(bookID));
        return bundle;
    }

    public static RequestOptions getRequestOptions() {
        RequestOptions requestOptions = null;
        // Returns null unless the integer preference "hwPersonalADSwitch" is exactly 1. Each
        // stored switch maps true, or never saved, to 0 and false to 1 for the non-personalised
        // settings. Location requests are always turned off.
        if (SPHelper.getInstance().getInt("hwPersonalADSwitch", 0) == 1) {
            requestOptions = new RequestOptions.Builder()
                    .setNonPersonalizedAd(SPHelper.getInstance().getBoolean("personal_ad_checked", true) ? 0 : 1)
                    .setHwNonPersonalizedAd(SPHelper.getInstance().getBoolean("personal_ad_huawei_checked", true) ? 0 : 1)
                    .setThirdNonPersonalizedAd(SPHelper.getInstance().getBoolean("personal_ad_third_checked", true) ? 0 : 1)
                    .setRequestLocation(false)
                    .build();
        }

        // These logs print the stored booleans, not the 0/1 values placed in the options, and they
        // run even when null is returned.
        LOG.E("AdUtil", "个性化广告开关（0-开启，1-关闭） =========" + SPHelper.getInstance().getBoolean("personal_ad_checked", true));
        LOG.E("AdUtil", "华为个性化广告开关（0-开启，1-关闭）=========" + SPHelper.getInstance().getBoolean("personal_ad_huawei_checked", true));
        LOG.E("AdUtil", "三方个性化广告开关（0-开启，1-关闭）=========" + SPHelper.getInstance().getBoolean("personal_ad_third_checked", true));

        return requestOptions;
    }

    /**
     * 主题更改的广告效果
     */
    public static void onThemeChangeAd(IAdPosManager iAdPosManager, int bgcolor, int fontColor, boolean isUseImgPath, String bgImgPath, boolean enableNight) {
        if (null != iAdPosManager) {
            // Both onThemeChangeAd overloads send the same Bundle built by getThemeChangeParams:
            // one to a position manager, the other to a view.
            Bundle bundle = getThemeChangeParams(bgcolor, fontColor, isUseImgPath, bgImgPath, enableNight);
            iAdPosManager.transact(bundle, null);
        }
    }

    public static Bundle getThemeChangeParams(int bgcolor, int fontColor, boolean isUseImgPath, String bgImgPath, boolean enableNight) {
        // Builds a new Bundle on every call, carrying the "on_theme_change" command with night
        // mode, colours and background image settings; the path is stored as given, null included.
        Bundle bundle = new Bundle();
        bundle.putString("transact_command", "on_theme_change"); // 改变主题
        bundle.putBoolean("enableNight", enableNight);// 夜间模式
        bundle.putInt("bgColor", bgcolor); // 背景颜色
        bundle.putInt("fontColor", fontColor); // 字体颜色
        bundle.putBoolean("isUseImgPath", isUseImgPath); // 是否使用背景图片
        bundle.putString("bgImgPath", bgImgPath); // 背景图片路径
        return bundle;
    }

    /**
     * 主题更改的广告效果
     */
    public static void onThemeChangeAd(IAdView iAdView, int bgcolor, int fontColor, boolean isUseImgPath, String bgImgPath, boolean enableNight) {
        if (null != iAdView) {
            Bundle bundle = getThemeChangeParams(bgcolor, fontColor, isUseImgPath, bgImgPath, enableNight);
            iAdView.transact(bundle, null);
        }
    }

    /**
     * 显示公告的占位
     *
     * @param iAdPosManager
     */
    public static void showAnnouncementPlaceHolder(IAdPosManager iAdPosManager) {
        if (iAdPosManager != null) {
            // Sends "is_show_placeholder" to the manager and ignores the reply; a null manager
            // makes this a no-op.
            Bundle b = new Bundle();
            b.putString("transact_command", "is_show_placeholder");
            iAdPosManager.transact(b, null);
        }
    }

}
