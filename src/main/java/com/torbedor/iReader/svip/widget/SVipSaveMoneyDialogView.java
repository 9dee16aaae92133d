/*
 * Builds in code the body of a dialog: a rounded card holding a title, a saved-amount text, a
 * horizontal RecyclerView and an open button, with a close icon placed below the card. The card
 * background and title color follow the dark or light theme at construction and again in
 * onThemeChanged. The card width comes from getMainWidth and is recomputed by
 * onConfigurationChanged after a rotation. Callers fill the texts, the list adapter and the click
 * listeners through the getters.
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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import unnamed.ScreenUtil;

/**
 * dialog的UI实现类
 */
public class SVipSaveMoneyDialogView extends LinearLayout implements OnThemeChangedListener {
    public HwTextView tvTitle;
    public HwTextView tvMoney;
    public RecyclerView recyclerView;
    public HwTextView tvOpen;
    public LinearLayout mainLayout;
    public ImageView ivClose;

    // 1 = 浅色主题, 2 = 深色主题
    public int themeType = 1;

    public SVipSaveMoneyDialogView(Context context) {
        this(context, null);
    }

    public SVipSaveMoneyDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVipSaveMoneyDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // themeType is read once here and afterwards changes only through onThemeChanged.
        themeType = ThemeManager.getInstance().isDarkTheme() ? 2 : 1;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainLayout = new LinearLayout(context);
        mainLayout.setId(R.id.svip_save_money_dialog_main);
        if (themeType == 1) {
            mainLayout.setBackgroundResource(R.drawable.shape_bg_white_corner16);

        } else {
            mainLayout.setBackgroundResource(R.drawable.shape_bg_black_corner16);
        }
        mainLayout.setOrientation(VERTICAL);
        // Padding is vertical only; horizontal spacing comes from the children's own margins where
        // they set any.
        mainLayout.setPadding(0, Util.dipToPixel2(24), 0, Util.dipToPixel2(24));
        tvTitle = new HwTextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        if (themeType == 1) {
            tvTitle.setTextColor(Color.parseColor("#E6000000"));
        } else {
            tvTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
        }

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = Util.dipToPixel2(24);
        lp.leftMargin = Util.dipToPixel2(24);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.addView(tvTitle, lp);

        // The amount's color is the same in both themes, and onThemeChanged does not touch it.
        tvMoney = new HwTextView(context);
        tvMoney.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvMoney.setTextColor(Color.parseColor("#D25F42"));
        LayoutParams lpm = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpm.rightMargin = Util.dipToPixel2(24);
        lpm.leftMargin = Util.dipToPixel2(24);
        lpm.topMargin = Util.dipToPixel2(4);
        lpm.gravity = Gravity.CENTER_HORIZONTAL;
        mainLayout.addView(tvMoney, lpm);

        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation lays the list items side by side in a single row inside the card.
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        LayoutParams lpr = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpr.topMargin = Util.dipToPixel2(16);
        mainLayout.addView(recyclerView, lpr);

        tvOpen = new HwTextView(context);
        tvOpen.setBackgroundResource(R.drawable.selector_svip_save_money_dialog_btn);
        // Like the amount, the button's text color and background selector stay fixed across theme
        // changes.
        tvOpen.setTextColor(Color.parseColor("#FDDFDC"));
        tvOpen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvOpen.setGravity(Gravity.CENTER);

        LayoutParams lptv = new LayoutParams(Util.dipToPixel2(210), Util.dipToPixel2(40));
        lptv.gravity = Gravity.CENTER;
        lptv.topMargin = Util.dipToPixel2(24);
        mainLayout.addView(tvOpen, lptv);
        // onConfigurationChanged later replaces the card width set here; the 12 side margins keep
        // the card off the outer layout's edges.
        LayoutParams llp = new LayoutParams(Util.dipToPixel2(getMainWidth()), ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        llp.leftMargin = Util.dipToPixel2(12);
        llp.rightMargin = Util.dipToPixel2(12);
        addView(mainLayout, llp);

        // The close icon is added to the outer layout rather than the card, so it sits 16 below
        // the card and is centered.
        ivClose = new ImageView(getContext());
        ivClose.setId(R.id.read_award_dialog_close);
        ivClose.setImageResource(R.drawable.ic_vip_save_money_close_icon);
        // Padding of 8 on every side of the 40 by 40 box leaves a 24 by 24 area for the icon.
        ivClose.setPadding(Util.dipToPixel2(8), Util.dipToPixel2(8), Util.dipToPixel2(8), Util.dipToPixel2(8));
        LayoutParams lic = new LayoutParams(Util.dipToPixel2(40), Util.dipToPixel2(40));
        lic.gravity = Gravity.CENTER_HORIZONTAL;
        lic.topMargin = Util.dipToPixel2(16);
        addView(ivClose, lic);
        HWRely.setHwChineseMediumFonts(tvMoney);
        HWRely.setHwChineseMediumFonts(tvOpen);
    }

    /**
     * Returns an unconverted width that callers pass through Util.dipToPixel2. The default is 270,
     * an unfolded foldable gets 317, tablet landscape gets 30.9 percent of
     * DeviceInfor.DisplayWidth, and tablet portrait gets 364. The checks run in order, so a later
     * match overrides an earlier one. For a tablet in landscape with display width 1600, the
     * result is (int)(1600 * 0.309) = 494, with the fraction truncated.
     */
    private int getMainWidth() {
        int mMainWidth = 270;
        if (ScreenUtil.isFoldedScreen() && ScreenUtil.foldedScreenUnfolded()) {
            mMainWidth = 317;
        }
        if (ScreenUtil.tabletAndLand()) {
            mMainWidth = (int) (DeviceInfor.DisplayWidth(getContext()) * 0.309f);
        }
        if (ScreenUtil.tabletAndPort()) {
            mMainWidth = 364;
        }
        return mMainWidth;
    }

    /**
     * 关闭按钮
     */
    public ImageView getIvClose() {
        return ivClose;
    }

    /**
     * 列表
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 节省的金额
     */
    public HwTextView getTvMoney() {
        return tvMoney;
    }

    /**
     * 开通按钮
     */
    public HwTextView getTvOpen() {
        return tvOpen;
    }

    /**
     * 标题
     */
    public HwTextView getTvTitle() {
        return tvTitle;
    }

    /**
     * 横竖屏切换调用
     */
    public void onConfigurationChanged() {
        // The width is recomputed from the current screen state, so a tablet turning to portrait
        // goes from the landscape fraction to 364.
        int mMainWidth = getMainWidth();
        int dstWidth = Util.dipToPixel2(mMainWidth);

        if (mainLayout != null) {
            // The cast holds because initView added mainLayout with LinearLayout params; only the
            // width changes, and the margins and gravity are kept.
            LayoutParams layoutParams = (LayoutParams) mainLayout.getLayoutParams();
            layoutParams.width = dstWidth;
            mainLayout.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void onThemeChanged(boolean isNight) {
        // The isNight argument is not used; the theme is read again from ThemeManager.
        themeType = ThemeManager.getInstance().isDarkTheme() ? 2 : 1;
        // Only the card background and the title color switch here; the other views keep their
        // construction-time colors.
        if (themeType == 1) {
            mainLayout.setBackgroundResource(R.drawable.shape_bg_white_corner16);
            tvTitle.setTextColor(Color.parseColor("#E6000000"));
        } else {
            tvTitle.setTextColor(Color.parseColor("#FFFFFFFF"));
            mainLayout.setBackgroundResource(R.drawable.shape_bg_black_corner16);
        }
    }
}
