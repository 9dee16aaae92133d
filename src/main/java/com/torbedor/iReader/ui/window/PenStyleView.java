/*
 * Builds an inline picker with four pen types and four width levels, and reports each choice to a
 * PenStyleListener. The constructor inflates the picker layout into this view and binds the eight
 * tappable rows and their icons. It then computes pixel widths from the display density, marks the
 * starting selection and applies theme colours. onClick keeps three pieces of shared state in
 * step: penType, penWidthLevel and the pixel penWidth, which is looked up by type and level from
 * the density-based table. Taps do nothing until setListenerPenType supplies a listener; before
 * that they are only logged.
 */
package com.torbedor.iReader.ui.window;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

/**
 * Lint's ViewConstructor check is suppressed because the only constructor takes a pen type and a
 * level, so this view is created from code rather than inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class PenStyleView extends LinearLayout implements View.OnClickListener {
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
     * Current pen type, one of the PEN_TYPE_* constants; it picks which entry of the width table
     * onClick and getPenWidth use.
     */
    public int penType = PEN_TYPE_FOUNTAIN;
    // 当前画笔宽度
    public int penWidth = PEN_WIDTH_SUPERFINE;
    // 笔画宽度等级
    public int penWidthLevel = PEN_WIDTH_SUPERFINE;
    // 画笔样式回调
    public PenStyleListener penStyleListener;
    // 各画笔在不同粗细等级下的宽度
    public int fountainSuperfineWidth;
    public int markerSuperfineWidth;
    public int fountainFineWidth;
    public int markerFineWidth;
    public int fountainBigWidth;
    public int markerBigWidth;
    public int fountainSuperBigWidth;
    public int markerSuperBigWidth;
    // 钢笔
    public static final int PEN_TYPE_FOUNTAIN = 1;
    // 圆珠笔
    public static final int PEN_TYPE_BALL_POINT = 2;
    // 铅笔
    public static final int PEN_TYPE_PENCIL = 3;
    // 马克笔
    public static final int PEN_TYPE_MARKER = 4;
    // 极细
    public static final int PEN_WIDTH_SUPERFINE = 1;
    // 细
    public static final int PEN_WIDTH_FINE = 2;
    // 粗
    public static final int PEN_WIDTH_BIG = 3;
    // 极粗
    public static final int PEN_WIDTH_SUPER_BIG = 4;

    /**
     * Here penWidth is a PEN_WIDTH_* level, not pixels, and is stored as penWidthLevel. The steps
     * run in this order because the listeners, icons and theme backgrounds all act on fields that
     * bindViews fills.
     */
    public PenStyleView(Context context, int penType, int penWidth) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's views become children of this view and inflate
        // returns this, so bindViews can look them up from the returned container.
        ViewGroup container = (ViewGroup) inflater.inflate(R.layout.pen_type_selct_layout, this, true);
        bindViews(container);
        setClickListeners();
        initPenWidths();
        // Only marks icons: penWidth keeps its field default until a tap computes a pixel value,
        // and no listener is called here.
        setPenType(penType, penWidth);
        // Runs last because it sets backgrounds on the image fields bound above.
        onThemeChange();
    }

    /**
     * Applies one text colour to each id that resolves to a TextView under this view. Ids that are
     * missing or name another kind of view are skipped, and an empty id list returns before any
     * colour lookup.
     */
    private void setTextColors(boolean isDarkMode, int... ids) {
        if (ids.length <= 0)
            return;

        // Dark mode uses the semi-transparent white colour resource; otherwise it uses the menu
        // text colour.
        int colorId = isDarkMode ? R.color.color_80FFFFFF : R.color.menu_setting_text;
        int color = getResources().getColor(colorId);

        for (int id : ids) {
            View view = findViewById(id);
            if (view == null || !(view instanceof TextView))
                continue;
            ((TextView) view).setTextColor(color);
        }
    }

    /**
     * 获取画笔在指定类型和粗细等级下的宽度
     */
    private int getPenWidth(int type, int penWidth) {
        // Starts at 0, which is what comes back when the level is known but the type matches none
        // of the four PEN_TYPE_* values.
        int width = 0;
        // The superfine level reads the fountain* fields. The other three levels read the marker*
        // fields, scaled by 1/2, 3/4 and 1 with integer division. For a pencil at density 2.0:
        // superfine gives fountainBigWidth = 4, fine gives 13/2 = 6, big gives 13*3/4 = 9 and
        // super big gives 13.
        switch (penWidth) {
            case PEN_WIDTH_SUPERFINE:// 极细
                if (type == PEN_TYPE_FOUNTAIN) {
                    width = fountainSuperfineWidth;
                } else if (type == PEN_TYPE_BALL_POINT) {
                    width = fountainFineWidth;
                } else if (type == PEN_TYPE_PENCIL) {
                    width = fountainBigWidth;
                } else if (type == PEN_TYPE_MARKER) {
                    width = fountainSuperBigWidth;
                }
                break;
            case PEN_WIDTH_FINE:// 细
                if (type == PEN_TYPE_FOUNTAIN) {
                    width = markerSuperfineWidth / 2;
                } else if (type == PEN_TYPE_BALL_POINT) {
                    width = markerFineWidth / 2;
                } else if (type == PEN_TYPE_PENCIL) {
                    width = markerBigWidth / 2;
                } else if (type == PEN_TYPE_MARKER) {
                    width = markerSuperBigWidth / 2;
                }
                break;
            case PEN_WIDTH_BIG:// 粗
                if (type == PEN_TYPE_FOUNTAIN) {
                    width = markerSuperfineWidth * 3 / 4;
                } else if (type == PEN_TYPE_BALL_POINT) {
                    width = markerFineWidth * 3 / 4;
                } else if (type == PEN_TYPE_PENCIL) {
                    width = markerBigWidth * 3 / 4;
                } else if (type == PEN_TYPE_MARKER) {
                    width = markerSuperBigWidth * 3 / 4;
                }
                break;
            case PEN_WIDTH_SUPER_BIG: // 极粗
                if (type == PEN_TYPE_FOUNTAIN) {
                    width = markerSuperfineWidth;
                } else if (type == PEN_TYPE_BALL_POINT) {
                    width = markerFineWidth;
                } else if (type == PEN_TYPE_PENCIL) {
                    width = markerBigWidth;
                } else if (type == PEN_TYPE_MARKER) {
                    width = markerSuperBigWidth;
                }
                break;
            // An unknown level yields 3 pixels, whatever the type.
            default:
                // 未知粗细等级时的默认宽度
                width = 3;
        }
        return width;
    }

    /**
     * 初始化各画笔宽度
     */
    private void initPenWidths() {
        // Density comes from the application's resources, not this view's context. At density 2.0
        // the eight assignments below give 3, 8, 4, 13, 2, 8, 14 and 60 pixels, in that order.
        DisplayMetrics localDisplayMetrics = IreaderApplication.getInstance().getResources().getDisplayMetrics();
        // Math.round on a double returns long, hence the cast. The float-based lines below use
        // Math.round(float), which already returns int.
        fountainSuperfineWidth = (int) Math.round(localDisplayMetrics.density * 1.5d);
        markerSuperfineWidth = (int) Math.round(4.0d * localDisplayMetrics.density);
        fountainBigWidth = (int) Math.round(2.0d * localDisplayMetrics.density);
        // This value is truncated rather than rounded: at density 1.5, 6.5 * 1.5 = 9.75 becomes 9.
        markerBigWidth = (int) (6.5d * localDisplayMetrics.density);
        fountainFineWidth = Math.round(localDisplayMetrics.density);
        markerFineWidth = Math.round(4.0f * localDisplayMetrics.density);
        fountainSuperBigWidth = Math.round(7.0f * localDisplayMetrics.density);
        markerSuperBigWidth = Math.round(30.0f * localDisplayMetrics.density);
    }

    /**
     * Looks up the four type rows, the four width rows and their eight icons. setClickListeners,
     * updatePenTypeIcons and updatePenWidthIcons use these fields without null checks, so every id
     * must exist in the layout.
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
    }

    /**
     * Routes all eight rows to onClick, which tells them apart by view id.
     */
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

    /**
     * Sets each type icon's selected state. onClick passes exactly one true; setPenType passes all
     * false when the type is not one of the constants.
     */
    private void updatePenTypeIcons(boolean fountain, boolean pencil,
                                    boolean ballPoint, boolean marker) {
        fountainImage.setSelected(fountain);
        pencilImage.setSelected(pencil);
        ballPointImage.setSelected(ballPoint);
        markerImage.setSelected(marker);
    }

    /**
     * Same pattern for the width icons, driven by the level rather than the pixel width.
     */
    private void updatePenWidthIcons(boolean superfine, boolean fine,
                                     boolean big, boolean superBig) {
        superfineImage.setSelected(superfine);
        fineImage.setSelected(fine);
        bigImage.setSelected(big);
        superBigImage.setSelected(superBig);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is dropped before any state or icon changes.
        if (penStyleListener == null) {
            LOG.e("mListenerPenType is null");
            return;
        }
        switch (v.getId()) {
            // 钢笔
            case R.id.fountain_pen_layout:
                // Changing type keeps the current level and sends that level's width for the new
                // type. For example, with level big at density 2.0, switching to marker sends
                // 60*3/4 = 45.
                penStyleListener.penTypeSelect(PEN_TYPE_FOUNTAIN);
                penType = PEN_TYPE_FOUNTAIN;
                penWidth = getPenWidth(PEN_TYPE_FOUNTAIN, penWidthLevel);
                // The pixel width goes first and the level second, matching every penWidthSelect
                // call in this class.
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);

                updatePenTypeIcons(true, false, false, false);
                break;
            // 铅笔
            case R.id.pencil_layout:
                penStyleListener.penTypeSelect(PEN_TYPE_PENCIL);
                penType = PEN_TYPE_PENCIL;
                penWidth = getPenWidth(PEN_TYPE_PENCIL, penWidthLevel);
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);

                updatePenTypeIcons(false, true, false, false);
                break;
            // 圆珠笔
            case R.id.ball_point_pen_layout:
                penStyleListener.penTypeSelect(PEN_TYPE_BALL_POINT);
                penType = PEN_TYPE_BALL_POINT;
                penWidth = getPenWidth(PEN_TYPE_BALL_POINT, penWidthLevel);
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);

                updatePenTypeIcons(false, false, true, false);
                break;
            // 马克笔
            case R.id.marker_pen_layout:
                penType = PEN_TYPE_MARKER;
                penStyleListener.penTypeSelect(PEN_TYPE_MARKER);
                penWidth = getPenWidth(penType, penWidthLevel);
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);

                updatePenTypeIcons(false, false, false, true);
                break;
            // 极细
            case R.id.pen_superfine_layout:
                // Width rows set the level, then repeat getPenWidth's table inline for the current
                // type. If penType matches none of the four, penWidth keeps its previous value,
                // but the icon and listener updates still happen.
                penWidthLevel = PEN_WIDTH_SUPERFINE;
                if (penType == PEN_TYPE_FOUNTAIN) {
                    penWidth = fountainSuperfineWidth;
                } else if (penType == PEN_TYPE_BALL_POINT) {
                    penWidth = fountainFineWidth;
                } else if (penType == PEN_TYPE_PENCIL) {
                    penWidth = fountainBigWidth;
                } else if (penType == PEN_TYPE_MARKER) {
                    penWidth = fountainSuperBigWidth;
                }

                // On width rows the icons change before the listener is told; on type rows the
                // listener is told first.
                updatePenWidthIcons(true, false, false, false);
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);
                break;
            // 细
            case R.id.pen_fine_layout:
                penWidthLevel = PEN_WIDTH_FINE;
                if (penType == PEN_TYPE_FOUNTAIN) {
                    penWidth = markerSuperfineWidth / 2;
                } else if (penType == PEN_TYPE_BALL_POINT) {
                    penWidth = markerFineWidth / 2;
                } else if (penType == PEN_TYPE_PENCIL) {
                    penWidth = markerBigWidth / 2;
                } else if (penType == PEN_TYPE_MARKER) {
                    penWidth = markerSuperBigWidth / 2;
                }

                updatePenWidthIcons(false, true, false, false);
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);
                break;
            // 粗
            case R.id.pen_big_layout:
                penWidthLevel = PEN_WIDTH_BIG;
                if (penType == PEN_TYPE_FOUNTAIN) {
                    penWidth = markerSuperfineWidth * 3 / 4;
                } else if (penType == PEN_TYPE_BALL_POINT) {
                    penWidth = markerFineWidth * 3 / 4;
                } else if (penType == PEN_TYPE_PENCIL) {
                    penWidth = markerBigWidth * 3 / 4;
                } else if (penType == PEN_TYPE_MARKER) {
                    penWidth = markerSuperBigWidth * 3 / 4;
                }

                updatePenWidthIcons(false, false, true, false);
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);
                break;
            // 极粗
            case R.id.pen_super_big_layout:
                penWidthLevel = PEN_WIDTH_SUPER_BIG;
                if (penType == PEN_TYPE_FOUNTAIN) {
                    penWidth = markerSuperfineWidth;
                } else if (penType == PEN_TYPE_BALL_POINT) {
                    penWidth = markerFineWidth;
                } else if (penType == PEN_TYPE_PENCIL) {
                    penWidth = markerBigWidth;
                } else if (penType == PEN_TYPE_MARKER) {
                    penWidth = markerSuperBigWidth;
                }

                updatePenWidthIcons(false, false, false, true);
                penStyleListener.penWidthSelect(penWidth, penWidthLevel);
                break;
        }
    }

    /**
     * Public so it can run again after a theme switch. It changes only backgrounds and text
     * colours, and leaves the icons' selected flags as they were.
     */
    public void onThemeChange() {
        boolean isDarkMode = Util.isDarkMode();

        // The container with id ll is null-checked and skipped when absent, unlike the image
        // fields, which are used directly.
        View view = findViewById(R.id.ll);
        if (view != null) {
            view.setBackgroundResource(isDarkMode ? R.drawable.pen_type_selet_bg_dark : R.drawable.pen_type_selet_bg);
        }

        fountainImage.setBackgroundResource(isDarkMode ? R.drawable.select_gangbi_dark : R.drawable.select_gangbi);
        pencilImage.setBackgroundResource(isDarkMode ? R.drawable.select_qianbi_dark : R.drawable.select_qianbi);
        ballPointImage.setBackgroundResource(isDarkMode ? R.drawable.select_yuanzhubi_dark : R.drawable.select_yuanzhubi);
        markerImage.setBackgroundResource(isDarkMode ? R.drawable.select_markbi_dark : R.drawable.select_markbi);
        superfineImage.setBackgroundResource(isDarkMode ? R.drawable.select_jixi_dark : R.drawable.select_jixi);
        fineImage.setBackgroundResource(isDarkMode ? R.drawable.select_xi_dark : R.drawable.select_xi);
        bigImage.setBackgroundResource(isDarkMode ? R.drawable.select_cu_dark : R.drawable.select_cu);
        superBigImage.setBackgroundResource(isDarkMode ? R.drawable.select_jicu_dark : R.drawable.select_jicu);

        setTextColors(isDarkMode, R.id.tv_gb_pen_text, R.id.tv_qianbi_pen_text,
                R.id.tv_yzb_pen_text, R.id.tv_mark_pen_text, R.id.tv_pen_width_superfine_text,  R.id.tv_pen_width_fine_text,
                R.id.tv_pen_width_big_text, R.id.tv_pen_width_super_big_text);
    }

    /**
     * 设置画笔样式的回调函数
     */
    public void setListenerPenType(PenStyleListener listener) {
        // Replaces any earlier listener; passing null makes onClick ignore taps again.
        penStyleListener = listener;
    }

    /**
     * @param penType  笔画类型（钢笔、圆珠笔、铅笔、马克笔）
     * @param penWidth 笔画的粗细样式
     */
    public void setPenType(int penType, int penWidth) {
        // Stores the type and level and refreshes the icons only. penWidth is not recomputed and
        // the listener is not called. Values outside the constants leave every icon in that group
        // unselected.
        this.penType = penType;
        this.penWidthLevel = penWidth;

        updatePenTypeIcons(penType == PEN_TYPE_FOUNTAIN, penType == PEN_TYPE_PENCIL,
                penType == PEN_TYPE_BALL_POINT, penType == PEN_TYPE_MARKER);

        updatePenWidthIcons(penWidth == PEN_WIDTH_SUPERFINE, penWidth == PEN_WIDTH_FINE,
                penWidth == PEN_WIDTH_BIG, penWidth == PEN_WIDTH_SUPER_BIG);
    }

    /**
     * Callbacks fired from onClick. penWidthSelect receives the pixel width in its first parameter
     * and the PEN_WIDTH_* level in its second.
     */
    public interface PenStyleListener {
        //设置画笔样式
        void penTypeSelect(int penType);

        void penWidthSelect(int penType, int penWidth);
    }

}
