/*
 * Bottom-sheet dialog that keeps the view passed to either setContentView overload and, each time
 * it starts, sets the sheet's peek height to that view's measured height and pins the sheet to the
 * top centre of its coordinator layout. When night mode is on, it also restyles the window.
 * fixHeight is public, so a caller that resizes the content can apply the sizing again.
 */
package com.huawei.reader.content.ui.player;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import unnamed.NightModeUtils;
import com.huawei.hvi.ability.component.log.Logger;

public class FixHeightBottomSheetDialog extends BottomSheetDialog
{
    /**
     * Null until a setContentView overload runs; fixHeight then only logs and returns.
     */
    public View contentView;

    public FixHeightBottomSheetDialog(@NonNull Context context)
    {
        super(context);
    }

    public FixHeightBottomSheetDialog(@NonNull Context context, int theme)
    {
        super(context, theme);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        contentView = view;
    }

    public void fixHeight()
    {
        if (contentView == null)
        {
            Logger.w("Content_FixHeightBottomSheetDia", "fixHeight: content view is null return");
            return;
        }

        View parent = (View) contentView.getParent();
        // The parent is the sheet container wrapping the content, and BottomSheetBehavior.from
        // throws if that view carries no BottomSheetBehavior.
        final BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Passing 0 for both specs means UNSPECIFIED, so the content measures to its full natural
        // height and the sheet peeks at exactly that height.
        contentView.measure(0, 0);
        behavior.setPeekHeight(contentView.getMeasuredHeight());

        // This cast requires the sheet container to sit directly in a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        parent.setLayoutParams(params);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Sizing runs after super.onStart, so the content is already attached to its sheet
        // container.
        fixHeight();
        if (NightModeUtils.isNightMode())
        {
            NightModeUtils.switchNightDialog(getWindow(), getContext());
        }
    }
}
