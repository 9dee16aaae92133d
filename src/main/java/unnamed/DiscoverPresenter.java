/*
 * Loads the discover page through a cached HTTP request, parses the JSON into DiscoverData and
 * binds it to the fragment on the UI thread. bindData starts a request only when neither isLoading
 * nor isLoaded is set. A network response sets isLoaded, so later calls skip the fetch, while
 * cached JSON is bound without setting it. An account change clears isLoaded and shows an empty
 * view, so the next bindData fetches again. Banner red points compare a per-banner index saved in
 * SPHelper with the banner's current focus index.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.IAccountChangeCallback;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.exception.JSONCodeException;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.DiscoverFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DiscoverPresenter extends FragmentPresenter<DiscoverFragment> implements HttpEventListener, CacheAvailabilityChecker {
    public static final String TAG = "DiscoverPresenter";
    public Activity activity;
    public CachedHttpRequest httpRequest;
    public boolean isLoading;
    public DiscoverData discoverData;
    public boolean isLoaded;
    /**
     * Registered in onCreate and removed in onDestroy; both hooks return false and only the
     * after-change hook acts.
     */
    public IAccountChangeCallback accountCallback = new IAccountChangeCallback() {
        @Override
        public boolean onBeforeAccountChange(String oldAccount, String newAccount) {
            return false;
        }

        @Override
        public boolean onAfterAccountChange(String oldAccount, String newAccount) {
            DiscoverPresenter.this.isLoaded = false;
            // The attach check runs inside the posted runnable, since the fragment may be detached
            // by the time it executes.
            IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (DiscoverPresenter.this.isViewAttached()) {
                        DiscoverPresenter.this.bindEmptyView();
                    }
                }
            });
            return false;
        }
    };

    public DiscoverPresenter(DiscoverFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getView().getActivity();
        Account.getInstance().addGlobalAccountChangeCallback(this.accountCallback);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The empty DiscoverData gives the view content before any response arrives; bindData may
        // then return early if data is already loaded or a request is pending.
        bindEmptyView();
        bindData();
    }

    @Override
    public void onResume() {
        bindData();
        TaskMgr.getInstance().uploadTasks();
    }

    @Override
    public boolean handleMessage(Message msg) {
        int msgInt = msg.what;
        boolean ret = false;
        switch (msgInt) {
            // While attached, message 910030 scrolls to top, retries loading (a no-op once loaded)
            // and logs a tab click event, then is consumed; when detached it falls through to the
            // superclass handler.
            case 910030:
                if (isViewAttached()) {
                    ret = true;
                    getView().scrollToTop();
                    bindData();
                    Map<String, String> map = new HashMap<>();
                    map.put("page_type", "tab_bar");
                    map.put("cli_res_type", "fn_tab");
                    map.put("cli_res_id", "2");
                    map.put("act_type", "top");
                    BEvent.clickEvent(map, true, null);
                    break;
                }
                break;
        }
        if (ret) {
            return ret;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        Account.getInstance().removeGlobalAccountChangeCallback(this.accountCallback);
        super.onDestroy();
    }

    private void bindEmptyView() {
        getView().bindView(new DiscoverData());
    }

    // Errors are only shown to the user for network responses, not for cached data.
    private boolean parseAndBind(String json, boolean isCache) {
        try {
            this.discoverData = new DiscoverData(json);
            if (!isCache) {
                this.isLoaded = true;
            }
            if (this.discoverData.items.size() != 0) {
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (DiscoverPresenter.this.isViewAttached()) {
                            DiscoverPresenter.this.getView().bindView(DiscoverPresenter.this.discoverData);
                        }
                    }
                });
                return true;
            }
            return false;
        } catch (JSONException e) {
            LOG.e(e);
            return false;
        } catch (JSONCodeException e) {
            LOG.e(e);
            if (!isCache) {
                APP.showToast(e.getMessage());
                return false;
            }
            return false;
        }
    }

    public void bindData() {
        if (this.isLoaded) {
            return;
        }
        if (this.isLoading) {
            return;
        }
        this.isLoading = true;
        this.httpRequest = new CachedHttpRequest();
        this.httpRequest.setOnHttpEventListener(this);
        this.httpRequest.setOnHttpCacheAvailableListener(this);
        this.httpRequest.getUrlString(URL.appendURLParamNoSign(DiscoverApi.INDEX_URL), 11, 1);
    }

    @Override
    public void onHttpEvent(BaseHttpRequest request, int event, Object obj) {
        switch (event) {
            // Event 0 only clears isLoading so a later bindData can retry; event 5 carries the
            // response text, which is parsed as network data.
            case 0:
                this.isLoading = false;
                return;
            case 5:
                this.isLoading = false;
                parseAndBind((String) obj, false);
                return;
            default:
                return;
        }
    }

    @Override
    public boolean isCacheAvailable(String json) {
        // Cached JSON is bound but never sets isLoaded, so a network load still follows; returns
        // true only if the cache held items.
        return parseAndBind(json, true);
    }

    /**
     * For banner id 7 the key is "discover_red_point_7".
     */
    public String getRedPointFocusKey(FocusBanner banner) {
        return "discover_red_point_" + banner.id;
    }

    public void onItemClick(FocusBanner banner) {
        if (TextUtils.isEmpty(banner.url)) {
            return;
        }
        // Opens the banner URL with pca=discovery added; an empty URL does nothing. For banners
        // with focus enabled, the current index is then saved so hasShowRedPoint returns false
        // until it changes.
        jumpWebPage(Util.pinUrlParam(banner.url, "pca=discovery"));
        if (banner.focus.enabled) {
            SPHelper sp = SPHelper.getInstance();
            sp.setInt(getRedPointFocusKey(banner), banner.focus.index);
        }
    }

    public boolean hasShowRedPoint(String key, FocusBanner.FocusStyle focusStyle) {
        boolean showPoint = false;
        if (focusStyle.enabled) {
            SPHelper sp = SPHelper.getInstance();
            // A missing key reads as 0, so a focus index of 3 shows a red point until a click
            // stores 3, and an index of 0 shows none.
            int lastStyle = sp.getInt(key, 0);
            showPoint = lastStyle != focusStyle.index;
        }
        return showPoint;
    }

    public void jumpWebPage(String url) {
        PageRouter.startActivityOrFragment(this.activity, URL.appendURLParamNoSign(url), null);
    }
}
