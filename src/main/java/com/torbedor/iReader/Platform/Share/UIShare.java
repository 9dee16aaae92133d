/*
 * Builds and shows a share chooser dialog: create(), run from the constructor, assembles a rounded
 * panel holding an optional landscape title, a horizontally scrolling row of share items and a
 * cancel button, inside a RelativeLayout that pins the panel to its bottom. Items come from
 * getShareTypes(); each is built by getItemView() and filled by bindItemView(), which tags it with
 * its ShareType2 so one shared click listener can dismiss the dialog and hand that type's enum to
 * the OnShareListener. show() picks gravity and window size from orientation and init() values,
 * and registers a local broadcast receiver that dismisses the dialog; the dismiss listener
 * unregisters it and detaches from ThemeManager. onThemeChanged() walks the view tree built by
 * create() to recolor it, so it depends on that layout order.
 */
package com.torbedor.iReader.Platform.Share;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.View.box.NightShadowRelativeLayout;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.SystemBarUtil;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Sha256Util;
import com.torbedor.iReader.tools.UiUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.roundedimageview.RoundedImageView;

import java.util.List;

import unnamed.BitmapUtil;
import unnamed.GrayStyleHelper;
import unnamed.OnShareListener;
import unnamed.ShareType2;
import unnamed.StringUtil;

/**
 * 分享
 */
public class UIShare extends Dialog implements OnThemeChangedListener {

    /**
     * Host activity, used as the context for every view built here, for the orientation check in
     * show(), and as the target of notifyUserInteraction().
     */
    public Activity mActivity;
    /**
     * Receives the chosen share type's enum; while it is null a tap on an item only dismisses the
     * dialog.
     */
    public OnShareListener mUiListenerShare;
    /**
     * These item metrics are filled in create() before any item is built, because getItemView()
     * and bindItemView() read them.
     */
    public int mItemWidth;
    public int mIconWidth;
    public int mNameMarginTop;
    public int mRadius;
    public int mBorderColor;
    public int mNameColor;
    public int mNameTextSize;
    /**
     * Window gravity; show() overwrites it from the orientation whenever mActivity is non-null, so
     * a gravity passed to init() only lasts when mActivity is null.
     */
    public int mGravity;
    /**
     * Window size in pixels or a layout constant; zero means show() chooses a default instead.
     */
    public int mWidth;
    public int mHeight;

    public UIShare(Activity activity) {
        super(activity, R.style.DialogYesDimEnabled);
        mActivity = activity;
        mGravity = Gravity.BOTTOM;
        // Building the view tree here means it exists before show() runs; overridden hooks such as
        // getShareTypes() or addChildView() are therefore called during construction, before a
        // subclass's own field initializers have run.
        create();
    }

    // Closes the dialog when the close-share broadcast arrives
    public BroadcastReceiver mLocalBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            dismiss();
        }
    };

    @Override
    public void create() {
        // show() attaches again each time and the dismiss listener detaches, so callbacks arrive
        // while the dialog is shown.
        ThemeManager.getInstance().attach(this);
        RelativeLayout parent = new NightShadowRelativeLayout(mActivity);
        // The default getParentDrawable() returns null, leaving the outer layout without a
        // background unless a subclass supplies one.
        parent.setBackground(getParentDrawable(mActivity));
        ViewGroup content = new NightShadowLinearLayout(mActivity);
        // onThemeChanged() finds this panel again through this id.
        content.setId(R.id.id_share_content);
        ((LinearLayout) content).setOrientation(LinearLayout.VERTICAL);
        content.setBackground(getShareDrawable(mActivity));
        // The title exists only in landscape, which is why onThemeChanged() looks for the scroll
        // view at child 1 when child 0 is a TextView.
        if (!isScreenOriatationPortrait(getContext())) {
            TextView tvShare = new TextView(getContext());
            tvShare.setText(R.string.share_title);
            tvShare.setTextSize(16);
            tvShare.setTextColor(Util.getColor(R.color.color_E6000000));
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textParams.topMargin = Util.dipToPixel2(16);
            textParams.leftMargin = Util.dipToPixel(getContext(), 22.5f);
            content.addView(tvShare, textParams);
        }
        HorizontalScrollView scrollView = new HorizontalScrollView(mActivity);
        // The same 16dp value is reused below as the cancel button's side margins, so the button
        // lines up with the scrolling row.
        int padding = Util.dipToPixel2(16);
        scrollView.setPadding(padding, 0, padding, 0);
        scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        scrollView.setHorizontalScrollBarEnabled(false);
        ((LinearLayout) content).addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView tvCancel = new TextView(getContext());
        // This id lets onThemeChanged() find the button and rebuild its background.
        tvCancel.setId(R.id.share_cancel);
        tvCancel.setClickable(true);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(getContext().getResources().getColor(com.apm.applog.R.color.colorAccent));
        tvCancel.setBackground(getCancelDrawable());
        tvCancel.setTextSize(15);
        tvCancel.setGravity(Gravity.CENTER);
        HWRely.setHwChineseMediumFonts(tvCancel);
        int bottomMargin = Util.dipToPixel2(16);
        // A 36dp height with the 18dp corner radius from getCancelDrawable() gives the button
        // fully rounded ends.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(36));
        params.leftMargin = padding;
        params.rightMargin = padding;
        params.bottomMargin = bottomMargin;
        content.addView(tvCancel, params);
        //内容
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setPadding(0, Util.dipToPixel2(15), 0, Util.dipToPixel2(20));
        scrollView.addView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a 64dp item and a 50dp icon centered horizontally, each icon has 7dp of space on
        // either side.
        mItemWidth = Util.dipToPixel2(64);
        mIconWidth = Util.dipToPixel2(50);
        mNameMarginTop = Util.dipToPixel2(2);
        mRadius = Util.dipToPixel2(8);
        mBorderColor = Util.getColor(R.color.color_1A000000);
        mNameColor = Util.getColor(R.color.color_common_text_primary);
        mNameTextSize = 12;
        int count = 0;
        List<ShareType2> list = getShareTypes();
        // A null list yields zero items, leaving only the cancel button and, in landscape, the
        // title.
        count = (list == null ? 0 : list.size());
        for (int i = 0; i < count; i++) {
            linearLayout.addView(getItemView(list.get(i)));
        }
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This rule keeps the panel at the bottom of the parent layout in both orientations.
        scrollParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The hook runs before the panel is added, so any child it adds comes earlier in the child
        // order and the panel is drawn over it.
        addChildView(parent);
        parent.addView(content, scrollParams);
        setContentView(parent);
        // Touching outside the panel cancels the dialog, which triggers the cancel listener set in
        // show().
        setCanceledOnTouchOutside(true);
    }

    /**
     * Subclasses can override this to show a different list; the default reads it from the Share
     * singleton.
     */
    public List<ShareType2> getShareTypes() {
        return Share.getInstance().getShareTypes();
    }

    /**
     *  child over parent
     * @param parent
     */
    public void addChildView(RelativeLayout parent) {
    }

    /**
     * A new drawable is built on each call, so create() and onThemeChanged() both pick up the
     * current theme color.
     */
    public Drawable getCancelDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Util.getColor(R.color.color_0D000000));//0D 黑色
        drawable.setCornerRadius(Util.dipToPixel2(18));
        return UiUtil.getPressedStatesDrawable(null, drawable);
    }

    /**
     * Subclass hook for the outer layout's background; returning null leaves it without one.
     */
    public GradientDrawable getParentDrawable(Context context) {
        return null;
    }

    /**
     * Built fresh on every call so a theme change re-reads share_bg_color.
     */
    public GradientDrawable getShareDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Util.getColor(R.color.share_bg_color));
        if (isScreenOriatationPortrait(context)) {
            float radiusTop = Util.dipToPixel2(16);
            float radiusBottom = Util.dipToPixel2(16);
            // Radii go in x/y pairs clockwise from top-left: 16dp for the top-left and top-right
            // corners and 0 for both bottom corners, so the portrait sheet sits flush with the
            // screen bottom.
            float[] floatArr = {radiusTop, radiusTop, radiusBottom,radiusBottom, 0, 0, 0, 0};
            drawable.setCornerRadii(floatArr);
        } else {
            // In landscape the panel is a centered card, so all four corners get an 8dp radius.
            drawable.setCornerRadius(Util.dipToPixel2(8));
        }
        return drawable;
    }

    public boolean isScreenOriatationPortrait(Context context) {
        // A missing context, resources or configuration counts as portrait, so the bottom-sheet
        // layout is the fallback.
        return context == null || context.getResources() == null || context.getResources().getConfiguration() == null || context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        // The gray style is applied on every call, even when the dialog is already showing.
        GrayStyleHelper.executeGrayStyle(getWindow() != null ? getWindow().getDecorView() : null);
        // Window setup and receiver registration run only when the dialog is not yet showing, so a
        // repeated show() does not register the receiver a second time.
        if (!isShowing()) {
            if (mActivity != null) {
                if (!isScreenOriatationPortrait(mActivity)) {
                    mGravity = Gravity.CENTER;
                } else {
                    mGravity = Gravity.BOTTOM;
                }
            }

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            if (mWidth != 0) {
                lp.width = mWidth;
            } else {
                // For example, a landscape show() with mWidth 0 gives gravity CENTER and
                // WRAP_CONTENT width, while portrait gives BOTTOM and MATCH_PARENT; MATCH_PARENT
                // and WRAP_CONTENT are nonzero, so init() may pass them explicitly.
                lp.width = mGravity == Gravity.CENTER ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (mHeight != 0) {
                lp.height = mHeight;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.gravity = mGravity;
            lp.dimAmount = 0.2f; // 黑暗度
            getWindow().setAttributes(lp);
            // Zero skips the call and leaves the window's current animation in place.
            if (mAnimationId != 0) getWindow().setWindowAnimations(mAnimationId);
            IntentFilter filter = new IntentFilter();
            // Any local broadcast carrying this action dismisses the dialog through
            // mLocalBroadcast.
            filter.addAction("com.torbedor.iReader.close.share.dialog");
            PluginRely.registerReceiverLocalBroadCast(mLocalBroadcast, filter);
            ThemeManager.getInstance().attach(this);
        }

        // Both listeners are set on every show() call, replacing any set earlier.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling also dismisses the dialog, so for the reading activity this call runs
                // again in the dismiss listener.
                if(mActivity != null && mActivity instanceof Activity_BookBrowser_TXT){
                    SystemBarUtil.closeNavigationBar(mActivity);
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // show() attaches the dialog to ThemeManager again, so it receives theme changes
                // while shown.
                ThemeManager.getInstance().detach(UIShare.this);
                if(mActivity != null && mActivity instanceof Activity_BookBrowser_TXT){
                    SystemBarUtil.closeNavigationBar(mActivity);
                }
                // Pairs with the registration in show(), so the receiver is released every time
                // the dialog closes.
                PluginRely.unregisterReceiverLocalBroadCast(mLocalBroadcast);
            }
        });
        super.show();
    }

    /**
     * Applied in show(); setting it to 0 before show() skips the custom window animation.
     */
    public int mAnimationId = R.style.Animation_menuAnim;

    public View.OnClickListener mItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that Util.inQuickClick() reports as too quick are dropped before the dialog is
            // dismissed.
            if (Util.inQuickClick()) {
                return;
            }
            dismiss();
            // The tag is the ShareType2 set by bindItemView(); items are only given this listener
            // after that tag is set.
            ShareType2 type = (ShareType2) v.getTag();
            if (mUiListenerShare != null) {
                mUiListenerShare.onUIShare(type.getEnum());
            }
        }
    };

    private View getItemView(ShareType2 shareType) {
        // Without an activity there is no context to build views with, so no item view is
        // produced.
        if (mActivity == null)
            return null;
        LinearLayout item = new LinearLayout(mActivity);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // Every item gets the fixed width mItemWidth, so the row's total width grows with the
        // number of share types and scrolls when it exceeds the screen.
        item.setLayoutParams(new ViewGroup.LayoutParams(mItemWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));


        // While pressed the icon gets a translucent color overlay, and the filter is cleared on
        // release.
        RoundedImageView icon = new RoundedImageView(mActivity) {
            @Override
            public void setPressed(boolean pressed) {
                super.setPressed(pressed);
                if (pressed) {
                    setColorFilter(Util.getColor(R.color.color_0D222222), PorterDuff.Mode.SRC_ATOP);
                } else {
                    setColorFilter(null);
                }
            }
        };
        // These ids let onThemeChanged() find each item's icon and label again.
        icon.setId(R.id.id_share_iv);
        icon.setCornerRadius(mRadius);
        icon.setBorderWidth(R.dimen.dp_1);
        icon.setBorderColor(mBorderColor);
        icon.setLayoutParams(new LinearLayout.LayoutParams(mIconWidth, mIconWidth));
        item.addView(icon);

        TextView title = new TextView(mActivity);
        title.setId(R.id.id_share_tv);
        title.setTextColor(mNameColor);
        title.setTextSize(mNameTextSize);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = mNameMarginTop;
        title.setLayoutParams(params);
        item.addView(title);

        // The holder hands the three views to bindItemView() in one object.
        ItemHolder holder = new ItemHolder();
        holder.itemLayout = item;
        holder.title = title;
        holder.icon = icon;
        bindItemView(holder, shareType);
        return item;
    }

    public class ItemHolder {
        public ViewGroup itemLayout;
        public RoundedImageView icon;
        public TextView title;
    }

    private void bindItemView(final ItemHolder holder, ShareType2 shareType) {
        // A null type leaves the item blank and without a click listener.
        if (shareType == null) {
            return;
        }

        // A known type string sets a local icon first; any other string leaves the icon empty
        // until a remote image, if any, arrives.
        if (shareType.type.equals("sina")) {
            holder.icon.setImageResource(R.drawable.share_icon_sina);
        } else if (shareType.type.equals("weixin")) {
            holder.icon.setImageResource(R.drawable.share_icon_wx);
        } else if (shareType.type.equals("weixin_friend")) {
            holder.icon.setImageResource(R.drawable.share_icon_wxf);
        } else if (shareType.type.equals("qq")) {
            holder.icon.setImageResource(R.drawable.share_icon_qq);
        } else if (shareType.type.equals("qq_zone")) {
            holder.icon.setImageResource(R.drawable.share_icon_qqzone);
        } else if (shareType.type.equals("sms")) {
            holder.icon.setImageResource(R.drawable.share_icon_sms);
        } else if (shareType.type.equals("alipay")) {
            holder.icon.setImageResource(R.drawable.share_icon_ap);
        } else if (shareType.type.equals("other")) {
            holder.icon.setImageResource(R.drawable.share_icon_other);
        }
        if (!StringUtil.isEmptyNull(shareType.iconUrl)) {
            // The key is the cache directory plus a SHA-256 hash of the URL, so each URL maps to
            // one cache entry.
            final String bitmapCacheKey = PATH.getCacheDir() + Sha256Util.getSha256(shareType.iconUrl);
            // The key is stored on the icon so the load callback can check that the icon still
            // expects this image.
            holder.icon.setTag(R.id.bitmap_str_key,bitmapCacheKey);
            VolleyLoader.getInstance().get(shareType.iconUrl, bitmapCacheKey, new ImageListener() {
                @Override
                public void onErrorResponse(ErrorVolley error) {
                }

                @Override
                public void onResponse(ImageContainer response, boolean isImmediate) {
                    // The bitmap is applied only if it isn't recycled and the icon's tag still
                    // matches this request's key, so a late response for a different URL cannot
                    // replace a newer image.
                    if (!BitmapUtil.isRecycle(response.mBitmap) && response.mCacheKey.equals(holder.icon.getTag(R.id.bitmap_str_key))) {
                        holder.icon.setImageBitmap(response.mBitmap);
                    }
                }
            });
        }
        holder.title.setText(shareType.name);
        // The item layout, not the icon, takes clicks, so a tap on the label also selects the
        // share type.
        holder.itemLayout.setOnClickListener(mItemClickListener);
        holder.itemLayout.setTag(shareType);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each touch, key and trackball event is forwarded to the activity before normal dispatch,
        // so the activity sees interaction while the dialog holds focus.
        notifyUserInteraction();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        notifyUserInteraction();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev) {
        notifyUserInteraction();
        return super.dispatchTrackballEvent(ev);
    }

    private void notifyUserInteraction() {
        mActivity.onUserInteraction();
    }

    /**
     * Must be called before show() to take effect; width or height 0 keeps the defaults chosen in
     * show().
     */
    public void init(int gravity, int width, int height) {
        mGravity = gravity;
        mWidth = width;
        mHeight = height;
    }

    public void setUIListenerShare(OnShareListener listener) {
        mUiListenerShare = listener;
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        // The colors are re-read from resources after the theme switch, and the fields are updated
        // too so later reads see the new values.
        mBorderColor = Util.getColor(R.color.color_1A000000);
        mNameColor = Util.getColor(R.color.color_common_text_primary);
        ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.id_share_content);
        // The panel and cancel backgrounds are replaced with new drawables built from the new
        // theme colors.
        content.setBackground(getShareDrawable(mActivity));
        TextView tvCancel = (TextView) root.findViewById(R.id.share_cancel);
        if (tvCancel != null) {
            tvCancel.setBackground(getCancelDrawable());
        }
        // In landscape the first child of content is the title TextView, so the scroll view is
        // child 1 there and child 0 otherwise. The scroll view's first child is the row built in
        // create().
        View scroll = content.getChildAt(0) instanceof TextView ? content.getChildAt(1) : content.getChildAt(0);
        if (scroll instanceof ViewGroup
                && ((ViewGroup) scroll).getChildAt(0) instanceof LinearLayout) {
            // 只有一行
            LinearLayout linearLayout = (LinearLayout) ((ViewGroup) scroll).getChildAt(0);
            // Every child of the row is an item from getItemView(), so each has the label and icon
            // ids used below.
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                ViewGroup item = (ViewGroup) linearLayout.getChildAt(i);
                TextView textView = item.findViewById(R.id.id_share_tv);
                textView.setTextColor(mNameColor);

                RoundedImageView itemIcon = item.findViewById(R.id.id_share_iv);
                itemIcon.setBorderColor(mBorderColor);

            }
        }
    }
}
