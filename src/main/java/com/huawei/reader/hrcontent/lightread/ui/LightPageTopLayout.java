/*
 * Shows the top light-read page: a cover-with-text block fed by the first item and two covers fed
 * by the recommended content of the second and third items. Outside the e-ink build, the
 * constructor also appends a hint line that asks the enclosing TurnPageEffectLayout to turn to the
 * next page when tapped. setLightPage gives that hint a random count from 10 to 50. On e-ink there
 * is no hint, and two margins are adjusted instead. onLayout switches both covers between square
 * and 1.5 aspect ratios depending on whether the bounds are landscape or portrait.
 */
package com.huawei.reader.hrcontent.lightread.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.reader.hrcommon.R;

import java.util.List;
import java.util.Random;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.SafeClickListener;
import unnamed.ContentBean;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.DimenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.AppSignatureChecker;
import unnamed.AdLocationConfig;
import unnamed.AdSlotInfo;

public class LightPageTopLayout extends LightPageBase {
    public LinearLayout bottomView;

    public final CoverUnderTextLayout coverUnderText;

    public final CoverView leftCover;

    public final CoverView rightCover;

    public LinearLayout rootView;

    public TextView turnPageHint;

    public LightPageTopLayout(Context context) {
        super(context);
        // Inflating with this as root attaches the layout's children here, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.hrcontent_light_page_top_layout, this);
        coverUnderText = findViewById(R.id.coverUnderTextLayout);
        leftCover = findViewById(R.id.iv_left);
        rightCover = findViewById(R.id.iv_right);
        bottomView = findViewById(R.id.ll_bottom_view);
        // Covers start square. onLayout may switch them to 1.5 once the real bounds are known.
        leftCover.setAspectRatio(1);
        rightCover.setAspectRatio(1);
        leftCover.setCornerIsBottomCenter(true);
        rightCover.setCornerIsBottomCenter(true);
        coverUnderText.setOnClickListener(getOnClickListener());
        leftCover.setOnClickListener(getOnClickListener());
        rightCover.setOnClickListener(getOnClickListener());

        rootView = findViewById(R.id.ll_root);
        // On e-ink, turnPageHint stays null, and setLightPage checks for that before setting text.
        if (!AppSignatureChecker.isEinkVersion()) {
            turnPageHint = new TextView(context);
            turnPageHint.setTextSize(DimenUtils.getXmlDef(R.dimen.reader_text_size_b13_body3));
            turnPageHint.setTextColor(ResUtils.getColor(context, R.color.reader_color_a3_secondary));
            turnPageHint.setGravity(Gravity.CENTER);
            Drawable drawable = ResUtils.getDrawable(context, R.drawable.hr_content_arrow_down_gray);
            // setCompoundDrawablesRelative draws the drawable with its current bounds, so they are
            // set here to a square of reader_margin_l on each side. The drawable is placed at the
            // end of the text.
            drawable.setBounds(0, 0, ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_l),
                ResUtils.getDimensionPixelSize(context, R.dimen.reader_margin_l));
            turnPageHint.setCompoundDrawablesRelative(null, null, drawable, null);
            turnPageHint.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View view) {
                    ViewParent parent = getParent();
                    // The tap only turns the page when the parent is a TurnPageEffectLayout.
                    // Otherwise it does nothing.
                    if (parent instanceof TurnPageEffectLayout) {
                        ((TurnPageEffectLayout) parent).triggerTurnPage(true);
                    }
                }
            });
            // A width of -2 is WRAP_CONTENT; the height is fixed to the icon size.
            rootView.addView(turnPageHint, -2,
                ResUtils.getDimensionPixelOffset(context, R.dimen.reader_icon_size_height));
        } else {
            // Without the hint, the e-ink build instead widens the gap before the right cover and
            // adds space above the bottom view.
            LinearLayout.LayoutParams rightLayoutParams =
                ViewUtils.getLayoutParams(rightCover, LinearLayout.LayoutParams.class);
            rightLayoutParams.setMarginStart(
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_m));
            LinearLayout.LayoutParams bottomLayoutParams =
                ViewUtils.getLayoutParams(bottomView, LinearLayout.LayoutParams.class);
            bottomLayoutParams.topMargin =
                ResUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_s);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Ratios are recomputed only when the bounds actually changed.
        if (changed && leftCover != null && rightCover != null) {
            // Bounds that are wider than tall, or square, use 1.5. For example, 1080x720 gives
            // 1.5, while 720x1080 falls back to 1.
            if (right - left >= bottom - top) {
                leftCover.setAspectRatio(1.5f);
                rightCover.setAspectRatio(1.5f);
            } else {
                leftCover.setAspectRatio(1);
                rightCover.setAspectRatio(1);
            }
        }
    }

    @Override
    public void setLightPage(@NonNull AdSlotInfo lightPage) {
        super.setLightPage(lightPage);
        List<AdLocationConfig> adLocations = lightPage.getItems();
        // Three items are required: one for the text block and one for each cover.
        if (CollectionUtils.getListSize(adLocations) < 3) {
            AppLog2.w("Content_LightPageTopLayout", "setLightPage items.size < 3");
            return;
        }
        coverUnderText.fillData(adLocations.get(0));
        ContentBean item0 = adLocations.get(1).getRecommendedItem();
        ContentBean item1 = adLocations.get(2).getRecommendedItem();
        // If either cover item lacks recommended content, the method returns after the text block
        // is filled, and both covers keep their previous content.
        if (item0 == null || item1 == null) {
            AppLog2.w("Content_LightPageTopLayout", "setLightPage item0 == null or item1 == null or item2 == null");
            return;
        }
        leftCover.setTag(item0);
        rightCover.setTag(item1);
        int resId;
        // The cover image is reset to a build-specific default square before each item is bound.
        if (AppSignatureChecker.isEinkVersion()) {
            resId = R.drawable.hrwidget_default_cover_square_hmw;
        } else {
            resId = R.drawable.hrwidget_default_cover_square_bg;
        }
        leftCover.setImageResource(resId);
        leftCover.setContentRecommendedItem(item0, true);
        rightCover.setImageResource(resId);
        rightCover.setContentRecommendedItem(item1, true);

        if (turnPageHint != null) {
            int minRangeLimit = 10;
            // nextInt(50) yields 0 to 49, and % 41 maps that to 0 to 40, so count ranges from 10
            // to 50. For example, 45 % 41 = 4 gives 14, and 20 gives 30.
            int count = (new Random().nextInt(50) % (51 - minRangeLimit)) + minRangeLimit;
            turnPageHint.setText(ResUtils.getQuantityString(getContext(),
                R.plurals.overseas_hrcontent_light_read_recommend_tips, count, count));
        }
    }
}
