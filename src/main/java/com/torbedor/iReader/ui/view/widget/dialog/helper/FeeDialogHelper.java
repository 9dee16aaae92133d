/*
 * Builds the content of a fee dialog: an inflated layout hosting a WebFragment's web view, plus
 * the ZYDialog listeners that drive it. The constructors store the fee fields and call init, which
 * runs the fragment's lifecycle by hand and adds its view to the layout. Before showing, the show
 * listener loads HTML from the helper's own fee fields, or from FeeManager's current fee when
 * mFeeKey is empty, and cancels the dialog when neither exists. The close view, the back key and
 * the empty case all report mFeeKey to OnFeeCancelListener before dismissing. The dismiss listener
 * destroys the fragment and clears the web view.
 */
package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentHostCallback;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.WrapNoSaveStateFrameLayout;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYClickListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYKeyListener;
import com.torbedor.iReader.ui.view.widget.dialog.OnZYShowListener;
import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;

import java.lang.ref.WeakReference;

import unnamed.AccountCache;
import unnamed.Fee;
import unnamed.FeeManager;
import unnamed.StringUtil;

public class FeeDialogHelper {
    /**
     * Held weakly so the helper does not keep the Activity alive; if it is already gone, init
     * leaves mRoot, webFragment and mWebView null.
     */
    public WeakReference<Activity> mActivity;
    public WebFragment webFragment;
    public OnFeeCancelListener mFeeCancelListener;
    public String mFeeInfo;
    /**
     * An empty key makes the show listener fall back to FeeManager's current fee.
     */
    public String mFeeKey;
    public String mFeeUrl;
    public ViewGroup mRoot;
    public TextView orderTitleTV;
    public CustomWebView mWebView;

    public interface OnFeeCancelListener{
        void onCancel(String key);
    }

    public static FeeDialogHelper newInstance(Activity act, OnFeeCancelListener listener) {
        return new FeeDialogHelper(act, listener);
    }

    public static FeeDialogHelper newInstance(Activity act, String feeKey, String feeInfo,String feeUrl,OnFeeCancelListener listener) {
        return new FeeDialogHelper(act, feeKey, feeInfo,feeUrl, listener);
    }

    /**
     * The fee fields start empty, so this instance always loads from FeeManager's current fee, or
     * cancels when there is none.
     */
    public FeeDialogHelper(Activity act, OnFeeCancelListener listener) {
        mActivity = new WeakReference<>(act);
        mFeeCancelListener = listener;
        mFeeInfo = "";
        mFeeKey = "";
        mFeeUrl = "";
        init();
    }

    public FeeDialogHelper(Activity act, String feeKey, String feeInfo,String feeUrl, OnFeeCancelListener listener) {
        mActivity = new WeakReference<>(act);
        mFeeCancelListener = listener;
        mFeeInfo = feeInfo;
        mFeeKey = feeKey;
        mFeeUrl = feeUrl;
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Without a live Activity nothing is inflated, so getRootView returns null and the
        // listeners have no web view to use.
        if(mActivity == null|| mActivity.get() == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(mActivity.get());
        mRoot = (ViewGroup) inflater.inflate(R.layout.online, null);
        mRoot.findViewById(R.id.online_title).setVisibility(View.VISIBLE);
        // createFragment
        webFragment = new WebFragment();
        // The fragment is never added through a FragmentManager. This host, built on the
        // Activity's handler, is written into mHost of both the fragment and its child manager so
        // the lifecycle calls below can run.
        FragmentHostCallback<Context> fragmentHostCallback = new FragmentHostCallback<Context>(mActivity.get(),
                ((ActivityBase) mActivity.get()).getHandler(), 0) {
            @Override
            public Context onGetHost() {
                return null;
            }
        };
        Util.setField(webFragment, "mHost", fragmentHostCallback);
        Util.setField(webFragment.getChildFragmentManager(), "mHost", fragmentHostCallback);
        // Lifecycle steps are called directly in framework order (attach, create, create view,
        // view created, activity created); changing the order changes what state the fragment sees
        // in each step.
        webFragment.onAttach(mActivity.get());
        webFragment.onCreate(null);
        View contentView = webFragment.onCreateView(inflater, mRoot, null);
        contentView = WrapNoSaveStateFrameLayout.wrap(contentView);
        // The wrapped view is stored in the fragment's mView field, and the same wrapped view is
        // the one added to the layout at the end of init.
        Util.setField(webFragment, "mView", contentView);
        webFragment.onViewCreated(contentView, null);
        webFragment.onActivityCreated(null);

        orderTitleTV = mRoot.findViewById(R.id.tv_order_title);
        // setListener
        ZYDialog.setTagOnZYClick(mRoot.findViewById(R.id.online_fee_x));
        // Passing mViewEventListener here routes the web view's events, including title updates,
        // to the order title TextView.
        webFragment.getWebView().init(mViewEventListener);
        webFragment.getTitleBar().setVisibility(View.GONE);
        webFragment.getProgressWebView().disablePullToRefresh();
        mWebView = webFragment.getWebView();

        // 添加webview
        ViewGroup parent = mRoot.findViewById(R.id.online_layout);
        parent.addView(contentView);
    }

    /**
     * 监听WEBVIEW
     */
    public OnWebViewEventListener mViewEventListener = new OnWebViewEventListener() {
        @Override
        public void onWebViewEvent(CustomWebView webView, int webEvent, Object objArg) {
            switch (webEvent) {
                // Event 4 carries a String in objArg, which is shown as the order title; other
                // events are ignored.
                case 4:
                    String title = (String) objArg;
                    orderTitleTV.setText(title);
                    break;
            }
        }
    };

    public DialogInterface.OnDismissListener getDismissListener() {
        return new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The null check makes a second dismiss a no-op after the fragment has been
                // destroyed.
                if(webFragment != null) {
                    mWebView = null;
                    webFragment.onDestroy();
                    webFragment = null;
                }
            }
        };
    }

    public ViewGroup getRootView() {
        return mRoot;
    }

    public OnZYClickListener getZYClickListener() {
        return new OnZYClickListener() {
            @Override
            public void onClick(ZYDialog dialog, View clicked) {
                // Only the close view online_fee_x is handled: it reports the fee key, then
                // dismisses.
                if (clicked.getId() == R.id.online_fee_x) {
                    if (mFeeCancelListener != null) {
                        mFeeCancelListener.onCancel(mFeeKey);
                    }
                    dialog.dismiss();
                }
            }
        };
    }

    public OnZYKeyListener getZYKeyDownListener() {
        return new OnZYKeyListener() {
            @Override
            public boolean onKeyCallback(ZYDialog dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // Back first steps back through web history, and cancels and dismisses
                        // only when there is no page to return to.
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        } else {
                            if (null != mFeeCancelListener) {
                                mFeeCancelListener.onCancel(mFeeKey);
                            }
                            dialog.dismiss();
                        }
                        return true;
                    }
                    // Volume keys are consumed while the dialog shows; other keys and all key-up
                    // events return false.
                    if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public OnZYShowListener getZYShowListener() {
        return new OnZYShowListener() {
            @Override
            public void onBeforeShow(ZYDialog dialog) {
                Fee currFee = FeeManager.getInstance().getCurrFee();
                // A non-empty own key wins over FeeManager. In both branches the AccountCache
                // value is passed as the base URL, the fee info as HTML data, and the fee URL as
                // the history URL.
                if(!StringUtil.isEmpty(mFeeKey)){
                    String bookId = AccountCache.get(URL.appendURLParam(mFeeUrl));
                    mWebView.loadDataWithBaseURL(bookId,mFeeInfo,"text/html","utf-8",mFeeUrl);
                }else if(currFee != null){
                    String bookId = AccountCache.get(URL.appendURLParam(currFee.getFeeUrl()));
                    mWebView.loadDataWithBaseURL(bookId,currFee.getFeeInfo(),"text/html","utf-8",currFee.getFeeUrl());
                }else{
                    if(mFeeCancelListener != null){
                        mFeeCancelListener.onCancel(mFeeKey);
                    }
                    dialog.dismiss();
                }
            }

            @Override
            public void onAfterShow(ZYDialog dialog) {

            }
        };
    }

}
