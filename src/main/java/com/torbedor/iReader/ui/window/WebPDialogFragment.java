/*
 * Full-screen ad dialog that plays an animated image once and then reveals a native ad with a
 * static picture and a close button. onCreate reads two file paths and a key from the arguments
 * and uses the key to fetch the native ad from GlobalDialogMgr. onCreateView builds the view tree,
 * and onViewCreated checks the inputs, registers the ad click, loads the picture and starts the
 * one-shot animation. When the animation completes, playShowAnimation cross-fades to the ad and
 * sets animationDone, which enables both the back key and tap-to-dismiss. The class's close paths
 * go through dismissAllowingStateLoss, which also destroys the animation view.
 */
package com.torbedor.iReader.ui.window;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.openalliance.ad.views.PPSNativeView;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.globalDialog.GlobalDialogMgr;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.widget.anim.AnimDrawable;
import com.torbedor.widget.anim.AnimImageView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnimationCompletedListener;
import unnamed.BitmapUtil;

/**
 * 华为广告：WebP动图弹窗
 */
public class WebPDialogFragment extends DialogFragment {
    public static final String TAG = "WebpDialogFragment";
    public String gifFilePath;
    public String imageFilePath;
    public String adKey;
    public FrameLayout rootLayout;
    public AnimImageView animImageView; //动效图
    public INativeAd nativeAd;
    public PPSNativeView nativeView;
    public ImageView adImageView;

    public ImageView closeButton;
    public AnimDrawable animDrawable;
    /**
     * Set by playShowAnimation when the reveal animation ends or is cancelled. The back-key
     * handler reads it to decide whether Back is swallowed.
     */
    public boolean animationDone; //动效图是否播放标识

    /**
     * 创建WebP动画弹窗
     */
    public static WebPDialogFragment newInstance(Bundle args) {
        // A null bundle leaves no arguments, so onCreate leaves the paths and ad null and
        // onViewCreated closes the dialog.
        WebPDialogFragment fragment = new WebPDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
        // Runs after the dialog is dismissed. Every dismissal this class triggers itself calls
        // this method, so those paths also destroy the animation view.
        if (animImageView != null) {
            animImageView.destroy();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set in onCreate, before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.dialog_default_webp);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            gifFilePath = arguments.getString("pps_gif_file");
            imageFilePath = arguments.getString("pps_file");
            adKey = arguments.getString("pps_key");
            // May return null for an unknown key; onViewCreated checks for that and closes the
            // dialog.
            nativeAd = GlobalDialogMgr.getInstance().getRedEnvelopeNativeAd(adKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed while animationDone is false. Example: during the animation
                // this returns true and nothing happens; afterwards it returns false and the
                // dialog handles Back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return !animationDone;
                }
                return false;
            }
        });
        rootLayout = new FrameLayout(getActivity());
        FrameLayout.LayoutParams animParam = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Fills the whole root and hosts the animation; the ad view is layered above it and stays
        // GONE until the animation ends.
        animImageView = new AnimImageView(getActivity());
        rootLayout.addView(animImageView, animParam);
        rootLayout.setBackgroundColor(ThemeManager.getInstance().getColor(R.color.transparent));

        nativeView = new PPSNativeView(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        rootLayout.addView(nativeView, layoutParams);
        nativeView.setVisibility(View.GONE);
        adImageView = new ImageView(getActivity());
        adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // A generated id lets the close button be placed below the ad picture with a
        // RelativeLayout rule.
        adImageView.setId(View.generateViewId());
        // The ad picture is 16/27 of the display width and 1.5 times that width tall, with integer
        // division. Example: 1080 px gives 640 px wide and 640 / 2 * 3 = 960 px tall. At 641 px
        // wide the height is still 320 * 3 = 960 px.
        int adWidth = DeviceInfor.DisplayWidth(getActivity()) * 16 / 27;
        RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(adWidth, adWidth / 2 * 3);
        nativeView.addView(adImageView, adParam);

        closeButton = new ImageView(getActivity());
        closeButton.setImageResource(R.drawable.red_envelope_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // A 24 dp square close icon, centered horizontally and kept 24 dp below the ad picture.
        int closeIv = Util.dipToPixel2(24);
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(closeIv, closeIv);
        closeViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        closeViewParams.addRule(RelativeLayout.BELOW, adImageView.getId());
        closeViewParams.topMargin = closeIv;
        nativeView.addView(closeButton, closeViewParams);
        return rootLayout;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Entering multi-window mode closes the dialog; onViewCreated also closes it when
        // APP.isMultiWindowModeInit is already set.
        if (isInMultiWindowMode) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so its size is set here to the full display metrics,
        // letting the animation cover the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Any missing input closes the dialog before anything is registered or loaded:
            // multi-window start, no ad, or an empty file path.
            if (APP.isMultiWindowModeInit || nativeAd == null || TextUtils.isEmpty(imageFilePath)
                    || TextUtils.isEmpty(gifFilePath)) {
                this.dismissAllowingStateLoss();
                return;
            }
            List<View> clickViewList = new ArrayList<>();
            clickViewList.add(adImageView);
            // Only the ad picture is registered as a click target for the native ad.
            nativeView.register(nativeAd, clickViewList);
            nativeView.setOnNativeAdClickListener(new PPSNativeView.OnNativeAdClickListener() {

                @Override
                public void onClick(View view) {
                    // When getNetType returns -1 a toast is shown and the dialog stays open; any
                    // other value closes it after the click.
                    if (-1 == DeviceInfor.getNetType(getActivity())) {
                        APP.showToast(R.string.tip_net_error_setting);
                    } else {
                        LOG.E(TAG, "onViewCreated: 点击红包雨弹窗之后，关闭弹窗");
                        dismissAllowingStateLoss();
                    }
                }
            });
            // The cached bitmap is tried first. Decoding the file from disk is the fallback, and
            // running out of memory while decoding closes the dialog and returns.
            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(imageFilePath);
            if (BitmapUtil.isRecycle(bitmap)) {
                try {
                    bitmap = BitmapFactory.decodeFile(imageFilePath);
                    if (BitmapUtil.isRecycle(bitmap)) {
                        LOG.E(TAG, "onViewCreated: 红包雨弹窗素材为空，关闭弹窗");
                        dismissAllowingStateLoss();
                    }
                } catch (OutOfMemoryError ignore) {
                    LOG.E(TAG, "onViewCreated: 红包雨弹窗素材为空，关闭弹窗");
                    dismissAllowingStateLoss();
                    return;
                }
            }
            adImageView.setImageBitmap(bitmap);
            // The AnimDrawable constructor is inside the IOException handler below. Playing once
            // makes the completion callback fire once, which starts the reveal.
            animDrawable = new AnimDrawable(gifFilePath);
            animDrawable.setLoopOnce(true);
            animDrawable.addAnimationListener(new AnimationCompletedListener() {
                @Override
                public void onAnimationCompleted() {
                    playShowAnimation();
                }
            });
            animImageView.setBackground(animDrawable);
        } catch (IOException e) {
            LOG.E(TAG, "onViewCreated: 红包雨动画展示失败，关闭弹窗");
            this.dismissAllowingStateLoss();
            LOG.e(e);
        }
    }

    private void playShowAnimation() {
        // Made visible first so the animators below can draw it from alpha 0 and scale 0.6.
        nativeView.setVisibility(View.VISIBLE);
        AnimatorSet set = new AnimatorSet();
        // For 200 ms the animation fades out while the ad view scales from 0.6 to 1 and fades in
        // at the same time.
        set.playTogether(
                ObjectAnimator.ofFloat(animImageView, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(nativeView, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(nativeView, "scaleY", 0.6f, 1f),
                ObjectAnimator.ofFloat(nativeView, "alpha", 0f, 1f)
        );
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only a normal end hides the animation view and makes a tap anywhere on the root
                // close the dialog. A cancel only sets the flag.
                animationDone = true;
                if (animImageView != null) {
                    animImageView.setVisibility(View.GONE);
                }
                if (rootLayout != null) {
                    rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissAllowingStateLoss();
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animationDone = true;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(200);
        set.start();
    }

    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        // Stays true unless both reflective writes succeed, and in that case the method falls back
        // to the plain show.
        boolean bCanceled = true;
        try {
            // Sets the DialogFragment private flags mDismissed to false and mShownByMe to true, as
            // show does, then adds the fragment with commitAllowingStateLoss. This lets it be
            // shown after the host's state is saved. If a field is missing or cannot be written,
            // show is used instead.
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);
            bCanceled = false;
        } catch (NoSuchFieldException e) {
            LOG.e(e);
        } catch (IllegalAccessException e) {
            LOG.e(e);
        }
        if (bCanceled) {
            show(manager, tag);
        } else {
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
