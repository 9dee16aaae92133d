/*
 * Dialog offering three actions. The right text calls launchMiniProgram with the values stored by
 * setMiniParams. The left text dismisses the dialog and finishes the attached fragment, and the
 * close image only dismisses. The constructor inflates dialog_h5_leave, binds all three clicks to
 * onClick and sizes the window.
 */
package com.torbedor.iReader.ui.view.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.lang.ref.WeakReference;

import unnamed.WeChatHelper;

/**
 * 离开H5的弹窗
 */
public class LeaveDialog extends Dialog implements OnThemeChangedListener, View.OnClickListener {
    public View rootView;
    public TextView tvLeft;
    public TextView tvRight;
    public ImageView imgClose;
    /**
     * A weak reference, so the dialog does not keep the fragment alive.
     */
    public WeakReference<BaseFragment> attachFrag;
    public String originId;
    public String path;
    public int type;

    public LeaveDialog(@NonNull Context context, BaseFragment frag) {
        super(context);
        attachFrag = new WeakReference<>(frag);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_h5_leave, null);
        tvLeft = rootView.findViewById(R.id.tv_left);
        tvRight = rootView.findViewById(R.id.tv_right);
        imgClose = rootView.findViewById(R.id.img_close);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        setContentView(rootView);
        Window window = getWindow();
        // Full width, content height, vertically centered; the transparent window background
        // leaves only the layout's own drawing visible.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER_VERTICAL;
        window.setAttributes(attributes);
        // Tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // Only the left text is recolored, to the fixed color_FF1A1A1A resource, when
        // Util.isDarkMode reports dark mode for the application context.
        if (tvLeft != null && Util.isDarkMode(APP.getAppContext()))
            tvLeft.setTextColor(Util.getColor(R.color.color_FF1A1A1A));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The right button does not dismiss the dialog. It launches with whatever setMiniParams
        // last stored, or null, null and 0 if it was never called.
        if (id == R.id.tv_right) {
            WeChatHelper.launchMiniProgram(getContext(), originId, path, type, null);
        } else if (id == R.id.tv_left) {
            finish();
        } else if (id == R.id.img_close) {
            dismiss();
        }
    }

    /**
     * Stores the launch target for the right button; it must be called before the user can tap it.
     */
    public void setMiniParams(String originId, String path, int type) {
        this.originId = originId;
        this.path = path;
        this.type = type;
    }

    /**
     * Dismisses first, then finishes the fragment only if the weak reference still holds it; if
     * the fragment is gone, only the dismiss happens.
     */
    private void finish() {
        dismiss();
        if (attachFrag != null) {
            BaseFragment fragment = attachFrag.get();
            if (fragment != null) {
                fragment.finish();
            }
        }
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {

    }
}
