/*
 * A centred LinearLayout that inflates a loading layout and adds it as a child; all three
 * constructors run the same setup.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

public class LoadingView extends LinearLayout {
    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public LoadingView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView();
    }

    private void initView() {
        if (this.getContext() != null) {
            setGravity(Gravity.CENTER);
            // Inflating with a null root drops the layout root's params, so the child gets
            // LinearLayout's default wrap_content params.
            addView(View.inflate(getContext(), R.layout.hrwidget_hr_loading_view, null));
        }
    }
}
