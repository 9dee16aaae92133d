/*
 * Shows a no-network dialog whose content is inflated from a layout. Its description is coloured
 * pure black on e-ink devices and with the primary theme colour elsewhere. Cancel does nothing
 * extra, and confirm supplies null as its data.
 */
package com.huawei.reader.hrwidget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.huawei.reader.hrcommon.R;

import unnamed.CustomDialogBusiness;
import unnamed.DeviceUtils;
import unnamed.ResUtils;

public class NoNetWorkDialog extends CustomDialogBusiness {


    public TextView descView;

    public NoNetWorkDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView() {
        // Inflated without a parent, so the base class decides how the returned view is attached.
        View view = LayoutInflater.from(context).inflate(R.layout.hrwidget_hr_custom_no_network_dialog, null);
        descView = view.findViewById(R.id.tv_desc);
        int descDimensionId = DeviceUtils.isEinkVersion() ? R.color.black_pure : R.color.reader_harmony_a2_primary;
        descView.setTextColor(ResUtils.getColor(context, descDimensionId));
        return view;
    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public Object getConfirmData() {
        return null;
    }


}
