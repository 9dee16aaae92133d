package com.torbedor.iReader.read.HighLine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torbedor.iReader.tools.Util;

/**
 * A note popup whose content is HTML with links (e.g. EPUB footnotes with "back" or "see also"
 * links): shown in a WebView at most maxWidth wide. When the page has loaded, OnLoadListener
 * gets the content size in px (the caller then builds the popup); a tapped link goes to
 * OnClickLinkListener instead of being opened here.
 */
public class TaggingViewExtended extends WebView {

    public interface OnClickLinkListener {
        void OnClickLink(String url);
    }

    public interface OnLoadListener {
        void onLoadFinish(int width, int height);
    }

    public OnClickLinkListener mLinkListener;
    public OnLoadListener mLoadListener;
    public final int mMaxWidth;
    private boolean mLoaded;
    private final String mPage;

    @SuppressLint("SetJavaScriptEnabled")
    public TaggingViewExtended(Context context, String html, int maxWidth, int paddingH, int paddingV) {
        super(context);
        mMaxWidth = maxWidth;
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(false);
        getSettings().setAllowFileAccess(false);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mLinkListener != null) {
                    mLinkListener.OnClickLink(url);
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // the content height is known after the next layout
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportSize();
                    }
                }, 50);
            }
        });
        int color = Util.getColor(com.huawei.hwireader.R.color.color_common_text_primary) & 0xFFFFFF;
        String css = "<style>body{margin:0;padding:0;font-size:15px;line-height:1.4;color:#"
                + String.format("%06x", color) + ";word-wrap:break-word;}a{color:inherit;}</style>";
        mPage = "<html><head><meta name=\"viewport\" content=\"width=device-width\">" + css
                + "</head><body>" + (html == null ? "" : html) + "</body></html>";
    }

    /**
     * Loads the text; callers add the view and set its listeners first, so the size report and
     * link clicks reach them.
     */
    public void loadUrlData() {
        mLoaded = false;
        loadDataWithBaseURL(null, mPage, "text/html", "utf-8", null);
    }

    public void setOnClickLinkListener(OnClickLinkListener listener) {
        mLinkListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    private void reportSize() {
        if (mLoaded) {
            return;
        }
        mLoaded = true;
        float density = getResources().getDisplayMetrics().density;
        int height = (int) Math.ceil(getContentHeight() * density);
        int width = getWidth() > 0 ? Math.min(getWidth(), mMaxWidth) : mMaxWidth;
        if (mLoadListener != null) {
            mLoadListener.onLoadFinish(width, Math.max(height, getMeasuredHeight()));
        }
    }
}
