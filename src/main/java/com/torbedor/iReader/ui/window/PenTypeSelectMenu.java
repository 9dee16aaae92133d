/*
 * Shows the same pen type and width picker as a focusable popup window and reports choices to a
 * ListenerPenType. The constructor sets the inflated picker layout as the popup content, computes
 * density-based pixel widths and binds rows and icons. It also sizes the popup to the display
 * width less a margin. Taps update penType, penWidthLevel and the pixel penWidth from the same
 * table PenStyleView uses, then report them to the listener. Selection is shown by swapping select
 * and unselect drawables on the icons, not through the views' selected state.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

/** 
*功能:自定义画笔粗细，弹出菜单<br> 
*/
public class PenTypeSelectMenu extends PopupWindow implements View.OnClickListener {

    public static final String TAG = "PenTypeSelectMenu";
    public LinearLayout fountainPenLayout;
    public LinearLayout pencilLayout;
    public LinearLayout ballPointPenLayout;
    public LinearLayout markerPenLayout;

    public LinearLayout superfinePenLayout;
    public LinearLayout finePenLayout;
    public LinearLayout bigPenLayout;
    public LinearLayout superBigPenLayout;

    public ImageView fountainImage;
    public ImageView pencilImage;
    public ImageView ballPointImage;
    public ImageView markerImage;
    public ImageView superfineImage;
    public ImageView fineImage;
    public ImageView bigImage;
    public ImageView superBigImage;

    /**
     * Type and level start as fountain and superfine. They use PenStyleView's constants, so both
     * pickers share one numbering.
     */
    public int penType = PenStyleView.PEN_TYPE_FOUNTAIN;
    // 当前画笔宽度
    public int penWidth = PenStyleView.PEN_WIDTH_SUPERFINE;
    // 笔画宽度等级
    public int penWidthLevel = PenStyleView.PEN_WIDTH_SUPERFINE;
    // 画笔样式回调
    public ListenerPenType listenerPenType;
    // 各画笔在不同粗细等级下的宽度
    public int fountainSuperfineWidth;
    public int markerSuperfineWidth;
    public int fountainFineWidth;
    public int markerFineWidth;
    public int fountainBigWidth;
    public int markerBigWidth;
    public int fountainSuperBigWidth;
    public int markerSuperBigWidth;

    /**
     * The layout is inflated with no parent, so its root layout attributes are not applied; the
     * popup width is set explicitly at the end instead.
     */
    public PenTypeSelectMenu(Activity activity) {
        super(activity);
        setFocusable(true);// 使popupwindow获得焦点
        View view = LayoutInflater.from(activity).inflate(R.layout.pen_type_selct_layout, null, false);
        NightShadowLinearLayout linearLayout =
                view.findViewById(R.id.ll);
        // The radius is the theme manager's 16dp dimension in pixels. It is passed for both axes
        // to the shadow layout with id ll.
        float radius = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_16);
        linearLayout.setRxRy(radius, radius);
        setContentView(view);
        // initPenWidths only reads display metrics and touches no views, so it can run before
        // bindViews. bindViews also installs the click listeners.
        initPenWidths();
        bindViews(view);
        setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.transparent));
        // Popup width is the default display's width in pixels minus 32 dip, converted by
        // Util.dipToPixel2.
        setWidth(activity.getWindowManager().getDefaultDisplay().getWidth() - Util.dipToPixel2(32));

    }

    /**
     * 获取画笔在指定类型和粗细等级下的宽度
     */
    private int getPenWidth(int type, int penWidth) {
        // Same table as in PenStyleView: 0 for an unknown type at a known level, and 3 for an
        // unknown level.
        int width = 0;
        // For a marker at density 1.5, this gives: superfine is fountainSuperBigWidth = 11, fine
        // is 45/2 = 22, big is 45*3/4 = 33 and super big is 45, all with integer division.
        switch (penWidth) {
        // 极细
        case PenStyleView.PEN_WIDTH_SUPERFINE:
            if (type == PenStyleView.PEN_TYPE_FOUNTAIN) {
                width = fountainSuperfineWidth;
            } else if (type == PenStyleView.PEN_TYPE_BALL_POINT) {
                width = fountainFineWidth;
            } else if (type == PenStyleView.PEN_TYPE_PENCIL) {
                width = fountainBigWidth;
            } else if (type == PenStyleView.PEN_TYPE_MARKER) {
                width = fountainSuperBigWidth;
            }
            break;
        // 细
        case PenStyleView.PEN_WIDTH_FINE:
            if (type == PenStyleView.PEN_TYPE_FOUNTAIN) {
                width = markerSuperfineWidth / 2;
            } else if (type == PenStyleView.PEN_TYPE_BALL_POINT) {
                width = markerFineWidth / 2;
            } else if (type == PenStyleView.PEN_TYPE_PENCIL) {
                width = markerBigWidth / 2;
            } else if (type == PenStyleView.PEN_TYPE_MARKER) {
                width = markerSuperBigWidth / 2;
            }
            break;
        // 粗
        case PenStyleView.PEN_WIDTH_BIG:
            if (type == PenStyleView.PEN_TYPE_FOUNTAIN) {
                width = markerSuperfineWidth * 3 / 4;
            } else if (type == PenStyleView.PEN_TYPE_BALL_POINT) {
                width = markerFineWidth * 3 / 4;
            } else if (type == PenStyleView.PEN_TYPE_PENCIL) {
                width = markerBigWidth * 3 / 4;
            } else if (type == PenStyleView.PEN_TYPE_MARKER) {
                width = markerSuperBigWidth * 3 / 4;
            }
            break;
        // 极粗
        case PenStyleView.PEN_WIDTH_SUPER_BIG:
            if (type == PenStyleView.PEN_TYPE_FOUNTAIN) {
                width = markerSuperfineWidth;
            } else if (type == PenStyleView.PEN_TYPE_BALL_POINT) {
                width = markerFineWidth;
            } else if (type == PenStyleView.PEN_TYPE_PENCIL) {
                width = markerBigWidth;
            } else if (type == PenStyleView.PEN_TYPE_MARKER) {
                width = markerSuperBigWidth;
            }
            break;
        // 未知粗细等级时的默认宽度
        default:
            width = 3;
            break;
        }
        return width;
    }

    /**
     * 初始化各画笔宽度
     */
    private void initPenWidths() {
        // At density 1.5 the eight assignments give 2, 6, 3, 9, 2, 6, 11 and 45 pixels, in that
        // order. The fourth is truncated from 9.75 rather than rounded.
        DisplayMetrics localDisplayMetrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();
        fountainSuperfineWidth = (int) Math.round(localDisplayMetrics.density * 1.5d);
        markerSuperfineWidth = (int) Math.round(4.0d * localDisplayMetrics.density);
        fountainBigWidth = (int) Math.round(2.0d * localDisplayMetrics.density);
        markerBigWidth = (int) (6.5d * localDisplayMetrics.density);
        fountainFineWidth = Math.round(localDisplayMetrics.density);
        markerFineWidth = Math.round(4.0f * localDisplayMetrics.density);
        fountainSuperBigWidth = Math.round(7.0f * localDisplayMetrics.density);
        markerSuperBigWidth = Math.round(30.0f * localDisplayMetrics.density);
    }

    /**
     * Binds the same ids as PenStyleView, then attaches the click listeners, so taps reach onClick
     * as soon as the constructor returns.
     */
    private void bindViews(View view) {
        fountainPenLayout = view.findViewById(R.id.fountain_pen_layout);
        pencilLayout = view.findViewById(R.id.pencil_layout);
        ballPointPenLayout = view.findViewById(R.id.ball_point_pen_layout);
        markerPenLayout = view.findViewById(R.id.marker_pen_layout);

        superfinePenLayout = view.findViewById(R.id.pen_superfine_layout);
        finePenLayout = view.findViewById(R.id.pen_fine_layout);
        bigPenLayout = view.findViewById(R.id.pen_big_layout);
        superBigPenLayout = view.findViewById(R.id.pen_super_big_layout);


        fountainImage = view.findViewById(R.id.iv_gb_pen);
        pencilImage = view.findViewById(R.id.iv_qb_pen);
        ballPointImage = view.findViewById(R.id.iv_yzb_pen);
        markerImage = view.findViewById(R.id.iv_mark_pen);
        superfineImage = view.findViewById(R.id.iv_superfine);
        fineImage = view.findViewById(R.id.iv_fine);
        bigImage = view.findViewById(R.id.iv_big);
        superBigImage = view.findViewById(R.id.iv_super_big);
        setClickListeners();
    }

    /**
     * Puts the unselect drawable on every type icon. Each type tap calls this first and then sets
     * one select drawable, so only the chosen type shows as selected.
     */
    private void resetPenTypeIcons() {
        fountainImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_gangbi_unselect));
        pencilImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_qianbi_unselect));
        ballPointImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_yuanzhubi_unselect));
        markerImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_mark_unselect));
    }

    /**
     * Same reset for the width icons, used before one width icon gets its select drawable.
     */
    private void resetPenWidthIcons() {
        superfineImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_jixi_unselect));
        fineImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_xi_unselect));
        bigImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_cu_unselect));
        superBigImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_jicu_unselect));
    }

    private void setClickListeners() {
        fountainPenLayout.setOnClickListener(this);
        pencilLayout.setOnClickListener(this);
        ballPointPenLayout.setOnClickListener(this);
        markerPenLayout.setOnClickListener(this);

        superfinePenLayout.setOnClickListener(this);
        finePenLayout.setOnClickListener(this);
        bigPenLayout.setOnClickListener(this);
        superBigPenLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored with a log line until setListenerPenType supplies a listener, leaving
        // state and icons unchanged.
        if (listenerPenType == null) {
            LOG.e("mListenerPenType is null");
            return;
        }
        switch (v.getId()) {
        // 钢笔
        case R.id.fountain_pen_layout:
            // Resetting first and setting the chosen icon last leaves a single highlighted type.
            // The width for the kept level is recomputed for the new type and sent after
            // penTypeSelect.
            resetPenTypeIcons();
            listenerPenType.penTypeSelect(PenStyleView.PEN_TYPE_FOUNTAIN);
            penType = PenStyleView.PEN_TYPE_FOUNTAIN;
            // At density 2.0 with level fine, choosing fountain sends markerSuperfineWidth / 2 = 8
            // / 2 = 4 pixels.
            penWidth = getPenWidth(PenStyleView.PEN_TYPE_FOUNTAIN, penWidthLevel);
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            fountainImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_gangbi_select));
            break;
        // 铅笔
        case R.id.pencil_layout:
            resetPenTypeIcons();
            listenerPenType.penTypeSelect(PenStyleView.PEN_TYPE_PENCIL);
            penType = PenStyleView.PEN_TYPE_PENCIL;
            penWidth = getPenWidth(PenStyleView.PEN_TYPE_PENCIL, penWidthLevel);
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            pencilImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_qianbi_select));
            break;
        // 圆珠笔
        case R.id.ball_point_pen_layout:
            resetPenTypeIcons();
            listenerPenType.penTypeSelect(PenStyleView.PEN_TYPE_BALL_POINT);
            penType = PenStyleView.PEN_TYPE_BALL_POINT;
            penWidth = getPenWidth(PenStyleView.PEN_TYPE_BALL_POINT, penWidthLevel);
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            ballPointImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_yuanzhubi_select));
            break;
        // 马克笔
        case R.id.marker_pen_layout:
            resetPenTypeIcons();
            penType = PenStyleView.PEN_TYPE_MARKER;
            listenerPenType.penTypeSelect(PenStyleView.PEN_TYPE_MARKER);
            penWidth = getPenWidth(penType, penWidthLevel);
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            markerImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_mark_select));
            break;
        // 极细
        case R.id.pen_superfine_layout:
            // Width rows set the level and repeat the table inline for the current type. An
            // unrecognised penType leaves penWidth unchanged, but the level and icons still change
            // and the listener is still called.
            penWidthLevel = PenStyleView.PEN_WIDTH_SUPERFINE;
            if (penType == PenStyleView.PEN_TYPE_FOUNTAIN) {
                penWidth = fountainSuperfineWidth;
            } else if (penType == PenStyleView.PEN_TYPE_BALL_POINT) {
                penWidth = fountainFineWidth;
            } else if (penType == PenStyleView.PEN_TYPE_PENCIL) {
                penWidth = fountainBigWidth;
            } else if (penType == PenStyleView.PEN_TYPE_MARKER) {
                penWidth = fountainSuperBigWidth;
            }
            resetPenWidthIcons();
            superfineImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_jixi_select));
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            break;
        // 细
        case R.id.pen_fine_layout:
            penWidthLevel = PenStyleView.PEN_WIDTH_FINE;
            if (penType == PenStyleView.PEN_TYPE_FOUNTAIN) {
                penWidth = markerSuperfineWidth / 2;
            } else if (penType == PenStyleView.PEN_TYPE_BALL_POINT) {
                penWidth = markerFineWidth / 2;
            } else if (penType == PenStyleView.PEN_TYPE_PENCIL) {
                penWidth = markerBigWidth / 2;
            } else if (penType == PenStyleView.PEN_TYPE_MARKER) {
                penWidth = markerSuperBigWidth / 2;
            }
            resetPenWidthIcons();
            fineImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_xi_select));
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            break;
        // 粗
        case R.id.pen_big_layout:
            penWidthLevel = PenStyleView.PEN_WIDTH_BIG;
            if (penType == PenStyleView.PEN_TYPE_FOUNTAIN) {
                penWidth = markerSuperfineWidth * 3 / 4;
            } else if (penType == PenStyleView.PEN_TYPE_BALL_POINT) {
                penWidth = markerFineWidth * 3 / 4;
            } else if (penType == PenStyleView.PEN_TYPE_PENCIL) {
                penWidth = markerBigWidth * 3 / 4;
            } else if (penType == PenStyleView.PEN_TYPE_MARKER) {
                penWidth = markerSuperBigWidth * 3 / 4;
            }
            resetPenWidthIcons();
            bigImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_cu_select));
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            break;
        // 极粗
        case R.id.pen_super_big_layout:
            penWidthLevel = PenStyleView.PEN_WIDTH_SUPER_BIG;
            if (penType == PenStyleView.PEN_TYPE_FOUNTAIN) {
                penWidth = markerSuperfineWidth;
            } else if (penType == PenStyleView.PEN_TYPE_BALL_POINT) {
                penWidth = markerFineWidth;
            } else if (penType == PenStyleView.PEN_TYPE_PENCIL) {
                penWidth = markerBigWidth;
            } else if (penType == PenStyleView.PEN_TYPE_MARKER) {
                penWidth = markerSuperBigWidth;
            }
            resetPenWidthIcons();
            superBigImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_jicu_select));
            listenerPenType.penWidthSelect(penWidth, penWidthLevel);
            break;
        }
    }

    /**
     * 设置画笔样式的回调函数
     */
    public void setListenerPenType(ListenerPenType listener) {
        // Replaces any earlier listener; passing null turns taps off again.
        this.listenerPenType = listener;
    }

    /**
     * @param penType
     *            笔画类型（钢笔、圆珠笔、铅笔、马克笔）
     * @param penWidth
     *            笔画的粗细样式
     */
    public void setPenType(int penType, int penWidth) {
        // Records type and level and redraws the icons, but does not recompute penWidth or call
        // the listener.
        this.penType = penType;
        this.penWidthLevel = penWidth;
        // Both groups are reset before the switches, so a value outside the constants leaves every
        // icon of that group unselected.
        resetPenTypeIcons();
        resetPenWidthIcons();
        switch (penType) {
        // 钢笔
        case PenStyleView.PEN_TYPE_FOUNTAIN:
            fountainImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_gangbi_select));
            break;
        // 铅笔
        case PenStyleView.PEN_TYPE_PENCIL:
            pencilImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_qianbi_select));
            break;
        // 圆珠笔
        case PenStyleView.PEN_TYPE_BALL_POINT:
            ballPointImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_yuanzhubi_select));
            break;
        // 马克笔
        case PenStyleView.PEN_TYPE_MARKER:
            markerImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_mark_select));
            break;
        }
        switch (penWidth) {
        // 极细
        case PenStyleView.PEN_WIDTH_SUPERFINE:
            superfineImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_jixi_select));
            break;
        // 细
        case PenStyleView.PEN_WIDTH_FINE:
            fineImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_xi_select));
            break;
        // 粗
        case PenStyleView.PEN_WIDTH_BIG:
            bigImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_cu_select));
            break;
        // 极粗
        case PenStyleView.PEN_WIDTH_SUPER_BIG:
            superBigImage.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_jicu_select));
            break;
        }

    }

    /**
     * Same shape as PenStyleView.PenStyleListener but a separate type. onClick passes the pixel
     * width first and the level second to penWidthSelect.
     */
    public interface ListenerPenType {
        // 设置画笔样式
        void penTypeSelect(int penType);

        void penWidthSelect(int penType, int penWidth);
    }

}
