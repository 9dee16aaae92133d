/*
 * Drives the app's global popups, page float views and red-envelope ad dialogs from server
 * configuration. fetchDialogData downloads a JSON list and falls back to a file cache.
 * parseDialogData turns its pop and float arrays into beans and preloads their images, and
 * checkToShowFloat later matches a bean to a page's target/key string and loads its picture into
 * the fragment's FloatViewGroup with close and jump handlers. The red-envelope path runs
 * fetchPPSNativeAd, then fetchRedEnvelope, which builds one bean per ad slot and downloads a
 * shared animation; showRedEnvelopeDialog validates the files and sends message 16003, and
 * showRedEnvelopeRainDialogInner opens the dialog. All state lives on one singleton: target and
 * key, set by the check methods, are read later by listeners and by the fetch fallback, while
 * floatKey, redEnvelopeReady and checkingImage stop repeated reports and checks.
 */
package com.torbedor.iReader.globalDialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.huawei.ad.FocusScreen;
import com.huawei.ad.HWAdUtil;
import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.inter.data.ImageInfo;
import com.huawei.openalliance.ad.inter.listeners.NativeAdListener;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.globalDialog.bean.GlobalDialogBean;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.FloatViewGroup;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.torbedor.iReader.ui.window.WebPDialogFragment;
import com.torbedor.widget.anim.AnimDrawable;
import com.torbedor.widget.anim.AnimError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AbstractAccountHandler;
import unnamed.BaseHttpRequest;
import unnamed.BitmapUtil;
import unnamed.BreakPayDialogHelper;
import unnamed.CachedHttpRequest;
import unnamed.DialogWindowManager;
import unnamed.HttpEventListener;
import unnamed.PageRouter;
import unnamed.SchemeUtil2;
import unnamed.SensorsTracker;

public class GlobalDialogMgr {
    /**
     * Cache file name, joined to PATH.getCacheDir() by getJsonCachePath; saveJsonCache replaces
     * its content with each fresh response.
     */
    public static final String FILE_JSON_DIALOG = "global_dialog.json";
    public static final String TAG = "GlobalDialogMgr";

    /**
     * Preference key holding the id of the one float the user closed; findFloatBean skips that id,
     * and closing another float overwrites it.
     */
    public static final String SP_DELETED_FLOAT_ID = "deleted_float_id";
    public static final String SP_SHOW_DATE = "dialog_show_date";

    /**
     * Query names used by buildTargetParams; float beans are matched against the string they
     * produce.
     */
    public static final String KEY = "key";
    public static final String KEY_TARGET = "target";

    /**
     * Beans parsed from the pop and float arrays. Copy-on-write lists let findFloatBean iterate a
     * snapshot while parseDialogData adds more. Both stay null until a parse finds entries.
     */
    private CopyOnWriteArrayList<GlobalDialogBean> popupBeans;
    private CopyOnWriteArrayList<GlobalDialogBean> floatBeans;

    /**
     * Slot id to the first native ad loaded for it; created on the first ad response, entries
     * replaced per slot, and removed by showRedEnvelopeDialog when no bean exists.
     */
    private Map<String, INativeAd> nativeAds;
    /**
     * Slot id to the red-envelope bean built by fetchRedEnvelope; cleared before each refill and
     * emptied once a dialog is shown, so only one slot's dialog appears per fetch.
     */
    private ConcurrentHashMap<String, GlobalDialogBean> redEnvelopeBeans;
    private ZYDialog dialog;
    /**
     * Null until the show event for the current float has been posted; showFloatView and
     * removeFloatView reset it so the next float reports again.
     */
    private String floatKey;
    /**
     * Last page target and key passed to a check method; float listeners and the fetchDialogData
     * fallback read these fields at their own time, not values captured when the load started.
     */
    private String target;
    private String key;
    /**
     * Written by the animation download callback and read by showRedEnvelopeDialog, hence
     * volatile.
     */
    private volatile boolean redEnvelopeReady;
    /**
     * True while checkGifFile and checkImageFile run, so showRedEnvelopeDialog does not start a
     * second check; the failure and success paths of the check set it back to false.
     */
    private boolean checkingImage;

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialisation makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final GlobalDialogMgr instance = new GlobalDialogMgr();

        private static GlobalDialogMgr get2() {
            return instance;
        }
    }

    public static final GlobalDialogMgr getInstance() {
        return SingletonHolder.get2();
    }

    /**
     * Example: target "bookstore" with key "12" gives "target=bookstore&key=12"; an empty or null
     * key gives just "target=bookstore". findFloatBean tests bean locations as substrings of this
     * string.
     */
    private String buildTargetParams(String target, String key) {
        return KEY_TARGET + "=" + target + (TextUtils.isEmpty(key) ? "" : ("&" + KEY + "=" + key));
    }

    /**
     * Builds a centered, transparent dialog from dialog_global; one listener serves both the image
     * and the close button, so the caller tells them apart by the clicked view.
     */
    private ZYDialog createGlobalDialog(Context context, View.OnClickListener l, DialogInterface.OnDismissListener dismissListener) {

        View bodyView = LayoutInflater.from(context).inflate(R.layout.dialog_global, null);
        ImageView iv_dialog = bodyView.findViewById(R.id.iv_dialog);
        ImageView iv_close = bodyView.findViewById(R.id.iv_close);

        Drawable closebg = ThemeManager.getInstance().getDrawable(R.drawable.float_close);
        // mutate() gives this drawable its own state so the dark-theme tint does not spread to
        // other drawables from the same resource; the light theme clears any filter.
        if (ThemeManager.getInstance().isDarkTheme()) {
            closebg.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
        } else {
            closebg.mutate().setColorFilter(null);
        }
        iv_close.setImageDrawable(closebg);

        iv_close.setOnClickListener(l);
        iv_dialog.setOnClickListener(l);

        ZYDialog.setTagOnZYClick(iv_dialog);
        ZYDialog.setTagOnZYClick(iv_close);

        return ZYDialog.newDialog(context)
                .setTransparent(true)
                .setBackgroundResource(R.drawable.dialog_rectange_background3)
                .setGravity(Gravity.CENTER)
                .setRootView(bodyView)
                .setOnDismissListener(dismissListener)
                .create();
    }

    /**
     * Target and key are stored before the early return, so the fetchDialogData fallback retries
     * with the latest page even when this call found no activity.
     */
    public void checkToShowDialog(String target, String key) {
        this.target = target;
        this.key = key;
        Activity activity = APP.getCurrActivity();
        if (TextUtils.isEmpty(target) || null == activity) {
            return;
        }

        if (BreakPayDialogHelper.checkCanShowDialog(target)) {
            // Posted to the main handler so the window checks run on the UI thread after current
            // work; the break-pay dialog opens only when no managed window and no own dialog is
            // showing.
            IreaderApplication.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!DialogWindowManager.getInstance().hasWindowShow()) {
                        if (dialog == null || !dialog.isShowing()) {
                            BreakPayDialogHelper.showDialog(target);
                        }
                    }
                }
            });
        }

    }

    /**
     * Returns true only when a matching bean is found and a new image load starts; false when
     * nothing matches or the same bean is already on screen.
     */
    public boolean checkToShowFloat(BaseFragment mFragment, String target, String key, boolean needReport) {
        this.target = target;
        this.key = key;
        String param = buildTargetParams(target, key);
        return showFloatView(mFragment, target, findFloatBean(param, needReport));
    }

    /**
     * Removal is posted to the float view's queue so it runs on the UI thread after current work;
     * floatKey is cleared at once so the next float posts its show event again.
     */
    private void removeFloatView(BaseFragment mFragment) {
        if (mFragment.mFloatView != null) {
            mFragment.mFloatView.post(new Runnable() {
                @Override
                public void run() {
                    if (mFragment != null) {
                        if (mFragment.mFloatView != null) {
                            if (mFragment.mFloatView.getParent() != null) {
                                ((ViewGroup) mFragment.mFloatView.getParent()).removeView(mFragment.mFloatView);
                            }
                            mFragment.mFloatView = null;
                        }
                    }
                }
            });
        }
        floatKey = null;
    }

    /**
     * Close button handler: saves the bean id so findFloatBean skips it later, fades the float out
     * over 300 ms, removes it at the end, and reports a close click for each matching page
     * location.
     */
    private static class FloatCloseListener implements View.OnClickListener {
        private final FloatImageLoader loader;

        public FloatCloseListener(FloatImageLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onClick(View v) {
            final GlobalDialogBean bean = (GlobalDialogBean) v.getTag();
            if (bean != null) {
                //点击事件(点击悬浮窗按钮/关闭/跳转)
                SensorsTracker.handlePopupFloatViewEvent("click_Float", "关闭", bean);
                // Only one closed id is kept; closing a different float replaces it.
                SPHelperTemp.getInstance().setInt(SP_DELETED_FLOAT_ID, bean.id);
            }
            if (loader.fragment.mFloatView != null && loader.fragment.mFloatView.getParent() != null) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
                alphaAnimation.setDuration(300);
                alphaAnimation.setAnimationListener(new FloatFadeOutListener(this));
                loader.fragment.mFloatView.startAnimation(alphaAnimation);
            }
            // 记录中心浮窗点击数据
            String location_param = (String) v.getTag(R.id.global_dialog_location_tag);
            // The tag holds the page string set when the image loaded; every comma-separated
            // location of the loader's bean contained in it gets its own click event, so "a,b"
            // matching both sends two.
            if (!TextUtils.isEmpty(location_param)) {
                List<String> locations = Arrays.asList(loader.bean.pageLocation.split(","));
                for (int i = 0; i < locations.size(); i++) {
                    if (location_param.contains(locations.get(i))) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("page_type", "float_window");
                        param.put("page_key", locations.get(i));
                        param.put("cli_res_type", "close");
                        param.put("cli_res_id", bean.actId);
                        param.put("block_type", "float_window");
                        param.put("block_name", "浮窗");
                        param.put("block_id", String.valueOf(bean.id));
                        BEvent.clickEvent(param, true, null);
                    }
                }
            }
        }

        /**
         * Removal waits for the fade-out to end so the view is not detached mid-animation.
         */
        private static class FloatFadeOutListener implements Animation.AnimationListener {

            private final FloatCloseListener closeListener;

            FloatFadeOutListener(FloatCloseListener listener) {
                this.closeListener = listener;
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                closeListener.loader.mgr.removeFloatView(closeListener.loader.fragment);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        }
    }

    /**
     * Image click handler: reports the jump, tags the jump URL with float source info, and opens
     * it through PageRouter unless one of the SchemeUtil2 checks returns true.
     */
    private static class FloatJumpListener implements View.OnClickListener {
        private final FloatImageLoader loader;

        FloatJumpListener(FloatImageLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onClick(View v) {
            GlobalDialogBean bean = (GlobalDialogBean) v.getTag();
            if (bean != null) {
                //点击事件(点击悬浮窗按钮/关闭/跳转)
                SensorsTracker.handlePopupFloatViewEvent("click_Float", "跳转", bean);
                String url = Util.addFromEventUrl(bean.jumpUrl, "浮窗",
                        "floatwindow", String.valueOf(bean.id), true);

                if (!SchemeUtil2.needEnterReadPage(loader.fragment.getActivity(), url, "float_window") & !SchemeUtil2.needEnterLightReadFirstPage(loader.fragment.getActivity(), url)) {
                    PageRouter.startActivityOrFragment(loader.fragment.getActivity(), url, null);
                }

            }

            // 记录中心浮窗点击数据
            String location_param = (String) v.getTag(R.id.global_dialog_location_tag);
            // Same per-location reporting as the close handler, with cli_res_type set to
            // float_window.
            if (!TextUtils.isEmpty(location_param)) {
                List<String> locations = Arrays.asList(loader.bean.pageLocation.split(","));
                for (int i = 0; i < locations.size(); i++) {
                    if (location_param.contains(locations.get(i))) {
                        HashMap<String, String> param = new HashMap<>();
                        param.put("page_type", "float_window");
                        param.put("page_key", locations.get(i));
                        param.put("cli_res_type", "float_window");
                        param.put("cli_res_id", bean.actId);
                        param.put("block_type", "float_window");
                        param.put("block_name", "浮窗");
                        param.put("block_id", String.valueOf(bean.id));
                        BEvent.clickEvent(param, true, null);
                    }
                }
            }
        }
    }

    /**
     * Routes lambdas from the red-envelope checks onto the application's UI thread, where they
     * update checkingImage and send messages.
     */
    private void runOnUiThread2(Runnable run) {
        IreaderApplication.getInstance().runOnUiThread(run);
    }

    /**
     * The floatKey argument is the page target; the loader stores it into the manager once its
     * show event is posted.
     */
    private boolean showFloatView(final BaseFragment mFragment, final String floatKey, final GlobalDialogBean bean) {
        if (bean != null) {
            // The same bean already on the view means no reload and no new show event.
            if (mFragment.mFloatView != null && mFragment.mFloatView.getTag() == bean) return false;
            this.floatKey = null;
            // The cache path uses picUrl.hashCode(), the same path preloadFloatImage wrote, so a
            // preloaded picture is reused.
            VolleyLoader.getInstance().get(bean.picUrl, PluginRely.getCacheDir() + bean.picUrl.hashCode(), new FloatImageLoader(this, mFragment, bean, floatKey));
            return true;
        } else {
            // With no match, a float left from an earlier page is removed right away instead of
            // posted.
            if (null != mFragment.mFloatView && mFragment.mFloatView.getParent() != null) {
                ((ViewGroup) mFragment.mFloatView.getParent()).removeView(mFragment.mFloatView);
                mFragment.mFloatView = null;
            }
            return false;
        }
    }

    /**
     * Image callback for one float, created per showFloatView call and handed to the listeners and
     * show-event task it builds, giving them the fragment, bean and manager.
     */
    private static class FloatImageLoader implements ImageListener {

        private final BaseFragment fragment;
        private final GlobalDialogBean bean;
        private final GlobalDialogMgr mgr;
        private final String floatKey;

        FloatImageLoader(GlobalDialogMgr mgr, BaseFragment mFragment, GlobalDialogBean bean, String floatKey) {
            this.mgr = mgr;
            this.fragment = mFragment;
            this.bean = bean;
            this.floatKey = floatKey;
        }

        /**
         * Load errors are ignored, so the float simply does not appear.
         */
        @Override
        public void onErrorResponse(ErrorVolley error) {
        }

        @Override
        public void onResponse(ImageContainer response, boolean isImmediate) {
            try {
                // Skips the update when the bitmap is null or the fragment has no activity, is
                // finishing, or has no view, as the view tree may be gone by the time the image
                // arrives.
                if (response.getBitmap() != null && fragment.getActivity() != null && !fragment.isFinishing() && fragment.getView() != null) {
                    // added to view
                    if (fragment.mFloatView == null) {
                        // Inflated and added once per fragment with a 300 ms fade-in; later
                        // responses reuse the view and only swap the picture, tags and listeners.
                        fragment.mFloatView = (FloatViewGroup) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.float_group_layout, null, false);
                        fragment.mFloatView.setOutsideOffset(fragment.mFloatOffset);
                        ((ViewGroup) fragment.getView()).addView(fragment.mFloatView);
                        fragment.mFloatView.setFragment(fragment);
                        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                        alphaAnimation.setDuration(300);
                        fragment.mFloatView.startAnimation(alphaAnimation);
                    }

                    fragment.mFloatView.setOutsideOffset(fragment.mFloatOffset);
                    ImageView float_pic = (ImageView) (fragment.mFloatView.findViewById(R.id.float_pic));
                    ImageView float_delete = (ImageView) (fragment.mFloatView.findViewById(R.id.float_delete));

                    Drawable closebg = ThemeManager.getInstance().getDrawable(R.drawable.float_close);
                    if (ThemeManager.getInstance().isDarkTheme()) {
                        closebg.mutate().setColorFilter(ThemeManager.getInstance().getColor(R.color.hw_item_h1_text_color), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        closebg.mutate().setColorFilter(null);
                    }
                    float_delete.setImageDrawable(closebg);

                    float_delete.setTag(bean);
                    float_pic.setTag(bean);

                    float_pic.setImageBitmap(response.getBitmap());
                    // Location tags read the manager's current target and key, which a later check
                    // call may have changed since the load began.
                    float_delete.setTag(R.id.global_dialog_location_tag, mgr.buildTargetParams(mgr.target, mgr.key));
                    float_delete.setOnClickListener(new FloatCloseListener(this));
                    float_pic.setTag(R.id.global_dialog_location_tag, mgr.buildTargetParams(mgr.target, mgr.key));
                    float_pic.setOnClickListener(new FloatJumpListener(this));
                    // showFloatView compares this tag with the next bean to skip reloading the
                    // same float.
                    fragment.mFloatView.setTag(bean);

                    // Posts the show event once per float with a 300 ms delay; floatKey stays set
                    // until showFloatView or removeFloatView clears it, so further responses skip
                    // the report.
                    if (mgr.floatKey == null) {
                        fragment.getHandler().postDelayed(new FloatShowEventTask(this), 300);
                        mgr.floatKey = floatKey;
                    }
                }
            } catch (Throwable e) {
                // Any failure while building the view is only logged.
                LOG.e(e);
            }
        }
    }

    /**
     * Reports the float popup event for the loader's bean after the float is placed.
     */
    private static class FloatShowEventTask implements Runnable {

        private final FloatImageLoader loader;

        FloatShowEventTask(FloatImageLoader loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            //埋点统计
            SensorsTracker.handlePopupFloatViewEvent("popup_Float", "none", loader.bean);
        }
    }

    /**
     * Returns the first bean in list order that is within its time window, is not the closed id,
     * and has a location contained in pageLocation; null if none or no floats were parsed. Since
     * parseDialogData adds array items in reverse, floats [A, B] both matching give B.
     */
    private GlobalDialogBean findFloatBean(String pageLocation, boolean needReport) {
        GlobalDialogBean result = null;
        if (!TextUtils.isEmpty(pageLocation) && null != floatBeans) {
            int deletedId = SPHelperTemp.getInstance().getInt(SP_DELETED_FLOAT_ID, -1);
            // Bean start and end times are compared in seconds with inclusive bounds, so now equal
            // to endTime still matches.
            long now = Util.getServerTimeOrPhoneTime() / 1000L;
            for (GlobalDialogBean bean : floatBeans) {
                if (now < bean.startTime || now > bean.endTime) {
                    continue;
                }
                if (bean.id == deletedId) {
                    continue;
                }
                // Plain substring test: location "book" would also match "target=bookstore".
                List<String> locations = Arrays.asList(bean.pageLocation.split(","));
                for (int i = 0; i < locations.size(); i++) {
                    if (pageLocation.contains(locations.get(i))) {
                        result = bean;
                        // Exposure is reported only for the chosen location, and only when the
                        // caller asks for it.
                        if (needReport) {
                            //埋点统计
                            EventMapData eventMapData = new EventMapData();
                            eventMapData.page_type = "float_window";
                            eventMapData.page_key = locations.get(i);
                            eventMapData.cli_res_type = "expose";
                            eventMapData.cli_res_id = bean.actId;
                            eventMapData.block_type = "float_window";
                            eventMapData.block_name = "浮窗";
                            eventMapData.block_id = String.valueOf(bean.id);
                            Util.showEvent(eventMapData);
                        }
                        break;
                    }
                }
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    // Checks the current network type against the one the bean requires
    private boolean isNetTypeMatched(GlobalDialogBean bean) {
        // internetType 2 requires getNetType to return 3; type 3 requires a result that is neither
        // -1 nor 3; every other value matches without checking the network.
        switch (bean.internetType) {
            case 2:
                return DeviceInfor.getNetType(APP.getAppContext()) == 3;
            case 3:
                return DeviceInfor.getNetType(APP.getAppContext()) != -1
                        && DeviceInfor.getNetType(APP.getAppContext()) != 3;
            default:
                return true;
        }
    }

    private String getJsonCachePath() {
        return PATH.getCacheDir() + FILE_JSON_DIALOG;
    }

    /**
     * Requests the dialog list with common app parameters. Event 5 parses the response as fresh
     * data; event 0 loads the cached file instead and then reruns checkToShowDialog with the
     * stored target and key.
     */
    public void fetchDialogData() {
        StringBuilder url = new StringBuilder(URL.URL_GLOBAL_DIALOG);
        url = new StringBuilder(URL.appendURLParam(url.toString()));
        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(BaseHttpRequest ms, int event, Object obj) {
                switch (event) {
                    case 0:
                        loadCachedDialogData();
                        checkToShowDialog(target, key);
                        break;
                    case 5:
                        LOG.I("fetchDialogData", obj.toString());
                        parseDialogData(obj.toString(), false);
                        break;
                }
            }
        });
        LOG.I("fetchDialogData", url.toString());
        request.getUrlString(url.toString());
    }

    /**
     * A missing cache file leaves the bean lists as they are.
     */
    private void loadCachedDialogData() {
        String path = getJsonCachePath();
        if (FILE.isExist(path)) {
            String json = FILE.read(path);
            parseDialogData(json, true);
        }
    }

    /**
     * Accepts only code 0 with a body. Fresh data is written to the cache before its lists are
     * read, and a failed fresh parse falls back to the cache; a failed cache parse is only logged,
     * so the fallback cannot repeat.
     */
    private void parseDialogData(String result, boolean isCache) {
        try {
            JSONObject response = new JSONObject(result);
            int code = response.optInt("code");
            if (code == 0) {
                JSONObject data = response.optJSONObject("body");
                if (data != null) {
                    if (!isCache) {
                        saveJsonCache(result);
                    }
                    JSONObject dialogs = data.optJSONObject("list");
                    if (dialogs != null) {
                        JSONArray popups = dialogs.optJSONArray("pop");
                        JSONArray floats = dialogs.optJSONArray("float");
                        if (popups != null && popups.length() > 0) {
                            // Arrays are walked from the end and beans added to whatever the lists
                            // already hold, so list order is the reverse of the JSON order.
                            for (int i = popups.length() - 1; i >= 0; i--) {
                                JSONObject popUpObj = (JSONObject) popups.get(i);
                                if (popupBeans == null) {
                                    popupBeans = new CopyOnWriteArrayList<>();
                                }
                                GlobalDialogBean bean = JSON.parseObject(popUpObj.toString(), GlobalDialogBean.class);
                                if (null != bean) {
                                    // Image preload starts as each bean is parsed, before any page
                                    // asks for it.
                                    preloadPopupImage(bean.picUrl);
                                    popupBeans.add(bean);
                                }
                            }
                        }
                        if (floats != null && floats.length() > 0) {
                            for (int i = floats.length() - 1; i >= 0; i--) {
                                JSONObject floatObj = (JSONObject) floats.get(i);
                                if (floatBeans == null) {
                                    floatBeans = new CopyOnWriteArrayList<>();
                                }
                                GlobalDialogBean bean = JSON.parseObject(floatObj.toString(), GlobalDialogBean.class);
                                if (null != bean) {
                                    preloadFloatImage(bean.picUrl);
                                    floatBeans.add(bean);
                                }
                            }
                        }
                    }
                    if (!isCache) {
                        // Server time arrives in seconds and is stored in milliseconds, so 1000
                        // becomes 1000000; it is set only while Util.getServerTime() still returns
                        // -1.
                        long serverTime = data.optLong("time");
                        if (Util.getServerTime() == -1 && serverTime > 0) {
                            Util.setServerTime(serverTime * 1000);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LOG.e(e);
            if (!isCache) {
                loadCachedDialogData();
            }
        }
    }

    /**
     * Downloads the popup picture into its hashCode cache path via the main handler and sends
     * message 920013 when a bitmap arrives; failures are ignored.
     */
    private void preloadPopupImage(String url) {
        String localPath = PluginRely.getCacheDir() + url.hashCode();
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                VolleyLoader.getInstance().get(url, localPath, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {

                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        if (null != response.getBitmap()) {
                            APP.sendEmptyMessage(920013);
                        }
                    }
                }, Bitmap.Config.ARGB_8888);
            }
        });
    }

    /**
     * Same as preloadPopupImage but through runOnUiThread and sending 920010; showFloatView later
     * reads the same cache path.
     */
    private void preloadFloatImage(String url) {
        String localPath = PluginRely.getCacheDir() + url.hashCode();
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VolleyLoader.getInstance().get(url, localPath, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {

                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        if (null != response.getBitmap()) {
                            APP.sendEmptyMessage(920010);
                        }
                    }
                }, Bitmap.Config.ARGB_8888);
            }
        });
    }

    /**
     * Deleting first makes the file hold exactly the latest response.
     */
    private void saveJsonCache(String json) {
        String path = getJsonCachePath();
        FILE.delete(path);
        FILE.writeFile(json.getBytes(), path);
    }

    private String getTargetParam() {
        return buildTargetParams(target, key);
    }

    /**
     * Drops each slot whose dialog was already shown today and stops if none remain; with slot 1
     * shown earlier today, only slot 2 is requested. Loaded ads with an image feed
     * fetchRedEnvelope.
     */
    public void fetchPPSNativeAd() {

        ArrayList<String> slotIdList = new ArrayList<>();
        slotIdList.add("AD_SLOT_ID_1");
        slotIdList.add("AD_SLOT_ID_2");
        for (Iterator<String> iterator = slotIdList.iterator(); iterator.hasNext(); ) {
            String slotId = iterator.next();
            // Timestamp written by showRedEnvelopeRainDialogInner; -1 means never shown.
            long lastShowTime = SPHelperTemp.getInstance().getLong("red_envelope_dialog" + slotId, -1);
            if (-1 != lastShowTime) {
                boolean isSameLastDay = DATE.isSameDayOfMillis(lastShowTime, System.currentTimeMillis());
                if (isSameLastDay) {
                    iterator.remove();
                }
            }
        }
        if (slotIdList.isEmpty()) {
            LOG.E(TAG, "精选和福利页均已弹出过红包雨弹窗，不在执行PPS请求。");
            return;
        }

        String[] slotIds = new String[slotIdList.size()];
        slotIdList.toArray(slotIds);
        for (String slotId : slotIds) {
            LOG.E(TAG, "请求广为位Id: " + slotId);
        }

        HWAdUtil.loadNativeAd(new NativeAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                LOG.E(TAG, "onAdFailed : " + errorCode);
            }

            // Only the first ad per slot is used, and it is stored only when it yields an image
            // URL, which also starts that image's download; nativeAds is not cleared here.
            @Override
            public void onAdsLoaded(Map<String, List<INativeAd>> maps) {
                if (null != maps && !maps.isEmpty()) {
                    Set<Map.Entry<String, List<INativeAd>>> entries = maps.entrySet();
                    if (nativeAds == null) {
                        nativeAds = new HashMap<>();
                    }
                    Iterator<Map.Entry<String, List<INativeAd>>> iterator = entries.iterator();
                    Map<String, String> imgUrls = new HashMap<>();
                    while (iterator.hasNext()) {
                        Map.Entry<String, List<INativeAd>> entry = iterator.next();
                        String slotId = entry.getKey();
                        List<INativeAd> value = entry.getValue();
                        if (null != value && !value.isEmpty()) {
                            INativeAd iNativeAd = value.get(0);
                            String url = getAdImageUrl(iNativeAd);
                            if (!TextUtils.isEmpty(url)) {
                                imgUrls.put(slotId, url);
                                loadRedEnvelopeImage(url);//下载弹窗图片
                                nativeAds.put(slotId, iNativeAd);
                            }
                        }
                    }
                    // Only slots with a usable image go on to the material request.
                    if (!imgUrls.isEmpty()) {
                        //PPS请求到有效数据，开始网络请求素材数据。
                        fetchRedEnvelope(imgUrls);
                    }
                }
            }
        }, slotIds);
    }

    /**
     * Posts signed device and app parameters; on a valid response builds one bean per slot in
     * imgUrls and downloads the shared animation, setting redEnvelopeReady when the download
     * reports back.
     */
    public void fetchRedEnvelope(Map<String, String> imgUrls) {
        //====================请求参数====================//
        HashMap<String, String> params = new HashMap<>();
        String API = "HWAD";
        params.put("adSource", API);
        // The body below reads timestamp and sign back from params after this call.
        AbstractAccountHandler.addSignParam(params);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("adSource")
                .append("=")
                .append(API);


        stringBuilder.append("&").append("timestamp")
                .append("=")
                .append(params.get("timestamp"));

        stringBuilder.append("&").append("sign")
                .append("=")
                .append(params.get("sign"));

        stringBuilder.append("&").append("width")
                .append("=")
                .append(DeviceInfor.DisplayWidth());

        stringBuilder.append("&").append("height")
                .append("=")
                .append(DeviceInfor.DisplayHeight());

        stringBuilder.append("&").append("appPackage")
                .append("=")
                .append(APP.getPackageName());

        stringBuilder.append("&").append("appName")
                .append("=")
                .append("示例应用");

        stringBuilder.append("&").append("ua")
                .append("=")
                .append(DeviceInfor.getUserAgent());

        stringBuilder.append("&").append("make")
                .append("=")
                .append(Build.MANUFACTURER);

        stringBuilder.append("&").append("model")
                .append("=")
                .append(Build.MODEL);

        stringBuilder.append("&").append("hwv")
                .append("=")
                .append(Build.BRAND);

        stringBuilder.append("&").append("ppi")
                .append("=")
                .append(DeviceInfor.displayDensity(APP.getAppContext()));

        stringBuilder.append("&").append("mac")
                .append("=")
                .append(DeviceInfor.getLocalMacAddress());

        stringBuilder.append("&").append("pid")
                .append("=")
                .append("");

        stringBuilder.append("&").append("androidId")
                .append("=")
                .append(DeviceInfor.getAndroidId());

        stringBuilder.append("&").append("bizCode")
                .append("=")
                .append("POPUP_BOOKSTORE");

        CachedHttpRequest request = new CachedHttpRequest();
        request.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest ms, int event, Object obj) {
                // Event 0 is only logged; nothing is reset.
                switch (event) {
                    case 0:
                        LOG.E(TAG, "fetchRedEnvelope : " + "EVENT_ON_ERROR");
                        break;
                    case 5:
                        LOG.E(TAG, "fetchRedEnvelope : " + obj.toString());
                        try {
                            // The response must be a non-empty String, or handling ends without
                            // change.
                            String json = (String) obj;
                            if (TextUtils.isEmpty(json)) {
                                return;
                            }

                            JSONObject res = new JSONObject(json);
                            // Stops without change unless code is 0, adSource is HWAD, the first
                            // ad exists with start and end times, the current time lies between
                            // them, and imgUrls is non-empty.
                            if (res.optInt("code", -1) == 0) {
                                String sour = "";
                                String start = "";
                                String end = "";
                                String img = "";
                                String jumpUrl = "";
                                JSONObject body = res.optJSONObject("body");
                                sour = body.optString("adSource", "");
                                if (!sour.equals("HWAD")) {
                                    LOG.E(TAG, "fetchRedEnvelope : adSoucre ：" + sour);
                                    return;
                                }
                                JSONArray ads = body.optJSONArray("ads");
                                if (ads.length() < 1) {
                                    LOG.E(TAG, "fetchRedEnvelope : ads is null");
                                    return;
                                }
                                JSONObject jo = ads.optJSONObject(0);
                                if (jo == null) {
                                    return;
                                }
                                start = jo.optString("startTime", "");
                                end = jo.optString("endTime", "");
                                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                                    LOG.E(TAG, "fetchRedEnvelope : start :" + start + " , end : " + end);
                                    return;
                                }

                                // These parsed times are compared with System.currentTimeMillis()
                                // here and again in showRedEnvelopeDialog.
                                long startTime = DATE.getDateLong(start);
                                long endTime = DATE.getDateLong(end);
                                long currentTime = System.currentTimeMillis();
                                if ((currentTime < startTime || currentTime > endTime)
                                        || imgUrls == null || imgUrls.isEmpty()) {
                                    LOG.E(TAG, "showRedEnvelopeRainDialogInner : 红包雨素材过期，或弹窗图片素材为空");
                                    return;
                                }
                                img = jo.optString("img", "");
                                jumpUrl = jo.optString("url", "");
                                // Local animation path derived from img; every slot's bean shares
                                // it.
                                String gifUrl = FileDownloadConfig.getDownloadFullIconPathHashCode(img);
                                // Old beans are cleared so slots missing from this response cannot
                                // be shown with earlier data.
                                if (redEnvelopeBeans == null) {
                                    redEnvelopeBeans = new ConcurrentHashMap<>();
                                } else {
                                    redEnvelopeBeans.clear();
                                }
                                Set<Map.Entry<String, String>> entries = imgUrls.entrySet();
                                for (Map.Entry<String, String> entry : entries) {
                                    String slotId = entry.getKey();
                                    // Each slot bean shares times, jump URL and animation but
                                    // keeps its own ad image URL and file path.
                                    GlobalDialogBean bean = new GlobalDialogBean();
                                    bean.startTime = startTime;
                                    bean.endTime = endTime;
                                    bean.jumpUrl = jumpUrl;
                                    bean.picUrl = img;
                                    bean.gifFilePath = gifUrl;
                                    bean.imgUrl = entry.getValue();
                                    bean.imgfilePath = PluginRely.getDownloadFullIconPathHashCode(entry.getValue());
                                    redEnvelopeBeans.put(slotId, bean);
                                }

                                PluginRely.IPluginHttpListener mListener = new PluginRely.IPluginHttpListener() {
                                    @Override
                                    public <T> void onHttpEvent(int type, Object e, Object... objects) {
                                        // Types 7 and 0 both mark the material ready and send
                                        // message 16003; other types are ignored.
                                        if (type == 7 || type == 0) {
                                            LOG.E(TAG, "showRedEnvelopeRainDialogInner : 红包雨动图下载完毕，状态：" + type);
                                            redEnvelopeReady = true;
                                            APP.sendEmptyMessage(16003);
                                        }
                                    }
                                };
                                PluginRely.getUrlFile(false, img, gifUrl, mListener, null, "null");
                            }
                        } catch (Exception e) {
                            LOG.E(TAG, "fetchRedEnvelope Exception");
                            LOG.e(e);
                        }
                        break;
                }
            }
        });

        LOG.E(TAG, "fetchRedEnvelope : " + URL.URL_RED_ENVELOPE_RAIN);
        // The URL gets common parameters appended while the signed fields travel as UTF-8 body
        // bytes; getBytes can throw for a charset, so the call is wrapped.
        try {
            request.getUrlString(URL.appendURLParam(URL.URL_RED_ENVELOPE_RAIN),
                    stringBuilder.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /**
     * Downloads the ad image under its download-path key only when isRecycle reports the cached
     * bitmap unusable; results are just logged, and checkImageFile later decodes the file.
     */
    private void loadRedEnvelopeImage(String imgUrl) {
        String key = PluginRely.getDownloadFullIconPathHashCode(imgUrl);
        Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(key);
        if (BitmapUtil.isRecycle(bitmap)) {
            PluginRely.volleyGetWh(new ImageListener() {

                @Override
                public void onErrorResponse(ErrorVolley error) {
                    LOG.E(TAG, "fetchPPSNativeAd : onErrorResponse" + " - 弹窗图片请求失败");
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    if (null != response.mBitmap && response.mCacheKey.equals(key)) {
                        LOG.E(TAG, "fetchPPSNativeAd : onResponse" + " - 弹窗图片请求成功");
                    }
                }
            }, imgUrl, key);
        } else {
            LOG.E(TAG, "fetchPPSNativeAd : 弹窗图片缓存中存在，无需请求下载");
        }
    }

    /**
     * Null when the ad is null or not valid, has no images, or its first image has an empty URL;
     * only the first image is considered.
     */
    private String getAdImageUrl(INativeAd iNativeAd) {
        String url = null;
        if (iNativeAd != null && iNativeAd.isValid(APP.getAppContext())) {
            List<ImageInfo> infoList = iNativeAd.getImageInfos();
            if (infoList != null && !infoList.isEmpty()) {

                ImageInfo imageInfo = infoList.get(0);
                if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getUrl())) {
                    url = imageInfo.getUrl();
                }
            }
        }
        return url;
    }

    /**
     * Null when no ads have loaded or the slot has none.
     */
    public INativeAd getRedEnvelopeNativeAd(String slotId) {
        if (nativeAds != null) {
            return nativeAds.get(slotId);
        }
        return null;
    }

    /**
     * Checks in order: material ready, activity and ad for the slot, beans present, both file
     * paths set, current time inside the window. Then starts a file check unless one is running;
     * the check ends by sending 16003. With no beans, the slot's ad is removed so later calls fail
     * at the first check.
     */
    public void showRedEnvelopeDialog(Activity activity, String slotId) {
        if (!redEnvelopeReady || activity == null
                || nativeAds == null || nativeAds.isEmpty()
                || nativeAds.get(slotId) == null) {
            LOG.E(TAG, "showRedEnvelopeDialog : 初次加载未完成或上下文为空或PPS广告为空");
            return;
        }

        if (redEnvelopeBeans == null || redEnvelopeBeans.isEmpty()) {
            LOG.E(TAG, "showRedEnvelopeDialog : 弹窗实体为空");
            nativeAds.remove(slotId);
            return;
        }

        LOG.E(TAG, "showRedEnvelopeDialog : 获取弹窗 Bean");
        GlobalDialogBean bean = redEnvelopeBeans.get(slotId);
        if (bean == null || TextUtils.isEmpty(bean.gifFilePath) || TextUtils.isEmpty(bean.imgfilePath)) {
            LOG.E(TAG, "showRedEnvelopeDialog : 红包雨动图文件路径或弹窗图片文件路径错误");
            return;
        }

        long nowTime = System.currentTimeMillis();
        if (nowTime < bean.startTime || nowTime > bean.endTime) {
            LOG.E(TAG, "showRedEnvelopeDialog : 红包雨动图已过期");
            return;
        }

        if (!checkingImage) {
            LOG.E(TAG, "showRedEnvelopeDialog : 检测图片素材是否正确");
            checkGifFile(bean);
        } else {
            LOG.E(TAG, "showRedEnvelopeDialog : 图片素材已在检测，不在重复执行");
        }
    }

    /**
     * Shows the WebP dialog for one slot and consumes the beans, so it appears at most once per
     * fetchRedEnvelope; skipped when not a pad while FocusScreen reports being shown.
     */
    public void showRedEnvelopeRainDialogInner(Activity activity, String slotId) {

        if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) {
            LOG.E(TAG, "聚镜开屏正在展示，此次不展示红包雨弹窗");
            return;
        }

        if (activity == null
                || redEnvelopeBeans == null || redEnvelopeBeans.isEmpty()
                || nativeAds == null || nativeAds.isEmpty()
                || nativeAds.get(slotId) == null) {
            LOG.E(TAG, "showRedEnvelopeRainDialogInner: GlobalDialogBean or INativeAd is null");
            return;
        }

        // The chosen bean is taken out and the other slots' beans dropped right after.
        GlobalDialogBean bean = redEnvelopeBeans.remove(slotId);
        if (bean == null) {
            LOG.E(TAG, "showRedEnvelopeRainDialogInner: GlobalDialogBean is null");
            return;
        }
        redEnvelopeBeans.clear(); //弹窗显示后，清空其余数据
        LOG.E(TAG, "showRedEnvelopeRainDialogInner: show RedEnvelopDialog");

        Bundle bundle = new Bundle();
        bundle.putString("pps_gif_file", bean.gifFilePath);
        bundle.putString("pps_file", bean.imgfilePath);
        bundle.putString("pps_jump_url", bean.jumpUrl);
        bundle.putString("pps_key", slotId);
        // Recorded before showing, so fetchPPSNativeAd skips this slot for the rest of the day.
        SPHelperTemp.getInstance().setLong("red_envelope_dialog" + slotId, System.currentTimeMillis());

        WebPDialogFragment webPDialogFragment = WebPDialogFragment.newInstance(bundle);
        // showAllowingStateLoss commits even after the activity's state is saved instead of
        // throwing.
        webPDialogFragment.showAllowingStateLoss(activity.getFragmentManager(), "WebpDialogFragment");

    }

    /**
     * Sets checkingImage, then tests that the animation file decodes without error; if so it frees
     * the probe and moves to checkImageFile, otherwise it downloads picUrl into gifFilePath,
     * continuing on type 7 and clearing the flag on type 0.
     */
    private void checkGifFile(GlobalDialogBean bean) {
        checkingImage = true;
        if (FILE.isFile(bean.gifFilePath)) {
            try {
                AnimDrawable animDrawable = new AnimDrawable(bean.gifFilePath);
                // A null error is treated the same as NO_ERROR.
                if (animDrawable.getError() == null || AnimError.NO_ERROR == animDrawable.getError()) {
                    animDrawable.recycle();
                    LOG.E(TAG, "checkGifFile: - 弹窗动图文件正确，准备检测弹窗图片");
                    checkImageFile(bean);
                    return;
                }
            } catch (IOException e) {
                LOG.e(TAG, e);
            }
            LOG.E(TAG, "checkGifFile: - 弹窗动图文件不正确，准备请求弹窗动图图片");
        } else {
            LOG.E(TAG, "checkGifFile: - 弹窗动图文件错误，准备请求弹窗动图图片");
        }
        PluginRely.IPluginHttpListener listener = new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int type, Object e, Object... objects) {
                if (type == 0) {
                    runOnUiThread2(() -> {
                        LOG.E(TAG, "checkGifFile: - onHttpEvent: 弹窗动图获取失败");
                        checkingImage = false;
                    });
                } else if (type == 7) {
                    LOG.E(TAG, "checkGifFile: - onHttpEvent: 弹窗动图获取成功，检测弹窗图片");
                    checkImageFile(bean);
                }
            }
        };
        // picUrl holds the animation URL here, because fetchRedEnvelope stores img in it.
        PluginRely.getUrlFile(false, bean.picUrl, bean.gifFilePath, listener, null, bean.gifFilePath);
    }

    /**
     * Decodes the ad image file as a probe; if unusable, downloads imgUrl into imgfilePath and
     * accepts a response only when its cache key is that path. Success on either branch clears
     * checkingImage and sends 16003.
     */
    private void checkImageFile(GlobalDialogBean bean) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(bean.imgfilePath);
            if (BitmapUtil.isRecycle(bitmap)) {
                PluginRely.volleyGetWh(new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        checkingImage = false;
                        LOG.E(TAG, "checkImageFile: - onResponse: 弹窗图片获取失败");
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        if (null != response.mBitmap && response.mCacheKey.equals(bean.imgfilePath)) {
                            LOG.E(TAG, "checkImageFile: - onResponse: 弹窗图片获取成功");
                            checkingImage = false;
                            APP.sendEmptyMessage(16003);
                        }
                    }
                }, bean.imgUrl, bean.imgfilePath);
            } else {
                // The probe bitmap only proves the file decodes, so it is recycled at once.
                bitmap.recycle();
                runOnUiThread2(() -> {
                    LOG.E(TAG, "checkImageFile: 弹窗图片获取成功");
                    checkingImage = false;
                    APP.sendEmptyMessage(16003);
                });
            }
        } catch (OutOfMemoryError error) {
            // Running out of memory while decoding ends the check and clears the flag so a later
            // call can retry.
            LOG.e(error);
            checkingImage = false;
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing; otherwise nothing happens.
     */
    private void dismissDialog() {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
