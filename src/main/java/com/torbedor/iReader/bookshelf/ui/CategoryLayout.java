/*
 * Icon button that opens the online category page as a cover fragment. The constructor adds a
 * centered ImageView, makes the layout its own click handler and registers a fee/free-mode
 * observer with FreeModeController; release unregisters it. On each mode change, setVisibility
 * hides the view in healthy mode and shows it otherwise, running on the UI thread. A click builds
 * a Bundle for URL_ONLINE_CATEGORY, asks PageRouter for a plugin fragment, falls back to a
 * WebFragment, and reports a tracking event.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.LoadPluginFragment;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.FeeModeListener;
import unnamed.EventReporter;
import unnamed.PageRouter;
import unnamed.TrackParams;
import unnamed.FreeModeController;

public class CategoryLayout extends FrameLayout implements View.OnClickListener {
    /**
     * 在线分类入口icon
     */
    public ImageView iconView = null;

    public CategoryLayout(@NonNull Context context) {
        this(context, null);
    }

    public CategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setImageDrawable(Drawable image) {
        if (iconView != null) {
            iconView.setImageDrawable(image);
        }
    }

    /**
     * Both callbacks only re-check visibility. HWRely.isHealthyMode decides the result, not which
     * mode was entered.
     */
    public FeeModeListener modeChangeListener = new FeeModeListener() {
        @Override
        public void onChangeToFeeMode() {
            setVisibility();
        }

        @Override
        public void onChangeToFreeMode() {
            setVisibility();
        }
    };

    private void initView(Context context) {
        iconView = new ImageView(context);
        iconView.setImageDrawable(getResources().getDrawable(R.drawable.icon_category));
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(iconView, layoutParams);

        initClickListener();

        // Fixed accessibility label for the whole button, because the child ImageView is given no
        // description of its own.
        setContentDescription("\u5206\u7c7b\uff0c\u6309\u94ae");
        // The observer stays registered until release is called.
        FreeModeController.getInstance().addObserver(modeChangeListener);
    }

    private void initClickListener() {
        setOnClickListener(this);
    }

    /**
     * A no-argument overload beside the framework's setVisibility(int). It does nothing unless the
     * context is an ActivityBase. runOnUiThread means mode callbacks may arrive on any thread.
     */
    public void setVisibility() {
        if (getContext() instanceof ActivityBase) {
            ((ActivityBase) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (HWRely.isHealthyMode()) {
                        CategoryLayout.this.setVisibility(GONE);
                    } else {
                        CategoryLayout.this.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        openCategoryPage();
    }

    private void openCategoryPage() {
        // 启动Fragment
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomePage", false);
        bundle.putBoolean("isShowTitle", true);
        bundle.putString("url", URL.URL_ONLINE_CATEGORY);
        bundle.putBoolean("isShow", true);
        BaseFragment mFragment = PageRouter.getPluginFragment(URL.URL_ONLINE_CATEGORY, bundle);

        // For a LoadPluginFragment, isShow is removed from the fragment's arguments. The
        // WebFragment fallback keeps it.
        if (mFragment instanceof LoadPluginFragment) {
            final Bundle mBundle = mFragment.getArguments();
            if (mBundle != null) {
                mBundle.remove("isShow");
            }
        }

        // When PageRouter returns null, the same bundle is handed to a new WebFragment.
        if (null == mFragment) {
            mFragment = WebFragment.newInstance(bundle);
        }

        // When the context is not an ActivityBase, nothing is opened and no event is reported.
        if (getContext() instanceof ActivityBase) {
            ((ActivityBase) getContext()).getCoverFragmentManager().startFragment(mFragment);

            final TrackParams.TrackParamsBuilder trackParamsBuilder = new TrackParams.TrackParamsBuilder();
            trackParamsBuilder.setToType("23").setFromType("1");
            EventReporter.onEvent("V023", trackParamsBuilder.build().toHashMap());
        }
    }

    /**
     * Static variant for callers without a CategoryLayout. It uses the same bundle and fallback,
     * but does not remove isShow for plugin fragments and reports no event.
     */
    public static void startFragment(Context ctx) {
        // 启动Fragment
        Bundle bundle = new Bundle();
        bundle.putBoolean("isHomePage", false);
        bundle.putBoolean("isShowTitle", true);
        bundle.putString("url", URL.URL_ONLINE_CATEGORY);
        bundle.putBoolean("isShow", true);
        BaseFragment mFragment = PageRouter.getPluginFragment(URL.URL_ONLINE_CATEGORY, bundle);

        if (null == mFragment) {
            mFragment = WebFragment.newInstance(bundle);
        }

        if (ctx instanceof ActivityBase) {
            ((ActivityBase) ctx).getCoverFragmentManager().startFragment(mFragment);
        }
    }

    /**
     * iconView is always created in the constructor, so this returns null only when the icon holds
     * no drawable.
     */
    public Drawable getDrawable() {

        if (iconView != null && iconView.getDrawable() != null) {
            return iconView.getDrawable();
        }
        return null;
    }

    public void release() {
        FreeModeController.getInstance().removeObserver(modeChangeListener);
    }
}
