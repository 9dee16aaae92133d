/*
 * Bottom-anchored, full-width dialog built entirely in code. A header image carries a title and a
 * close button at its bottom edge. Below it sits a panel half the display height that holds a web
 * view loading the read-award task URL, with an error view and a progress indicator stacked over
 * it. CustomWebView reports its load events through webViewEventListener, which switches the
 * visibility of these three views. The close button dismisses the dialog, and tapping the error
 * view reloads the page.
 */
package com.torbedor.iReader.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.HWRely;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.extension.view.BallProgressBar;

/**
 * Handles clicks only for the close image, the one view that registers this instance as its
 * listener.
 */
public class ReadAwardDialog extends Dialog implements View.OnClickListener {
    public final String TAG = "ReadAwardDialog";

    public Context context;
    /**
     * webview相关
     */
    public WebView webView;
    public ImageView topImage;
    public View errorView;
    public BallProgressBar progressBar;


    /**
     * requestFeature must run before initLayout calls setContentView, because Android rejects
     * window features requested after content is set. The window is sized and placed after the
     * content exists.
     */
    public ReadAwardDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        final Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        initLayout();
        // With zero decor padding and a transparent background, the MATCH_PARENT width reaches
        // both screen edges and only the views' own colors show.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void initLayout() {
        RelativeLayout rootContainerLayout = new RelativeLayout(getContext());

        topImage = new ImageView(getContext());
        topImage.setId(R.id.read_award_dialog_top);
        topImage.setImageResource(R.drawable.ic_read_award_top);
        RelativeLayout.LayoutParams topImageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // On a pad the header height is fixed at 21/45 of the display width, for example 1800 px
        // wide gives 1800 * 21 / 45 = 840 px, and FIT_XY stretches the image to that box. On a
        // phone the height wraps and CENTER_CROP trims the image instead.
        if (HWRely.isPad()) {
            topImageParams.height = PluginRely.getDisplayWidth() * 21 / 45;
            topImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        rootContainerLayout.addView(topImage, topImageParams);
        // Repeats the header sizing on every layout change of the root, so a pad's header height
        // follows the current display width, for example after a rotation.
        rootContainerLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
                if (HWRely.isPad()) {
                    params.height = PluginRely.getDisplayWidth() * 21 / 45;
                    topImage.setScaleType(ImageView.ScaleType.FIT_XY);
                } else {
                    topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
            }
        });

        TextView titleTv = new TextView(getContext());
        titleTv.setTextColor(Util.getColor(R.color.color_black90));
        titleTv.setTextSize(20);
        titleTv.setId(R.id.read_award_dialog_title);
        titleTv.setText(getContext().getText(R.string.read_award_explain_title));
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Aligned to the header's bottom and left edges with margins, so the title overlays the
        // lower-left of the image rather than sitting below it.
        txtParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.read_award_dialog_top);
        txtParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.read_award_dialog_top);
        txtParams.leftMargin = Util.dipToPixel2(24);
        txtParams.bottomMargin = Util.dipToPixel2(21);
        rootContainerLayout.addView(titleTv, txtParams);

        ImageView closeImage = new ImageView(getContext());
        closeImage.setId(R.id.read_award_dialog_close);
        closeImage.setImageResource(R.drawable.icon_circle_close);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Mirrors the title: the close icon overlays the header's lower-right corner.
        imageParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.read_award_dialog_top);
        imageParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.read_award_dialog_top);
        imageParams.rightMargin = Util.dipToPixel2(24);
        imageParams.bottomMargin = Util.dipToPixel2(23);
        closeImage.setOnClickListener(this);
        rootContainerLayout.addView(closeImage, imageParams);

        RelativeLayout containerLayout = new RelativeLayout(getContext());
        containerLayout.setBackgroundColor(Color.parseColor("#FEF9ED"));
        // The web panel is half the display height, for example 2400 px tall gives 1200 px, and
        // sits below the header through the header's id.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, PluginRely.getDisplayHeight() / 2);
        params.addRule(RelativeLayout.BELOW, R.id.read_award_dialog_top);
        rootContainerLayout.addView(containerLayout, params);

        // createWebView starts loading before this field is assigned and before errorView and
        // progressBar exist. This is why the event listener null-checks every view it touches.
        webView = createWebView();
        containerLayout.addView(webView);

        errorView = View.inflate(getContext(), R.layout.online_error, null);
        errorView.setBackgroundColor(APP.getResources().getColor(R.color.transparent));
        errorView.setVisibility(View.GONE);
        // Stops any load in progress and loads the page again. The error view stays visible until
        // the listener's type 6 branch hides it.
        errorView.setOnClickListener(v -> {
            webView.stopLoading();
            webView.reload();
        });
        containerLayout.addView(errorView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        progressBar = new BallProgressBar(getContext());
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Hidden at first; only the listener's type 1 branch shows it.
        progressBar.setVisibility(View.GONE);
        containerLayout.addView(progressBar, progressParams);

        setContentView(rootContainerLayout);
    }

    /**
     * Builds the web view with the dialog's context, routes its events to webViewEventListener and
     * turns off its own progress display via setmIsNeedShowProgress, so progress shows through
     * progressBar instead.
     */
    private WebView createWebView() {
        CustomWebView webView = new CustomWebView(context);
        webView.init(webViewEventListener);
        webView.setmIsNeedShowProgress(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Loads the read-award task address with URL's appended parameters.
        webView.loadUrl(URL.appendURLParam(URL.HW_URL_READ_AWARD_TASK));
        return webView;
    }

    // 按网页事件类型切换错误页、加载进度与网页的显示
    public OnWebViewEventListener webViewEventListener = (view, type, data) -> {
        // Type 0 shows the error view and type 1 shows the progress bar, and both hide the web
        // view. INVISIBLE keeps the web view's layout space. Types 3 and 5 hide the progress bar
        // and show the web view, type 6 hides the error view and shows the web view, and all other
        // types are ignored. The progress bar is hidden only by 3 and 5, and the error view only
        // by 6.
        switch (type) {
            case 0:
                if (null != errorView) {
                    errorView.setVisibility(View.VISIBLE);
                }
                if (null != webView) {
                    webView.setVisibility(View.INVISIBLE);
                }
                break;
            case 1:
                if (null != progressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (null != webView) {
                    webView.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
            case 5:
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);
                }
                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                if (null != errorView) {
                    errorView.setVisibility(View.GONE);
                }
                if (null != webView) {
                    webView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    };

    @Override
    public void onClick(View view) {
        // The id check limits dismissal to the close image.
        if (view.getId() == R.id.read_award_dialog_close) {
            dismiss();
        }
    }
}
