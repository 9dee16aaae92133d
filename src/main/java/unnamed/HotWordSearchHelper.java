/*
 * Keeps one shared helper that turns registered search-box TextViews into entry points for the
 * search plugin and rotates server-supplied hot words through them. addViewHotWordSearch styles
 * each view, wires a click that opens search with the word shown, and keeps only a weak reference
 * to the view. startFlip fetches the hot-word list over HTTP when needed, and either the success
 * handler or a delayed main-thread post then calls scheduleFlip. scheduleFlip runs a single-thread
 * timer that posts SwitchRunnable to the main-thread handler at each interval, writing the current
 * word into every live view. stopFlip cancels both the timer and any pending posts.
 */
package unnamed;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hwireader.R;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.DeviceInfor;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.plugin.PluginFactory;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.PlayTrendsView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 此类显示热词
 */
public class HotWordSearchHelper implements OnThemeChangedListener {
    public static final String TAG = "PopWordHelper";
    public static final String PLUGIN_NAME = "pluginweb_search";
    /**
     * Sent as the size query parameter of the hot-word request.
     */
    public static final int SEARCH_SIZE = 5; // 搜索的条数
    /**
     * Period of the fixed-rate timer in scheduleFlip, so each word stays on screen for 5000 ms.
     */
    public static final int FLIP_INTERVAL_MS = 5 * 1000; // 每个热词显示的时间
    /**
     * 6 h = 21,600,000 ms, which is below the int maximum; requestHotWords skips the network while
     * a non-empty list is younger than this.
     */
    public static final int CACHE_EXPIRE_MS = 6 * 60 * 60 * 1000; // 拉去热词的间隔时间
    /**
     * Appended as the pluginVersion query parameter by buildHotWordUrl.
     */
    public static final double PLUGIN_VERSION = PluginManager.VERSION_EXP_SEARCH; // 插件版本号
    /**
     * Null until the first successful response, then replaced as a whole by each later success
     * rather than merged.
     */
    public List<HotwordInfo> hotWords; // 热词数据
    /**
     * Weak references let registered views be collected along with their screens; cleared entries
     * stay in the list and are skipped whenever it is read.
     */
    public List<WeakReference<TextView>> textViews; // 保存View的list
    /**
     * Main-looper handler created lazily by ensureHandler; HTTP results and word switches are
     * posted through it so views are only touched on the UI thread.
     */
    public Handler handler;
    /**
     * Posted 2500 ms after startFlip to begin rotating an already cached list.
     */
    public Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleFlip();
        }
    };
    /**
     * Created on first need and then kept; only one timer runs at a time because scheduleFlip
     * cancels the previous future first.
     */
    public ScheduledExecutorService scheduler; // 定时任务的线程池
    public ScheduledFuture<?> flipFuture; // 用这个对象来取消定时任务
    /**
     * Static, so it is shared by every instance; it is set before sending and blocks overlapping
     * requests until a handled event clears it.
     */
    public static boolean isRequesting = false; // 是否正在请求热词
    /**
     * Updated only when the server replies with code 0, so a failed or malformed reply does not
     * start the cache window.
     */
    public static long lastRequestTime = 0; // 最后一次请求热词的时间
    /**
     * Default hint chosen by healthy mode; the click handler compares the tag against it so that
     * the placeholder is never sent as a search key.
     */
    public String hotWord;
    /**
     * Reused on every timer tick; only its index changes.
     */
    public SwitchRunnable switchRunnable;
    /**
     * Next position to show, advanced on the timer thread and wrapped after the last word; with 3
     * words it cycles 0, 1, 2, 0.
     */
    public int index; // 当前显示第脚标
    public static final int HINT_COLOR = APP.getResources().getColor(R.color.color_common_text_hint);
    public static final int RIGHT_PADDING = Util.dipToPixel2(16);
    public static final int LEFT_PADDING = Util.dipToPixel2(12);

    public HotWordSearchHelper() {
    }

    /**
     * Holder idiom: INSTANCE is built when this class is first initialised, which the JVM does
     * once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static final HotWordSearchHelper INSTANCE = new HotWordSearchHelper();

        public static HotWordSearchHelper instance() {
            return INSTANCE;
        }
    }

    public static final HotWordSearchHelper getInstance() {
        return InstanceHolder.instance();
    }


    /**
     * 添加view，更新手动搜索框的搜索词
     *
     * @param tv
     * @param searchType 搜索类型
     */
    public void addViewHotWordSearch(TextView tv, ImageView searchIcon, int searchType) {
        // Uses default tab 0 and no extra click listener.
        addViewHotWordSearch(tv, searchIcon, searchType, 0, null);
    }

    /**
     * 对参数灵活配置
     */
    public void addViewHotWordSearch(final TextView tv, final ImageView searchIcon, final int searchType, final int defaultTab, final View.OnClickListener addHotWordClickListener) {
        if (tv == null) {
            return;
        }
        if (textViews == null) {
            textViews = new ArrayList<WeakReference<TextView>>();
        }
        ensureHandler();
        // A view already registered is neither restyled nor added again, so repeated calls for the
        // same view do nothing.
        if (!containsTextView(tv)) {
            setupSearchView(tv, searchIcon, searchType, defaultTab, addHotWordClickListener);
            textViews.add(new WeakReference<TextView>(tv));
        }
    }

    private void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    private boolean containsTextView(TextView tv) {
        // Matches by identity against each live reference; cleared references never match.
        for (WeakReference<TextView> weak : textViews) {
            if (weak != null && weak.get() == tv) {
                return true;
            }
        }
        return false;
    }

    private void setupSearchView(final TextView tv, final ImageView searchIcon, final int searchType,final int defaultTab, final View.OnClickListener addHotWordClickListener) {
        if (tv == null) {
            return;
        }
        // Reset on every setup so that the default hint follows the current healthy-mode state.
        hotWord = APP.getString(DBUtils.isHealthyMode() ? R.string.search_hint_text_for_young : R.string.search_hint_text);
        tv.setBackgroundDrawable(Util.getDrawable(R.drawable.booklibrary_search_input_view_background_hm));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setEllipsize(TruncateAt.END);
        tv.setMaxLines(1);
        // The tag holds the bare search word while the text may add a description, which is why
        // the click handler reads the tag.
        tv.setTag(hotWord);
        tv.setText(hotWord);
        tv.setTextColor(Util.isDarkMode() ? Util.getColor(R.color.hw_item_h2_text_color_night) : Util.getColor(R.color.item_h4_text_color));
        tv.setHintTextColor(Util.isDarkMode() ? Util.getColor(R.color.hw_item_h2_text_color_night) : Util.getColor(R.color.item_h4_text_color));
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(LEFT_PADDING, 0, RIGHT_PADDING, 0);
        Drawable icon = Util.isDarkMode() ? APP.getResources().getDrawable(R.drawable.search_drak)
                : APP.getResources().getDrawable(R.drawable.search_inside);
        // 图标换色
        icon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(
                Util.getColor(R.color.hw_item_h1_text_color),
                PorterDuff.Mode.SRC_ATOP) : null);
        // Drawables given to setCompoundDrawables are drawn with their own bounds, so the bounds
        // must be set here.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        tv.setCompoundDrawables(icon, null, null, null);
        tv.setCompoundDrawablePadding(Util.dipToPixel2(8));

        OnClickListener clickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no current activity there is nothing to launch the search from.
                if (APP.getCurrActivity() == null) {
                    return;
                }
                if (Util.inQuickClick()) {
                    return;
                }
                // Only search type 1 logs the bookshelf search event.
                if (1 == searchType) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("pos", "book_shelf");
                    BEvent.event("search", params);
                }

                // If the tag is still the default hint, the key sent is ""; after a rotation it is
                // the hot word itself, without the description.
                String tag = tv.getTag() == null ? "" : tv.getTag().toString();
                // 默认提示语不作为搜索词
                if (tag.equals(hotWord)) {
                    tag = "";
                }
                // The caller's listener runs before the plugin is launched.
                if (addHotWordClickListener != null) {
                    addHotWordClickListener.onClick(v);
                }

                Bundle bundle = new Bundle();
                bundle.putString("search_key", tag);
                bundle.putInt("search_edittext_width", v.getWidth());
                // Set when a visible PlayTrendsView sits anywhere in the clicked view's parent
                // subtree.
                bundle.putBoolean("search_PlayTrendsView_shown", isInPlayTrends(v));
                bundle.putInt("defaultTab", defaultTab);
                // 跳转搜索
                PluginFactory.launchSearchPlugin(APP.getCurrActivity(), bundle, searchType);
            }

        };
        // 搜索按钮事件
        tv.setOnClickListener(clickListener);
        // With exactly one word no timer runs, so a newly added view shows that word at once; with
        // several words it waits for the next tick.
        if (hotWords != null && hotWords.size() == 1) {
            String text = hotWords.get(0).getHotword();
            String textMoreDes = hotWords.get(0).getDescription();
            tv.setTag(text);
            tv.setText(text + "——" + textMoreDes);
            tv.setContentDescription(APP.getString(R.string.online_search));
        }

        // The icon shares the same listener, so tapping it behaves like tapping the box.
        if (searchIcon != null) {
            searchIcon.setOnClickListener(clickListener);
        }
    }

    /***
     * 判断该view的父布局中是否有可见的PlayTrendsView
     */
    private boolean isInPlayTrends(View view) {
        // Only the direct parent's subtree is searched; a view that has no parent yields false.
        if (view == null || view.getParent() == null) {
            return false;
        }
        ViewGroup parentView = (ViewGroup) view.getParent();
        return containsPlayTrendsView(parentView);
    }

    /**
     * Depth-first search that stops at the first match; visibility is checked only on the
     * PlayTrendsView itself, not on its ancestors.
     */
    private boolean containsPlayTrendsView(ViewGroup vg) {
        if (vg == null) {
            return false;
        }
        boolean containPlayTrendsView = false;
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (vg.getChildAt(i) instanceof ViewGroup) {
                containPlayTrendsView = containsPlayTrendsView((ViewGroup) vg.getChildAt(i));
                if (containPlayTrendsView) {
                    break;
                }
            } else if (vg.getChildAt(i) instanceof PlayTrendsView && vg.getChildAt(i).getVisibility() == View.VISIBLE) {
                containPlayTrendsView = true;
                break;
            }
        }
        return containPlayTrendsView;
    }

    @Override
    public void onThemeChanged(boolean isDarkMode) {
        // Reapplies the styling from setupSearchView to each live view, taking the colours from
        // Util.isDarkMode() at call time.
        for (int i = 0; textViews != null && i < textViews.size(); i++) {
            TextView view = textViews.get(i).get();
            if (view != null) {
                view.setBackgroundDrawable(Util.getDrawable(R.drawable.booklibrary_search_input_view_background_hm));
                view.setTextColor(Util.isDarkMode() ? Util.getColor(R.color.hw_item_h2_text_color_night) : Util.getColor(R.color.item_h4_text_color));
                view.setHintTextColor(Util.isDarkMode() ? Util.getColor(R.color.hw_item_h2_text_color_night) : Util.getColor(R.color.item_h4_text_color));
                Drawable icon = Util.isDarkMode() ? APP.getResources().getDrawable(R.drawable.search_drak)
                        : APP.getResources().getDrawable(R.drawable.search_inside);
                icon.setColorFilter(Util.isDarkMode() ? new PorterDuffColorFilter(
                        Util.getColor(R.color.hw_item_h1_text_color),
                        PorterDuff.Mode.SRC_ATOP) : null);
                icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                view.setCompoundDrawables(icon, null, null, null);
            }
        }
    }

    public void startFlip() {
        // Both fetching and rotation are skipped in free mode or healthy mode.
        if (FreeModeController.getInstance().isCurrentFreeMode() || DBUtils.isHealthyMode()) {//切到无广告或者青少年模式
            return;
        }
        ensureHandler();
        // Asynchronous: on success, the response handler starts rotation itself if the bookshelf
        // is in front.
        requestHotWords();
        // With a list already cached, rotation starts 2500 ms later; removing the callback first
        // keeps at most one start pending.
        if (hotWords != null) {
            handler.removeCallbacks(flipRunnable);
            handler.postDelayed(flipRunnable, 2500);
        }
    }

    public void stopFlip() {
        ensureHandler();
        // Stops the timer, then drops any pending delayed start and any queued word switch.
        cancelFlip();
        handler.removeCallbacks(flipRunnable);
        if (handler != null && switchRunnable != null) {
            handler.removeCallbacks(switchRunnable);
        }
    }

    private void cancelFlip() {
        // cancel(true) also interrupts a tick in progress; the field is cleared so that
        // scheduleFlip starts fresh.
        if (flipFuture != null && !flipFuture.isCancelled()) {
            flipFuture.cancel(true);
            flipFuture = null;
        }
    }

    private void requestHotWords() {
        // A 5-word list fetched 2 h ago is reused; after 6 h, or when the list is empty, a new
        // fetch runs.
        if (hotWords != null && hotWords.size() > 0 && System.currentTimeMillis() - lastRequestTime < CACHE_EXPIRE_MS) {
            return;
        }
        if (isRequesting) { // 正在请求
            return;
        }
        if (DeviceInfor.getNetType(APP.getAppContext()) == -1) {
            return;
        }
        if (FreeModeController.getInstance().isCurrentFreeMode()) {
            return;
        }
        // Set before sending; only the two handled event codes clear it, both on the main thread.
        isRequesting = true;
        String url = buildHotWordUrl();
        url = URL.appendURLParam(url);
        CachedHttpRequest httpRequest = new CachedHttpRequest();
        httpRequest.setOnHttpEventListener(new HttpEventListener() {

            @Override
            public void onHttpEvent(BaseHttpRequest task, final int what, final Object msg) {
                switch (what) {
                    case 0:
                        // Posted so that isRequesting and hotWords are only changed on the main
                        // thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isRequesting = false; // 请求结束
                            }
                        });
                        break;
                    case 5:
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                isRequesting = false; // 请求结束
                                String data = (String) msg;
                                if (TextUtils.isEmpty(data)) {
                                    return;
                                }
                                // A quick text check before parsing; data that lacks "code" is
                                // ignored.
                                if (data.contains("code")) {
                                    try {
                                        JSONObject object = JSON.parseObject(data);
                                        Integer code = object.getInteger("code");
                                        // Only code 0 counts as success; a missing code is treated
                                        // as failure.
                                        if (code == null || code != 0) {
                                            return;
                                        }
                                        lastRequestTime = System.currentTimeMillis();
                                        if (object.containsKey("body")) {
                                            String body = object.getString("body");
                                            // Views keep their current text until the next switch
                                            // or setup.
                                            hotWords = JSON.parseArray(body, HotwordInfo.class);
                                            Activity activity = APP.getCurrActivity();
                                            // Rotation starts here only when the bookshelf
                                            // activity is in front; elsewhere it waits for
                                            // startFlip.
                                            if (activity != null && activity instanceof ActivityBookShelf) {
                                                scheduleFlip();
                                            }
                                        }
                                    } catch (JSONException e) {
                                        LOG.e(e);
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
        httpRequest.getUrlString(url);
    }

    /**
     * Gives URL_BASE_PHP +
     * "/zyfm/u/p/api.php?Act=searchHotword&size=5&pluginName=pluginweb_search&pluginVersion=" plus
     * the version; because the URL already contains '?', the '&' branch is the one taken.
     */
    private String buildHotWordUrl() {
        final String domain = URL.URL_BASE_PHP + "/zyfm/u/p/api.php";
        String s = domain + "?Act=searchHotword";
        s += "&size=" + SEARCH_SIZE;
        String url = s;
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Avoids adding the plugin parameters twice when the URL already carries either one.
        if (url.indexOf("&pluginName=") > 0 || url.indexOf("&pluginVersion=") > 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(128);
        sb.append(url);
        if (url.indexOf('?') >= 0) {
            sb.append("&pluginName=");
            sb.append(PLUGIN_NAME);
            sb.append("&pluginVersion=");
            sb.append(PLUGIN_VERSION);
        } else {
            sb.append("?pluginName=");
            sb.append(PLUGIN_NAME);
            sb.append("&pluginVersion=");
            sb.append(PLUGIN_VERSION);
        }

        return sb.toString();
    }

    private void scheduleFlip() {
        // Any running timer is cancelled first, so calling this again restarts rotation instead of
        // adding a second timer.
        cancelFlip();
        if (hotWords == null) {
            return;
        }
        if (FreeModeController.getInstance().isCurrentFreeMode()) {//切到无广告模式
            return;
        }
        if (hotWords.size() > 1) {
            // 如果有多条热词，就每隔一段时间改变显示的数据
            final int max = hotWords.size() - 1;
            if (scheduler == null) {
                scheduler = Executors.newSingleThreadScheduledExecutor();
            }
            // Initial delay 0 shows a word at once; the task runs on the scheduler thread and
            // hands all view work to the main handler.
            flipFuture = scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    if (switchRunnable == null) {
                        switchRunnable = new SwitchRunnable(index);
                    } else {
                        switchRunnable.setIndex(index);
                    }
                    // Because the same instance is reused, a post still queued when the next tick
                    // changes the index shows the newer index.
                    handler.post(switchRunnable);

                    if (index >= max) {
                        index = 0;
                    } else {
                        index++;
                    }
                }
            }, 0, FLIP_INTERVAL_MS, TimeUnit.MILLISECONDS);
        } else if (hotWords.size() == 1) {
            // Runs directly on the calling thread, which is the main thread for both callers,
            // flipRunnable and the response handler.
            SwitchRunnable sr = new SwitchRunnable(0);
            // 如果只有一条热词，则不进行间隔循环，直接显示
            sr.run();
        }
    }


    /**
     * Writes the word at its index, plus its description, into every live registered view and its
     * tag.
     */
    public class SwitchRunnable implements Runnable {
        public int index = 0;

        public SwitchRunnable(int index) {
            this.index = index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        @Override
        public void run() {
            if (textViews == null || textViews.size() <= 0) {
                return;
            }
            // Guards against an index that no longer fits after the list was replaced by a shorter
            // one.
            if (hotWords == null || index >= hotWords.size() || index <= -1) {
                return;
            }
            final String text = hotWords.get(index).getHotword();
            final String textMoreDes = hotWords.get(index).getDescription();
            //更换热词的时候，同步更新搜索文本
            FormCardHelper.getInstance().updateSearchText(text + "——" + textMoreDes, 7);
            for (WeakReference<TextView> weak : textViews) {
                if (weak.get() != null) {
                    weak.get().setTag(text);
                    weak.get().setText(text + "——" + textMoreDes);
                    LOG.D("SwitchRunnable", text + "——" + textMoreDes);
                    weak.get().setContentDescription(APP.getString(R.string.online_search));
                }
            }
        }
    }

    /**
     * 重置搜索框内提示语并重新开始轮播热词
     */
    public void updateViewHotWordSearch() {
        // Stopping first makes sure no queued switch overwrites the hint that is about to be
        // restored.
        stopFlip();
        if (textViews == null || textViews.size() <= 0) {
            return;
        }
        hotWord = APP.getString(DBUtils.isHealthyMode() ? R.string.search_hint_text_for_young : R.string.search_hint_text);
        for (WeakReference<TextView> tvWeak : textViews) {
            if (tvWeak.get() != null) {
                tvWeak.get().setTag(hotWord);
                tvWeak.get().setText(hotWord);
            }
        }
        // In these modes the views keep the default hint and no rotation restarts.
        if (FreeModeController.getInstance().isCurrentFreeMode() || DBUtils.isHealthyMode()) {//切到无广告或者青少年模式
            return;
        }
        startFlip();
    }

}
