/*
 * Rotates hot search words through every registered search box. Views are registered weakly
 * through addViewHotWordSearch. startFlip fetches up to five words, at most once per six hours
 * while a list is cached, and 2.5 s later start runs a ticker every five seconds. Each tick posts
 * a SwitchRunnable to the main thread, which writes the next word into each live view's text and
 * tag. A click searches for the word in the tag, or opens a plain search when the tag is empty.
 * stopFlip cancels the ticker and clears the handler's queue.
 */
package com.huawei.search.popular;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.component.health.DBUtils;
import com.huawei.hwireader.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.free.FreeModeManager;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import unnamed.StringUtil;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;
import com.torbedor.net.NetRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PopWordHelper implements OnThemeChangedListener {
    public static final String TAG = "PopWordHelper";

    private static final String PLUGIN_NAME = "pluginweb_search";

    private static final double PLUGIN_VERSION = PluginManager.VERSION_EXP_SEARCH;

    /**
     * Caps both the size parameter sent to the server and the number of parsed words kept.
     */
    public static final int SEARCH_KEYWORD_PAGESIZE = 5;

    /**
     * 5秒间隔
     */
    public static final int SEARCH_INTERVAL_DEF = 5 * 1000;

    /**
     * 6 × 3600 × 1000 = 21,600,000 ms, which fits in an int; while a cached list is non-empty, a
     * fetch within this time after the last one is skipped.
     */
    private static final int REQUEST_INTERVAL = 6 * 3600 * 1000; // 6个小时

    /**
     * Static time of the last completed request; 0 until the first completion.
     */
    static long sTimeLastRequest = 0;

    /**
     * Set just before a request is sent and cleared only in its onComplete; while set,
     * fetchSearchKeyWord returns at once.
     */
    static boolean sIsInRequest = false;

    /**
     * The static color and padding values are read once, during class initialization.
     */
    private static final int COLOR_TXT = APP.getResources().getColor(R.color.color_common_text_hint);

    private static final int PADDING_HOR_TXT = Util.dipToPixel2(16);

    private static final int PADDING_HOR_TXT_LEFT = Util.dipToPixel2(12);

    /**
     * Handle to the repeating ticker from start; cancelled and nulled by cancleTask.
     */
    private ScheduledFuture<?> mFutureTask;

    /**
     * Created lazily in start and then reused; it has a single thread, so ticks run one at a time
     * off the main thread.
     */
    private ScheduledExecutorService mExecutor;

    /**
     * Weak references let registered views be collected; cleared entries stay in the list and each
     * loop skips them.
     */
    private List<WeakReference<TextView>> mLstTextview;

    /**
     * Words from the last parsed response; null before the first one, then cleared and refilled in
     * place.
     */
    List<KeyWordBean> mKeyWordBeans;

    Handler mHandler;

    /**
     * Text shown, and used as the tag, before any hot word is written; chosen by healthy mode.
     */
    String mStrDefaultHint;

    SwitchRunnable mSwitchRunnable;

    int mIndex;

    /**
     * 单例
     */
    private PopWordHelper() {
    }

    /**
     * The instance is made when SingleHolder is first loaded, on the first call, and class
     * initialization makes that creation happen once.
     */
    public static final PopWordHelper getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Main-looper handler that start and each SwitchRunnable post are run through.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * 开始翻滚
     */
    public void startFlip() {
        //青少年模式不请求自营搜索推荐词和显示热词搜索
        if (FreeModeManager.getInstance().isFreeMode() || DBUtils.isHealthyMode()) {
            return;
        }

        initHandler();

        // 先拉数据
        fetchSearchKeyWord();

        // A start is scheduled only when a word list already exists; removing the previous post
        // first keeps a single pending start, 2500 ms later.
        if (mKeyWordBeans != null) {
            mHandler.removeCallbacks(mRunStartFlip);
            mHandler.postDelayed(mRunStartFlip, 2500);
        }
    }

    /**
     * Posted to the handler so that start runs on the main thread.
     */
    private Runnable mRunStartFlip = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    /**
     * 关闭翻滚
     */
    public void stopFlip() {

        initHandler();
        // Stops the scheduled ticker, then drops the pending start and switch tasks on the handler.
        cancleTask();

        if (mHandler != null) {
            // A null token removes the pending mRunStartFlip and any SwitchRunnable still queued.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 支持搜索热词搜索，搜索图标ImageView可为空
     */
    public void addViewHotWordSearch(TextView tvSearchInput, ImageView imgSearch, int mPosition) {
        // Delegates with page 0.
        addViewHotWordSearch(tvSearchInput, imgSearch, mPosition, 0);
    }

    public void updateViewHotWordSearch() {
        // Stops rotation first, so a queued switch cannot overwrite the reset hint.
        stopFlip();
        // With no registered views, nothing is reset and rotation is not restarted.
        if (mLstTextview != null && mLstTextview.size() > 0) {
            // The hint is read again because healthy mode may have changed; it also goes into each
            // tag, so a click before the next word searches for the hint text.
            mStrDefaultHint =
                APP.getString(DBUtils.isHealthyMode() ? R.string.search_hint_text_for_young : R.string.search_hint_text);

            for (WeakReference<TextView> textViewWeakReferenceer : mLstTextview) {
                if (textViewWeakReferenceer.get() != null) {
                    textViewWeakReferenceer.get().setTag(mStrDefaultHint);
                    textViewWeakReferenceer.get().setText(mStrDefaultHint);
                }
            }
            //青少年模式不请求自营搜索推荐词和显示热词搜索
            if (FreeModeManager.getInstance().isFreeMode() || DBUtils.isHealthyMode()) {
                return;
            }
            startFlip();
        }
    }

    /**
     * 支持搜索热词搜索，搜索图标ImageView可为空
     */
    public void addViewHotWordSearch(final TextView tvSearchInput, ImageView imgSearch, final int mPosition,
                                     final int mCurrentPage) {

        if (null == tvSearchInput) {
            return;
        }

        // containsKey compares by identity, so a view that is already registered is not styled,
        // wired or added again.
        if (mLstTextview == null) {
            mLstTextview = new ArrayList<>();
        }

        initHandler();

        if (!containsKey(tvSearchInput)) {
            initView(tvSearchInput, imgSearch, mPosition, mCurrentPage);
            mLstTextview.add(new WeakReference<>(tvSearchInput));
        }
    }

    @Override
    public void onThemeChanged(boolean isNightModeChanged) {
        // Applies background, text colors and the search icon again to each live view; in dark
        // mode the icon is tinted with the h1 color through SRC_ATOP, otherwise any filter is
        // cleared.
        for (int i = 0; i < mLstTextview.size(); i++) {
            TextView textView = mLstTextview.get(i).get();
            if (textView != null) {
                textView.setBackgroundDrawable(
                    Util.getDrawable(R.drawable.booklibrary_search_input_view_background));
                textView.setTextColor(Util.getColor(R.color.hw_item_h2_text_color));
                textView.setHintTextColor(Util.getColor(R.color.hw_item_h2_text_color));
                Drawable drawable = APP.getResources()
                    .getDrawable(R.drawable.search_inside);
                drawable.setColorFilter(Util.isDarkMode() ?
                    new PorterDuffColorFilter(Util.getColor(R.color.hw_item_h1_text_color),
                        PorterDuff.Mode.SRC_ATOP) : null);
                // setCompoundDrawables needs explicit bounds, so the drawable's minimum size is
                // used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    /**
     * 初始化
     */
    private void initView(final TextView tvSearchInput, ImageView imgSearch, final int mPosition, final int mCurrentPage) {
        if (null == tvSearchInput) {
            return;
        }

        // Set once; later views reuse the hint chosen for the first one until
        // updateViewHotWordSearch resets it.
        if (StringUtil.isEmpty(mStrDefaultHint)) {
            mStrDefaultHint = APP.getString(DBUtils.isHealthyMode() ? R.string.search_hint_text_for_young
                : R.string.search_hint_text);
        }

        tvSearchInput.setBackgroundDrawable(
            Util.getDrawable(R.drawable.booklibrary_search_input_view_background));

        tvSearchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvSearchInput.setEllipsize(TextUtils.TruncateAt.END);
        tvSearchInput.setMaxLines(1);

        // The tag holds the word a click searches for; because it starts as the hint, a click
        // before any hot word arrives searches for the hint text.
        tvSearchInput.setTag(mStrDefaultHint);

        tvSearchInput.setText(mStrDefaultHint);
        tvSearchInput.setTextColor(Util.getColor(R.color.hw_item_h2_text_color));
        tvSearchInput.setHintTextColor(Util.getColor(R.color.hw_item_h2_text_color));
        tvSearchInput.setGravity(Gravity.CENTER_VERTICAL);
        tvSearchInput.setPadding(PADDING_HOR_TXT_LEFT, 0, PADDING_HOR_TXT, 0);

        Drawable drawable = APP.getResources().getDrawable(R.drawable.search_inside);
        drawable.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(Util.getColor(R.color.hw_item_h1_text_color),
            PorterDuff.Mode.SRC_ATOP) : null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvSearchInput.setCompoundDrawables(drawable, null, null, null);
        tvSearchInput.setCompoundDrawablePadding(Util.dipToPixel2(8));

        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so it is the latest word written by SwitchRunnable.
                String mHotWord = (String) tvSearchInput.getTag();
                // Only these two ids react; any other view using this listener does nothing on
                // click.
                switch (v.getId()) {
                    case R.id.book_store_search_img:
                    case R.id.booklibrary_search_input:

                    // With an empty tag, a plain hot search opens: open when a visible
                    // PlayTrendsView is found under the input's parent, otherwise openWithBookName
                    // with an empty name.
                    if (TextUtils.isEmpty(mHotWord)) {
                        if (isPlayTrendsViewShown(tvSearchInput)) {
                            SearchWindow.open(APP.getCurrentActivity(), mPosition, Constant.SEARCH_TYPE_HOT,
                                mCurrentPage);
                        } else {
                            SearchWindow.openWithBookName(APP.getCurrentActivity(), mPosition, Constant.SEARCH_TYPE_HOT,
                                "", mCurrentPage, -1);
                        }
                    } else {
                        // Otherwise the tagged word, used as both hot word and description, goes
                        // into a one-element list for a popup-type search.
                        ArrayList<KeyWordBean> keyWordBeanList = new ArrayList<KeyWordBean>();
                        keyWordBeanList.add(new KeyWordBean());
                        keyWordBeanList.get(0).setHotword(mHotWord);
                        keyWordBeanList.get(0).setDescription(mHotWord);
                        SearchWindow.open(APP.getCurrentActivity(), mPosition, Constant.SEARCH_TYPE_HOT_POPU,
                            APP.getString(R.string.search_searching), mCurrentPage, -1, keyWordBeanList,
                            keyWordBeanList.size(), true);

                    }

                    break;
                }
            }
        };

        tvSearchInput.setOnClickListener(listener);

        if (null != imgSearch) {
            imgSearch.setOnClickListener(listener);
        }
    }

    /**
     * 是否已持有
     */
    private boolean containsKey(TextView tvSearchInput) {

        // Compares by identity; cleared references return null and never match.
        for (WeakReference<TextView> weakReference : mLstTextview) {
            if (weakReference != null && weakReference.get() == tvSearchInput) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断同级视图中是否有可见的播放动效
     */
    final boolean isPlayTrendsViewShown(View v) {
        // Searches the input's parent and all groups nested in it, so siblings of the input are
        // covered.
        if (v != null && v.getParent() != null) {
            return isPlayTrendsViewShownInViewGroup((ViewGroup) v.getParent());
        }
        return false;
    }

    /**
     * Depth-first search; children that are ViewGroups are only searched inside and are never
     * matched themselves, and a leaf matches only if it is a PlayTrendsView whose own visibility
     * is VISIBLE.
     */
    private boolean isPlayTrendsViewShownInViewGroup(ViewGroup v) {
        if (v != null) {
            int childCount = v.getChildCount();
            boolean isHit = false;
            for (int i = 0; i < childCount; i++) {
                if (v.getChildAt(i) instanceof ViewGroup) {
                    isHit = isPlayTrendsViewShownInViewGroup((ViewGroup) v.getChildAt(i));
                    if (isHit) {
                        break;
                    }
                } else {
                    if (v.getChildAt(i) instanceof PlayTrendsView && v.getChildAt(i).getVisibility() == View.VISIBLE) {
                        return true;
                    }
                }
            }
            // isHit is true only when a recursion found a match and the loop broke.
            return isHit;
        }
        return false;
    }

    /**
     * Returns early, in this order, for a cached non-empty list younger than six hours, a request
     * in flight, no network (net type -1) or free mode; for example, with a list fetched 2 h ago
     * it returns, and with one fetched 7 h ago it fetches again.
     */
    private void fetchSearchKeyWord() {
        // 已有缓存
        if (mKeyWordBeans != null && mKeyWordBeans.size() > 0) {
            // 没有超过六个小时
            if (System.currentTimeMillis() - sTimeLastRequest < REQUEST_INTERVAL) {
                return;
            }
        }

        // 在请求中
        if (sIsInRequest) {
            return;
        }

        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            return;
        }

        if (FreeModeManager.getInstance().isFreeMode()) {
            return;
        }

        // Marked before loading, so another startFlip during the request does not send a second
        // one.
        sIsInRequest = true;
        String url = URL.appendURLParam(getHotSearchUrl());
        NetRequest request = new NetRequest();
        request.setListener(new NetRequest.Listener() {
            @Override
            public void onComplete(NetRequest req) {
                // Time and flag are updated on every completion, even an empty or unparsable one,
                // so with a list already cached a failed response still delays the next fetch by
                // six hours.
                sTimeLastRequest = System.currentTimeMillis();
                sIsInRequest = false;
                if (req == null || req.mData == null) {
                    return;
                }

                Object obj;
                try {
                    // new String(byte[]) decodes with the platform default charset.
                    obj = new JSONTokener(new String((byte[]) req.mData)).nextValue();
                } catch (JSONException e) {
                    return;
                }

                if (!(obj instanceof JSONObject)) {
                    return;
                }
                JSONObject objSrc = (JSONObject) obj;

                // Uses "ret" when present, else "code", else -1; any value other than -1 lets the
                // body be parsed.
                int code = objSrc.optInt("ret", objSrc.optInt("code", -1));

                if (code != -1) {
                    obj = objSrc.opt("body");
                    // An empty or non-array body leaves the existing list untouched.
                    if (obj instanceof JSONArray && ((JSONArray) obj).length() > 0) {
                        // 解析热词列表
                        JSONArray array = ((JSONArray) obj);
                        if (null == mKeyWordBeans) {
                            mKeyWordBeans = new ArrayList<>();

                        } else {
                            // Cleared in place, so start and SwitchRunnable keep working on the
                            // same list object.
                            mKeyWordBeans.clear();
                        }

                        // For example, a body of 8 entries keeps only the first 5.
                        int length = array.length();
                        //长度限制下
                        if (length > SEARCH_KEYWORD_PAGESIZE) {
                            length = SEARCH_KEYWORD_PAGESIZE;
                        }

                        for (int i = 0; i < length; i++) {
                            KeyWordBean keyWordBean = new KeyWordBean();
                            JSONObject objKeyWord = array.optJSONObject(i);
                            String hotword = objKeyWord.optString(Constant.NODE_HOTWORD);
                            String description = objKeyWord.optString(Constant.NODE_DESCRIPTION);
                            keyWordBean.setHotword(hotword);
                            keyWordBean.setDescription(description);
                            mKeyWordBeans.add(keyWordBean);
                        }
                    }
                }
            }
        });

        request.load(url);
    }

    /**
     * Builds the hot-word endpoint with size=5 and then adds the plugin name and version.
     */
    private String getHotSearchUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append(URL.URL_BASE_PHP).append("/zyfm/u/p/api.php").append("?Act=searchHotword").append("&size=")
            .append(SEARCH_KEYWORD_PAGESIZE);
        String url = builder.toString();
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // The plugin parameters are added only when the base URL does not already contain them.
        if (url.indexOf("&pluginName=") > 0 || url.indexOf("&pluginVersion=") > 0) {
            return url;
        }

        // 增加pluginName 和 pluginVersion参数，用于指定请求的插件以及版本

        if (url.indexOf('?') >= 0) {
            // The URL always contains '?' from "?Act=", so this branch runs and the parameters are
            // joined with '&'.
            builder.append("&pluginName=").append(PLUGIN_NAME).append("&pluginVersion=").append(PLUGIN_VERSION);
        } else {
            builder.append("?pluginName=").append(PLUGIN_NAME).append("&pluginVersion=").append(PLUGIN_VERSION);
        }
        return builder.toString();
    }

    /**
     * Cancels any running ticker first, so another call starts again from index 0 instead of
     * adding a second ticker.
     */
    final void start() {
        cancleTask();

        if (mKeyWordBeans == null) {
            return;
        }
        if (FreeModeManager.getInstance().isFreeMode()) {
            return;
        }

        // With two or more words, ticks run every 5 s starting at once and cycle through 0..max;
        // with 3 words, max is 2 and the indexes posted are 0, 1, 2, 0, 1, and so on.
        if (mKeyWordBeans.size() > 1) {
            final int max = mKeyWordBeans.size() - 1;

            if (mExecutor == null) {
                mExecutor = Executors.newSingleThreadScheduledExecutor();
            }

            mFutureTask = mExecutor.scheduleAtFixedRate(new Runnable() {
                // The counter belongs to this task and only the executor's single thread changes
                // it; each tick posts a new SwitchRunnable so that the views are updated on the
                // main thread.
                int index = 0;

                @Override
                public void run() {
                    if (index > max) {
                        index = 0;
                    }
                    mHandler.post(new SwitchRunnable(index++));
                }
            }, 0, SEARCH_INTERVAL_DEF, TimeUnit.MILLISECONDS);
        } else if (mKeyWordBeans.size() == 1) {
            // A single word is written once, on the current thread, with no ticker.
            new SwitchRunnable(0).run();
        }
    }

    /**
     * cancel(true) can interrupt a tick in progress; switches already posted to the handler stay
     * queued.
     */
    private void cancleTask() {
        if (mFutureTask != null && !mFutureTask.isCancelled()) {
            mFutureTask.cancel(true);
            mFutureTask = null;
        }
    }

    // 修改Textview的内容
    class SwitchRunnable implements Runnable {
        /**
         * Index into mKeyWordBeans, fixed when the task is created.
         */
        private int mIndex;

        public SwitchRunnable(int index) {
            mIndex = index;
        }

        public void setIndex(int index) {
            mIndex = index;
        }

        @Override
        public void run() {
            // The index is checked against the list's current size because the list can be
            // refilled with fewer words after the ticker captured max.
            if (mLstTextview != null && mLstTextview.size() > 0 && mIndex < mKeyWordBeans.size() && mIndex > -1) {
                String hotword = mKeyWordBeans.get(mIndex).getHotword();
                String description = mKeyWordBeans.get(mIndex).getDescription();

                for (WeakReference<TextView> textViewWeakReference : mLstTextview) {
                    if (textViewWeakReference.get() != null) {
                        textViewWeakReference.get().setTag(hotword);
                        // The tag keeps only the bare word for the click handler; the text shows
                        // the word and its description joined by "——".
                        textViewWeakReference.get().setText(hotword + "——" + description);
                    }

                }
            }
        }
    }

    private static class SingleHolder {
        private static final PopWordHelper INSTANCE = new PopWordHelper();
    }
}
