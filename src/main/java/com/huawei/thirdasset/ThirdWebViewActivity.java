/*
 * Shows one web page in a WebView, using the intent extras "url" and "urlTitle", and finishes at
 * once when no URL arrives. onCreate reads the extras. initView then configures the WebView,
 * attaches the ChromeClient and WebClient, and registers a JavaScript API bridge; its id is kept
 * in jsApiId and released in onDestroy. The back key and the toolbar navigation icon both step
 * back through the WebView history before closing the activity. ChromeClient cancels JavaScript
 * dialogs once the activity is finishing. WebClient logs page events and passes SSL errors to a
 * certificate check.
 */
package com.huawei.thirdasset;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwcloudjs.JsClientApi;
import com.huawei.hwcloudjs.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import unnamed.CertificateUtils;

public class ThirdWebViewActivity extends ActivityBase {
   public final String tag = "ThirdWebViewActivity";
   /**
    * Id returned by JsClientApi.createApi in initView and handed back to destroyApi in onDestroy;
    * it stays null when onCreate finishes early without calling initView.
    */
   public String jsApiId;
   /**
    * Read from the "url" extra; a null or empty value makes onCreate finish without loading
    * anything, and the WebClient error logs print this page URL rather than the failing request.
    */
   public String url;
   public String urlTitle;
   public WebView webView;

   /**
    * Needs the content view set first because it looks up the WebView by id; it is called once
    * from onCreate, only after a non-empty url is known.
    */
   private void initView() {
      this.webView = (WebView)this.findViewById(R.id.webView);
      WebSettings webSettings = this.webView.getSettings();
      webSettings.setUseWideViewPort(true);
      webSettings.setLoadWithOverviewMode(true);
      webSettings.setJavaScriptEnabled(true);
      webSettings.setCacheMode(2);
      // File access, and file-URL access to other files or origins, is turned off for pages loaded
      // here.
      webSettings.setAllowFileAccess(false);
      webSettings.setAllowFileAccessFromFileURLs(false);
      webSettings.setAllowUniversalAccessFromFileURLs(false);
      webSettings.setGeolocationEnabled(false);
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
      webSettings.setTextSize(WebSettings.TextSize.NORMAL);
      Util.fixWebView(this.webView);
      this.webView.requestFocus();
      this.webView.setWebChromeClient(new ChromeClient());
      this.webView.setWebViewClient(new WebClient());
      // The mixed-content setting exists only from API 21, so older devices skip it.
      if (Build.VERSION.SDK_INT >= 21) {
         webSettings.setMixedContentMode(2);
      }

      // Registers the JavaScript bridge on this WebView; the returned id is the only handle used
      // to destroy it later.
      this.jsApiId = JsClientApi.createApi(this.webView);
      // The bridge's script URL comes from a string resource and is set after the API is created.
      JsClientApi.setJsUrl(APP.getString(com.huawei.hwireader.R.string.jssdk_url_reset));
   }

   private void setWebViewDark(int type) {
      // setForceDark exists only from API 29, so on older devices this method does nothing.
      if (Build.VERSION.SDK_INT >= 29) {
         this.webView.getSettings().setForceDark(type);
      }

   }

   public void assembleToolbar() {
      super.assembleToolbar();
      if (this.mToolbar != null) {
         this.mToolbar.setTitle(com.apm.applog.R.string.app_name);
         this.mToolbar.setNavigationIconDefault();
         // Same rule as onBackPressed: go back in page history while possible, otherwise close the
         // activity.
         this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               if (webView != null && webView.canGoBack()) {
                  webView.goBack();
               } else {
                  finish();
               }

            }
         });
      }

   }

   public void finish() {
      super.finish();
   }

   public void onBackPressed() {
      // A null WebView (early finish) or an empty history falls through to the default back
      // behaviour.
      if (this.webView != null && this.webView.canGoBack()) {
         this.webView.goBack();
      } else {
         super.onBackPressed();
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(com.huawei.hwireader.R.layout.webviewactivity);

      // Any failure while reading extras is logged and leaves url null, which then triggers the
      // finish below.
      try {
         if (this.getSafeIntent() != null) {
            this.url = this.getSafeIntent().getStringExtra("url");
            this.urlTitle = this.getSafeIntent().getStringExtra("urlTitle");
         }
      } catch (Throwable e) {
         LOG.e(e);
      }

      // Returning here skips initView, so webView and jsApiId both remain null for the rest of the
      // lifecycle.
      if (TextUtils.isEmpty(this.url)) {
         this.finish();
         return;
      }

      this.initView();
      // Replaces the toolbar title only when a non-empty urlTitle was passed; otherwise the title
      // set in assembleToolbar stays.
      if (this.mToolbar != null && !TextUtils.isEmpty(this.urlTitle)) {
         this.mToolbar.setTitle(this.urlTitle);
      }

      if (this.webView != null) {
         this.webView.loadUrl(this.url);
      }

   }

   public void onDestroy() {
      // Releases the bridge before the base class tears down the activity.
      JsClientApi.destroyApi(this.jsApiId);
      super.onDestroy();
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      return super.onKeyDown(keyCode, event);
   }

   public boolean onOptionsItemSelected(MenuItem item) {
      // The home item closes the activity directly, without stepping back through the page
      // history.
      if (item.getItemId() == android.R.id.home) {
         this.finish();
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   public void onThemeChanged(boolean isChangeOnCreate) {
      super.onThemeChanged(isChangeOnCreate);
      if (this.mToolbar != null) {
         this.mToolbar.onThemeChanged(true);
      }

   }

   public void setWindowStatusBarColor(Activity activity, int colorResId) {
      // Takes the window of the given activity but resolves the colour through this activity's
      // resources; any exception, such as a missing colour id, is logged and the status bar is
      // left unchanged.
      try {
         // The window flag and setStatusBarColor are applied only on API 21 and above.
         if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.addFlags(-2147483648);
            window.setStatusBarColor(this.getResources().getColor(colorResId));
         }
      } catch (Exception e) {
         LOG.e(e);
      }

   }

   /**
    * Each JavaScript dialog callback cancels the pending result and returns true while the
    * activity is finishing, so the page gets no dialog on a closing screen; otherwise
    * WebChromeClient's default handling is used.
    */
   public class ChromeClient extends WebChromeClient {
      private ChromeClient() {
      }

      public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
         LOG.E("ThirdWebViewActivity", "onJsAlert " + url + "url " + url);
         if (ThirdWebViewActivity.this.isFinishing()) {
            result.cancel();
            return true;
         } else {
            return super.onJsAlert(view, url, message, result);
         }
      }

      public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
         if (ThirdWebViewActivity.this.isFinishing()) {
            result.cancel();
            return true;
         } else {
            return super.onJsBeforeUnload(view, url, message, result);
         }
      }

      public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
         LOG.E("ThirdWebViewActivity", "onJsConfirm " + url + "url " + url);
         if (ThirdWebViewActivity.this.isFinishing()) {
            result.cancel();
            return true;
         } else {
            return super.onJsConfirm(view, url, message, result);
         }
      }

      public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
         if (ThirdWebViewActivity.this.isFinishing()) {
            result.cancel();
            return true;
         } else {
            return super.onJsPrompt(view, url, message, defaultValue, result);
         }
      }

      public void onReceivedTitle(WebView view, String title) {
         if (!TextUtils.isEmpty(title)) {
         }

      }
   }

   public class WebClient extends WebViewClient {
      private WebClient() {
      }

      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         LOG.E("ThirdWebViewActivity", "onPageFinished  " + url);
      }

      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
         LOG.E("ThirdWebViewActivity", "onPageStarted " + url);
      }

      /**
       * This API 23 callback logs the error description together with the activity's page URL.
       */
      @TargetApi(23)
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         super.onReceivedError(view, request, error);
         LOG.E("ThirdWebViewActivity", "onReceivedError " + ThirdWebViewActivity.this.url + "error " + error.getDescription());
      }

      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @TargetApi(23)
      public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
         super.onReceivedHttpError(view, request, errorResponse);
         LOG.E("ThirdWebViewActivity", "onReceivedHttpError " + ThirdWebViewActivity.this.url + "error " + errorResponse.getStatusCode());
      }

      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         // The proceed-or-cancel decision on the handler is left to CertificateUtils; if that
         // check throws, the handler is cancelled so the load does not go on.
         try {
            CertificateUtils.checkServerCertificateNew(handler, error, IreaderApplication.getInstance());
            LOG.E("webview", "on received ssl error");
         } catch (Exception e) {
            if (handler != null) {
               handler.cancel();
            }

            LOG.e(e);
         }

      }

      @TargetApi(21)
      public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
         return super.shouldInterceptRequest(view, request);
      }

      public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
         return super.shouldInterceptRequest(view, url);
      }

      /**
       * Logs every URL the page navigates to and keeps the default loading behaviour.
       */
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         LOG.E("ThirdWebViewActivity", "shouldOverrideUrlLoading " + url + "url " + url);
         return super.shouldOverrideUrlLoading(view, url);
      }
   }
}
