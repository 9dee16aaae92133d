/*
 * Footer view for pull-to-load; every constructor inflates the same fixed footer layout into it,
 * so each instance holds the same content.
 */
package com.huawei.reader.hrwidget.view.refreshview.movie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

public class BasePullLoadView extends FrameLayout {
    public BasePullLoadView(@NonNull Context context) {
        super(context);
        inflateLayout(context);
    }

    public BasePullLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public BasePullLoadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        // Attaches the inflated views directly as children of this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.hrwidget_hr_vod_refresh_footer_db, this);
    }
}
