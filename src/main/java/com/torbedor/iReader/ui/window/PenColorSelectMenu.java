/*
 * A focusable popup of ten pen color swatches, inflated from pen_color_selct_layout with corner
 * radii from dp_16 and a width of the screen minus 32 dp. Every swatch sends its clicks to
 * onClick. onClick resets all swatches to their unselected images, marks the tapped one, and sends
 * its ARGB value and an index from 1 to 10 to ListenerColor. setColorSelect marks a swatch by that
 * same index without calling the listener, so both paths share one numbering.
 */
package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.NightShadowLinearLayout;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class PenColorSelectMenu extends PopupWindow implements View.OnClickListener
{

    /**
     * Tag for the log lines in onClick and setColorSelect.
     */
    public static final String TAG = "PenTypeSelectMenu";
    /**
     * Receives onClick's result and is set by setListenerPenType; while it is null, clicks log an
     * error and change nothing.
     */
    public ListenerColor listener;

    public ImageView colorFc3045Icon;
    public ImageView colorFfbe00Icon;
    public ImageView color47cc47Icon;
    public ImageView color00aaefIcon;
    public ImageView color3e56eaIcon;
    public ImageView colorFf8500Icon;
    public ImageView colorDa2cc9Icon;
    public ImageView color891eebIcon;
    public ImageView color233dd0Icon;
    public ImageView color000000Icon;

    public PenColorSelectMenu(Activity act)
    {
        super(act);
        // Focusable, so the popup takes input focus while shown.
        setFocusable(true);
        View view = LayoutInflater.from(act).inflate(R.layout.pen_color_selct_layout, null, false);
        NightShadowLinearLayout shadowLinearLayout = view.findViewById(R.id.ll);
        float pixelSize = ThemeManager.getInstance().getDimensionPixelSize(R.dimen.dp_16);
        // The same pixel size is used for both corner radii.
        shadowLinearLayout.setRxRy(pixelSize, pixelSize);
        setContentView(view);
        bindViews(view);
        setBackgroundDrawable(act.getResources().getDrawable(R.drawable.transparent));
        // Width is the display width minus Util.dipToPixel2(32); for example, a 1080-pixel display
        // with dipToPixel2 returning 96 gives 984.
        setWidth(act.getWindowManager().getDefaultDisplay().getWidth() - Util.dipToPixel2(32));
    }

    /**
     * Looks up the ten swatches by their ids, then registers this popup as their click handler.
     * The lookups must come first, because setColorClickListeners uses the fields.
     */
    private void bindViews(View view)
    {
        this.colorFc3045Icon = view.findViewById(R.id.id_color_fc3045);
        this.colorFfbe00Icon = view.findViewById(R.id.id_color_ffbe00);
        this.color47cc47Icon = view.findViewById(R.id.id_color_47cc47);
        this.color00aaefIcon = view.findViewById(R.id.id_color_00aaef);
        this.color3e56eaIcon = view.findViewById(R.id.id_color_3e56ea);
        this.colorFf8500Icon = view.findViewById(R.id.id_color_ff8500);
        this.colorDa2cc9Icon = view.findViewById(R.id.id_color_da2cc9);
        this.color891eebIcon = view.findViewById(R.id.id_color_891eeb);
        this.color233dd0Icon = view.findViewById(R.id.id_color_233dd0);
        this.color000000Icon = view.findViewById(R.id.id_color_000000);
        setColorClickListeners();
    }

    /**
     * Puts every swatch back to its unselected image. onClick and setColorSelect call it before
     * marking one, so at most one swatch shows as selected.
     */
    private void resetColorIcons()
    {
        colorFc3045Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_fc3045_unselect));
        colorFfbe00Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_ffbe00_unselect));
        color47cc47Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_47cc47_unselect));
        color00aaefIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_00aaef_unselect));
        color3e56eaIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_3e56ea_unselect));
        colorFf8500Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_ff8500_unselect));
        colorDa2cc9Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_da2cc9_unselect));
        color891eebIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_891eeb_unselect));
        color233dd0Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_233dd0_unselect));
        color000000Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_000000_unselect));
    }

    private void setColorClickListeners()
    {
        colorFc3045Icon.setOnClickListener(this);
        colorFfbe00Icon.setOnClickListener(this);
        color47cc47Icon.setOnClickListener(this);
        color00aaefIcon.setOnClickListener(this);
        color3e56eaIcon.setOnClickListener(this);
        colorFf8500Icon.setOnClickListener(this);
        colorDa2cc9Icon.setOnClickListener(this);
        color891eebIcon.setOnClickListener(this);
        color233dd0Icon.setOnClickListener(this);
        color000000Icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Fallback values: a view whose id matches no case is reported with this color and index
        // 0.
        int color = Color.parseColor("#CD323C");
        int colorIndex = 0;
        // Checked before resetColorIcons, so without a listener the swatch images stay as they
        // were.
        if (listener == null)
        {
            LOG.E(TAG, "mListenerPenType" + " is null");
            return;
        }
        resetColorIcons();
        // Each case maps a swatch to its color, selected image and index; for example,
        // id_color_47cc47 gives 0xff47cc47 and index 3. The indices match those in setColorSelect.
        switch (view.getId())
        {
            case R.id.id_color_000000:
                color = Color.parseColor("#ff000000");
                color000000Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_000000_select));
                colorIndex = 10;
                break;
            case R.id.id_color_00aaef:
                color = Color.parseColor("#ff00aaef");
                color00aaefIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_00aaef_select));
                colorIndex = 4;
                break;
            case R.id.id_color_233dd0:
                color = Color.parseColor("#ff233dd0");
                color233dd0Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_233dd0_select));
                colorIndex = 9;
                break;
            case R.id.id_color_3e56ea:
                color = Color.parseColor("#ff3e56ea");
                color3e56eaIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_3e56ea_select));
                colorIndex = 5;
                break;
            case R.id.id_color_47cc47:
                color = Color.parseColor("#ff47cc47");
                color47cc47Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_47cc47_select));
                colorIndex = 3;
                break;
            case R.id.id_color_891eeb:
                color = Color.parseColor("#ff891eeb");
                color891eebIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_891eeb_select));
                colorIndex = 8;
                break;
            case R.id.id_color_da2cc9:
                color = Color.parseColor("#ffda2cc9");
                colorDa2cc9Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_da2cc9_select));
                colorIndex = 7;
                break;
            case R.id.id_color_fc3045:
                color = Color.parseColor("#fffc3045");
                colorFc3045Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_fc3045_select));
                colorIndex = 1;
                break;
            case R.id.id_color_ff8500:
                color = Color.parseColor("#ffff8500");
                colorFf8500Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ff8500_select));
                colorIndex = 6;
                break;
            case R.id.id_color_ffbe00:
                color = Color.parseColor("#ffffbe00");
                colorFfbe00Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ffbe00_select));
                colorIndex = 2;
                break;
        }
        // Reached for every click once a listener exists, including the fallback case.
        listener.colorSelect(color, colorIndex);
    }

    /**
     * Marks the swatch for an index from 1 to 10, in the same order as onClick. Any other index
     * leaves all swatches unselected, and no listener call is made.
     */
    public void setColorSelect(int colorIndex)
    {
        LOG.D(TAG, "setColorSelect: " + colorIndex);
        resetColorIcons();
        switch (colorIndex)
        {
            case 1:
                colorFc3045Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_fc3045_select));
                break;
            case 2:
                colorFfbe00Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ffbe00_select));
                break;
            case 3:
                color47cc47Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_47cc47_select));
                break;
            case 4:
                color00aaefIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_00aaef_select));
                break;
            case 5:
                color3e56eaIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_3e56ea_select));
                break;
            case 6:
                colorFf8500Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ff8500_select));
                break;
            case 7:
                colorDa2cc9Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_da2cc9_select));
                break;
            case 8:
                color891eebIcon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_891eeb_select));
                break;
            case 9:
                color233dd0Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_233dd0_select));
                break;
            case 10:
                color000000Icon.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_000000_select));
                break;
            default:
                break;
        }
    }

    /**
     * Sets the listener that onClick reports to; passing null makes later clicks only log.
     */
    public void setListenerPenType(ListenerColor listenerColor)
    {
        this.listener = listenerColor;
    }

    /**
     * Called with the ARGB color first and the swatch index second, which is 1 to 10, or 0 for an
     * unmatched view.
     */
    public interface ListenerColor
    {
        void colorSelect(int paramInt1, int paramInt2);
    }
}
