/*
 * Button with the parent's single-line sizing that, on each click passed through
 * SafeClickListener, opens the system Wi-Fi or mobile-data settings.
 */
package com.huawei.reader.hrwidget.view.empty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.SafeClickListener;
import unnamed.SystemServices;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class SetNetworkButton extends RegularEmuiButton {

    public SetNetworkButton(Context context) {
        // This constructor delegates to the XML constructor, which wires the settings
        // action.
        this(context, null);
    }

    public SetNetworkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.setSafeClickListener(this, new NetworkSettingsClickListener(context));
    }

    /**
     * Keeps the Context given at construction and hands it to
     * SystemServices.openWifiOrDataSettings on every safe click.
     */
    public static class NetworkSettingsClickListener extends SafeClickListener {

        public Context context;

        public NetworkSettingsClickListener(Context context) {
            this.context = context;
        }

        @Override
        public void onSafeClick(View view) {
            SystemServices.openWifiOrDataSettings(context);
        }
    }
}
