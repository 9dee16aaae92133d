/*
 * Shows a dialog whose content is an inflated layout holding phone and watch icons and a message
 * line. createContentView stores the message view, and setPushMsg writes to it only after that,
 * ignoring calls made earlier. Cancelling does nothing, confirm data is null and the display rect
 * is empty.
 */
package com.huawei.reader.content.impl.detail.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.reader.listen.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.CustomDialogBusiness;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class PushingDialog extends CustomDialogBusiness {
    public HwTextView pushingText;

    public PushingDialog(Context context) {
        super(context, 4, true);
    }

    @Override
    public void onCancelClicked() {}

    @Override
    public Object getConfirmData() {
        return null;
    }

    @Override
    public Rect getDisplayRect() {
        return new Rect(0, 0, 0, 0);
    }

    @Override
    public View createContentView() {
        // Icons are set through ViewUtils.getAutoMirroredDrawable, so they are not taken straight
        // from the layout.
        View view = LayoutInflater.from(context).inflate(R.layout.content_book_detail_pushing_dialog, null);
        ((ImageView) view.findViewById(R.id.iv_phone)).setImageDrawable(ViewUtils.getAutoMirroredDrawable(R.drawable.content_ic_public_devices_phone));
        ((ImageView) view.findViewById(R.id.iv_watch)).setImageDrawable(ViewUtils.getAutoMirroredDrawable(R.drawable.content_ic_kids_watch_filled));
        pushingText = view.findViewById(R.id.tv_pushing);
        return view;
    }

    public void setPushMsg(String pushMsg) {
        TextView textView = pushingText;
        // Null until createContentView runs, so messages set before the content exists are
        // dropped.
        if (textView != null) {
            textView.setText(pushMsg);
        }
    }
}
