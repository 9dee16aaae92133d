/*
 * Shows a list of permission reasons inside the dialog frame supplied by BaseCustomDialog, using a
 * vertical RecyclerView as the content view. The adapter is kept in a field and applied in two
 * places, so it can be set before or after that view is built. A confirm press reaches the
 * caller's View.OnClickListener through checkListener, which setClickListener hands to the base
 * class. A cancel press is only logged.
 */
package com.huawei.reader.hrwidget.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.R;

import unnamed.BaseCustomDialog;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 权限理由弹窗
 *
 */
public class PermissionReasonDialog extends BaseCustomDialog {
    public static final String TAG = "HRWidget_PermissionReasonDialog";

    public static final int NO_VALUE = -1;

    public RecyclerView recyclerView;

    public RecyclerView.Adapter<?> adapter;

    public View.OnClickListener clickListener;

    public PermissionReasonDialog(Context context) {
        super(context);
    }

    public PermissionReasonDialog(Context context, boolean canCancel) {
        super(context, canCancel);
    }

    public PermissionReasonDialog(Context context, int themeResId, boolean canCancel) {
        super(context, themeResId, canCancel);
    }

    public PermissionReasonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void initData() {

    }

    @Override
    public Rect getContentMargin() { // 设置 dialog 边距
        int bottom  = ResourceUtils.getDimensionPixelSize(R.dimen.custom_dialog_content_margin_bottom);
        // Left, top and right are given NO_VALUE (-1), and only the bottom gets a size, read in
        // pixels from the dimension resource.
        return new Rect(NO_VALUE, NO_VALUE, NO_VALUE, bottom);
    }

    @Override
    public View createContentView() { // 设置内容
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        // adapter is still null here if setRecyclerAdapter has not been called yet; that method
        // attaches it once the list exists.
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Registers this dialog's own checkListener with the base class on each call, so a later
        // confirm press is routed to the listener just stored.
        setCheckListener(checkListener);
    }

    /**
     * 设置recyclerView的adapter
     *
     * @param adapter adapter
     * @param <VH> adapter的泛型
     */
    public <VH extends RecyclerView.ViewHolder> void setRecyclerAdapter(
        @NonNull RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        // If the list already exists, the new adapter is applied at once; otherwise
        // createContentView reads it from the field.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 点击确认后，回调点击监听
     */
    public final CheckListener checkListener = new CheckListener() {
        @Override
        public void clickConfirm(Object paramObject, boolean checkResult) { // 点击确定回调方法
            if (clickListener != null) {
                Logger.i(TAG, "clickConfirm");
                // No view is passed, so the listener must cope with a null argument.
                clickListener.onClick(null);
            }
        }

        @Override
        public void clickCancel() { // 点击取消回调方法
            Logger.i(TAG, "clickCancel");
        }
    };

    @Override
    public Object getConfirmParam() {
        return null;
    }
}
