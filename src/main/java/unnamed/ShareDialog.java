/*
 * Shows a centered dialog that hosts a CustomWebView loading a share page, taken from a given URL
 * or built from a book id, and that stays open on outside touches. The constructor stores the URL,
 * book id and listener and then calls setupDialog. setupDialog sizes the close button and the web
 * view from the screen, installs back-key handling, a JavaScript bridge and a web view event
 * listener, and then loads the page. Web view events of type 0 lay a tappable error view over the
 * page, and type 6 removes it again. setJsCallbackStatus switches to the UI thread, resets the
 * shared share status and reports a status number back to the page.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellelor.iReaderFree.wxapi.WXEntryActivity;
import com.huawei.hwireader.R;
import com.torbedor.iReader.Platform.Share.OnShareSuccessListener;
import com.torbedor.iReader.Platform.Share.Share;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

/**
 * 分享弹窗，通过WebView加载分享页面
 */
public class ShareDialog extends Dialog {

    /**
     * Passes a null URL, so loadShareUrl builds the page address from bookIds.
     */
    public ShareDialog(Context mContext, String bookIds, OnShareSuccessListener mListener) {
        this(mContext, null, bookIds, mListener);
    }

    public ShareDialog(Context mContext, String url, String bookIds, OnShareSuccessListener mListener) {
        super(mContext, R.style.dialog_default);
        this.url = url;
        bookId = bookIds;
        shareListener = mListener;
        // Must run after the fields are assigned, because setupDialog ends by loading a URL
        // derived from url and bookId.
        setupDialog(mContext);
    }

    public OnShareSuccessListener shareListener;
    public String bookId;
    public String url;

    public CustomWebView webView;
    public View errorView;
    public ImageView closeButton;

    public void setupDialog(Context mContext) {

        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);
        View view = mLayoutInflater.inflate(R.layout.dialog_share, null);
        // The usable height leaves out the status bar and is capped at 450dp in portrait, and the
        // web view width is two thirds of that height. Example: a 1920px display with a 60px
        // status bar gives 1860, which is capped to 1350 at 3px per dp, so the width becomes 900.
        int topPop = Util.getStatusBarHeight();
        int height = DeviceInfor.DisplayHeight(mContext) - topPop;
        int width = DeviceInfor.DisplayWidth(mContext);
        if (height > width) {
            height = Math.min(Util.dipToPixel(mContext, 450), height);
        }
        width = (int) ((height * 2.0) / 3);

        setContentView(view);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);

        setCanceledOnTouchOutside(false);
        closeButton = view.findViewById(R.id.detail_share_close);
        // The cast requires the close button's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams liParams = (LinearLayout.LayoutParams) closeButton.getLayoutParams();
        // The close button scales with the dialog height at 30 units per 450, so a height of 1350
        // gives a 90px square button with a 60px top margin.
        int closeHeight = height * 30 / 450;
        liParams.width = closeHeight;
        liParams.height = closeHeight;
        liParams.topMargin = (closeHeight * 2) / 3;
        closeButton.setLayoutParams(liParams);
        closeButton.setOnClickListener(createDismissClickListener());
        // In night mode the close icon is tinted with a color resource; otherwise any earlier tint
        // is cleared.
        if (PluginRely.getEnableNight()) {
            closeButton.setColorFilter(getContext().getResources().getColor(R.color.color_99_000000));
        } else {
            closeButton.clearColorFilter();
        }


        webView = ((CustomWebView) view.findViewById(R.id.web_view));
        ViewGroup.LayoutParams layoutParam = webView.getLayoutParams();
        layoutParam.width = width;
        // The height is four thirds of the width, so a 900px wide page is 1200px tall.
        layoutParam.height = width * 4 / 3;
        webView.setLayoutParams(layoutParam);
        webView.init(createWebViewEventListener());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setInDialog(true);
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only when the back key is released. If the current activity is a
                // WXEntryActivity it returns false and leaves the key unconsumed; otherwise it
                // steps the page back, closes the dialog and consumes the event.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Activity activity = APP.getCurrActivity();
                        if (activity != null) {
                            if (activity instanceof WXEntryActivity) {
                                return false;
                            }
                        }
                        webView.goBack();
                        ShareDialog.this.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });
        // The bridge is added before loadShareUrl, so the loaded page can see it.
        addJavascriptBridge();
        loadShareUrl();
    }

    private View.OnClickListener createDismissClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        };
    }

    private OnWebViewEventListener createWebViewEventListener() {
        return new OnWebViewEventListener() {
            @Override
            public void onWebViewEvent(CustomWebView view, int type, Object msg) {
                // 加载页面异常
                if (type == 0) {
                    showErrorView();
                } else if (type == 6) {
                    // 页面重新加载，移除错误页面
                    removeErrorView();
                }
            }
        };
    }

    /**
     * Detaches the error view from whatever parent holds it, and does nothing if the view was
     * never created or is already detached.
     */
    private void removeErrorView() {
        if (errorView != null) {
            if (errorView.getParent() != null) {
                ((ViewGroup) errorView.getParent()).removeView(errorView);
            }
        }
    }

    //绑定错误页面，支持刷新功能
    private void initErrorView() {
        // The error view is created once and then reused. Tapping it stops any load in progress
        // and reloads the page, and the type 6 event that follows removes the view.
        if (null == errorView) {
            errorView = View.inflate(getContext(), R.layout.online_error, null);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    webView.stopLoading();
                    webView.reload();
                }
            });
        }
    }

    @SuppressLint("JavascriptInterface")
    private void addJavascriptBridge() {
        // Gives page scripts a JavascriptAction bound to this web view, under a fixed interface
        // name.
        JavascriptAction action = new JavascriptAction(webView);
        webView.addJavascriptInterface(action, "TorbeDorJS");
    }

    private void loadShareUrl() {
        // An explicit URL always wins. Only when it is empty and a book id exists is the address
        // built from the share base URL plus a bid parameter and passed through appendURLParam; if
        // both are empty, url is loaded as it stands.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(bookId)) {
            url = PluginRely.appendURLParam(URL.URL_SHARE_WEBVIEW + "&bid=" + bookId);
        }
        // History is cleared before loading, so the share page starts with no earlier entries.
        webView.clearHistory();
        webView.loadUrl(url);
    }

    /**
     * 显示错误页面
     */
    private void showErrorView() {
        initErrorView();
        // The overlay has a fixed size of 300 by 400 dp and is added to the web view's parent with
        // FrameLayout parameters; if the web view has no parent, nothing is shown.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Util.dipToPixel(getContext(), 300),
                Util.dipToPixel(getContext(), 400));
        ViewGroup vg = (ViewGroup) webView.getParent();
        if (vg == null) {
            return;
        }
        // A view can have only one parent, so the error view is detached first; otherwise addView
        // would throw when the error event fires a second time.
        if (errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
        vg.addView(errorView, lp);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back at the dialog level on key down by stepping the page back and closing the
        // dialog, consuming the event; other keys go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                webView.goBack();
                this.dismiss();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setJsCallbackStatus(final int status) {
        // Posted to the UI thread because the web view must be driven from there. The shared
        // status is reset to Integer.MIN_VALUE before the page's client_share_status function is
        // called with the status, and any failure of that call is only logged.
        IreaderApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Share.getInstance().setSharedStatus(Integer.MIN_VALUE);
                try {
                    JsBridge2.evaluateJavascript(webView, "javascript:client_share_status(" + status + ")");
                } catch (Throwable e) {
                    LOG.e(e);
                }
            }
        });
    }
}
