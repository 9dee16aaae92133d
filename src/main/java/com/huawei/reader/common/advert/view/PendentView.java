/*
 * Floating advert pendant that loads its image from either an Advert picture or a directly
 * supplied URL, and reports show, click and cancel events. show, hide and the pending delayed task
 * all share isExpanded, the two scale animators and postedAnimationTask. hide shrinks the pendant
 * at once toward a pivot outside its trailing edge. show makes it visible and expands it after a
 * delay. close hides the pendant, notifies the listener and, for non-trans adverts, saves the
 * close time.
 */
package com.huawei.reader.common.advert.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.reader.common.advert.DialogPendentRequestBean;
import com.huawei.reader.common.analysis.operation.v017.V017Action;
import com.huawei.reader.common.analysis.operation.v017.V017EventUtils;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.http.bean.Advert;

import unnamed.BaseImageLoader;
import unnamed.CancelableTask;
import unnamed.DialogPendentSpHelper;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PendentImageListener;
import unnamed.PictureUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResourceUtils;
import unnamed.RtlUtils;
import unnamed.SafeClickListener;
import unnamed.ThreadUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PendentView extends RelativeLayout {

    private static final String TAG = "ReaderCommon_PendentAdvertView";

    /**
     * Length of each scale animation in milliseconds.
     */
    private static final long ANIMATION_DURATION = 250;

    /**
     * Delay in milliseconds before show starts the expand animation.
     */
    private static final long POSTED_DURATION = 700;

    // 缩小后的缩放比例
    public static final float SCALE_RATIO = (float) ResourceUtils.dp2Px(50.0F) / ResourceUtils.dp2Px(74.0F);

    // 缩放中心点与浮窗边缘的距离
    public static final int PENDENT_MARGIN = ResourceUtils.dp2Px(140);

    public PendentImageListener pendentViewListener;

    public DialogPendentRequestBean pendentBean;

    public Advert advert;

    /**
     * Set only by setTransBean. It controls whether the red dot shows and whether close saves the
     * close time.
     */
    public boolean isTransBean;

    public String advertPosition;

    public String advertSource;

    public String transImageUrl;

    public LinearLayout pendentParent;

    public ImageView pendentImage;

    public ImageView redDot;

    public ImageView closeButton;

    public ValueAnimator scaleXAnimator;

    public ValueAnimator scaleYAnimator;

    /**
     * Target state, changed at once by hide and show before any animation runs; it lets repeated
     * calls return early.
     */
    public boolean isExpanded = true;

    /**
     * Pending delayed expansion from show. hide cancels it so a queued expansion cannot undo a
     * later collapse.
     */
    public CancelableTask postedAnimationTask;

    /**
     * On a failed load, shows the default square cover instead of a blank image.
     */
    public class ImageLoadCallback implements BaseImageLoader.FailureCallback {
        @Override
        public void onFailure() {
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square);
            pendentImage.setImageDrawable(drawable);
        }

        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            Logger.d(TAG, "load pendent advert image success");
        }
    }

    public PendentView(Context context) {
        super(context);
        initView(context);
    }

    public PendentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PendentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stops running animators so the next animation starts from the current scale instead of
     * jumping. For example, hiding mid-expansion at scaleX 0.85 animates from 0.85 down to
     * SCALE_RATIO.
     */
    private float cancelAnimationsAndGetScale(boolean newExpanded) {
        if (scaleXAnimator != null && scaleXAnimator.isRunning()) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null && scaleYAnimator.isRunning()) {
            scaleYAnimator.cancel();
        }
        if (pendentParent != null) {
            return pendentParent.getScaleX();
        } else {
            // 因为此时没拿到View，view应该是恢复状态
            return newExpanded ? SCALE_RATIO : 1; // 当此view的状态与newExpanded的状态相反时，scale应该是newExpanded的缩放比例
        }
    }

    /**
     * Reports the SURE action, then notifies the listener.
     */
    private void reportClick() {
        V017EventUtils.reportV017Event(this.pendentBean, advert,
                V017Action.SURE, advertPosition, advertSource);
        if (pendentViewListener != null) {
            pendentViewListener.onClickPendentImageView();
        }
    }

    /**
     * The pivot sits PENDENT_MARGIN beyond the trailing edge (right in LTR, left of x=0 in RTL)
     * and at the bottom, so the pendant shrinks toward that outside point. For example, with LTR
     * width 200 px, pivotX = 200 + PENDENT_MARGIN. The animators are kept in fields so a later
     * call can cancel them.
     */
    private void animatePendentScale(float startScale, float endScale) {
        scaleXAnimator = ObjectAnimator.ofFloat(pendentParent, "scaleX", startScale, endScale);
        scaleYAnimator = ObjectAnimator.ofFloat(pendentParent, "scaleY", startScale, endScale);
        scaleXAnimator.setDuration(ANIMATION_DURATION);
        scaleYAnimator.setDuration(ANIMATION_DURATION);
        int pivotX;
        if (RtlUtils.isDirectionRTL()) {
            pivotX = -PENDENT_MARGIN;
        } else {
            pivotX = pendentParent.getWidth() + PENDENT_MARGIN;
        }
        pendentParent.setPivotX(pivotX);
        pendentParent.setPivotY(pendentParent.getHeight());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.reader_common_pendent_view, this, true);

        pendentParent = findViewById(R.id.advert_pendent_parent);
        pendentImage = findViewById(R.id.advert_pendent_view);
        // The default cover is shown until an image load replaces it.
        pendentImage.setImageDrawable(ResourceUtils.getDrawable(R.drawable.hrwidget_default_cover_square));
        redDot = findViewById(R.id.red_dot);
        closeButton = findViewById(R.id.advert_pendent_close);
        setClickListeners();
    }

    /**
     * The red dot is visible only for the trans case, which uses the given URL as is. Otherwise
     * the advert's picture URL is used. With neither, the image stays unchanged.
     */
    private void applyPendentImage(Advert pendentAdvert, boolean bTransBean, String transImageUrl) {
        ViewUtils.setVisibility(redDot, bTransBean);
        if (bTransBean) {
            setPendentImageView(transImageUrl);
        } else if (pendentAdvert != null) {
            setPendentImageView(PictureUtils.getAdvertUrl(pendentAdvert.getPicture(), false).getPicUrl());
        }
    }

    /**
     * Called on attach and on every setVisibility call, so each call made while VISIBLE reports a
     * show event again.
     */
    private void reportShowIfVisible() {
        if (getVisibility() == VISIBLE) {
            V017EventUtils.reportV017Event(pendentBean, advert,
                V017Action.SHOW, advertPosition, advertSource);
        }
    }

    private void setClickListeners() {
        pendentImage.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                reportClick();
            }
        });
        // The close button uses a plain listener, unlike the image's SafeClickListener.
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    private void setPendentImageView(String url) {
        ReaderImageLoader.loadImage(getContext(), pendentImage, url, new ImageLoadCallback());
    }

    /**
     * Only pendentParent is hidden, not this view, so show can bring it back.
     */
    public void close() {
        ViewUtils.setVisibility(pendentParent, View.GONE);
        if (pendentViewListener != null) {
            pendentViewListener.close();
        }
        V017EventUtils.reportV017Event(this.pendentBean, advert,
            V017Action.CANCEL, advertPosition, advertSource);
        if (!isTransBean) {
            DialogPendentSpHelper.saveOperOpAdvertTime(pendentBean);
        }
    }

    public DialogPendentRequestBean getPendentBean() {
        return this.pendentBean;
    }

    /**
     * Collapses right away, unlike show. It returns early if already collapsed.
     */
    public void hide() {
        if (!isExpanded) {
            Logger.i(TAG, "view is hide");
            return;
        }
        isExpanded = false;
        if (postedAnimationTask != null) {
            postedAnimationTask.cancel();
        }
        float start = cancelAnimationsAndGetScale(false);
        animatePendentScale(start, SCALE_RATIO);
    }

    public void hideRedDot() {
        ViewUtils.setVisibility(redDot, false);
    }

    public boolean isRedDotShowing() {
        return ViewUtils.isVisibility(redDot);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportShowIfVisible();
    }

    /**
     * Content descriptions are set only for a non-null advert. The image is always reapplied in
     * non-trans mode, which hides the red dot.
     */
    public void setAdvert(Advert advert) {
        this.advert = advert;
        if (advert != null) {
            closeButton.setContentDescription(ResourceUtils.getString(getContext(),
                R.string.overseas_screenreader_common_close));
            pendentImage.setContentDescription(advert.getAdvertName());
        }
        applyPendentImage(this.advert, false, "");
    }

    public void setPendentBean(DialogPendentRequestBean bean) {
        this.pendentBean = bean;
    }

    public void setPendentViewListener(PendentImageListener listener) {
        this.pendentViewListener = listener;
    }

    /**
     * The position and source stored here are later passed into every V017 report.
     */
    public void setTransBean(String picUrl, String reportPosition, String advertSource) {
        this.isTransBean = true;
        this.advertPosition = reportPosition;
        this.advertSource = advertSource;
        this.transImageUrl = picUrl;
        applyPendentImage(null, true, this.transImageUrl);
    }

    /**
     * Overridden so that becoming visible also reports a show event.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        reportShowIfVisible();
    }

    /**
     * The parent is made visible even when already expanded, so this also undoes close. Expansion
     * waits POSTED_DURATION on the main thread, and any earlier pending expansion is cancelled
     * first.
     */
    public void show() {
        ViewUtils.setVisibility(pendentParent, View.VISIBLE);
        if (isExpanded) {
            Logger.i(TAG, "view is bigger");
            return;
        }
        isExpanded = true;
        if (postedAnimationTask != null) {
            postedAnimationTask.cancel();
        }
        postedAnimationTask = ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                float start = cancelAnimationsAndGetScale(true);
                animatePendentScale(start, 1.0f);
            }
        }, POSTED_DURATION);
    }
}
