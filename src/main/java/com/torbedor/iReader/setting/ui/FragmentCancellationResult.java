/*
 * Shows the final account-cancellation result screen, whose single button exits the app.
 * onCreateView reuses one inflated root, and initViews binds the button and the feedback text.
 * onThemeChanged then styles both views, so it depends on initViews having run first.
 */
package com.torbedor.iReader.setting.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.theme.base.ThemeFragment;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.widget.graphics.shape.ZyShape;

public class FragmentCancellationResult extends ThemeFragment {

    public static final String TAG = "FragmentCancellationResult";
    public View rootView;
    public TextView confirmButton;
    public TextView feedbackView;

    public static FragmentCancellationResult newInstance() {
        return new FragmentCancellationResult();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A kept root is detached from its previous parent before reuse, because a View can have
        // only one parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.account_cancellation_result, null);
        }
        initViews(rootView);

        return rootView;
    }

    private void initViews(View view) {
        confirmButton = view.findViewById(R.id.fragment_result_know_btn);
        feedbackView = view.findViewById(R.id.fragment_result_tvx);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LOG.E(TAG, "onClick: 当前为结果页，点击返回按钮，退出应用");
                // Exits through APP rather than closing just this screen, matching the log text
                // that the back action here leaves the app.
                APP.onAppExit();

            }
        });
        // Called last because onThemeChanged needs both views already bound.
        onThemeChanged(Util.isDarkMode());

    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {
        // A new rounded drawable is built on every theme change, so the fill colour resource is
        // looked up again each time.
        Drawable buttonBackground = ZyShape.create()
                .corners(Util.dipToPixel2(20)) // 四个角都是20dp的圆角
                .solid(APP.getColor(R.color.account_cancellation_btn)) // 填充颜色
                .build();
        confirmButton.setBackground(buttonBackground);
        feedbackView.setTextColor(Util.getColor(R.color.account_cancellation_feedback_common));
    }
}
