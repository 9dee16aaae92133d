/*
 * Builds a custom dialog whose content is a vertical RecyclerView of permission reasons, fed by
 * any adapter. The adapter can arrive before or after createContentView: it is kept in a field and
 * attached whenever the RecyclerView exists. Confirm is sent through checkListener2 to the stored
 * click listener, and cancel only logs.
 */
package com.huawei.reader.launch.impl.permission.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;

import unnamed.CustomDialogBusiness;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResUtils;

public class PermissionReasonDialog extends CustomDialogBusiness {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter<?> adapter;
    public View.OnClickListener clickListener;

    public PermissionReasonDialog(Context context) {
        super(context);
    }

    public PermissionReasonDialog(Context context, int style) {
        super(context, style);
    }

    public PermissionReasonDialog(Context context, boolean setAttributes) {
        super(context, setAttributes);
    }

    public PermissionReasonDialog(Context context, int style, boolean setAttributes) {
        super(context, style, setAttributes);
    }

    @Override
    public Rect getDisplayRect() {
        // Only the bottom side carries a real value, read from the
        // custom_dialog_content_margin_bottom dimension; the other three are passed as -1.
        return new Rect(-1, -1, -1,
            ResUtils.getDimensionPixelSize(R.dimen.custom_dialog_content_margin_bottom));
    }

    @Override
    public View createContentView() {
        // Attaches whatever adapter is stored at this point; if it is still null, a later
        // setRecyclerAdapter call attaches one.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(layoutParams);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        // Registers checkListener2 with the base dialog; that listener reads the clickListener
        // field at click time, so it sees the latest listener.
        setCheckListener(checkListener2);
    }

    @Override
    public Object getConfirmData() {
        // Confirm carries no data; clickConfirm ignores its data argument anyway.
        return null;
    }

    @Override
    public void onCancelClicked() {
    }

    public <VH extends RecyclerView.ViewHolder> void setRecyclerAdapter(@NonNull RecyclerView.Adapter<VH> adapter) {
        this.adapter = adapter;
        // recyclerView is null until createContentView runs, so before then the adapter is only
        // stored.
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public final CheckListener checkListener2 = new CheckListener() {
        @Override
        public void clickConfirm(Object data, boolean isCheck) {
            if (clickListener != null) {
                Logger.i("HRWidget_PermissionReasonDialog", "clickConfirm");
                // Passes a null view, so the listener must not rely on its argument.
                clickListener.onClick(null);
            }
        }

        @Override
        public void clickCancel() {
            Logger.i("HRWidget_PermissionReasonDialog", "clickCancel");
        }
    };
}
