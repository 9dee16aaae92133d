/*
 * Shows a full-screen loading indicator. onCreateView builds a frame with a light background
 * around a ball progress bar and starts its animation at once, and onDestroy stops that animation.
 * Both start and stop depend on progressBar, which only onCreateView assigns.
 */
package com.vellelor.iReader.ui.activity.toufang;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.huawei.hwireader.R;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

public class TouFangLoadingFragment extends Fragment {

    public static final String TAG = "TouFang";

    public FrameLayout loadingContainer;
    public BallProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view tree is built in code, and a new one is made on every onCreateView call.
        loadingContainer = new FrameLayout(getContext());
        loadingContainer.setBackgroundColor(getResources().getColor(R.color.color_fffcfcfc));
        progressBar = new BallProgressBar(getContext());
        progressBar.setMaxRadius(7);
        progressBar.setMinRadius(3);
        progressBar.setmDistance(10);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(lp);
        loadingContainer.addView(progressBar);

        // The animation is already running when the view is returned to the fragment manager.
        startLoadingAnim();

        return loadingContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This needs onCreateView to have run first, since progressBar is assigned only there.
        stopLoadingAnim();
    }

    public void startLoadingAnim() {
        progressBar.startBallAnimation();
    }

    public void stopLoadingAnim() {
        progressBar.stopBallAnimation();
    }
}
