/*
 * Collects dialog settings in public fields and returns a new ZYDialog built from them in
 * create(). Every setter stores its value and returns this, so calls can be chained in any order
 * before create(). Most optional settings start at the INVALID sentinel, which marks them as not
 * set. The getters for the header, content and footer views fall back to inflating a layout
 * resource when no View was given, and getAnimationId and getBackgroundResource likewise supply
 * defaults. The setHwStyle* presets choose gravity, corner radius, margins, window width and dim
 * amount for phones, tablets, foldables and floating windows through the same setters.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.util.Arrays;

import unnamed.ScreenUtil;

public class ZYDialogBuilder {
    /*dialog基本属性*/
    public Context mContext;
    /**
     * When both this and mContentViewResourceId are set, this View wins in getContentView; the
     * same precedence holds for the header and footer pairs.
     */
    public View mContentView;
    public Object mExtInfo;
    public View mHeaderView;
    public View mFooterView;
    public View mRootView;
    /**
     * INVALID means no offset was set, for both mOffsetX and mOffsetY.
     */
    public int mOffsetX = INVALID;
    public int mOffsetY = INVALID;

    /*设置默认布局 */
    public int mHeaderViewResourceId = INVALID;
    /**
     * Resource ids for the header, footer and content layouts are inflated only when the matching
     * View field is null, and a new view is inflated on every getter call.
     */
    public int mFooterViewResourceId = INVALID;
    public int mContentViewResourceId = INVALID;

    /*主题*/
    public int mThemeResource = INVALID;
    /**
     * Only stored here and returned by isImmersive().
     */
    public boolean mImmersive;

    /*宽高属性**/
    public int mWindowFormat = INVALID;
    /**
     * INVALID here means no fixed width; the phone branches of the setHwStyle* presets write
     * INVALID back to clear any earlier width.
     */
    public int mWindowWidth = INVALID;
    public int mWindowHeight = INVALID;

    /*根布局属性*/
    public boolean hasRootLayoutMargin;
    /**
     * Meaningful only when hasRootLayoutMargin is true; setFolderDialogRootMargin sets both
     * together.
     */
    public int mRootLayoutMargin;

    /*Margin属性*/
    public final int[] mMargin = new int[4]; //left，top,right,bottom
    /**
     * Holds fractions (setHwStyleNet passes 0.25f) rather than pixels, in the same left, top,
     * right, bottom order as mMargin. The Context constructor fills both arrays with INVALID,
     * while the no-arg constructor leaves them at zero.
     */
    public final float[] mMarginScale = new float[4]; //默认跟Margin属性的方向对应，但是可用百分比方式存在
    /**
     * Shared by setMargin and setMarginScale, so it cannot tell which of the two arrays was
     * filled.
     */
    public boolean mIsSetMargin = false;

    /*Padding属性*/
    public final int[] mPadding = new int[4];
    /**
     * Stays all zero until setPadding is called, which also raises mIsSetPadding.
     */
    public boolean mIsSetPadding = false;

    /*布局属性*/
    public FrameLayout.LayoutParams mContentParams = null;
    /**
     * Also picks the default animation in getAnimationId when mAnimationId is INVALID.
     */
    public int mGravity = Gravity.BOTTOM;
    public int mWindowSoftInputMode = INVALID;

    /*背景属性*/
    public int mBackgroundResource = -1;
    /*特殊属性 默认黑暗皮肤修改Background*/
    public boolean shouldFitNightMode = true;

    /*弹窗属性*/
    public boolean mIsCancelable = true;
    /**
     * Defaults to true, like mIsCancelable.
     */
    public boolean mCanceledOnTouchOutside = true;

    /*动画属性*/
    public int mAnimationId = INVALID;
    /**
     * Separate from mAnimationId: this flag is stored and returned as is, and the animation id is
     * still resolved from gravity when unset.
     */
    public boolean mUseAnimation = true;

    /*透明属性*/
    public boolean mIsTransparent = false;

    /*模糊属性*/
    public float mDimAmount = INVALID;

    /*圆角属性*/
    public float mRadiusX = 0.0F;
    /**
     * setRadius always writes the same value to mRadiusX and mRadiusY.
     */
    public float mRadiusY = 0.0F;

    /*支持双样式(华为)*/
    public boolean mSupportDoubleStyle = false;
    /**
     * A second full set of settings, filled by setHwStyleNet on folded screens and tablets
     * together with mSupportDoubleStyle.
     */
    public ZYDialogBuilder mAnotherBuilder = null;
    /*接口回调*/
    public OnZYCommonListener mOnZYCommonListener;
    public OnZYClickListener mOnZYClickListener;
    public OnZYItemClickListener mOnZYItemClickListener;
    public OnZYShowListener mOnZYShowListener;
    public OnZYKeyListener mOnZYKeyListener;
    public DialogInterface.OnKeyListener mOnKeyListener;
    public DialogInterface.OnCancelListener mOnCancelListener;
    public DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Sentinel for unset values; a caller passing -9527 to any setter cannot be told apart from
     * one that never set it.
     */
    public static final int INVALID = -9527;
    /**
     * 透明的资源
     */
    public static final int RESOURCE_TRANSPARENT = android.R.color.transparent;
    public static final int HW_DIALOG_RADIUS;
    static{
        // Read in a static initializer, so APP resources must be reachable when this class is
        // first loaded.
        HW_DIALOG_RADIUS = APP.getResources().getDimensionPixelSize(R.dimen.dialog_circle_radius);
    }
    public static final int HW_DIALOG_MARGIN_HOR;

    static {
        // Used as the left, right and bottom margin by every setHwStyle* preset except
        // setHwStyleIncrement.
        HW_DIALOG_MARGIN_HOR = APP.getResources().getDimensionPixelSize(R.dimen.dialog_common_margin_hor);
    }

    public static final float HW_DIALOG_DIMAMOUNT = 0.2f;

    /**
     * Leaves mContext null and the margin arrays at zero instead of INVALID, so getView and the
     * presets that convert dips with mContext need a context set in mContext first.
     */
    public ZYDialogBuilder() {}

    /**
     * Rejects a null context right away, so later inflation and dip conversion can rely on
     * mContext.
     */
    public ZYDialogBuilder(Context context) {
        if (context == null) {
            throw new NullPointerException("Context may not be null");
        }

        mContext = context;
        // Marks every margin side as unset so a reader can tell zero from "not given".
        Arrays.fill(mMargin, INVALID);
        Arrays.fill(mMarginScale, INVALID);
    }

    /**
     * 构建Dialog
     */
    public ZYDialog create() {
        // Builds a new ZYDialog from this builder on every call; the builder itself is not reset.
        return new ZYDialog(this);
    }

    /**
     * 根据弹窗方向，获取对应默认动画
     */
    private int getAnimationResource(int gravity) {
        // Tests whole bit patterns of android.view.Gravity, with TOP first. Gravity.CENTER is
        // 0x11, so CENTER_VERTICAL (0x10) gives 0x10 & 0x11 = 0x10, fails the last test and falls
        // through to 0. The CENTER_VERTICAL presets below therefore get animation 0 unless
        // setAnimationId is called.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            //从顶部出现，顶部消失动画
            return R.style.Animation_ZYDialog_Top;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            //从底部出现，底部消失动画
            return R.style.Animation_ZYDialog_Bottom;
        } else if ((gravity & Gravity.CENTER) == Gravity.CENTER) {
            return R.style.Animation_ZYDialog_Center;
        }
        return 0;
    }

    public int getAnimationId() {
        // An explicit id wins; otherwise the default is derived from the current mGravity at call
        // time, so a later setGravity changes it.
        return mAnimationId == INVALID ? getAnimationResource(mGravity) : mAnimationId;
    }

    public ZYDialogBuilder getAnotherBuilder() {
        return mAnotherBuilder;
    }

    /**
     * Transparency applies only outside the dark theme; in the dark theme a transparent builder
     * still falls through to the stored or default drawable. This uses -1 as its unset marker, not
     * INVALID, and the first call with -1 writes the default drawable back into
     * mBackgroundResource.
     */
    public int getBackgroundResource() {
        if (getIsTransparent()) {
            if (!ThemeManager.getInstance().isDarkTheme())
                return RESOURCE_TRANSPARENT;
        }
        if (mBackgroundResource == -1) {
            mBackgroundResource = R.drawable.dialog_rectange_background;
        }
        return mBackgroundResource;
    }

    public FrameLayout.LayoutParams getContentParams() {
        return mContentParams;
    }

    public View getContentView() {
        return getView(mContext, mContentViewResourceId, mContentView);
    }

    public Context getContext() {
        return mContext;
    }

    public float getDimAmount() {
        return mDimAmount;
    }

    public Object getExtInfo() {
        return mExtInfo;
    }

    public View getFooterView() {
        return getView(mContext, mFooterViewResourceId, mFooterView);
    }

    public int getGravity() {
        return mGravity;
    }

    public View getHeaderView() {
        return getView(mContext, mHeaderViewResourceId, mHeaderView);
    }

    public boolean getIsTransparent() {
        return mIsTransparent;
    }

    public int[] getMargin() {
        return mMargin;
    }

    public float[] getMarginScale() {
        return mMarginScale;
    }

    public int getOffsetX() {
        return mOffsetX;
    }

    public int getOffsetY() {
        return mOffsetY;
    }

    public DialogInterface.OnCancelListener getOnCancelListener() {
        return mOnCancelListener;
    }

    public DialogInterface.OnDismissListener getOnDismissListener() {
        return mOnDismissListener;
    }

    public DialogInterface.OnKeyListener getOnKeyListener() {
        return mOnKeyListener;
    }

    public OnZYClickListener getOnZYClickListener() {
        return mOnZYClickListener;
    }

    public OnZYCommonListener getOnZYCommonListener() {
        return mOnZYCommonListener;
    }

    public OnZYItemClickListener getOnZYItemClickListener() {
        return mOnZYItemClickListener;
    }

    public OnZYKeyListener getOnZYKeyDownListener() {
        return mOnZYKeyListener;
    }

    public OnZYShowListener getOnZYShowListener() {
        return mOnZYShowListener;
    }

    public int[] getPadding() {
        return mPadding;
    }

    public float getRadiusX() {
        return mRadiusX;
    }

    public float getRadiusY() {
        return mRadiusY;
    }

    public int getRootLayoutMargin() {
        return mRootLayoutMargin;
    }

    public View getRootView() {
        return mRootView;
    }

    public int getTheme() {
        // Falls back to R.style.dialog_default when no theme was set.
        return mThemeResource == INVALID ? R.style.dialog_default : mThemeResource;
    }

    public boolean getUseAnimation() {
        return mUseAnimation;
    }

    /**
     * Returns the given view if present, otherwise inflates resId, otherwise null. Inflating with
     * a null parent means layout_* attributes on the layout's root are not applied.
     */
    private View getView(Context context, int resId, View view) {
        if (view != null) {
            return view;
        }
        if (resId != INVALID) {
            return LayoutInflater.from(context).inflate(resId, null);
        }
        return view;
    }

    public int getWindowFormat() {
        return mWindowFormat;
    }

    public int getWindowHeight() {
        return mWindowHeight;
    }

    public int getWindowSoftInputMode() {
        return mWindowSoftInputMode;
    }

    public int getWindowWidth() {
        return mWindowWidth;
    }

    public boolean hasRootLayoutMargin() {
        return hasRootLayoutMargin;
    }

    public boolean isCancelable() {
        return mIsCancelable;
    }

    public boolean isCanceledOnTouchOutside() {
        return mCanceledOnTouchOutside;
    }

    public boolean isImmersive() {
        return mImmersive;
    }

    public boolean isSetMargin() {
        return mIsSetMargin;
    }

    public boolean isSetPadding() {
        return mIsSetPadding;
    }

    public boolean isShouldFitNightMode() {
        return shouldFitNightMode;
    }

    public boolean isSupportDoubleStyle() {
        return mSupportDoubleStyle;
    }

    public ZYDialogBuilder setAnimationId(int resId) {
        mAnimationId = resId;
        return this;
    }

    public ZYDialogBuilder setAnotherBuilder(ZYDialogBuilder builder) {
        mAnotherBuilder = builder;
        return this;
    }

    public ZYDialogBuilder setBackgroundResource(int resId) {
        mBackgroundResource = resId;
        return this;
    }

    public ZYDialogBuilder setCancelable(boolean isCancel) {
        this.mIsCancelable = isCancel;
        return this;
    }

    public ZYDialogBuilder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
        mCanceledOnTouchOutside = isCanceledOnTouchOutside;
        return this;
    }
    /**
     * Has no accessibility step, unlike setContent(View).
     */
    public ZYDialogBuilder setContent(int resId) {
        mContentViewResourceId = resId;
        return this;
    }
    /**
     * After 100 ms, moves accessibility selection to the first child when the content is a
     * ViewGroup, else to the view itself. The runnable reads mContentView when it runs, so a later
     * setContent acts on the newer view.
     */
    public ZYDialogBuilder setContent(View view) {
        mContentView = view;
        if(mContentView != null){
            mContentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mContentView instanceof  ViewGroup){
                        Util.accessibilitySelect(((ViewGroup) mContentView).getChildAt(0));
                    }else{
                        Util.accessibilitySelect(mContentView);
                    }
                }
            }, 100);
        }
        return this;
    }
    /**
     * Creates params that fill the parent's width with bottom gravity when none exist; otherwise
     * changes only the height. For example, setContentWidth(300) then setContentHeight(200) gives
     * 300 by 200 with bottom gravity.
     */
    public ZYDialogBuilder setContentHeight(int height) {
        if (mContentParams == null) {
            mContentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    height, Gravity.BOTTOM);
        } else {
            mContentParams.height = height;
        }
        return this;
    }

    /**
     * Mirror of setContentHeight: new params get WRAP_CONTENT height and bottom gravity.
     */
    public ZYDialogBuilder setContentWidth(int width) {
        if (mContentParams == null) {
            mContentParams = new FrameLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            mContentParams.width = width;
        }
        return this;
    }

    /**
     * Builds the view with the plugin app context rather than mContext and assigns mContentView
     * directly, so the delayed accessibility selection in setContent(View) does not run.
     */
    public ZYDialogBuilder setDefaultContent(String content, String subText) {
        mContentView = DefaultView.getDefaultContent(PluginRely.getAppContext(), content, null, subText);
        return this;
    }

    public ZYDialogBuilder setDefaultContent(SpannableStringBuilder contentView, String subText) {
        // Passes an empty string for the plain text and uses the spannable text instead.
        mContentView = DefaultView.getDefaultContent(PluginRely.getAppContext(), "", contentView, subText);
        return this;
    }

    public ZYDialogBuilder setDefaultFooter(Context context, String confirmText, String cancelText,
                                            IDefaultFooterListener listener, Object object) {
        // Builds the footer immediately with the given context; listener and object go to
        // DefaultView.getDefaultFooter unchanged.
        mFooterView = DefaultView.getDefaultFooter(context, confirmText, cancelText, listener, object);
        return this;
    }

    public ZYDialogBuilder setDefaultHeader(Context context, String title, String summary) {
        // Uses fixed extra arguments for DefaultView.getDefaultHeader, which the caller cannot
        // change.
        mHeaderView = DefaultView.getDefaultHeader(context, title, summary, 3,
                -1, null, false);
        return this;
    }

    public ZYDialogBuilder setDefaultHeader(Context context, String title) {
        mHeaderView = DefaultView.getDefaultHeader(context, title, 3, -1, null);
        return this;
    }

    public ZYDialogBuilder setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public ZYDialogBuilder setExtInfo(Object object) {
        mExtInfo = object;
        return this;
    }

    /**
     * Setting any value, zero included, turns hasRootLayoutMargin on; there is no setter to turn
     * it off again.
     */
    public ZYDialogBuilder setFolderDialogRootMargin(@IntRange(from = 0) int marginRoot) {
        mRootLayoutMargin = marginRoot;
        hasRootLayoutMargin = true;
        return this;
    }

    public ZYDialogBuilder setFooter(int resId) {
        mFooterViewResourceId = resId;
        return this;
    }

    public ZYDialogBuilder setFooter(View footerView) {
        mFooterView = footerView;
        return this;
    }

    public ZYDialogBuilder setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    public ZYDialogBuilder setHeader(int resId) {
        mHeaderViewResourceId = resId;
        return this;
    }

    public ZYDialogBuilder setHeader(View view) {
        mHeaderView = view;
        return this;
    }

    /**
     * 平板或展开的折叠屏居中显示，其他底部显示
     */
    public ZYDialogBuilder setHwStyle() {
        // On tablets or unfolded foldables the width is 460dp, clamped to 80% of the screen when
        // it would reach the screen width. For example, with a 400dp screen and a factor of 2 per
        // dip, the cap is 920px against 800px, so the width becomes 640px.
        if (ScreenUtil.isTablet() || ScreenUtil.foldedScreenUnfolded()) {
            int dialogMaxWidth = Util.dipToPixel2(mContext, 460);
            int screenWidth = Util.dipToPixel2(mContext.getResources().getConfiguration().screenWidthDp);
            if (dialogMaxWidth >= screenWidth) {
                dialogMaxWidth = (int) (screenWidth * 0.8);
            }
            return setGravity(Gravity.CENTER_VERTICAL).setRadius(HW_DIALOG_RADIUS)
                    .setMargin(HW_DIALOG_MARGIN_HOR, 0, HW_DIALOG_MARGIN_HOR, HW_DIALOG_MARGIN_HOR)
                    .setWindowWidth(dialogMaxWidth)
                    .setDimAmount(HW_DIALOG_DIMAMOUNT);
        } else {
            // Phones get bottom gravity, the same radius and margins, and INVALID width, which
            // clears any fixed width.
            return setGravity(Gravity.BOTTOM).setRadius(HW_DIALOG_RADIUS)
                    .setMargin(HW_DIALOG_MARGIN_HOR, 0, HW_DIALOG_MARGIN_HOR, HW_DIALOG_MARGIN_HOR)
                    .setWindowWidth(INVALID)
                    .setDimAmount(HW_DIALOG_DIMAMOUNT);
        }
    }
    /**
     * Unlike setHwStyle, this also sets a background drawable and uses 460dp without clamping to
     * the screen width; the branch is chosen by HwPadHelper.isFoldingScreenOrPad().
     */
    public ZYDialogBuilder setHwStyle2(){
        if(HwPadHelper.isFoldingScreenOrPad()){
            return setGravity(Gravity.CENTER_VERTICAL).setRadius(HW_DIALOG_RADIUS)
                    .setBackgroundResource(R.drawable.dialog_rectange_background_foldscreen)
                    .setMargin(HW_DIALOG_MARGIN_HOR, 0, HW_DIALOG_MARGIN_HOR, HW_DIALOG_MARGIN_HOR)
                    .setWindowWidth(Util.dipToPixel2(mContext, 460))
                    .setDimAmount(HW_DIALOG_DIMAMOUNT);
        }else {
            return setGravity(Gravity.BOTTOM).setRadius(HW_DIALOG_RADIUS)
                    .setBackgroundResource(R.drawable.dialog_rectange_background)
                    .setMargin(HW_DIALOG_MARGIN_HOR, 0, HW_DIALOG_MARGIN_HOR, HW_DIALOG_MARGIN_HOR)
                    .setWindowWidth(INVALID)
                    .setDimAmount(HW_DIALOG_DIMAMOUNT);
        }
    }
    //华为退出弹窗适配
    public ZYDialogBuilder setHwStyleForQuit(){
        // Centres on a pad or an open foldable with a 448dp width; both branches use the same
        // background drawable.
        if (HwPadHelper.IS_PAD || (HwPadHelper.IS_FOLD_SCREEN && HwPadHelper.IS_FOLD_OPEN)){
            return setGravity(Gravity.CENTER_VERTICAL).setRadius(HW_DIALOG_RADIUS)
                    .setBackgroundResource(R.drawable.dialog_rectange_background)
                    .setMargin(HW_DIALOG_MARGIN_HOR, 0, HW_DIALOG_MARGIN_HOR, HW_DIALOG_MARGIN_HOR)
                    .setWindowWidth(Util.dipToPixel2(448))
                    .setDimAmount(HW_DIALOG_DIMAMOUNT);
        }else {
            return setGravity(Gravity.BOTTOM).setRadius(HW_DIALOG_RADIUS)
                    .setBackgroundResource(R.drawable.dialog_rectange_background)
                    .setMargin(HW_DIALOG_MARGIN_HOR, 0, HW_DIALOG_MARGIN_HOR, HW_DIALOG_MARGIN_HOR)
                    .setWindowWidth(INVALID)
                    .setDimAmount(HW_DIALOG_DIMAMOUNT);
        }

    }

    /**
     * 悬浮窗和手机底部显示，展开的折叠屏和平板居中显示
     */
    public ZYDialogBuilder setHwStyleIncrement() {
        // Unlike the other presets, this sets no margin or background, so values from earlier
        // calls remain.
        int dialogGravity;
        int radius;
        int windowWidth = INVALID;
        // A floating window is checked first, so it stays at the bottom even on a pad or an open
        // foldable.
        if (ScreenUtil.floatWindow(APP.getCurrActivity())) {
            radius = APP.getResources().getDimensionPixelSize(R.dimen.dialog_circle_radius);
            dialogGravity = Gravity.BOTTOM;
        } else if (HwPadHelper.isFoldScreen() && HwPadHelper.IS_FOLD_OPEN) {
            dialogGravity = Gravity.CENTER_VERTICAL;
            // On an open foldable, landscape uses 498dp; portrait uses 448dp, or half of the raw
            // display width in multi-window mode.
            if (HwPadHelper.isLand()) {
                windowWidth = Util.dipToPixel2(mContext, 498);
            } else {
                windowWidth = Util.dipToPixel2(mContext, 448);
                if (ScreenUtil.multiWindow(APP.getCurrActivity())) {
                    windowWidth = ScreenUtil.getDisplayMetricsWidthRawly(true) / 2;
                }
            }
            radius = APP.getResources().getDimensionPixelSize(R.dimen.dialog_circle_radius_pad);
        } else if (HwPadHelper.IS_PAD) {
            dialogGravity = Gravity.CENTER_VERTICAL;
            // Pads use 410dp in landscape and 382dp in portrait.
            windowWidth = HwPadHelper.isLand() ? Util.dipToPixel2(mContext, 410) : Util.dipToPixel2(mContext, 382);
            radius = APP.getResources().getDimensionPixelSize(R.dimen.dialog_circle_radius_pad);
        } else {
            // Phones and floating windows keep windowWidth at INVALID and use the smaller radius
            // resource.
            radius = APP.getResources().getDimensionPixelSize(R.dimen.dialog_circle_radius);
            dialogGravity = Gravity.BOTTOM;
        }

        return setGravity(dialogGravity).setRadius(radius)
                .setWindowWidth(windowWidth)
                .setDimAmount(HW_DIALOG_DIMAMOUNT);
    }

    /*使用封装好的网络弹窗的时候，可使用此样式*/
    public ZYDialogBuilder setHwStyleNet(Context context) {
        // The chain returns this, so builder is this object with bottom gravity, the net warning
        // animation and Hw margins.
        ZYDialogBuilder builder = setGravity(Gravity.BOTTOM)
                .setRadius(HW_DIALOG_RADIUS)
                .setBackgroundResource(R.drawable.dialog_rectange_background)
                .setUseAnimation(true).setAnimationId(R.style.Animation_NetWarnAnim)
                .setWindowWidth(INVALID)
                .setMargin(HW_DIALOG_MARGIN_HOR, 0, HW_DIALOG_MARGIN_HOR, HW_DIALOG_MARGIN_HOR);
        // On folded screens or tablets a second, centred builder is attached. It has a margin
        // scale of 0.25 on the left and right, and mSupportDoubleStyle is set.
        if (ScreenUtil.isFoldedScreen() || ScreenUtil.isTablet()) {
            builder.setSupportDoubleStyle(true)
                    .setAnotherBuilder(ZYDialog.newDialog(context)
                            .setGravity(Gravity.CENTER)
                            .setRadius(HW_DIALOG_RADIUS)
                            .setBackgroundResource(R.drawable.dialog_rectange_background)
                            .setUseAnimation(true).setAnimationId(R.style.Animation_NetWarnAnim)
                            .setWindowWidth(INVALID)
                            .setMarginScale(0.25f, 0, 0.25f, 0)
                    );
        }
        return builder;
    }

    public ZYDialogBuilder setImmersive(boolean immersive) {
        mImmersive = immersive;
        return this;
    }

    /**
     * Values are used as given, with no dip conversion, and set mIsSetMargin.
     */
    public ZYDialogBuilder setMargin(int left, int top, int right, int bottom) {
        mMargin[0] = left;
        mMargin[1] = top;
        mMargin[2] = right;
        mMargin[3] = bottom;
        mIsSetMargin = true;
        return this;
    }

    /**
     * Fills only mMarginScale, leaving mMargin unchanged, yet raises the same mIsSetMargin flag as
     * setMargin.
     */
    public ZYDialogBuilder setMarginScale(float left, float top, float right, float bottom) {
        mMarginScale[0] = left;
        mMarginScale[1] = top;
        mMarginScale[2] = right;
        mMarginScale[3] = bottom;
        mIsSetMargin = true;
        return this;
    }

    public ZYDialogBuilder setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;

    }

    public ZYDialogBuilder setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;

    }

    public ZYDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mOnCancelListener = listener;
        return this;
    }

    public ZYDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public ZYDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        mOnKeyListener = listener;
        return this;
    }

    public ZYDialogBuilder setOnZYClickListener(OnZYClickListener listener) {
        mOnZYClickListener = listener;
        return this;
    }

    public ZYDialogBuilder setOnZYCommonListener(OnZYCommonListener listener) {
        mOnZYCommonListener = listener;
        return this;
    }

    public ZYDialogBuilder setOnZYItemClickListener(OnZYItemClickListener listener) {
        mOnZYItemClickListener = listener;
        return this;
    }

    public ZYDialogBuilder setOnZYKeyCallbackListener(OnZYKeyListener listener) {
        mOnZYKeyListener = listener;
        return this;
    }

    public ZYDialogBuilder setOnZYShowListener(OnZYShowListener listener) {
        mOnZYShowListener = listener;
        return this;
    }

    /**
     * The values are stored as given; mIsSetPadding marks them as explicitly chosen.
     */
    public ZYDialogBuilder setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
        mIsSetPadding = true;
        return this;
    }

    /**
     * A single radius for both corner axes.
     */
    public ZYDialogBuilder setRadius(float radius) {
        mRadiusX = radius;
        mRadiusY = radius;
        return this;
    }

    public ZYDialogBuilder setRootView(View rootView) {
        mRootView = rootView;
        return this;
    }

    public ZYDialogBuilder setShouldFitNightMode(boolean shouldFitNightMode) {
        this.shouldFitNightMode = shouldFitNightMode;
        return this;
    }

    public ZYDialogBuilder setSupportDoubleStyle(boolean isDoubleStyle) {
        this.mSupportDoubleStyle = isDoubleStyle;
        return this;
    }

    public ZYDialogBuilder setTheme(int resId) {
        mThemeResource = resId;
        return this;
    }

    public ZYDialogBuilder setTransparent(boolean transparent) {
        mIsTransparent = transparent;
        return this;
    }

    /**
     * dialog是否使用动画
     */
    public ZYDialogBuilder setUseAnimation(boolean useAnimation) {
        mUseAnimation = useAnimation;
        return this;
    }

    public ZYDialogBuilder setWindowFormat(int format) {
        mWindowFormat = format;
        return this;
    }

    public ZYDialogBuilder setWindowHeight(int height) {
        mWindowHeight = height;
        return this;
    }

    public ZYDialogBuilder setWindowSoftInputMode(int mode) {
        mWindowSoftInputMode = mode;
        return this;
    }

    /**
     * Passing INVALID clears a fixed width; the phone branches of the presets do this.
     */
    public ZYDialogBuilder setWindowWidth(int width) {
        mWindowWidth = width;
        return this;
    }
}
