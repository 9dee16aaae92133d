/*
 * Shows a full-screen loading animation on a light background. The animation starts as soon as the
 * view is created and stops when the fragment is destroyed or when the host calls stopLoadingAnim.
 */
package com.vellelor.iReader.ui.activity.SelectBook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.huawei.hwireader.R;
import com.torbedor.iReader.ui.animation.LoadingLayout;

public class SelectLoadingFragment extends Fragment {
    public LoadingLayout loadingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingLayout = new LoadingLayout(getContext());
        loadingLayout.setBackgroundColor(getResources().getColor(R.color.color_fffcfcfc));
        loadingLayout.startAnim();
        return loadingLayout;
    }

    @Override
    public void onDestroy() {
        // Guarded because onCreateView may never have run, which leaves loadingLayout null.
        if (loadingLayout != null) {
            loadingLayout.stopAnim();
        }
        super.onDestroy();
    }

    public void stopLoadingAnim() {
        if (loadingLayout != null) {
            loadingLayout.stopAnim();
        }
    }
}
