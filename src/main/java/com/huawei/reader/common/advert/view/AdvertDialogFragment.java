/*
 * Shows one advert image as a dimmed dialog and reports how it was shown, clicked or cancelled.
 * newInstance packs the Advert and request bean into arguments, onCreate unpacks them,
 * onCreateView inflates the layout, loads the picture and wires clicks and the back key, and
 * onStart sizes the window. The image box is sized from the smaller window side, based on device
 * type and multi-window mode, with height equal to width divided by 0.75. It is recomputed on
 * configuration and multi-window changes. advertClicked decides whether dismiss reports a cancel,
 * and the listener gets close on every dismiss.
 */
package com.huawei.reader.common.advert.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.analysis.operation.v017.V017Action;
import com.huawei.reader.common.analysis.operation.v017.V017EventUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrwidget.dialog.base.BaseDialogFragment;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.reader.http.bean.Advert;

import unnamed.AdDialogListener;
import unnamed.AppSignatureChecker;
import unnamed.CastUtils;
import unnamed.CutoutUtils;
import unnamed.DialogPendentSpHelper;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.MultiWindowUtils;
import unnamed.PictureUtils;
import unnamed.ReaderImageLoader;
import unnamed.ReaderImageUtils;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AdvertDialogFragment extends BaseDialogFragment {
    private final static String TAG = "ReaderCommon_AdvertDialogFragment";

    public View rootView;

    public View imageLayout;

    public View containerView;

    public ImageView imageView;

    public Advert advert;

    public DialogPendentRequestBean pendentBean;

    public AdDialogListener listener;

    /**
     * Set only by an image click, before dismiss runs, so that this dismissal is not reported as a
     * cancel.
     */
    public boolean advertClicked;

    /**
     * The Advert and bean travel as Serializable arguments, so onCreate restores them after
     * recreation; the listener is only a field and must be set again on a recreated fragment.
     */
    public static AdvertDialogFragment newInstance(@NonNull Advert advert, DialogPendentRequestBean pendentBean) {
        AdvertDialogFragment fragment = new AdvertDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable("advert", advert);
        bundle.putSerializable("pendentBean", pendentBean);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void dismiss() {
        // The dialog is removed only while the host activity is alive and the dialog is showing,
        // using the variant that tolerates a saved state; the listener call and cancel report
        // below run either way.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getDialog() != null && getDialog().isShowing()) {
                super.dismissAllowingStateLoss();
            }
        }
        if (null != listener) {
            listener.close();
        }

        // For example, the close button or the back key reports CANCEL, while an image click has
        // already set advertClicked and reports only SURE.
        if (!advertClicked) {
            V017EventUtils.reportV017Event(pendentBean, advert, V017Action.CANCEL);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.i(TAG, "onActivityCreated");
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Logger.i(TAG, "dialog fragment onConfigurationChanged");
        // The configuration gives sizes in dp; they are converted to px and stored as the
        // multi-window size before the window and image are recomputed.
        ScreenUtils.setMultiWindowWidth(ResUtils.dp2Px(configuration.screenWidthDp));
        ScreenUtils.setMultiWindowHeight(ResUtils.dp2Px(configuration.screenHeightDp));
        updateWindowLayout();
        updateImageSize();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setCancelable(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            advert = CastUtils.cast(bundle.getSerializable("advert"), Advert.class);
            pendentBean = CastUtils.cast(bundle.getSerializable("pendentBean"), DialogPendentRequestBean.class);
        }
        // setStyle has to run before the dialog is created, which happens after onCreate, so it
        // cannot move into onCreateView.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Reader_Common_AdvertDialog_Theme_NoTitleBar);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.i(TAG, "onCreateView");
        // The feature request must come before any content is set on the dialog window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = inflater.inflate(R.layout.reader_common_advert_dialog_layout, container);
        initViews();
        // updateImageSize reads imageLayout, so it must follow initViews.
        updateImageSize();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Each time the dialog becomes visible, the show time is recorded for the bean and a
            // SHOW event is reported.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    DialogPendentSpHelper.saveOperOpAdvertTime(pendentBean);
                    V017EventUtils.reportV017Event(pendentBean, advert, V017Action.SHOW);
                }
            });
            dialog.setOnKeyListener((dialog1, keyCode, event) -> handleKeyEvent(dialog1, keyCode, event));
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.i(TAG, "onDestroyView");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Restores the host window's default cutout mode once the dialog view is gone.
            CutoutUtils.enableDefaultMode(activity.getWindow());
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean state) {
        super.onMultiWindowModeChanged(state);
        updateImageSize();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.i(TAG, "onStart");
        updateWindowLayout();
    }

    /**
     * Scales the smaller window side by a layout fraction. On a tablet with a non-zero screen type
     * the fractions are 0.3 for portrait one-third, 0.45 for portrait half and 0.5 otherwise. On
     * other devices they are 0.5 for portrait half, 0.25 for portrait one-third, 0.6 for landscape
     * half and 0.75 otherwise. For example, a phone in full screen with a smaller side of 1080
     * gets 810.
     */
    private int calculateDialogWidth(int minSize) {
        int dialogWidth;
        if (ScreenUtils.isTablet() && ScreenUtils.getScreenType(getActivity()) != 0) {
            if (MultiWindowUtils.isPortraitOneThird()) {
                dialogWidth = (int) (minSize * 0.3f);
            } else if (MultiWindowUtils.isPortraitHalf()) {
                dialogWidth = (int) (minSize * 0.45f);
            } else {
                dialogWidth = (int) (minSize * 0.5f);
            }
        } else {
            if (MultiWindowUtils.isPortraitHalf()) {
                dialogWidth = (int) (minSize * 0.5f);
            } else if (MultiWindowUtils.isPortraitOneThird()) {
                dialogWidth = (int) (minSize * 0.25f);
            } else {
                dialogWidth = MultiWindowUtils.isLandHalf() ? (int) (minSize * 0.6f) : (int) (minSize * 0.75f);
            }
        }
        return dialogWidth;
    }

    private boolean handleKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key is handled here; returning false for other keys leaves them to the
        // dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }

        // Key-down dismisses through this fragment, and the key-up is consumed so that the
        // dialog's own back handling, which acts on key-up, does not cancel it a second time.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                dismiss();
                break;
            case KeyEvent.ACTION_UP:
                return true;
            default:
                break;
        }
        return false;
    }

    private void initViews() {
        imageLayout = ViewUtils.findViewById(rootView, R.id.advert_dialog_image_layout);
        containerView = ViewUtils.findViewById(rootView, R.id.container);
        RelativeLayout closeImageLayout = ViewUtils.findViewById(rootView, R.id.advert_dialog_close_rl_layout);
        imageView = ViewUtils.findViewById(rootView, R.id.advert_dialog_image_view);
        // The default cover stays in place until the image load succeeds or the failure callback
        // sets it again.
        imageView.setImageDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
        if (advert != null) {
            setImageView(PictureUtils.getAdvertUrl(advert.getPicture(), false).getPicUrl());
            imageView.setContentDescription(advert.getAdvertName());
        } else {
            setImageView("");
        }
        // Four listener instances are attached, but only the close layout and image view ids lead
        // to action; clicks on imageLayout or rootView reach the error log.
        ViewUtils.setSafeClickListener(imageLayout, new AdvertClickListener());
        ViewUtils.setSafeClickListener(closeImageLayout, new AdvertClickListener());
        ViewUtils.setSafeClickListener(imageView, new AdvertClickListener());
        ViewUtils.setSafeClickListener(rootView, new AdvertClickListener());
    }

    public void setImageView(String picUrl) {
        ReaderImageLoader.loadImage(getContext(), imageView, picUrl, new ImageLoadCallback());
    }

    public void setListener(AdDialogListener listener) {
        this.listener = listener;
    }

    /**
     * FragmentManager throws once state has been saved; here that exception becomes a false return
     * instead of a crash.
     */
    public boolean show(FragmentActivity activity) {
        try {
            super.show(activity.getSupportFragmentManager(), "");
        } catch (Exception e) {
            Logger.e(TAG, "show caused exception");
            return false;
        }
        return true;
    }

    private void updateImageSize() {
        int imageHeight = ScreenUtils.getCurrentWindowHeight(getContext());
        int imageWidth = ScreenUtils.getCurrentWindowWidth(getContext());
        // For example, a 1080x2340 phone window outside split mode gives a smaller side of 1080, a
        // width of 810 and a height of 810 / 0.75 = 1080.
        int tmpSize = Math.min(imageHeight, imageWidth);
        Logger.i(TAG, "get real size ! height:" + imageHeight + " width:" + imageWidth);
        int dialogWidth = calculateDialogWidth(tmpSize);
        ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        int height = (int) (dialogWidth / 0.75f);
        params.height = height;
        params.width = dialogWidth;
        imageLayout.setLayoutParams(params);
        // Only in multi-window mode is the container pushed below the status bar; outside it the
        // top margin is not touched here.
        if (MultiWindowUtils.isInMultiWindowMode()) {
            applyStatusBarMargin();
        }
    }

    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtils.getStatusBarHeight();
        ViewGroup.MarginLayoutParams marginLayoutParams = ViewUtils.getLayoutParams(containerView, ViewGroup.MarginLayoutParams.class);
        if (null != marginLayoutParams) {
            marginLayoutParams.topMargin = statusBarHeight;
            containerView.setLayoutParams(marginLayoutParams);
        }
    }

    private void updateWindowLayout() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                if (layoutParams != null) {
                    // The window always spans the full width. Its height is the display-metrics
                    // height, except in landscape on a non-e-ink build, where it is MATCH_PARENT.
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    int height;
                    if (AppSignatureChecker.isEinkVersion()) {
                        height = ScreenUtils.getDisplayMetricsHeight();
                    } else {
                        if (ScreenUtils.isLandscape()) {
                            height = WindowManager.LayoutParams.MATCH_PARENT;
                        } else {
                            height = ScreenUtils.getDisplayMetricsHeight();
                        }
                    }
                    // A display height of 0 falls back to MATCH_PARENT, so the window never gets a
                    // zero height.
                    layoutParams.height = height != 0 ? height : WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.dimAmount = 0.5f;
                    window.setAttributes(layoutParams);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            } else {
                Logger.w(TAG, "getWindow() is null!");
            }
        } else {
            Logger.w(TAG, "getDialog() is null!");
        }
    }

    public class AdvertClickListener extends SafeClickListener {
        @Override
        public void onSafeClick(View view) {
            int id = view.getId();
            // The close button dismisses without setting advertClicked, so dismiss reports CANCEL.
            if (id == R.id.advert_dialog_close_rl_layout) {
                AdvertDialogFragment.this.dismiss();
                return;
            }
            if (id == R.id.advert_dialog_image_view) {
                // Set before dismiss so no CANCEL is reported; dismiss calls listener.close before
                // onClickDialogImageView runs below.
                advertClicked = true;
                V017EventUtils.reportV017Event(pendentBean, advert, V017Action.SURE);
                AdvertDialogFragment.this.dismiss();
                Logger.i(TAG, "Go to advert detail from advertDialog");
                // 回调到宿主调用链接动作
                if (null != listener) {
                    listener.onClickDialogImageView();
                }
                return;
            }
            Logger.e(TAG, "other view click");
        }
    }

    /**
     * On failure the default cover comes back over a background colour; on success only the
     * background is cleared to transparent.
     */
    public class ImageLoadCallback implements ReaderImageUtils.BitmapCallback {
        @Override
        public void onFailure() {
            imageView.setImageDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical));
            imageView.setBackgroundColor(ResUtils.getColor(R.color.reader_a1_background_color));
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
