/*
 * Shows preview text in one SafeWebView that serves as the single item of a vlayout sub-adapter.
 * setLangCode picks the text direction and loads a page whose content div is filled with the text
 * gathered so far, plus a small HW script object. appendContent and clearContent send URL-encoded
 * text to that script on the main thread. appendContent also adds the text to contentBuilder,
 * which decides whether the item is visible and is built into the page on the next setLangCode.
 * Layout changes of the WebView with a positive height are reported to the constructor's callback
 * on the main thread.
 */
package com.huawei.reader.content.impl.detail.ebook.preview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.huawei.reader.content.impl.search.adapter.BaseVisibleSubAdapter;
import com.huawei.reader.hrwidget.utils.ScreenUtils;
import com.huawei.secure.android.common.webview.SafeWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import unnamed.ThreadPoolUtil;
import unnamed.ResultCallback11;
import unnamed.AppLog2;
import unnamed.ViewSizeChangeListener;
import unnamed.StringUtils4;
import com.alibaba.android.vlayout.LayoutHelper;

public class PreviewHtmlAdapter extends BaseVisibleSubAdapter {
    private static final String TAG = "Content_PreviewHtmlAdapter";
    private static final String WEB_URI = "preview:web";
    /**
     * Holds all appended text; it decides visibility and is built into the page when setLangCode
     * loads it.
     */
    public final StringBuilder contentBuilder = new StringBuilder();

    /**
     * The one WebView returned for every created view, so binding has nothing to set.
     */
    public final SafeWebView webView;
    /**
     * Becomes "rtl" or "ltr" in setLangCode and is written into the html tag's dir attribute.
     */
    public String textDirection = "ltr";
    /**
     * Set by isRtlLanguage as a side effect and written into the content div's lang attribute; a
     * blank language leaves it unchanged.
     */
    public String languageTag = "";

    public PreviewHtmlAdapter(Context context, @NonNull ResultCallback11<Void> callback) {
        // Hidden until appendContent adds text.
        visible = false;
        webView = new SafeWebView(context);
        initWebView(webView);
        webView.addOnLayoutChangeListener(new WebViewSizeChangeImpl(callback));
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Item ids are the positions, as getItemId returns.
        setHasStableIds(true);
    }

    private boolean isRtlLanguage(String language) {
        if (StringUtils4.isBlank(language)) {
            AppLog2.w(TAG, "isRTLLanguage language isBlank");
            return false;
        }
        // "ar_EG" splits into language "ar" and country "EG", giving an RTL locale; "en" has no
        // underscore and uses the language alone.
        int index = language.indexOf('_');
        Locale locale;
        if (index > -1) {
            languageTag = language.substring(0, index);
            String countryCode = language.substring(index + 1);
            // A trailing underscore such as "ar_" leaves an empty country code.
            if (!StringUtils4.isNotEmpty(countryCode)) {
                countryCode = "";
            }
            locale = new Locale(languageTag, countryCode);
        } else {
            languageTag = language;
            locale = new Locale(languageTag);
        }
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
    }

    private void initWebView(SafeWebView safeWebView) {
        safeWebView.setHorizontalScrollBarEnabled(false);
        safeWebView.setVerticalScrollBarEnabled(false);
        safeWebView.setDrawingCacheEnabled(true);
        safeWebView.setLongClickable(true);
        // Long clicks and all touch events are consumed, so the WebView itself does not react to
        // them.
        safeWebView.setOnLongClickListener(v -> true);
        safeWebView.setOnTouchListener((v, event) -> true);
        safeWebView.setWebViewClient(new WebViewClient(), false);
        safeWebView.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = safeWebView.getSettings();
        // JavaScript is required for the HW functions that setHtmlContent and appendHtmlContent
        // call.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setDarkMode();
    }

    private void setDarkMode() {
        String errorInfo = "setDarkMode.setForceDark is no such method.";
        // setForceDark is missing on some WebView versions, so NoSuchMethodError is caught and
        // only logged.
        try {
            webView.getSettings().setForceDark(
                    ScreenUtils.isDarkMode() ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        } catch (NoSuchMethodError e) {
            AppLog2.e(TAG, errorInfo);
        } catch (Exception e) {
            AppLog2.e(TAG, "setDarkMode.error :" + e.getClass().toString());
        }
    }

    /**
     * 设置内容
     */
    private void setHtmlContent(String content, final ResultCallback11<String> callback) {
        try {
            // URLEncoder turns spaces into '+' and quotes into escapes, keeping the single-quoted
            // script argument intact; the page maps '+' back to %20 before decodeURIComponent, so
            // "a b" becomes "a+b", then "a%20b", then "a b", while a real '+' arrives as %2B.
            evaluateOnMain("javascript:HW.setHtml('"
                    + URLEncoder.encode(content, "utf-8") + "');", callback);
        } catch (UnsupportedEncodingException e) {
            AppLog2.e(TAG, "appendContentHtml EncodingException");
            if (callback != null) {
                // On encoding failure the callback still runs, with "".
                callback.callback("");
            }
        }
    }

    private void evaluateOnMain(final String js, final ResultCallback11<String> callback) {
        // evaluateJavascript is called on the main thread by posting the call there.
        ThreadPoolUtil.postToMain(() -> evaluateScript(js, callback));
    }

    private void evaluateScript(String js, ResultCallback11 callback) {
        // LoadFinishImpl forwards the script's result to the callback.
        webView.evaluateJavascript(js, new LoadFinishImpl(callback));
    }

    private void appendHtmlContent(String content, final ResultCallback11<String> callback) {
        try {
            evaluateOnMain("javascript:HW.appendHtml('"
                    + URLEncoder.encode(content, "utf-8") + "');", callback);
        } catch (UnsupportedEncodingException e) {
            AppLog2.e(TAG, "appendContentHtml EncodingException");
            if (callback != null) {
                callback.callback("");
            }
        }
    }

    public void appendContent(String content, final ResultCallback11<String> callback) {
        // Text is added to the builder first, so visibility reflects it before the script runs.
        contentBuilder.append(content);
        setIsVisible(isHasContent());
        appendHtmlContent(content, callback);
    }

    public void clearContent() {
        contentBuilder.delete(0, contentBuilder.length());
        // Sends an empty string to HW.setHtml, which empties the content div; no callback is
        // needed.
        setHtmlContent("", null);
    }

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createWebView(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void bindView(View holder, int position) {
        bindWebView((SafeWebView) holder, position);
    }

    @NonNull
    public SafeWebView createWebView(@NonNull Context context) {
        return webView;
    }

    public void bindWebView(SafeWebView holder, int position) {
    }

    public int getTop() {
        return webView.getTop();
    }

    public boolean isHasContent() {
        return contentBuilder.length() > 0;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    public void setLangCode(String langCode) {
        textDirection = isRtlLanguage(langCode) ? "rtl" : "ltr";
        // Loading the page again replaces the whole document, and the text gathered so far is
        // embedded into the new content div.
        webView.loadDataWithBaseURL(WEB_URI, buildPageHtml(), "text/html", "utf-8", null);
    }

    /**
     * Builds the page: inline styles with dark-scheme colour overrides, the content div prefilled
     * with gathered text, and a script defining HW.appendHtml and HW.setHtml, both returning
     * 'end'; the indent is 2rem when the div's lang contains "zh" and 1rem otherwise.
     */
    private String buildPageHtml() {
        return buildHtmlTag() + "<head>"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> "
            + "<style>"
            + "h2{text-indent:0;text-align:left;margin-top:14px;margin-bottom:2px;padding:0;border:0;"
            + "font-size:16px;font-weight:bold;page-break-before:always;color:rgba(0,0,0,0.9);}"
            + "p{margin:0;font-size:14px;font-size:1rem;color:rgba(0,0,0,0.6);}"
            + ".content{text-indent:1rem;font-size:14px;font-size:1rem;}"
            + "body,div{margin:0;padding:0;border:0;text-align:justify;"
            + "-webkit-hyphens:auto;-ms-hyphens:auto;}"
            + "@media (prefers-color-scheme:dark){h2{color:rgba(255,255,255,0.86);}"
            + "p{color:rgba(255,255,255,0.6);}}"
            + "</style>"
            + "</head>"
            + "<body>"
            + buildContentTag() + contentBuilder.toString()
            + "</div>"
            + "<script >"
            + "var HW = {};HW.content = document.getElementById('content');"
            + "HW.appendHtml = function(contents) {HW.content.innerHTML += decodeURIComponent(contents.replace(/\\+/g, '%20'));"
            + "return 'end';};HW.setHtml = function(contents) {HW.content.innerHTML = decodeURIComponent(contents.replace(/\\+/g, '%20'));"
            + "return 'end';};"
            + "if(HW.content.lang.toLowerCase().includes(\"zh\")){HW.content.style.textIndent='2rem'}"
            + "else{HW.content.style.textIndent='1rem'}"
            + "</script>"
            + "</body>"
            + "</html>";
    }

    private String buildHtmlTag() {
        // Formats with Locale.ENGLISH so the markup does not depend on the device locale.
        return String.format(Locale.ENGLISH, "<html dir=\"%s\" style='font-size:14px;'>", textDirection);
    }

    private String buildContentTag() {
        return String.format(Locale.ENGLISH, "<div id=\"content\" lang=\"%s\">", languageTag);
    }

    public static class WebViewSizeChangeImpl extends ViewSizeChangeListener {
        @NonNull
        public final ResultCallback11<Void> callback;

        public WebViewSizeChangeImpl(@NonNull ResultCallback11<Void> callback) {
            this.callback = callback;
        }

        private void invokeCallback() {
            this.callback.callback(null);
        }

        @Override
        public void onSizeChanged(View v, int width, int height) {
           // Only positive heights are reported, and the callback is posted to the main thread.
           if (height > 0) {
                AppLog2.i(TAG, "WebViewSizeChangeImpl .onSizeChanged. webView height change:" + height);
                ThreadPoolUtil.postToMain(() -> invokeCallback());
            }
        }
    }

    /**
     * Forwards the value that evaluateJavascript returns to an optional callback.
     */
    public static class LoadFinishImpl implements ValueCallback<String> {
        public ResultCallback11<String> callback;

        public LoadFinishImpl(ResultCallback11<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onReceiveValue(String value) {
            AppLog2.i(TAG, "LoadFinishImpl.onReceiveValue " + value);
            if (callback != null) {
                callback.callback(value);
            }
        }
    }
}
