/*
 * A bookshelf header view that shows a sign-in button, a daily digest with picture, a reward-video
 * icon, a gold balance, a long ad banner or a recommended video, depending on healthy mode, free
 * mode and the current data in SignController and BookshelfRecVideoManager. Construction inflates
 * one of two layouts, binds the child views and applies the theme. Callers then drive it through
 * notifyDataChange, refreshFreeModeView, setSignData and the pause/resume hooks, which read the
 * controllers and switch child visibility. Most mode switches go through applyDigestType or
 * changeDigestLayoutHeight, so the header height and the DigestLayoutChangeListener follow the
 * shown content. A same-day count of successful reward videos is kept in a preference as
 * "count,millis", and analytics events are sent for exposure, clicks and visible contents.
 */
package com.torbedor.iReader.sign;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWNotchSizeUtil;
import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.huawei.login.HWAccountManager;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.app.ui.ActivityCommon;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.fileDownload.FileDownloadConfig;
import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.proxy.BAdProxy;
import com.torbedor.iReader.module.proxy.ProxyFactory;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.DATE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BookshelfRecVideoManager;
import unnamed.FreeModeController;
import unnamed.BitmapUtil;
import unnamed.HuaweiEventReporter;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.OnlineReadHelper;
import unnamed.PageRouter;
import unnamed.ReadTimeHelper;
import unnamed.SchemeUtil;
import unnamed.SchemeUtil2;
import unnamed.SensorsTracker;
import unnamed.SignAdData;
import unnamed.SignController;
import unnamed.SignData;
import unnamed.SignHelper;
import unnamed.StringUtil;

/**
 * Registers itself as the click listener of its own children, so onClick dispatches by comparing
 * the clicked view against its fields.
 */
public class DigestLayout extends RelativeLayout implements View.OnClickListener, OnThemeChangedListener {

    /**
     * Layout modes stored in digestType and passed to getSignLayoutHeight to choose the header
     * height.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SIGN_BUTTON = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_BANNER = 3;
    /**
     * Divisor for the compact gold display: amounts above it are shown as the whole quotient plus
     * the last four digits.
     */
    public static final int GOLD_UNIT = 10000;

    /**
     * Set by setSigned; startScaleAnimation only runs the pulse while this is false.
     */
    public boolean signed;
    /**
     * Current layout mode, changed through applyDigestType, or assigned TYPE_TEXT directly in
     * healthy mode.
     */
    public int digestType = TYPE_TEXT;
    /**
     * Root child measured in onMeasure; its height decides this view's height, and its background
     * is tinted in dark theme.
     */
    public View contentView;

    public ImageView errorView;
    public TextView digestText;
    public TextView signButton;
    public LinearLayout rewardContainer;//书架底部广告tab
    public LinearLayout signRoot;//书架顶部广告tab 当为长图时为影藏状态
    public RoundedImageView digestMedia;//当古诗背景图
    public ImageView rewardTipView;//底部广告图标
    public RoundedImageView freeModeBanner;//banner
    public ImageView arrowView;
    public TextView goldCountView;//金币数量

    /**
     * Bitmap used to size the banner on pads and fold screens: decoded from a default resource at
     * construction and replaced whenever loadAdImage loads an image with the fade-in animation.
     * Stays null if decoding runs out of memory.
     */
    public Bitmap bannerBitmap;
    /**
     * Receives the clicks this class does not handle itself; onClick calls it without a null
     * check, so it must be set before any of those clicks arrive.
     */
    public OnClickListener viewClickListener;
    /**
     * Held weakly so this view does not keep the fragment reachable; analytics calls pass null
     * once the fragment is gone or was never set.
     */
    public WeakReference<BaseFragment> fragmentRef;

    public ReadTimeLayout readTimeLayout;
    public TextView readTimeTip;
    public RelativeLayout readTimeView;

    /**
     * Built lazily by startScaleAnimation and reused for every later run.
     */
    public AnimatorSet scaleAnimator;
    public DigestVideoLayout videoLayout;

    public static final String TAG = "DigestLayout";
    /**
     * Preference key whose value is "count,millis": the number of successful reward videos and the
     * time of the last one.
     */
    public static final String REWARD_VIDEO_KEY = "REWARD_VIDEO";
    /**
     * Boolean in the reply bundle from adProxy; the stored count advances only when it is true.
     */
    public static final String REWARD_VIDEO_SUCCESS_KEY = "reward_video_success";
    /**
     * Created on first use in showRewardVideo and kept for later calls.
     */
    public BAdProxy adProxy;

    /**
     * Logs under its own fixed tag, separate from TAG, for video-recommendation messages.
     */
    public static void LOG(String msg) {
        LOG.E("书架视频推荐", msg);
    }

    /**
     * Told about height mode changes by applyDigestType and handed to videoLayout in
     * showSignVideoView.
     */
    public DigestLayoutChangeListener digestLayoutListener;
    /**
     * These three mode flags are read once in initView and not refreshed later;
     * updateBannerVisibility reads healthy mode afresh instead of using healthyMode.
     */
    public boolean bigFontMode;
    public boolean healthyMode;
    public boolean firstInstall;

    /**
     * Every constructor ends in initView, so child fields are bound before any public method can
     * run.
     */
    public DigestLayout(Context context) {
        super(context);
        initView(context);
    }

    public DigestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DigestLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Looks up an ad entry by location name in SignController's ad map and returns its link, or
     * null when the map is null or empty or has no entry for that name.
     */
    private String getSignAdLink(String locationName) {
        HashMap<String, SignAdData> signAdData = SignController.getInstance().getSignAdData();
        if (signAdData == null || signAdData.isEmpty()) return null;
        SignAdData tmpAdData = signAdData.get(locationName);
        if (tmpAdData != null) return tmpAdData.linkUrl;
        return null;
    }

    /**
     * Binds all child views and sets their initial look from the mode flags; the steps that read
     * the flags must follow the three assignments at its start.
     */
    private void initView(Context context) {
        healthyMode = DBUtils.isHealthyMode();
        bigFontMode = !Util.isStandardFontmode();
        firstInstall = Util.isFirstInstall();

        // Super-big-font mode inflates a separate layout; the lookups below use the same ids for
        // either one.
        if(!Util.BigFontUtils.isSuperBigFontMode()) {
            inflate(context, R.layout.bookshelf_digest_layout, this);
        }else{
            inflate(context, R.layout.oversized_bookshelf_digest_layout, this);
        }

        contentView = findViewById(R.id.rl_content);
        this.errorView = (ImageView) this.findViewById(R.id.digest_error_view);
        this.readTimeTip = findViewById(R.id.read_time_exchange_tip);
        this.readTimeView = findViewById(R.id.read_time_ll);

        this.digestText = (TextView) this.findViewById(R.id.digest_text);
        this.signButton = (TextView) this.findViewById(R.id.sign_view);
        this.rewardContainer = (LinearLayout) this.findViewById(R.id.digest_reward_layout);
        this.signRoot = (LinearLayout) this.findViewById(R.id.sign_view_root);
        this.freeModeBanner = (RoundedImageView) this.findViewById(R.id.digest_free_mode_banner);
        float roundRadis = Util.dipToPixel2(16);
        // Pads and fold screens scale the banner keeping its aspect ratio, aligned to the start,
        // with all four corners rounded; other devices stretch it to fill the view (FIT_XY) and
        // round only two corners.
        if (HwPadHelper.isFoldingScreenOrPad()) {
            freeModeBanner.setScaleType(ImageView.ScaleType.FIT_START);
            freeModeBanner.setCornerRadius(roundRadis,roundRadis,roundRadis,roundRadis);
        } else {
            freeModeBanner.setScaleType(ImageView.ScaleType.FIT_XY);
            freeModeBanner.setCornerRadius(0, 0, roundRadis,roundRadis);
        }
        this.arrowView = (ImageView) this.findViewById(R.id.digest_arrow);
        this.goldCountView  = this.findViewById(R.id.tv_gold_count);
        UiUtil.setTextColor(goldCountView,Util.isDarkMode()?R.color.color_DBFFFFFF:R.color.black_90_opacity);	//暗黑模式适配
        // OutOfMemoryError is swallowed so construction still succeeds; bannerBitmap then stays
        // null.
        try {
            bannerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sign_free_banner_default);
        } catch (OutOfMemoryError oom) {
        }
        this.digestMedia = (RoundedImageView) findViewById(R.id.digest_media);
        this.rewardTipView = (ImageView) findViewById(R.id.img_reward_tip);
        videoLayout = findViewById(R.id.digest_video);
        readTimeLayout = findViewById(R.id.ll_read_time_root);
        // The read-time tip and sign button are hidden in healthy mode; the tip's text is 9 sp
        // instead of 10 sp in any non-standard font mode.
        readTimeTip.setVisibility(healthyMode ? GONE : VISIBLE);
        readTimeTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, bigFontMode ? 9 : 10);

        // The reward container starts visible only outside healthy mode and outside free mode;
        // refreshFreeModeView sets it again later.
        boolean needShowReward = !healthyMode && !FreeModeController.getInstance().isCurrentFreeMode();
        rewardContainer.setVisibility(needShowReward ? VISIBLE : GONE);
        signButton.setVisibility(healthyMode ? GONE : VISIBLE);
        // Super-big-font mode keeps a flat 12 sp; other modes scale 12 sp through
        // getFontSizeByScale with factor 1.2f.
        float signButtonSize = Util.BigFontUtils.isSuperBigFontMode()?12f:Util.BigFontUtils.getFontSizeByScale(12, 1.2f);
        signButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, signButtonSize);
        if (goldCountView != null) {
            goldCountView.setVisibility(healthyMode ? GONE : VISIBLE);
        }

        // Every click target routes to this class's onClick, which compares the source against
        // these fields.
        readTimeView.setOnClickListener(this);
        signButton.setOnClickListener(this);
        this.rewardContainer.setOnClickListener(this);
        rewardTipView.setOnClickListener(this);
        freeModeBanner.setOnClickListener(this);
        freeModeBanner.setContentDescription(APP.getString(R.string.activity));
        this.digestMedia.setOnClickListener(this);
        // Applies theme colors once at startup; it must follow the lookups above because it
        // dereferences contentView, arrowView, digestText and readTimeLayout.
        this.onThemeChanged(true);

        // Width stays 0 when there is no current activity, which makes the video height 0.
        int screenWidth = 0;
        Activity currActivity = PluginRely.getCurrActivity();
        if (currActivity != null) {
            WindowManager wm = currActivity.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        // Height follows a 702:1248 ratio of the screen width in integer arithmetic before
        // rounding: a 1080 px screen gives 758160 / 1248 = 607.
        videoLayout.getLayoutParams().height = Math.round(screenWidth*702/1248);

    }

    /**
     * Advances the daily reward-video count after a successful video. Missing or malformed records
     * restart at "1,now", and so does a record from an earlier day; a record from today moves 1 to
     * 2 and 2 to 3, and a count of 3 or any other value is left unchanged, time included. Example:
     * "2,<today>" becomes "3,<now>", after which getTimeWatch returns 3 and showRewardVideo opens
     * the welfare page instead of a video.
     */
    private void updateRewardRecord() {
        String time = SPHelperTemp.getInstance().getString(REWARD_VIDEO_KEY, null);
        LOG.E(TAG, "numberCalculation: time :" + time);
        //时间存在 判断当前时间与其是否是同一天
        StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(time)) {
            String[] split = time.split(",");
            // A record without exactly two comma-separated parts is overwritten as the first
            // video, timed now.
            if (split == null || split.length != 2){
                stringBuilder.append("1");
                stringBuilder.append(",");
                stringBuilder.append(System.currentTimeMillis());
                LOG.E(TAG, "numberCalculation: 本地获取记录为空，记录当前次数：" + stringBuilder.toString());
                SPHelperTemp.getInstance().setString(REWARD_VIDEO_KEY, stringBuilder.toString());
                return;
            }
            String countStr = split[0];
            String timeStr = split[1];
            if (!TextUtils.isEmpty(countStr) && !TextUtils.isEmpty(timeStr)){
                // The time part must be a decimal long; a non-numeric value makes parseLong throw
                // out of this method.
                long oldTime = Long.parseLong(timeStr);
                long newTime = System.currentTimeMillis();
                //判断时间
                boolean sameDay = DATE.isSameDayOfMillis(newTime, oldTime);
                LOG.E(TAG, "numberCalculation: isSameDay：" + sameDay +" , count : " + countStr);
                if(sameDay){
                    if (countStr.equals("1")) {
                        stringBuilder.append("2");
                        stringBuilder.append(",");
                        stringBuilder.append(newTime);
                        SPHelperTemp.getInstance().setString(REWARD_VIDEO_KEY, stringBuilder.toString());
                    } else if (countStr.equals("2")) {
                        stringBuilder.append("3");
                        stringBuilder.append(",");
                        stringBuilder.append(newTime);
                        SPHelperTemp.getInstance().setString(REWARD_VIDEO_KEY, stringBuilder.toString());
                    }
                } else {
                    stringBuilder.append("1");
                    stringBuilder.append(",");
                    stringBuilder.append(newTime);
                    SPHelperTemp.getInstance().setString(REWARD_VIDEO_KEY, stringBuilder.toString());
                }

            }

        } else {
            stringBuilder.append("1");
            stringBuilder.append(",");
            stringBuilder.append(System.currentTimeMillis());
            LOG.E(TAG, "numberCalculation: 本地获取记录为空，记录当前次数：" + stringBuilder.toString());
            SPHelperTemp.getInstance().setString(REWARD_VIDEO_KEY, stringBuilder.toString());
        }

    }

    /**
     * Sends one exposure event per call: the sign ad banner when free mode shows a banner (not
     * healthy, no recommended video), otherwise the current book digest. Either report is skipped
     * when its data is missing.
     */
    private void reportExposure() {
        boolean isSign = !healthyMode&&FreeModeController.getInstance().isCurrentFreeMode()&&!BookshelfRecVideoManager.needShow();
        if (isSign) {
            HashMap<String, SignAdData> signAdData = SignController.getInstance().getSignAdData();
            if(signAdData==null||signAdData.isEmpty()) return;
            // Since isSign already requires free mode, this lookup always takes the banner key.
            SignAdData longSignAdData = signAdData.get(FreeModeController.getInstance().isCurrentFreeMode()?"huawei_sign_banner":"huawei_sign");
            if(longSignAdData!=null) SignHelper.onExposureEvent("CLM6", longSignAdData.linkUrl +"|"+ longSignAdData.adName, "", "2");
        } else {
            DigestData bookDigest = SignController.getInstance().getBookDigest();
            if(bookDigest!=null) SignHelper.onExposureEvent("CLM7", bookDigest.mUrl +"|"+ bookDigest.mName, "", "3");
        }
    }

    /**
     * Hides the banner whenever the error view is visible; outside healthy mode, in free mode
     * without a video, the banner is then shown exactly when the error view exists and is GONE. It
     * must run after the error view's visibility is set, as notifyDataChange does.
     */
    private void updateBannerVisibility() {
        if(errorView!=null&&errorView.getVisibility()==VISIBLE)freeModeBanner.setVisibility(View.GONE);
        if(DBUtils.isHealthyMode())return;
        if(!FreeModeController.getInstance().isCurrentFreeMode()||BookshelfRecVideoManager.needShow())return;
        ViewUtils.setVisibility(freeModeBanner, errorView!=null&&errorView.getVisibility()==GONE);
    }

    /**
     * Pulls the current SignData and applies it through setSignData, which ignores null.
     */
    private void refreshSignData() {
        setSignData(SignController.getInstance().getSignData());
    }

    /**
     * Records the mode, resizes the header to getSignLayoutHeight(false, type) and tells the
     * listener with isScroll false; the resize needs layout params already assigned.
     */
    private void applyDigestType(int type) {
        digestType = type;
        changeDigestLayoutHeight(BookshelfRecVideoManager.getSignLayoutHeight(false, type));
        if(digestLayoutListener != null) {
            digestLayoutListener.onDigestLayoutChange(false, type);
        }
    }

    /**
     * Loads an ad image into view, using the view's tag as the key of the image it holds or is
     * loading. A call whose key equals the current tag returns at once, so repeated refreshes
     * don't reload; errors, unusable bitmaps and exceptions clear the tag so the next call
     * retries. With isShowAnim the image fades in and also becomes bannerBitmap for
     * resizeBannerImageView.
     */
    private void loadAdImage(SignAdData data, final ImageView view, final boolean isShowAnim){
        if(data == null)return;
        String oldKey = (String) view.getTag();
        // The key is derived from the image URL through getDownloadFullIconPath and passed to
        // VolleyLoader together with that URL.
        final String key = FileDownloadConfig.getDownloadFullIconPath(data.imageUrl);
        if (key.equals(oldKey)) {
            return;
        }
        view.setTag(key);
        try {
            VolleyLoader.getInstance().get(data.imageUrl, key, new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                    view.setTag(null);
                }

                @Override
                public void onResponse(ImageContainer container, boolean isImmediate) {
                    // When BitmapUtil.isRecycle reports the bitmap unusable, the tag is cleared
                    // and the view keeps its old image.
                    if (BitmapUtil.isRecycle(container.mBitmap)) {
                        view.setTag(null);
                        return;
                    }
                    if (view != null){
                        if(isShowAnim){
                            view.clearAnimation();
                            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), R.anim.anim_alpha_in));
                            bannerBitmap = container.mBitmap;
                        }
                        view.setImageBitmap(container.mBitmap);
                    }
                }
            });
        } catch (Exception e) {
            view.setTag(null);
            LOG.e(e);
        }
    }

    /**
     * Fills the digest area from SignController's book digest and the small and long paid ads, and
     * returns at once when there is no digest. Visibility of the reward icon and gold count is
     * decided first, then the small ad may hide the icon again, and in free mode the method stops
     * before touching the text or images.
     */
    private void updateDigestContent() {
        DigestData bookDigest = SignController.getInstance().getBookDigest();
        if(bookDigest == null){
            return;
        }

        // The two default texts form one placeholder state: the text becomes the no-network
        // message when Device.getNetType() is -1 and the normal default otherwise, written onto
        // the digest object SignController returned, and the picture is hidden.
        if(APP.getString(R.string.sign_default_text1).equals(bookDigest.mDigest)
            || APP.getString(R.string.book_shelf_digest_no_network).equals(bookDigest.mDigest)){
            //无网络提示
            if(Device.getNetType() == -1){
                String msg = APP.getString(R.string.book_shelf_digest_no_network);
                bookDigest.mDigest = msg;
            }else {
                bookDigest.mDigest = APP.getString(R.string.sign_default_text1);
            }
            digestMedia.setVisibility(View.GONE);
            rewardTipView.setVisibility(healthyMode? GONE:VISIBLE);
            if(!FreeModeController.getInstance().isCurrentFreeMode()) {
                goldCountView.setVisibility(View.GONE);
            }
        }else {
            digestMedia.setVisibility(View.VISIBLE);
            // On first install the reward icon stays hidden even when a real digest is shown.
            if(firstInstall) {
                rewardTipView.setVisibility(View.GONE);
            } else {
                rewardTipView.setVisibility((healthyMode||FreeModeController.getInstance().isCurrentFreeMode())?GONE:VISIBLE);
                if (!FreeModeController.getInstance().isCurrentFreeMode()) {
                    goldCountView.setVisibility(View.GONE);
                }
            }
        }
        // The small paid ad decides last: without it the icon is hidden whatever was chosen above;
        // with it the icon image is loaded without animation.
        SignAdData tmpSignAdData = SignController.getInstance().getPaySmallSignAdData();
        if (tmpSignAdData == null) {
            rewardTipView.setVisibility(View.GONE);
        } else {
            loadAdImage(tmpSignAdData,rewardTipView,false);
        }
        
        // In free mode the digest text, picture and long paid ad are not updated here.
        if(FreeModeController.getInstance().isCurrentFreeMode()) return;
        // A long paid ad takes the place of the text digest: it is loaded into the banner with a
        // fade-in, which also makes it bannerBitmap.
        if(SignController.getInstance().getPayLongSignAdData()!=null){
            tmpSignAdData = SignController.getInstance().getPayLongSignAdData();
            loadAdImage(tmpSignAdData,freeModeBanner,true);
        } else {
            digestText.setText(bookDigest.mDigest);
            digestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            // Non-default digests load their picture by URL; the expected key is stored under
            // bitmap_str_key, and a response is applied only if its cache key still matches, so a
            // late response for an older picture is dropped.
            if(!bookDigest.isDefault){
                final String bitmapPath = FileDownloadConfig.getDownloadFullIconPath(bookDigest.mPic);
                digestMedia.setTag(R.id.bitmap_str_key, bitmapPath);
                try {
                    VolleyLoader.getInstance().get(bookDigest.mPic, bitmapPath,
                            new ImageListener() {

                                @Override
                                public void onResponse(ImageContainer response, boolean isImmediate) {
                                    if (BitmapUtil.isRecycle(response.mBitmap)) return;

                                    Object tag = getRoundImage(DigestLayout.this).getTag(R.id.bitmap_str_key);
                                    if (response.mCacheKey.equals(tag)){
                                        getRoundImage(DigestLayout.this).setImageBitmap(response.mBitmap);
                                    }
                                }

                                @Override
                                public void onErrorResponse(ErrorVolley error) {
                                }
                            });
                } catch (Exception e) {
                    // Exceptions from starting the load go to CrashHandler; load errors reported
                    // to the listener are ignored.
                    CrashHandler.throwCustomCrash(e);
                }
            }else {
                // Default digests show a bundled picture returned directly by VolleyLoader's
                // resource getter.
                digestMedia.setImageBitmap(VolleyLoader.getInstance().get(getContext(), R.drawable.digest_media_default));
            }
        }
    }

    /**
     * Static accessor the anonymous listener uses to reach digestMedia through the outer instance.
     */
    private static RoundedImageView getRoundImage(DigestLayout layout){
        return layout.digestMedia;
    }

    /**
     * Free-mode banner without video: shows the banner only when the error view exists and is
     * GONE, hides the video and reward container, loads the free ad with a fade-in and switches to
     * TYPE_BANNER.
     */
    private void showFreeModeBanner() {
        ViewUtils.setVisibility(freeModeBanner, errorView!=null&&errorView.getVisibility()==GONE);
        resizeBannerImageView();
        ViewUtils.setVisibility(videoLayout, false);
        ViewUtils.setVisibility(rewardContainer, false);
        loadAdImage(SignController.getInstance().getFreeSignAdData(),freeModeBanner,true);
        applyDigestType(DigestLayout.TYPE_BANNER);
    }

    /**
     * Opens a reward video while getTimeWatch returns less than 3, otherwise the welfare page;
     * each path sends the bookshelf_ad event with its own adPos value.
     */
    private void showRewardVideo() {
        int time = getTimeWatch();
        LOG.E(TAG, "showRewardVideo: time：" + time);
        if (time < 3){
            if ( adProxy == null ) {
                adProxy = ProxyFactory.createProxy(BAdProxy.class);
            }

            HashMap<String, String> useGoldCoin = new HashMap<String, String>();
            useGoldCoin.put("adPos", "1");
            useGoldCoin.put("type", "2");
            HuaweiEventReporter.onEvent(APP.getAppContext(), "bookshelf_ad", useGoldCoin);

            Bundle bundle = new Bundle();
            bundle.putInt("reward_video_action", 100);
            bundle.putString("reward_video_position", "video_bookshelf");

            // The count advances only when the reply bundle carries the success flag; any other
            // reply leaves the record unchanged.
            adProxy.transact(bundle, new Callback() {
                @Override
                public void onReply(Bundle bundle, Object... objects) {
                    LOG.E(TAG, "onReply执行");
                    if(bundle != null && bundle.getBoolean(REWARD_VIDEO_SUCCESS_KEY)){
                        updateRewardRecord();
                    }
                }
            });
        } else {
            HashMap<String, String> useGoldCoin = new HashMap<String, String>();
            useGoldCoin.put("adPos", "2");
            useGoldCoin.put("type", "2");
            HuaweiEventReporter.onEvent(APP.getAppContext(), "bookshelf_ad", useGoldCoin);
            // 打开福利页
            Activity activity = APP.getCurrActivity();
            // The welfare page opens only when the current activity is an ActivityBase; otherwise
            // the tap ends after the event report.
            if(activity != null && activity instanceof ActivityBase){
                ActivityCommon ac = (ActivityBase) activity;
                Bundle bundle = new Bundle();
                // PageRouter builds the fragment from the welfare URL string and the activity's
                // cover fragment manager starts it.
                BaseFragment fragment = PageRouter.getFragment(APP.getString(R.string.url_welfare_index), bundle);
                ac.getCoverFragmentManager().startFragment(fragment);
            }
        }
    }

    /**
     * Switches to the recommended video: shows videoLayout, hides the reward container and banner,
     * hands it the change listener and sets the TYPE_VIDEO height directly, without updating
     * digestType or calling the listener, then binds the manager's current video data.
     */
    private void showSignVideoView() {
        LOG("showSignVideoView开始显示视频推书");
        ViewUtils.setVisibility(videoLayout, true);
        ViewUtils.setVisibility(rewardContainer, false);
        ViewUtils.setVisibility(freeModeBanner, false);
        videoLayout.setDigestLayoutChangeListener(digestLayoutListener);
        changeDigestLayoutHeight(BookshelfRecVideoManager.getSignLayoutHeight(false, TYPE_VIDEO));

        // getVideoInfo() is dereferenced for this log, so it must be non-null whenever this method
        // runs.
        LOG("showSignVideoView开始显示视频推书 数据 videoId " + BookshelfRecVideoManager.getVideoInfo().videoId);
        BookshelfRecVideoManager.bindVideoData(videoLayout);
    }

    /**
     * Writes the requested height into this view's layout params and asks for a new layout;
     * getLayoutParams() is used without a null check, so the view must already have params from
     * its parent.
     */
    public void changeDigestLayoutHeight(int targetHeight) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = targetHeight;
        requestLayout();
    }

    public LinearLayout getContainer() {
        return rewardContainer;
    }

    public int getDigestType() {
        return digestType;
    }

    public TextView getDigestView() {
        return digestText;
    }

    public RelativeLayout getReadTimeView() {
        return readTimeView;
    }

    public ImageView getRoundImageView(){
        return digestMedia;
    }

    public View getSignView() {
        return signButton;
    }

    /**
     * Returns the count part of the stored record, or 0 when the record is missing, lacks exactly
     * two parts, has an empty count or is not an integer. Example: "2,<millis>" gives 2,
     * "abc,<millis>" gives 0.
     */
    public int getTimeWatch(){
        int time = 0;
        String recordTime = SPHelperTemp.getInstance().getString(REWARD_VIDEO_KEY, null);
        if (!TextUtils.isEmpty(recordTime)) {//存在
            String[] split = recordTime.split(",");
            if (split != null && split.length ==2 && !TextUtils.isEmpty(split[0])) {
                try {
                    time = Integer.parseInt(split[0]);
                }catch (Exception e){
                    time = 0;
                    LOG.E(TAG, "getTimeWatch: 字符串转换异常：返回次数：" + 0);
                    return time;
                }

            } else {
                time = 0;
                LOG.E(TAG, "getTimeWatch: 字符串错误：返回次数：" + 0);
                return time;
            }
        } else {
            time = 0;
            LOG.E(TAG, "getTimeWatch: 字符串错误：返回次数：" + 0);
            return time;
        }

        return time;
    }

    /**
     * Reports content exposure for the reward container and the sign root separately, each only
     * when Util.isVisibleLocal accepts it with a 0.5f threshold.
     */
    public void handleSignEvent() {

        if(Util.isVisibleLocal(rewardContainer, 0.5f)) {
            SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(),
                    "get_bookshelf_content", "签到", null, "button", null);
        }
        if(Util.isVisibleLocal(signRoot, 0.5f)) {
            SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(),
                    "get_bookshelf_content", "banner", null, "button", null);
        }
    }

    /**
     * Sends one click event with fixed tab, block, position and page fields; arguments for which
     * StringUtil.isEmptyNull is true are sent as "none". Nothing is sent when
     * SensorsTracker.TRACKING_ENABLED is false.
     */
    public void handleSignInClickEvent(String act_name, String act_id, String content_type) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", "书架");
            jsonObject.put("block", "签到位");
            jsonObject.put("position", "none");
            jsonObject.put("page_number", "1");
            if(StringUtil.isEmptyNull(act_name)) {
                act_name = "none";
            }
            jsonObject.put("content", act_name);
            if(StringUtil.isEmptyNull(act_id)) {
                act_id = "none";
            }
            jsonObject.put("content_id", act_id);
            jsonObject.put("content_number", "none");
            if(StringUtil.isEmptyNull(content_type)) {
                content_type = "none";
            }
            jsonObject.put("content_type", content_type);
            SensorsTracker.trackEvent(fragmentRef == null ? null : fragmentRef.get(), "click_Bookshelf_SignIn_Content", jsonObject);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * Builds the visible contents list for the given event id. Items are added only while
     * readTimeLayout is visible: read time as item 1, listen time as item 2, then the small paid
     * ad if its icon is visible and its data exists, then the sign button text if visible. With
     * the ad the last two are numbered 3 and 4; without it the sign button is 3. When
     * readTimeLayout is hidden an empty contents array is sent.
     */
    public void handleSignInExportEvent(String eventId) {
        if (!SensorsTracker.TRACKING_ENABLED) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tab", "书架");
            jsonObject.put("page_number", "1");
            jsonObject.put("block", "签到位");
            jsonObject.put("position", "none");

            JSONArray jsonArray = new JSONArray();
            if(readTimeLayout != null && readTimeLayout.getVisibility() == VISIBLE) {
                int readTime = readTimeLayout.getReadTime();
                JSONObject object1 = new JSONObject();
                object1.put("content", readTime);
                object1.put("content_number", 1);
                object1.put("content_id", "none");
                object1.put("content_type", "电子书");
                jsonArray.put(object1);

                int listenToBook = readTimeLayout.getListenTime();
                JSONObject object2 = new JSONObject();
                object2.put("content", listenToBook);
                object2.put("content_number", 2);
                object2.put("content_id", "none");
                object2.put("content_type", "听书");
                jsonArray.put(object2);

                int num = 3;
                if(rewardTipView != null && rewardTipView.getVisibility() == VISIBLE) {
                    SignAdData tmpSignAdData = SignController.getInstance().getPaySmallSignAdData();
                    if(tmpSignAdData != null) {
                        JSONObject object3 = new JSONObject();
                        String actName = "none"; String actId = "none";
                        Uri uri = null;
                        if (!StringUtil.isEmptyNull(tmpSignAdData.linkUrl)) {
                            uri = Uri.parse(tmpSignAdData.linkUrl);
                        }
                        if(!StringUtil.isEmptyNull(tmpSignAdData.activityName)) {
                            actName = tmpSignAdData.activityName;
                        }
                        object3.put("content", actName);
                        object3.put("content_number", num);
                        // The ad's content_id is written only when the ad has a link; an ad
                        // without one gets no content_id key.
                        if(uri != null) {
                            actId = uri.getQueryParameter("actId");
                            if(StringUtil.isEmptyNull(actId)) {
                                actId = "none";
                            }
                            object3.put("content_id", actId);
                        }
                        object3.put("content_type", "活动");
                        jsonArray.put(object3);
                        num += 1;
                    }
                }
                if(signButton != null && signButton.getVisibility() == VISIBLE) {
                    JSONObject object4 = new JSONObject();
                    object4.put("content", signButton.getText().toString());
                    object4.put("content_number", num);
                    object4.put("content_id", "none");
                    object4.put("content_type", "福利");
                    jsonArray.put(object4);
                }
            }
            jsonObject.put("contents", jsonArray);
            SensorsTracker.trackEvent(fragmentRef == null ? null : fragmentRef.get(), eventId, jsonObject);
        } catch (JSONException e) {
            LOG.e(e);
        }
    }

    /**
     * True only when the video view exists, is visible and videoLayout.getToBig() returns true.
     */
    public boolean isShowVideo() {
        return videoLayout != null && videoLayout.getVisibility() == VISIBLE && videoLayout.getToBig();
    }

    /**
     * Refreshes all data-driven parts in a fixed order; the banner check comes last because it
     * reads the error view visibility set just before it, which is visible whenever SignController
     * does not report a successful sign.
     */
    public void notifyDataChange() {
        updateDigestContent();
        ReadTimeHelper.updateReadTimeView(readTimeLayout, readTimeView);
        refreshSignData();
        errorView.setVisibility(SignController.getInstance().isSignSuccess() ? GONE : VISIBLE);
        updateBannerVisibility();
    }

    @Override
    public void onClick(View v) {
        // Util.inQuickClick() drops repeated taps before any branch runs.
        if (Util.inQuickClick()) return;
        if (v == rewardTipView) {
            SignAdData signAdData = SignController.getInstance().getPaySmallSignAdData();
            if (signAdData == null) return;
            // Links that are empty or contain "video/play" run the reward video flow; any other
            // link is opened as a URL.
            if (!TextUtils.isEmpty(signAdData.linkUrl) && !signAdData.linkUrl.contains("video/play")) {
                SchemeUtil2.startURL(signAdData.linkUrl);
            } else {
                showRewardVideo();
            }
            // The click is reported on both paths; the link's actId query parameter (null when
            // absent) becomes the content id, and an empty link gives an empty id.
            SignHelper.onClickEvent("4", signAdData.linkUrl, signAdData.linkUrl +"|"+ signAdData.adName, signAdData.linkUrl +"|"+ signAdData.adName);
            // 神策上报
            String act_id = "";
            String act_name = signAdData.adName;
            if(StringUtil.isEmptyNull(signAdData.linkUrl)) {
                act_id = "";
            } else {
                Uri uri = Uri.parse(signAdData.linkUrl);
                act_id = uri.getQueryParameter("actId");
            }
            handleSignInClickEvent(act_name, act_id, "活动");
        } else if(v == freeModeBanner){
            // Without a network (type -1) a banner tap only shows a toast.
            if(-1 == PluginRely.getNetType()){
                PluginRely.showToast(R.string.open_book_drm_no_net);
            }else {
                SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(),
                        "click_bookshelf_content", "banner", "banner", "button", null);
                // The ad comes from the free list in free mode and is the long paid ad otherwise.
                // Ads whose incompatible() is true are opened here, by book id first and link
                // second; any other ad, and a null one, posts message 12354 to the current handler
                // if there is one.
                SignAdData data = FreeModeController.getInstance().isCurrentFreeMode()?SignController.getInstance().getFreeSignAdData():SignController.getInstance().getPayLongSignAdData();
                if(data !=null && data.incompatible()){
                    if(!TextUtils.isEmpty(data.bookId)){
                        String url = "";
                        // The read URL is built from the button-info URL with the bid parameter; a
                        // non-numeric book id is logged and nothing opens.
                        url = SchemeUtil.addUrlParam(url, "", "", URL.URL_BUTTONINFO + "?bid=" + data.bookId);
                        try {
                            int bid = Integer.parseInt(data.bookId);
                            OnlineReadHelper.onlineRead(url,bid, false,false,"bookshelf_banner", null);
                        } catch (NumberFormatException nfe) {
                            LOG.e(nfe.getMessage());
                        }
                    }else if(!TextUtils.isEmpty(data.linkUrl)){
                        SchemeUtil2.startURL(data.linkUrl);
                        SignHelper.onClickEvent("4", data.linkUrl, data.linkUrl+"|"+data.adName, data.linkUrl+"|"+data.adName);
                    }
                }else {
                    if(APP.getCurrHandler() != null) {
                        APP.getCurrHandler().sendEmptyMessage(12354);
                    }
                }

            }
        } else if(v == getReadTimeView() || v == getSignView()) {
            // Read-time and sign taps are reported before being delegated; other views such as
            // digestMedia and rewardContainer are delegated without a report.
            SensorsTracker.handleBookShelfEvent(fragmentRef == null ? null : fragmentRef.get(),
                    "click_bookshelf_content", "签到", "签到", "button", null);
            viewClickListener.onClick(v);
        } else {
            viewClickListener.onClick(v);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change can switch orientation, which resizeBannerImageView uses to
        // choose the banner width.
        resizeBannerImageView();
    }

    /**
     * Forwards the fragment pause to the video view.
     */
    public void onFragmentPause() {
        videoLayout.onFragmentPause();
    }

    /**
     * Measures contentView with no size limit in either direction, then keeps the parent's width
     * spec and uses that measured height as this view's height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measureChild(contentView, width, height);
        // The measured content height is passed as an exact height spec.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(contentView.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
    }

    /**
     * Tints contentView's background with the theme color in dark mode using SRC_ATOP and clears
     * the filter otherwise, then swaps the arrow and error images and resets the text colors for
     * the current theme.
     */
    @Override
    public void onThemeChanged(boolean updateUI) {
        boolean isDarkMode = ThemeManager.getInstance().isDarkTheme();
        if(this.contentView.getBackground() != null) {
            if (isDarkMode) {
                this.contentView.getBackground().setColorFilter(ThemeManager.getInstance().getColor(R.color.digest_layout_bg_color), PorterDuff.Mode.SRC_ATOP);
            } else {
                this.contentView.getBackground().setColorFilter(null);
            }
        }

        Drawable drawable = this.getResources().getDrawable(isDarkMode ? R.drawable.hw_sign_arrow_next_dark : R.drawable.hw_sign_arrow_next);
        this.arrowView.setImageDrawable(drawable);
        int digestPrimaryText = ThemeManager.getInstance().getColor(R.color.color_common_text_primary);
        this.digestText.setTextColor(digestPrimaryText);
        this.readTimeLayout.onThemeChanged(true);
        if(errorView != null) {
            errorView.setBackgroundResource(isDarkMode ? R.drawable.digest_default_ic_dark : R.drawable.digest_default_ic);
        }
        UiUtil.setTextColor(goldCountView, isDarkMode ? R.color.color_DBFFFFFF :R.color.black_90_opacity);
    }

    /**
     * Pause and resume both report exposure only when the window has focus, and both forward the
     * focus flag to the video view.
     */
    public void onViewPause(boolean isFocus) {
        if(isFocus){
            reportExposure();
        }
        videoLayout.onWindowFocusChanged(isFocus);
    }

    public void onViewResume(boolean isFocus) {
        if(isFocus) {
            reportExposure();
        }
        videoLayout.onWindowFocusChanged(isFocus);
    }

    /**
     * Picks the header mode: healthy mode hides banner, video and reward container and sets
     * TYPE_TEXT without resizing or notifying; free mode shows the video when
     * BookshelfRecVideoManager.needShow() is true and the banner otherwise; paid mode shows the
     * long paid ad as a banner when present, else the reward container.
     */
    public void refreshFreeModeView() {
        if(healthyMode){
            ViewUtils.setVisibility(rewardContainer, View.GONE);
            ViewUtils.setVisibility(freeModeBanner, View.GONE);
            ViewUtils.setVisibility(videoLayout, View.GONE);
            digestType = TYPE_TEXT;
        }else {
            if(FreeModeController.getInstance().isCurrentFreeMode()) {
                if(BookshelfRecVideoManager.needShow()) {
                    showSignVideoView();
                } else {
                    showFreeModeBanner();
                }
            } else {
                //去除视频推书广告
                ViewUtils.setVisibility(videoLayout, false);
                if (SignController.getInstance().getPayLongSignAdData() != null) {
                    ViewUtils.setVisibility(freeModeBanner, true);
                    ViewUtils.setVisibility(rewardContainer, false);
                    applyDigestType(TYPE_BANNER);
                    resizeBannerImageView();
                } else {
                    ViewUtils.setVisibility(rewardContainer, true);
                    ViewUtils.setVisibility(freeModeBanner,false);
                    applyDigestType(TYPE_TEXT);
                }
            }
        }
    }

    /**
     * Sizes the banner only on fold screens or pads, only while it is visible and bannerBitmap is
     * usable. Height comes from a dimension; width fills the parent in portrait and follows the
     * bitmap's aspect ratio in landscape, so a height of 200 with a 1000 x 250 bitmap gives 800.
     * When isFoldingScreenOrPad() is true the width is then replaced by the pad dimension.
     */
    public void resizeBannerImageView() {
        if (freeModeBanner != null && freeModeBanner.getVisibility() == VISIBLE) {
            if (HwPadHelper.isFoldScreen() || HwPadHelper.isPad(getContext())) {
                if (!BitmapUtil.isRecycle(bannerBitmap)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) freeModeBanner.getLayoutParams();
                    int bigPicHeight = getContext().getResources().getDimensionPixelSize(R.dimen.sign_layout_bottom_long_pic_height);
                    int bmpWidth =  bannerBitmap.getWidth();
                    int bmpHeight = bannerBitmap.getHeight();
                    layoutParams.height = bigPicHeight;
                    if (HWNotchSizeUtil.isScreePortrait()) {
                        layoutParams.width = LayoutParams.MATCH_PARENT;
                        Util.dipToPixel(getContext(), R.dimen.radius_s);
                    } else {
                        // The float cast makes the whole ratio float arithmetic, truncated only by
                        // the final int cast.
                        layoutParams.width = (int) ((float)bigPicHeight*bmpWidth/bmpHeight);
                    }

                    float roundRadis = Util.dipToPixel2(16);
                    if (HwPadHelper.isFoldingScreenOrPad()) {
                        freeModeBanner.setScaleType(ImageView.ScaleType.FIT_START);
                        freeModeBanner.setCornerRadius(roundRadis,roundRadis,roundRadis,roundRadis);
                        layoutParams.width = getContext().getResources().getDimensionPixelSize(R.dimen.sign_layout_bottom_long_pic_height_pad);
                    } else {
                        freeModeBanner.setScaleType(ImageView.ScaleType.FIT_XY);
                        freeModeBanner.setCornerRadius(0, 0, roundRadis,roundRadis);
                    }

                    freeModeBanner.setImageBitmap(bannerBitmap);
                    requestLayout();
                }
            }
        }
    }

    /**
     * Wraps the fragment in a new weak reference; passing null makes later reports go out with a
     * null fragment.
     */
    public void setFragment(BaseFragment fragment){
        fragmentRef = new WeakReference<>(fragment);
    }

    public void setOnDigestLayoutChangeListener(DigestLayoutChangeListener l) {
        digestLayoutListener = l;
    }

    /**
     * Applies sign state and gold total; null data is ignored. A sign only counts when the data
     * says signed and the user is logged in or PluginRely.isNewAccount() is true. The gold text is
     * updated only for positive amounts, shown when signed in free mode and INVISIBLE, keeping its
     * space, otherwise.
     */
    public void setSignData(SignData signData) {
        if (signData == null) return;
        boolean isSigned = signData != null && signData.isSigned && (HWAccountManager.getInstance().isLogin() || PluginRely.isNewAccount());
        setSigned(isSigned);
        if (signData.goldCoinAmount > 0) {
            if( isSigned && PluginRely.isCurrentFreeMode()){
                goldCountView.setVisibility(View.VISIBLE);
            }else {
                goldCountView.setVisibility(View.INVISIBLE);
            }
            String totalGold;
            // Amounts above GOLD_UNIT become quotient, dot and the last four digits plus a unit
            // suffix: 123456 gives "12.3456" and 10005 gives "1.0005". Exactly 10000 takes the
            // plain branch and shows "10000".
            if(signData.goldCoinAmount > GOLD_UNIT){
                String coinNum = String.valueOf(signData.goldCoinAmount);
                totalGold = String.valueOf(signData.goldCoinAmount / GOLD_UNIT)+"."+coinNum.substring(coinNum.length() - 4)+"万";
            }else {
                totalGold = ""+signData.goldCoinAmount;
            }
            // Only the number part, whose length comes from totalGold, gets the fixed color and an
            // absolute size of 26, which this AbsoluteSizeSpan constructor treats as pixels.
            SpannableStringBuilder style = new SpannableStringBuilder(totalGold + " 金币可兑换");
            int length = totalGold.length();
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#FF9A00")),
                    0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(26), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            goldCountView.setText(style);
        }
    }

    /**
     * Sets the button icon, text and background from the signed flag and free mode: signed free
     * and signed paid each have their own set, while unsigned uses one icon and text with a
     * background that depends on free mode. The icon is bounded to 10 x 10 dp.
     */
    public void setSigned(boolean signed) {
        this.signed = signed;
        int left_icon_ID;
        int msg_ID;
        int background_ID;
        if (signed) {
            if (PluginRely.isCurrentFreeMode()) {
                left_icon_ID = R.drawable.sign_btn_left;
                msg_ID = R.string.sign_signed_free_mode;
                background_ID = R.drawable.sign_btn_bg;
            } else {
                left_icon_ID = R.drawable.sign_btn_left_fee;
                msg_ID = R.string.sign_signed_fee_mode;
                background_ID = R.drawable.sign_background_drawable;
            }
        } else {
            left_icon_ID = R.drawable.unsign_btn_left;
            msg_ID = R.string.sign_unsigned_free_mode;
            background_ID = PluginRely.isCurrentFreeMode() ? R.drawable.sign_btn_bg : R.drawable.unsign_background_drawable;
        }
        signButton.setBackgroundResource(background_ID);
        signButton.setText(getResources().getString(msg_ID));
        HWRely.setHwChineseMediumFonts(signButton);
        Drawable drawable = getResources().getDrawable(left_icon_ID);
        drawable.setBounds(0, 0, Util.dipToPixel(getResources(), 10), Util.dipToPixel
                (getResources(), 10));
        signButton.setCompoundDrawables(drawable, null, null, null);
        // In big-font modes the icon sits directly against the text.
        if(bigFontMode) {
            signButton.setCompoundDrawablePadding(0);
        }
        // Outside super-big-font mode the sign button gets new params placing it right of the
        // reward icon. In free mode the button (24 dp tall) and the icon both sit below the gold
        // count; in paid mode the icon's below rule is cleared with anchor 0 and the button wraps
        // its content, with different margins and right padding.
        if(!Util.BigFontUtils.isSuperBigFontMode()) {
            ViewGroup.LayoutParams tipParams = rewardTipView.getLayoutParams();
            // LayoutParams here resolves to RelativeLayout.LayoutParams, so the cast and addRule
            // calls only run when the icon's params are of that type.
            if (tipParams instanceof LayoutParams) {
                LayoutParams rewardParams = (LayoutParams) tipParams;
                LayoutParams lp;
                int right;
                //签到按钮位于激励视频图标右侧，动态调整padding
                if (PluginRely.isCurrentFreeMode()) {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, Util.dipToPixel(getResources(), 24));
                    lp.rightMargin = Util.dipToPixel(getResources(), 16);
                    lp.leftMargin = Util.dipToPixel(getResources(), 12);
                    right = Util.dipToPixel(getResources(), 24);
                    lp.addRule(RelativeLayout.BELOW,R.id.tv_gold_count);
                    rewardParams.addRule(RelativeLayout.BELOW,R.id.tv_gold_count);
                } else {
                    lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.rightMargin = Util.dipToPixel(getResources(), 12);
                    lp.leftMargin = Util.dipToPixel(getResources(), 24);
                    right = Util.dipToPixel(getResources(), 9);
                    rewardParams.addRule(RelativeLayout.BELOW, 0);
                }
                lp.addRule(RelativeLayout.RIGHT_OF, R.id.img_reward_tip);
                signButton.setPadding(Util.dipToPixel(getResources(), 9),
                        Util.dipToPixel(getResources(), 5),
                        right,
                        Util.dipToPixel(getResources(), 5));
                signButton.setLayoutParams(lp);
                postInvalidate();
            }
        }
    }

    public void setViewClickListener(OnClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * Plays a one-off pulse on the unsigned sign button: scale 1, 1.15, 0.94, 1.05, 0.98, back to
     * 1, with the first step 166 ms and the four others 266 ms each, 1230 ms in all. The set is
     * built on the first call, and a call while it is started is ignored.
     */
    public void startScaleAnimation() {
        if (!signed && signButton != null && signButton.getVisibility() != View.GONE) {
            if (scaleAnimator != null && scaleAnimator.isStarted()) return;
            if (scaleAnimator == null && signButton != null) {
                scaleAnimator = new AnimatorSet();
                List<Animator> animatorList = new ArrayList<Animator>();
                int duration = 166;
                Animator scaleOut1 = ObjectAnimator.ofFloat(signButton, "scaleX", 1f, 1.15f);
                Animator scaleOut2 = ObjectAnimator.ofFloat(signButton, "scaleY", 1f, 1.15f);
                AnimatorSet scaleOutSet = new AnimatorSet();
                scaleOutSet.setDuration(duration);
                scaleOutSet.playTogether(scaleOut1, scaleOut2);
                animatorList.add(scaleOutSet);

                duration = 266;
                Animator scaleIn1 = ObjectAnimator.ofFloat(signButton, "scaleX", 1.15f, 0.94f);
                Animator scaleIn2 = ObjectAnimator.ofFloat(signButton, "scaleY", 1.15f, 0.94f);
                AnimatorSet scaleInSet = new AnimatorSet();
                scaleInSet.setDuration(duration);
                scaleInSet.playTogether(scaleIn1, scaleIn2);
                animatorList.add(scaleInSet);

                Animator scaleOut11 = ObjectAnimator.ofFloat(signButton, "scaleX", 0.94f, 1.05f);
                Animator scaleOut22 = ObjectAnimator.ofFloat(signButton, "scaleY", 0.94f, 1.05f);
                AnimatorSet scaleOutSet1 = new AnimatorSet();
                scaleOutSet1.setDuration(duration);
                scaleOutSet1.playTogether(scaleOut11, scaleOut22);
                animatorList.add(scaleOutSet1);

                Animator scaleIn11 = ObjectAnimator.ofFloat(signButton, "scaleX", 1.05f, 0.98f);
                Animator scaleIn22 = ObjectAnimator.ofFloat(signButton, "scaleY", 1.05f, 0.98f);
                AnimatorSet scaleInSet1 = new AnimatorSet();
                scaleInSet1.setDuration(duration);
                scaleInSet1.playTogether(scaleIn11, scaleIn22);
                animatorList.add(scaleInSet1);

                Animator scaleOut111 = ObjectAnimator.ofFloat(signButton, "scaleX", 0.98f, 1f);
                Animator scaleOut222 = ObjectAnimator.ofFloat(signButton, "scaleY", 0.98f, 1f);
                AnimatorSet scaleOutSet11 = new AnimatorSet();
                scaleOutSet11.setDuration(duration);
                scaleOutSet11.playTogether(scaleOut111, scaleOut222);
                animatorList.add(scaleOutSet11);

                scaleAnimator.playSequentially(animatorList);
            }
            if (scaleAnimator != null && !scaleAnimator.isStarted()) {
                scaleAnimator.start();
            }
        }
    }

    /**
     * Cancels the pulse only while it is running; a later startScaleAnimation call reuses the same
     * set.
     */
    public void stopScaleAnimation() {
        if (scaleAnimator != null && scaleAnimator.isRunning()) {
            scaleAnimator.cancel();
        }
    }

    /**
     * In free mode only, switches to the video view when
     * BookshelfRecVideoManager.updateVideoDataIfNeeded() reports new data; otherwise the current
     * mode is left as it is.
     */
    public void updateVideoDataIfNeeded() {
        if(!FreeModeController.getInstance().isCurrentFreeMode()) return;

        if(!BookshelfRecVideoManager.updateVideoDataIfNeeded()) {
            return;
        }
        showSignVideoView();
    }

    /**
     * Receives header changes: applyDigestType calls onDigestLayoutChange with isScroll false and
     * the new type, and the same listener is passed on to videoLayout.
     */
    public static interface DigestLayoutChangeListener {

        void onDigestLayoutChange(boolean isScroll, int type);
        void onDigestLayoutScroll(boolean isScroll, int scrollDis);
    }

}
