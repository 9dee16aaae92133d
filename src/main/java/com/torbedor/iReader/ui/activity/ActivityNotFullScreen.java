/*
 * Shows one content fragment in a bottom-anchored, non-full-screen panel under a title bar with a
 * close button. beforeOnCreate builds that fragment from the intent. A non-empty "bookListId"
 * gives a book-list detail page; otherwise the URL goes to a PageRouter plugin fragment or,
 * failing that, a WebFragment, whose arguments then get defaults. onCreate starts the fragment,
 * places the title bar and lets web page titles replace the title text, and onNewIntent repeats
 * the build and pushes the new fragment. finish returns the book list's favourite and like counts
 * to the caller when the first fragment is a book-list detail.
 */
package com.torbedor.iReader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.online.ui.CustomWebView;
import com.torbedor.iReader.online.ui.OnWebViewEventListener;
import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailFragment;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import unnamed.PageRouter;
import unnamed.StringUtil;

public class ActivityNotFullScreen extends ActivityBase {
    public View           titleBar;
    public ViewGroup      fragmentContainer;
    public BaseFragment   contentFragment;
    public TextView       titleNameView;
    public String         titleText;

    @Override
    public boolean isSupportNight() {
        return false;
    }

    @Override
    public boolean isEnableGuesture() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isHandled = false;
        switch (msg.what) {
        // Message code 920009 closes the activity and counts as handled; every other code is left
        // to the base class.
        case 920009:
            finish();
            isHandled = true;
            break;
        }
        return isHandled || super.handleMessage(msg);
    }

    @Override
    public void onCustomMultiWindowChanged(boolean isInMultiWindowMode) {
        super.onCustomMultiWindowChanged(isInMultiWindowMode);
        adjustTitleBarMargin(true);
    }

    /**
     * In multi-window mode the margin is a fixed 100 dp in pixels; otherwise it is a quarter of
     * the display's longer side. Passing false only changes the params object the bar already
     * holds, which the first layout will use; true sets them again so a bar that is already laid
     * out moves.
     */
    private void adjustTitleBarMargin(boolean isUpdate) {
        // The cast assumes the title bar sits in a LinearLayout, and titleBar must already be
        // found, so this can run only after onCreate has looked it up.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        if (APP.isInMultiWindowMode) {
            layoutParams.topMargin = Util.dipToPixel2(this, 100);
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 取屏幕长边的四分之一作为顶部间距
            int totalHeight = displayMetrics.widthPixels >= displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
            // totalHeight holds the shorter side, so this picks the other side, the longer one.
            // For 1080x2340 it gives 1080, then 2340, so the margin is 585; for a square 1080x1080
            // display it gives 1080 and a margin of 270.
            int realTotalHeight = (totalHeight == displayMetrics.widthPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels);
            layoutParams.topMargin = realTotalHeight / 4;
        }
        if (isUpdate) {
            titleBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void beforeOnCreate() {
        // createContentFragment also fills titleText, which onCreate later shows in the title
        // view. A null result, from a null intent, closes the activity.
        contentFragment = createContentFragment(getSafeIntent());
        applyWebFragmentArguments(contentFragment);
        if (contentFragment == null) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_fullscreen);
        findViewById(R.id.root_view).setBackgroundColor(getResources().getColor(R.color.transparent));
        titleBar = findViewById(R.id.rl_title);
        titleNameView = (TextView) findViewById(R.id.rl_title_name);
        // titleText comes from the intent via createContentFragment; without it the view starts
        // empty until a web title arrives.
        titleNameView.setText(titleText);
        fragmentContainer = (ViewGroup) findViewById(R.id.view_container);
        // Any exception from starting the fragment goes to CrashHandler rather than back to the
        // caller.
        try {
            getCoverFragmentManager().startFragment(contentFragment, fragmentContainer);
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
        }

        findViewById(R.id.rl_title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // false here, since the bar has not been laid out yet and the changed params are picked up
        // by the first layout.
        adjustTitleBarMargin(false);
        initWebViewTitleListener();
        // The window stays anchored to the bottom and fills its parent both ways, and a touch
        // outside it does not close the activity.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        setFinishOnTouchOutside(false);
    }

    @Override
    public boolean isSupportTranslucentBar() {
        return true;
    }

    /**
     * Returns null only for a null intent. Extras that are missing read as null, so a request with
     * no "url" hands the router a null URL. For example, bookListId "42" gives a
     * BookListDetailFragment and ignores the URL. With only a URL, the bundle gets that URL, the
     * right title and hideRightIcon true, and a WebFragment is the fallback when no plugin
     * matches.
     */
    private BaseFragment createContentFragment(Intent intent) {
        if (intent == null) {
            return null;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        String url = "";
        String rightTitle = "";
        String booklistId = "";
        // If a read throws, it is logged; fields read before it keep their values and the rest
        // keep their defaults.
        try {
            titleText = intent.getStringExtra("BUNDLE_KEY_NOT_FULLSCREEN_TITLE");
            booklistId = intent.getStringExtra("bookListId");
            url = intent.getStringExtra("url");
            rightTitle = intent.getStringExtra("rightStr");
        } catch (Throwable e) {
            LOG.e(e);
        }

        if (!StringUtil.isEmptyNull(booklistId)) {
            BookListDetailFragment bookListDetailFragment = BookListDetailFragment.newInstance(booklistId);
            return bookListDetailFragment;
        }
        bundle.putString("url", url);
        bundle.putString("rightStr", rightTitle);
        bundle.putBoolean("hideRightIcon", true);
        BaseFragment pluginFragment = PageRouter.getPluginFragment(url, bundle);
        BaseFragment localFragment = pluginFragment == null ? WebFragment.newInstance(bundle) : pluginFragment;
        return localFragment;
    }

    /**
     * Only WebFragment arguments change. Title and pull-to-refresh default to off unless the
     * caller set them, and immersive handling is always off.
     */
    private void applyWebFragmentArguments(BaseFragment fragment) {
        Bundle arguments;
        if (fragment == null) {
            return;
        }

        if (fragment instanceof WebFragment) {
            arguments = fragment.getArguments();
            // A WebFragment with no arguments bundle is left unchanged.
            if (arguments != null) {
                if (!arguments.containsKey("isShowTitle")) {
                    arguments.putBoolean("isShowTitle", false);
                }
                if (!arguments.containsKey("isEnablePull")) {
                    arguments.putBoolean("isEnablePull", false);
                }
                arguments.putBoolean("needHandleImmersive", false);

            }
        }

    }

    /**
     * Event 4 is taken as a page title and its object cast to String. Empty titles and titles
     * containing "vendor.example" are dropped, so the current title stays. Only a WebFragment
     * built at creation gets this listener.
     */
    private void initWebViewTitleListener() {
        if (contentFragment != null && contentFragment instanceof WebFragment) {
            WebFragment webFragment = (WebFragment) contentFragment;
            webFragment.getWebView().init(new OnWebViewEventListener() {
                @Override
                public void onWebViewEvent(CustomWebView webview, int event, Object obj) {
                    switch (event) {
                    case 4:
                        String title = (String) obj;
                        if (!TextUtils.isEmpty(title) && !title.contains("vendor.example")) {
                            if (titleNameView != null) {
                                titleNameView.setText(title);
                            }
                        }
                        break;
                    }
                }
            });
        }
    }

    @Override
    public void finish() {
        // Index 0 is the first fragment in the cover stack. The result is set before super.finish
        // so the caller receives the favourite and like counts; with no loaded detail, no result
        // is set.
        if (getCoverFragmentManager().getFragmentByIndex(0) instanceof BookListDetailFragment) {
            BookListDetailFragment bookListDetailFragment = ((BookListDetailFragment) getCoverFragmentManager().getFragmentByIndex(0));
            if (bookListDetailFragment != null && bookListDetailFragment.getBookListDetail() != null) {
                Intent mIntent = new Intent();
                mIntent.putExtra("collect", bookListDetailFragment.getBookListDetail().mFavNum);
                mIntent.putExtra("doLike", bookListDetailFragment.getBookListDetail().mLikeNum);
                setResult(RESULT_OK, mIntent);
            }
        }
        try {
            // Closes without an enter animation and slides the panel out to the bottom; an error
            // here is only logged.
            super.finish();
            Util.overridePendingTransition(ActivityNotFullScreen.this, 0, R.anim.slide_out_bottom_500);
        } catch (Throwable e) {
            LOG.e(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Unlike beforeOnCreate, a null fragment here just ignores the intent and keeps the
        // activity open. The new fragment is pushed onto the existing cover stack, and the title
        // view text is not refreshed.
        BaseFragment fragment = createContentFragment(intent);
        applyWebFragmentArguments(fragment);
        if (fragment == null) {
            return;
        }
        try {
            getCoverFragmentManager().startFragment(fragment);
        } catch (Exception e) {
            CrashHandler.throwCustomCrash(e);
        }
    }
}
