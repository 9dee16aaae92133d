/*
 * Builds a renewal prompt entirely in code, with no layout XML. The root stacks a white rounded
 * card above a round close icon. The card holds a title, a tip line and a fixed-size button. All
 * children are created during construction, so the public fields and getters hold views once any
 * constructor returns. Callers use the getters to change text or attach click handlers.
 */
package com.torbedor.iReader.svip.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.Util;

import huawei.android.widget.HwTextView;

/**
 * Vertical LinearLayout whose child views are reachable both as public fields and through the
 * getters below.
 */
public class VipTisTvRenewDialogView extends LinearLayout {
    public HwTextView  tvTitle;
    public HwTextView  tvTips;
    public HwTextView  tvOpen;
    public ImageView   ivClose;
    public ImageView   ivBanner;
    public LinearLayout mContainer;

    public VipTisTvRenewDialogView(Context context) {
        this(context,null);
    }

    public VipTisTvRenewDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once per instance,
     * whichever constructor inflation or code uses.
     */
    public VipTisTvRenewDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Vertical orientation stacks the card and the close icon. These params only last until a
        // parent attaches the view with its own params.
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The card: every text and button child is added here, not to the root, so they share the
        // rounded white background.
        mContainer = new LinearLayout(context);
        mContainer.setBackgroundResource(R.drawable.shape_bg_white_corner16);
        mContainer.setOrientation(VERTICAL);

        RelativeLayout linearLayout = new RelativeLayout(context);
        ivBanner = new ImageView(context);
        LayoutParams linearLayoutParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        linearLayout.addView(ivBanner, linearLayoutParam);


        tvTitle = new HwTextView(context);
        LayoutParams tvLabelParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sizes in this method are passed through Util.dipToPixel2 before being used as pixel
        // margins and dimensions.
        tvLabelParam.topMargin = Util.dipToPixel2(12);
        tvLabelParam.gravity = Gravity.CENTER_HORIZONTAL;
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        tvTitle.setTextColor(Color.parseColor("#FDDFDC"));
        tvTitle.setText("您的超级VIP即将到期");
        mContainer.addView(tvTitle, tvLabelParam);

        tvTips = new HwTextView(context);
        LayoutParams tvTipsParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Tip line sits 40 units under the title, leaving the widest gap in the card.
        tvTipsParam.topMargin = Util.dipToPixel2(40);
        tvTipsParam.gravity = Gravity.CENTER_HORIZONTAL;
        tvTips.setText("马上续费，继续享受以下特权");
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The eight-digit color string carries an alpha byte ahead of the RGB part, so the tip
        // text is partly transparent.
        tvTips.setTextColor(Color.parseColor("#60000000"));
        mContainer.addView(tvTips, tvTipsParam);

        tvOpen = new HwTextView(context);
        tvOpen.setBackgroundResource(R.drawable.selector_svip_save_money_dialog_btn);
        tvOpen.setTextColor(Color.WHITE);
        tvOpen.setGravity(Gravity.CENTER);
        tvOpen.setText("立即续费");
        // Fixed 150 by 40 button. In a vertical LinearLayout, CENTER gravity only acts
        // horizontally, and the 20-unit bottom margin is the space above the card's lower edge.
        LayoutParams tvOpenParam = new LayoutParams(Util.dipToPixel2(150), Util.dipToPixel2(40));
        tvOpenParam.gravity = Gravity.CENTER;
        tvOpenParam.topMargin = Util.dipToPixel2(20);
        tvOpenParam.bottomMargin = Util.dipToPixel2(20);
        mContainer.addView(tvOpen, tvOpenParam);


        // The card has a fixed width of 270 units plus 12 on each side and is centered in the
        // root. Its height wraps the three children.
        LayoutParams layoutParams = new LayoutParams(Util.dipToPixel2(270), LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.leftMargin = Util.dipToPixel2(12);
        layoutParams.rightMargin = Util.dipToPixel2(12);
        addView(mContainer, layoutParams);


        // getContext() returns the same context that was passed to super, so this matches the
        // other children.
        ivClose = new ImageView(getContext());
        // Giving the icon an id lets code find it with findViewById, as well as through
        // getIvClose().
        ivClose.setId(R.id.read_award_dialog_close);
        ivClose.setImageResource(R.drawable.icon_circle_close);
        // 6 units of padding on each side of a 36-unit square leaves a 24-unit area (36 - 2*6) for
        // the close image.
        ivClose.setPadding(Util.dipToPixel2(6),
                Util.dipToPixel2(6),
                Util.dipToPixel2(6),
                Util.dipToPixel2(6));
        LayoutParams iconParam = new LayoutParams(Util.dipToPixel2(36), Util.dipToPixel2(36));
        iconParam.gravity = Gravity.CENTER_HORIZONTAL;
        // Puts a 12-unit gap between the bottom of the card and the close icon.
        iconParam.topMargin = Util.dipToPixel2(12);
        addView(ivClose, iconParam);

    }

    public ImageView getIvBanner() {
        return ivBanner;
    }

    public ImageView getIvClose() {
        return ivClose;
    }

    /**
     * Declared as TextView; returning the HwTextView field compiles because HwTextView is
     * assignable to TextView.
     */
    public TextView getTvOpen() {
        return tvOpen;
    }

    public TextView getTvTips() {
        return tvTips;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }


}
