/*
 * Builds a vertical, centred toggle that shows an icon over a label and switches between
 * select-all and cancel states. A click flips isSelectAll and updates the icon and text through
 * setIsSelectAll. It then reports the new value to the registered listener, or logs an error when
 * none is set. Calling setIsSelectAll directly updates the display without notifying the listener.
 */
package com.huawei.reader.purchase.ui.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.reader.purchase.impl.R;
import com.huawei.uikit.hwtextview.widget.HwTextView;

import unnamed.DimenUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;

public class SelectAllView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "Purchase_SelectAllView";

    /**
     * Computed once at class load and used as both the width and the height of the icon.
     */
    public static final int iconSize = ResourceUtils.dp2Px(24.0F);

    public ImageView imageView;

    public boolean isSelectAll;

    public TextView textView;

    public OnSelectAllChangeListener onSelectAllChangeListener;

    public SelectAllView(Context context) {
        this(context, null);
    }

    public SelectAllView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        imageView = new ImageView(context);
        imageView.setId(R.id.select_all_view_image_id);
        textView = new HwTextView(context);
        textView.setId(R.id.select_all_view_text_id);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DimenUtils.getXmlDef(R.dimen.hr_text_size_remark));
        textView.setGravity(Gravity.CENTER);
        FontUtils.setHwChineseMediumFonts(textView);
        addView(imageView, iconSize, iconSize);
        addView(textView);
        // Must come after both children exist, since setIsSelectAll writes to imageView and
        // textView; it starts the view in the unselected state.
        setIsSelectAll(false);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on this view itself toggle the state; the constructor registers this
        // listener on this view alone.
        if (v == this) {
            setIsSelectAll(!isSelectAll);
            if (onSelectAllChangeListener != null) {
                onSelectAllChangeListener.onSelectAllChanged(isSelectAll);
            } else {
                Logger.e(TAG, "onClick onSelectAllChangeListener is null");
            }
        }
    }

    /**
     * Sets only the state and the visuals; the change listener is not called from here.
     */
    public void setIsSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        if (isSelectAll) {
            imageView.setImageResource(R.drawable.hrwidget_select_all_cancel);
            textView.setText(R.string.user_select_cancel);
        } else {
            imageView.setImageResource(R.drawable.hrwidget_select_all);
            textView.setText(R.string.user_select);
        }
    }

    public void setOnSelectAllChangeListener(OnSelectAllChangeListener onSelectAllChangeListener) {
        this.onSelectAllChangeListener = onSelectAllChangeListener;
    }

    public interface OnSelectAllChangeListener {
        void onSelectAllChanged(boolean isSelectAll);
    }
}
