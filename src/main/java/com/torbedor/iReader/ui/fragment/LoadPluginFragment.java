/*
 * Placeholder screen shown while a plugin loads. It displays a ball progress bar with text, and on
 * failure an error view whose tap swaps back to progress and asks the presenter to download the
 * same url again. Fragment arguments, copied by newInstance, turn on an optional search bar with
 * audio play entry, and a video-channel mode with black backgrounds and an offset error area.
 * onThemeChanged runs once at the end of onCreateView and again on later theme changes. Its night
 * colors are chosen from video-channel mode or dark mode, not from the value passed in.
 */
package com.torbedor.iReader.ui.fragment;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.component.ui.compat.SingleHWButton;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.ThemeUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import unnamed.AudioPlayEntryUtils;
import unnamed.DrawableUtils;
import unnamed.HotWordSearchHelper;
import unnamed.LoadPluginPresenter;
import unnamed.PushNotificationUtils;

public class LoadPluginFragment extends BaseFragment<LoadPluginPresenter> {
    /**
     * Argument keys read in onCreateView. A missing key falls back to false or 0.
     */
    public static final String KEY_TYPE = "TYPE";
    public static final String KEY_IS_VIDEO_CHANNEL = "IS_VIDEO_CHANNEL";
    public static final String KEY_CHANNEL_OFFSET = "CHANNEL_OFFSET";
    public static final String KEY_APPBAR_HEIGHT = "APPBAR_HEIGHT";

    public LinearLayout progressContainer;
    public TextView progressText;
    public BallProgressBar progressBar;
    public View errorView;
    public View searchInputView;
    public int searchBarHeight;
    public boolean typeFlag;
    public boolean isVideoChannel; //视频频道标记
    /**
     * Pixel offset used with appbarHeight to push the error content down in video-channel mode.
     */
    public int channelOffset; //所在频道下移的距离
    public int appbarHeight;
    public View errorLayout;
    public ImageView retryImage;
    public TextView retryButton;//重试
    public SingleHWButton settingButton;
    public PlayTrendsView playEntryView;
    public View rootView;
    public View loadStateView;

    public LoadPluginFragment() {
        super();
        setPresenter(new LoadPluginPresenter(this));
    }

    public static LoadPluginFragment newInstance(String startUrl) {
        Bundle args = new Bundle();
        args.putString("url", startUrl);
        // The url is stored under "url" and the result goes through the Bundle overload.
        return newInstance(args);
    }

    public static LoadPluginFragment newInstance(Bundle bundle) {
        LoadPluginFragment fragment = new LoadPluginFragment();
        Bundle arguments = new Bundle();
        // Copies the caller's entries into a new Bundle, so later puts into the caller's bundle do
        // not reach the fragment's arguments.
        arguments.putAll(bundle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        searchBarHeight = Util.dipToPixel2(48);
        View view = inflater.inflate(R.layout.pluginfragment_layout, null);
        rootView = view;
        loadStateView = view.findViewById(R.id.load_state_con);
        if (getArguments() != null) {
            // "isShow" turns on the search bar, the audio play entry and the hot-word search
            // input.
            boolean isShow = getArguments().getBoolean("isShow", false);
            typeFlag = getArguments().getBoolean(KEY_TYPE, false);
            isVideoChannel = getArguments().getBoolean(KEY_IS_VIDEO_CHANNEL, false);
            channelOffset = getArguments().getInt(KEY_CHANNEL_OFFSET, 0);
            appbarHeight = getArguments().getInt(KEY_APPBAR_HEIGHT, 0);

            if (isShow) {
                searchInputView = view.findViewById(R.id.load_search_input_view);
                searchInputView.setVisibility(View.VISIBLE);
                // The search bar sits just below the status bar, and the load area is padded by
                // status bar height plus 48 dp so it starts under the bar. For example, if the
                // status bar is 60 px and dipToPixel2(48) gives 144, the padding is 204 px.
                searchInputView.setTranslationY(Util.getStatusBarHeight());
                int searchPadding = Util.getStatusBarHeight() + Util.dipToPixel2(48);
                loadStateView.setPadding(0, searchPadding, 0, 0);
                playEntryView = (PlayTrendsView) view.findViewById(R.id.load_audio_playentry_booklibrary);
                // Registered only in the isShow branch; onDestroy makes the matching removeView
                // call.
                AudioPlayEntryUtils.addView(playEntryView);
                TextView mEditText = (TextView) view.findViewById(R.id.load_et_search_input_view);
                HotWordSearchHelper.getInstance().addViewHotWordSearch(mEditText, null, 0);
            }
        }
        progressContainer = (LinearLayout) view.findViewById(R.id.loading_progressBar_con);
        if(!isVideoChannel){
            // Outside video-channel mode, the progress block is lifted up by the bottom navigation
            // height.
            progressContainer.setTranslationY(-HWRely.getBottomNavHeight());
        }
        progressBar = (BallProgressBar) view.findViewById(R.id.loading_progressBar);
        progressBar.setBallSizeType(BallProgressBar.BallSizeType.LARGEST);
        progressText = (TextView) view.findViewById(R.id.progress);
        errorView = (View) view.findViewById(R.id.error);
        retryImage = (ImageView) view.findViewById(R.id.online_error_img_retry);
        errorLayout = (View) view.findViewById(R.id.online_error_layout);
        retryButton = (TextView) view.findViewById(R.id.online_error_btn_retry);
        settingButton = (SingleHWButton) errorView.findViewById(R.id.hw_online_error_btn_setting);
        // The argument is overwritten inside onThemeChanged. Initial colors therefore depend only
        // on video-channel mode and dark mode, and this call must come after every view above has
        // been looked up.
        onThemeChanged(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioPlayEntryUtils.removeView(playEntryView);
    }

    public void updateProgress(String value) {
        // Safe to call before the view exists: updates are dropped until progressText is set.
        if (progressText != null) {
            progressText.setText(value);
        }
    }

    /**
     * Swaps progress for the error view. Each call replaces the tap listener with one bound to the
     * newest url, so a tap retries the download and shows progress again.
     */
    public void onError(final String url) {// 显示下载失败

        progressContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                progressContainer.setVisibility(View.VISIBLE);
                mPresenter.downloadPlugin(url);
            }
        });
        HwPadHelper.buildSetNetBt(settingButton);
        final Activity activity = getActivity();
        // The network-settings button appears only when Device.getNetType() returns -1 and an
        // activity is attached. That activity is captured now and later passed to the settings
        // call.
        if (settingButton != null && activity != null && -1 == Device.getNetType()) {
            settingButton.setVisibility(View.VISIBLE);
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushNotificationUtils.goSystemNetSetting(activity);
                }
            });
        }
    }

    @Override
    public void onThemeChanged(boolean isNight) {
        super.onThemeChanged(isNight);
        if (this.searchInputView != null) {
            searchInputView.setBackgroundDrawable(ThemeUtil.getTitleBarBackground());
        }
        if (this.playEntryView != null) {
            playEntryView.setAnimColor(ThemeManager.getInstance().getColor(R.color.bookshelf_icon_selector));
        }

        // The passed flag is replaced: video-channel mode always uses night colors, and otherwise
        // the system dark-mode state decides.
        isNight = isVideoChannel || Util.isDarkMode();
        if (retryImage != null) {
            retryImage.setColorFilter(isNight ? new PorterDuffColorFilter(getResources().getColor(R.color.color_A8_FFFFFF), PorterDuff.Mode.SRC_ATOP) : null);
        }

        if (retryButton != null) {
            retryButton.setTextColor(getResources().getColor(isNight ? R.color.hw_item_h2_text_color_night : R.color.hw_item_h5_text_color));
        }
        
        if(isVideoChannel){
            applyBlackBackground();
        }

        if (null != settingButton) {
            settingButton.setTextColor(Util.getColor(R.color.color_common_text_accent));
            final boolean finalNight = isNight;
            // The button background is deferred to the button's message queue, and the inner check
            // re-reads the field when the posted task runs. finalNight carries the value computed
            // above into that later task.
            settingButton.post(() -> {
                if (null != settingButton) {
                    settingButton.setHWButtonBackground(DrawableUtils.getDrawable(finalNight? R.drawable.button_k3_k4_theme_bg_night : R.drawable.button_k7_bg));
                }
            });
        }

    }

    /**
     * Paints every part of the load screen black for the video channel. The error view's top
     * padding is status bar height + channelOffset + appbarHeight + 20 dp. For example, 60 + 0 +
     * 150 + 40 px gives 250 px.
     */
    private void applyBlackBackground() {
        int blackColor = getResources().getColor(R.color.color_black);
        if(rootView != null){
            rootView.setBackgroundColor(blackColor);
        }
        if(loadStateView != null){
            loadStateView.setBackgroundColor(blackColor);
        }
        if(progressContainer != null){
            progressContainer.setBackgroundColor(blackColor);
        }
        if(errorLayout != null){
            errorLayout.setBackgroundColor(blackColor);
        }
        if(errorView != null){
            errorView.setBackgroundColor(blackColor);
            int bottomMargin = Util.getStatusBarHeight() + channelOffset + appbarHeight + Util.dipToPixel2(20);
            errorView.setPadding(errorView.getPaddingLeft(), bottomMargin, errorView.getPaddingRight(), errorView.getPaddingBottom());
        }
    }
}
