/*
 * Shows a row of ten pen colour swatches inside this LinearLayout, highlights one of them, and
 * reports taps to a ColorListener as an ARGB colour plus a swatch index from 1 to 10. The
 * constructor inflates the layout, looks up the ten ImageViews, makes this view their click
 * handler, then draws the starting highlight and applies the light or dark background. Both the
 * tap path and setColorSelect first reset all ten swatches to their unselected drawable and then
 * swap in the selected drawable for one, so at most one swatch is highlighted at a time. The
 * index-to-swatch mapping is written out twice, in onClick by view id and in setColorSelect by
 * number, and the two must stay in the same order.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hwireader.R;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

public class PenColorView extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "PenTypeSelectMenu";


    /**
     * Callback for the chosen colour; onClick is the only caller, so setColorSelect never fires
     * it.
     */
    public interface ColorListener {
        /** colorType is the swatch index 1..10, or 0 if none matched. */
        void colorSelect(int color, int colorType);
    }

    public ImageView colorRed;
    public ImageView colorYellow;
    public ImageView colorGreen;
    public ImageView colorBlue;
    public ImageView colorIndigo;
    public ImageView colorOrange;
    public ImageView colorMagenta;
    public ImageView colorViolet;
    public ImageView colorDarkBlue;
    public ImageView colorBlack;
    /**
     * Starting swatch index handed to the constructor; setColorSelect and onClick change the
     * highlight without writing this field.
     */
    public int selectedType = 1;

    public PenColorView(Context context, int selectedType) {
        super(context);
        // With attachToRoot set to true, inflate returns this view itself, so findViews searches
        // this layout's own children.
        ViewGroup r = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pen_color_selct_layout, this, true);
        findViews(r);
        this.selectedType = selectedType;
        // This must come after findViews because setColorSelect dereferences every swatch field.
        setColorSelect(selectedType);
        onThemeChange();
    }


    /**
     * Stays null until setColorListener is called; while it is null, taps are logged and dropped
     * without changing the highlight.
     */
    public ColorListener colorListener;

    public void setColorListener(ColorListener listenerColor) {
        this.colorListener = listenerColor;
    }


    /**
     * Each swatch id carries the hex value that onClick reports for it, for example
     * id_color_00aaef gives 0xFF00AAEF. Listeners are attached only after all ten fields are
     * assigned, because initListen dereferences each of them.
     */
    private void findViews(View r) {
        colorRed = (ImageView) r.findViewById(R.id.id_color_fc3045);
        colorYellow = (ImageView) r.findViewById(R.id.id_color_ffbe00);
        colorGreen = (ImageView) r.findViewById(R.id.id_color_47cc47);
        colorBlue = (ImageView) r.findViewById(R.id.id_color_00aaef);
        colorIndigo = (ImageView) r.findViewById(R.id.id_color_3e56ea);
        colorOrange = (ImageView) r.findViewById(R.id.id_color_ff8500);
        colorMagenta = (ImageView) r.findViewById(R.id.id_color_da2cc9);
        colorViolet = (ImageView) r.findViewById(R.id.id_color_891eeb);
        colorDarkBlue = (ImageView) r.findViewById(R.id.id_color_233dd0);
        colorBlack = (ImageView) r.findViewById(R.id.id_color_000000);
        initListen();
    }

    /**
     * Puts every swatch back to its unselected drawable; callers then highlight at most one, which
     * keeps to a single visible selection.
     */
    private void resetColorImg() {
        colorRed.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_fc3045_unselect));
        colorYellow.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_ffbe00_unselect));
        colorGreen.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_47cc47_unselect));
        colorBlue.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_00aaef_unselect));
        colorIndigo.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_3e56ea_unselect));
        colorOrange.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_ff8500_unselect));
        colorMagenta.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_da2cc9_unselect));
        colorViolet.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_891eeb_unselect));
        colorDarkBlue.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_233dd0_unselect));
        colorBlack.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_000000_unselect));
    }

    private void initListen() {
        colorRed.setOnClickListener(this);
        colorYellow.setOnClickListener(this);
        colorGreen.setOnClickListener(this);
        colorBlue.setOnClickListener(this);
        colorIndigo.setOnClickListener(this);
        colorOrange.setOnClickListener(this);
        colorMagenta.setOnClickListener(this);
        colorViolet.setOnClickListener(this);
        colorDarkBlue.setOnClickListener(this);
        colorBlack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Fallback colour, reported with colorType 0 when the clicked view's id matches none of
        // the swatch cases.
        int color = Color.parseColor("#CD323C");
        int colorType = 0;
        // The listener check comes before resetColorImg, so a tap with no listener leaves the
        // current highlight as it is.
        if (colorListener == null) {
            LOG.E(TAG, "mListenerPenType is null");
            return;
        }
        resetColorImg();
        // Example: tapping the swatch with id id_color_47cc47 sets color to 0xFF47CC47 and
        // colorType to 3, highlights colorGreen, and then calls colorSelect(0xFF47CC47, 3).
        switch (v.getId()) {
            case R.id.id_color_fc3045:
                color = Color.parseColor("#fffc3045");
                colorType = 1;
                colorRed.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_fc3045_select));
                break;
            case R.id.id_color_ffbe00:
                color = Color.parseColor("#ffffbe00");
                colorType = 2;
                colorYellow.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ffbe00_select));
                break;
            case R.id.id_color_47cc47:
                color = Color.parseColor("#ff47cc47");
                colorType = 3;
                colorGreen.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_47cc47_select));
                break;
            case R.id.id_color_00aaef:
                color = Color.parseColor("#ff00aaef");
                colorType = 4;
                colorBlue.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_00aaef_select));
                break;
            case R.id.id_color_3e56ea:
                color = Color.parseColor("#ff3e56ea");
                colorType = 5;
                colorIndigo.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_3e56ea_select));
                break;
            case R.id.id_color_ff8500:
                color = Color.parseColor("#ffff8500");
                colorType = 6;
                colorOrange.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ff8500_select));
                break;
            case R.id.id_color_da2cc9:
                color = Color.parseColor("#ffda2cc9");
                colorType = 7;
                colorMagenta.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_da2cc9_select));
                break;
            case R.id.id_color_891eeb:
                color = Color.parseColor("#ff891eeb");
                colorType = 8;
                colorViolet.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_891eeb_select));
                break;
            case R.id.id_color_233dd0:
                color = Color.parseColor("#ff233dd0");
                colorType = 9;
                colorDarkBlue.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_233dd0_select));
                break;
            case R.id.id_color_000000:
                color = Color.parseColor("#ff000000");
                colorType = 10;
                colorBlack.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_000000_select));
                break;
            default:
                break;
        }
        // The callback runs after the highlight has been redrawn, so the listener sees the view
        // already showing the new choice.
        colorListener.colorSelect(color, colorType);
    }


    /**
     * Picks the dark or light background for the container with id ll from Util.isDarkMode() and
     * skips it if that container is not found. The constructor applies it once, so a theme switch
     * needs another call.
     */
    public void onThemeChange() {
        View background = findViewById(R.id.ll);
        if (background != null)
            background.setBackgroundDrawable(getResources().getDrawable(Util.isDarkMode() ? R.drawable.pen_type_selet_bg_dark : R.drawable.pen_type_selet_bg));
    }

    /**
     * Highlights the swatch for index 1 to 10 without notifying the listener; any other value,
     * including 0, leaves all swatches unselected. Example: 5 resets all ten and then highlights
     * colorIndigo.
     */
    public void setColorSelect(int selectedType) {
        LOG.D(TAG, "setColorSelect: " + selectedType);
        resetColorImg();
        switch (selectedType) {
            case 1:
                colorRed.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_fc3045_select));
                break;
            case 2:
                colorYellow.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ffbe00_select));
                break;
            case 3:
                colorGreen.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_47cc47_select));
                break;
            case 4:
                colorBlue.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_00aaef_select));
                break;
            case 5:
                colorIndigo.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_3e56ea_select));
                break;
            case 6:
                colorOrange.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_ff8500_select));
                break;
            case 7:
                colorMagenta.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_da2cc9_select));
                break;
            case 8:
                colorViolet.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_891eeb_select));
                break;
            case 9:
                colorDarkBlue.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_233dd0_select));
                break;
            case 10:
                colorBlack.setImageDrawable(Util.getDrawable(R.drawable.ic_pen_color_000000_select));
                break;
            default:
                break;
        }
    }

}
