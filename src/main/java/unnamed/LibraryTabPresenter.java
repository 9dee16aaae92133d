/*
 * Presenter for the book library fragment that keeps its channel tabs in step with the
 * ChannelManager singleton. Lifecycle calls drive the work: onCreate registers a local broadcast
 * receiver and onDestroy unregisters it, onViewCreated resets the default-tab flags, and onResume
 * fetches channel data if none was fetched and then may rebuild the tab strip or redraw the "my"
 * channel view. Free-mode, network, account and channel-update broadcasts feed the same refresh
 * paths, and handler messages scroll the view or refresh it. When the focus screen is showing on a
 * non-pad device, refreshes are queued as RefreshTabTask events instead of being applied. It also
 * reports channel-click events and sets bitmap icons on sub tabs.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.HWRely;
import com.huawei.ad.FocusScreen;
import com.huawei.ad.bean.RefreshTabTask;
import com.torbedor.Hw.HwPadHelper;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookLibrary.model.Channel;
import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.BookLibraryFragment;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import java.util.HashMap;

public class LibraryTabPresenter extends FragmentPresenter<BookLibraryFragment> {
    /**
     * Set in registerChannelReceiver and null until onCreate runs, which is why
     * unregisterChannelReceiver checks it.
     */
    public LocalBroadcastManager broadcastManager;

    /**
     * 健康模式下置为 true，使 onResume 时刷新频道视图。
     */
    public boolean pendingDefaultTabRefresh;

    /**
     * 标记是否已经显示过默认频道，避免重复刷新。
     */
    public boolean defaultTabShown;

    public LibraryTabPresenter(BookLibraryFragment view) {
        super(view);
    }

    /**
     * A static wrapper that lets the anonymous Runnable and the receiver reach the private
     * updateMyChannelView.
     */
    public static void refreshMyChannels(LibraryTabPresenter p) {
        p.updateMyChannelView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        defaultTabShown = false; // 重置默认频道显示标记
        if (HWRely.isHealthyMode()) { // 健康模式
            pendingDefaultTabRefresh = true; // onResume 时刷新频道视图
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;
        // Listed codes are marked handled here, and any other code is passed to
        // super.handleMessage.
        switch (msg.what) {
            case 910030:
                handled = true;
                if (isViewAttached()) {
                    getView().scrollToTop();
                }
                break;
            case 910041:
            case 910045:
                handled = true;
                // With the focus screen showing on a non-pad device, the refresh is deferred as an
                // event and the page jump is skipped; otherwise the view is refreshed now and
                // asked to jump.
                if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) { // 如果焦点屏已经显示
                    LOG.E("FocusScreenManager", "handleMessage : add refresh task");
                    FocusScreen.addEvent(new RefreshTabTask()); // 触发刷新频道事件
                } else {
                    updateMyChannelView();
                    if (isViewAttached()) {
                        getView().jumpOtherPage();
                    }
                }
                break;
            default:
                break;
        }
        if (!handled) {
            handled = super.handleMessage(msg);
        }
        return handled;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        registerChannelReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stays true only when channel data had already been fetched before this resume; a fetch
        // started here sets it false, so jumpOtherPage is not called on this resume.
        boolean isChannelFetchAttemptedNotestEarly = true; // 默认频道数据已经获取过
        if (!ChannelManager.getInstance().isFetchedData()) { // 如果频道数据没有获取
            ChannelManager.getInstance().fetchChannelData(null); // 从服务端获取频道数据
            isChannelFetchAttemptedNotestEarly = false;
        }
        //频道有更新就刷新tab
        if (ChannelManager.getInstance().needRefreshTabStrip() && !NetworkUtils2.isNetInvalid()) { // 如果需要刷新频道
            refreshTabStrip(); // 刷新频道列表
        } else if (pendingDefaultTabRefresh || !defaultTabShown) { // 健康模式待刷新或尚未显示默认频道
            updateMyChannelView(); // 更新我的频道视图
            defaultTabShown = true; // 标记默认频道已经展示
            pendingDefaultTabRefresh = false; // 健康模式下的刷新执行完毕
        }
        if (isChannelFetchAttemptedNotestEarly && isViewAttached()) { // 频道数据在此之前已经获取过
            getView().jumpOtherPage(); // 跳转到页面
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterChannelReceiver();
    }

    /**
     * 需要刷新tabstrip时调用
     */
    public void refreshTabStrip() {
        // Returns early with no network, or when ChannelManager reports no refresh is needed, so
        // repeated calls do nothing until the flag is set again.
        if(NetworkUtils2.isNetInvalid()){
            return;
        }

        if (!ChannelManager.getInstance().needRefreshTabStrip()) {
            return;
        }

        // The flag is cleared before the fetch so later calls return early instead of starting
        // another fetch; the failure callback sets it back to true so the next resume or broadcast
        // tries again.
        ChannelManager.getInstance().setNeedRefreshTabStrip(false);
        ChannelManager.getInstance().resetKeyMap(FreeModeController.getInstance().isCurrentFreeMode());
        ChannelManager.getInstance().fetchChannelData(null, new Runnable() { // 从网络获取频道数据
            @Override
            public void run() {
                // View work in the success callback is posted to the UI thread through PluginRely.
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A fetch marked as coming from push only clears that mark and leaves the
                        // view untouched.
                        if (ChannelManager.getInstance().isFromPush()) {
                            ChannelManager.getInstance().setFromPush(false);
                            return;
                        }

                        if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) { // 如果焦点屏已经显示
                            LOG.E("FocusScreenManager", "refreshTabStrip : add refresh task");
                            FocusScreen.addEvent(new RefreshTabTask()); // 触发刷新频道事件
                        } else {
                            refreshMyChannels(LibraryTabPresenter.this); // 更新控件
                        }
                    }
                });
                ChannelManager.getInstance().setNeedRefreshTabStrip(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                ChannelManager.getInstance().setNeedRefreshTabStrip(true);
            }
        });
    }

    /**
     * 更新我的频道视图
     */
    private void updateMyChannelView() {
        if (isViewAttached()) { // 如果绑定的view可以用
            // A stored preference index above zero wins, and zero or a negative value falls back
            // to the view's current page index.
            int index = ChannelManager.getInstance().getPreferenceIndex();
            if (index <= 0) {
                index = getView().getPageIndex();
            }
            getView().updateChannelView(ChannelManager.getInstance().getSafeData("channel_my"), index, true);
        }
    }

    /**
     * 上报点击书城频道tab事件
     */
    public void clickHWEvent(String currentId, String pagePos) {
        if (!isViewAttached()) {
            return;
        }
        // Only the ch_feature channel is reported, as event V022 with fixed view type, tab id and
        // tab position plus the caller's page position.
        if (!"ch_feature".equals(currentId)) {
            return;
        }
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put("viewType", "1");
        eventMap.put("viewID", currentId);
        eventMap.put("tabID", "shucheng");
        eventMap.put("tabPos", "2");
        eventMap.put("pagePos", pagePos); //页面位置
        HWRely.onEvent(getView().getActivity(), "V022", eventMap, true);
    }

    /**
     * 点击轻读频道事件处理
     */
    public void clickLightReadEvent(Channel itemChannel, Channel lastChannel, int channelIndex, int lastChannelIndex) {
        if (!isViewAttached()) {
            return;
        }
        //点击的是轻读频道
        if (itemChannel != null && "HWQYD2024".equals(itemChannel.id)) {
            String channelId = itemChannel.id;
            String channelName = itemChannel.name;
            String lastId = "";
            String lastName = "";
            if (lastChannel != null) {
                lastId = lastChannel.id;
                lastName = lastChannel.name;
            }
            HashMap<String, String> eventMap = new HashMap<>();
            //点击 , toType = 1
            eventMap.put("toType", "1");
            //频道的id
            eventMap.put("toID", channelId);
            eventMap.put("toPageID", channelId);
            eventMap.put("toPageName", channelName);
            eventMap.put("toPagePos", channelIndex + "");
            //来源 ; fromType 1 频道
            eventMap.put("fromType", "1");
            eventMap.put("fromID", lastId);
            eventMap.put("fromPageID", lastId);
            eventMap.put("fromPageName", lastName);
            eventMap.put("fromTabID", "2");
            eventMap.put("fromTabPos", "2");
            eventMap.put("fromPagePos", lastChannelIndex + "");
            LOG.D("LIGHT_READ_REPORT", eventMap.toString());
            HWRely.onEvent(getView().getContext(), "V023", eventMap, true);
        }
    }

    private void registerChannelReceiver() {
        // Each of these six actions has its own branch in channelReceiver.onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.torbedor.iReader.free.FreeModeBroadCast");
        filter.addAction("com.torbedor.iReader.free.FreeModeUpdateChannel");
        filter.addAction("account.change.after.freemode_check");
        filter.addAction("com.torbedor.iReader.net.change");
        filter.addAction("bookstore.update.channel");
        filter.addAction("action_select_light_read_channel");

        // The manager is kept in a field so onDestroy can unregister the same receiver from it.
        broadcastManager = LocalBroadcastManager.getInstance(APP.getAppContext());
        broadcastManager.registerReceiver(channelReceiver, filter);
    }

    private void unregisterChannelReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(channelReceiver);
        }
    }

    /**
     * This field initializer runs at construction, so the receiver exists before onCreate
     * registers it.
     */
    public BroadcastReceiver channelReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            if (action.equals("com.torbedor.iReader.free.FreeModeBroadCast")) {
                int newReason = 0;
                // Reading the extra is guarded, and on any throwable the reason stays 0, which
                // still triggers a refresh.
                try {
                    newReason = intent.getIntExtra("intentChangeReason", 0); // 获取变化原因
                } catch (Throwable e) {
                    LOG.e(e);
                }
                // Only reasons 0 and 2 rebuild the tab strip. Unlike the other refresh branches,
                // this one does not check isViewAttached first.
                if (newReason == 2 || newReason == 0)
                    refreshTabStrip();
            } else if (action.equals("com.torbedor.iReader.free.FreeModeUpdateChannel")) {
                if (isViewAttached()) {
                    refreshTabStrip();
                }
            } else if (action.equalsIgnoreCase("com.torbedor.iReader.net.change")) { // 网络变化广播
                if (isViewAttached()) {
                    refreshTabStrip();
                }
            } else if (action.equalsIgnoreCase("account.change.after.freemode_check")) { // 账号变化后的广播
                if (isViewAttached()) {
                    refreshTabStrip();
                }
            } else if (action.equalsIgnoreCase("bookstore.update.channel")) { // 书城频道更新广播
                LOG.E("FocusScreenManager", "ACTION_UPDATE_CHANNEL");
                if (!HwPadHelper.IS_PAD && FocusScreen.isShown()) {
                    LOG.E("FocusScreenManager", "refreshTabStrip : add refresh task");
                    FocusScreen.addEvent(new RefreshTabTask());
                } else {
                    refreshMyChannels(LibraryTabPresenter.this);
                }
            } else if (action.equals("action_select_light_read_channel")) {
                // The URI extra supplies sub_channel_key and url. Channel selection is posted 200
                // ms later on the view's handler and is skipped if the view has no handler.
                if (isViewAttached() && intent.hasExtra("from_other_uri")) {
                    final Uri uri = intent.getParcelableExtra("from_other_uri");
                    final String subChannelKey = uri.getQueryParameter("sub_channel_key");
                    final String url = uri.getQueryParameter("url");
                    if (getView().getHandler() != null) {
                        getView().getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getView().selectChannel("HWQYD2024", subChannelKey, url, true);
                            }
                        }, 200);
                    }
                }
            }
        }
    };

    public void setSubTabIcon(final SubTab subTabStrip, final Bitmap bitmap) {
        if (bitmap != null && subTabStrip != null) {
            // The ImageGetter ignores its source argument and returns a drawable made from the
            // given bitmap in both of its paths, so the text is just that image.
            Spanned text = Html.fromHtml("<img src=>", new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    Drawable d = new BitmapDrawable(bitmap);
                    int width = d.getIntrinsicWidth();
                    int height = d.getIntrinsicHeight();
                    // A bitmap with no positive size keeps its raw bounds and is not scaled.
                    if (height <= 0 || width <= 0) {
                        d.setBounds(0, 0, width, height);
                        return d;
                    }
                    // Scales to a fixed 23 dp height and keeps the aspect ratio: a 100×50 bitmap
                    // with h = 60 px gives w = round(100 × 60 / 50) = 120.
                    int h = Util.dipToPixel2(23);
                    int w = Math.round(width * h * 1.0f / height);
                    int top = 0;
                    // While the view is attached the image is shifted up by 1 dp; otherwise it
                    // sits at top 0.
                    if (isViewAttached()) {
                        top = -Util.dipToPixel(getView().getContext(), 1.0f);
                    }
                    d.setBounds(0, top, w, top + h);
                    return d;
                }
            }, null);
            subTabStrip.setText(text);
        }
    }
}
