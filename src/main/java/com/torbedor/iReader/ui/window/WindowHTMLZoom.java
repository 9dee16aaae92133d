/*
 * Builds a small zoom panel with a minus button, a plus button and an optional switch bound to the
 * read config's zoom flag. Callers set the click listener, the check listener and hideDisableZoom
 * before build, because build reads them once and wires them into the inflated views; changing the
 * fields afterwards does not reach views that are already built.
 */
package com.torbedor.iReader.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.Line_SwitchCompat;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import unnamed.OnCheckListener;

public class WindowHTMLZoom extends WindowBase {

    public ImageView zoomMinusView;
    public ImageView zoomAddView;
    public Line_SwitchCompat disableZoomSwitch;
    public View.OnClickListener zoomClickListener;
    public OnCheckListener checkListener;
    public boolean hideDisableZoom = false;

    public WindowHTMLZoom(Context context) {
        super(context);
    }

    public WindowHTMLZoom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowHTMLZoom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void build(int windowStatus) {
        super.build(windowStatus);

        enableAnimation();
        ViewGroup body = (ViewGroup) mInflater.inflate(R.layout.pop_zoom, null);
        zoomMinusView = (ImageView) body.findViewById(R.id.zoom_minus);
        zoomAddView = (ImageView) body.findViewById(R.id.zoom_add);
        disableZoomSwitch = body.findViewById(R.id.setting_read_disable_zoom_id);
        // When hidden, the switch is left unconfigured and GONE, and onThemeChanged relies on that
        // GONE state to skip it.
        if (!hideDisableZoom) {
            disableZoomSwitch.build(APP.getString(R.string.setting_disablezoom));
            disableZoomSwitch.setSubjectColor(getResources().getColor(R.color.color_b2ffffff));
            disableZoomSwitch.setChecked(ConfigMgr.getInstance().getReadConfig().mEnableChmZoom);
            disableZoomSwitch.setListenerCheck(checkListener);
            disableZoomSwitch.onThemeChanged();
        } else {
            disableZoomSwitch.setVisibility(View.GONE);
        }
        // The tags -1 and 1 let the single shared zoomClickListener tell a zoom-out click from a
        // zoom-in click.
        zoomMinusView.setTag(-1);
        zoomMinusView.setOnClickListener(zoomClickListener);

        zoomAddView.setTag(1);
        zoomAddView.setOnClickListener(zoomClickListener);
        addButtom(body);

        // The content description is chosen once here, from the flag's value at build time.
        Util.setContentDesc(disableZoomSwitch, ConfigMgr.getInstance().getReadConfig().mEnableChmZoom ? "zoom_two_finger_disable/on" : "zoom_two_finger_disable/off");
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        super.onThemeChanged(isNightMode);
        // Only a visible switch was configured by build, so a hidden one is not refreshed for the
        // theme.
        if (disableZoomSwitch.getVisibility() == View.VISIBLE) {
            disableZoomSwitch.onThemeChanged();
        }
    }

    public void setListenerCheck(OnCheckListener l) {
        this.checkListener = l;
    }

    public void setZoomClickListener(View.OnClickListener l) {
        zoomClickListener = l;
    }
}
