/*
 * A singleton store for the bookstore's channel tabs: the My, More and activity lists, a
 * navigation order and a preference key. Data comes from the local channel database, from a server
 * response handled by ChannelFetchListener, or from a bundled asset chosen by preference key.
 * mergeChannel reconciles the server and database copies, and generateFinalData then splits the
 * result into finalData. dbData caches the database row behind the isQueryDB flag; setNeedQueryDb
 * and resetData clear it so the next getDataFromDB queries again. getFinalData and getNavList
 * build lazily on first use, syncData writes merged data back and may upload it, and
 * getChannelIndex turns a channel id into a position in the My list.
 */
package com.torbedor.iReader.bookLibrary.model;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.component.health.DBUtils;
import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.WebFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AbstractAccountHandler;
import unnamed.ChannelDbHelper;
import unnamed.ChannelHelper;
import unnamed.ChannelListBean;
import unnamed.HttpEventListener;
import unnamed.BaseHttpRequest;

public class ChannelManager {

    public static final String KEY_CHANNEL_ACTIVITY = "channel_activity";
    public static final String KEY_CHANNEL_MORE = "channel_more";
    public static final String KEY_CHANNEL_MY = "channel_my";

    public static final String TAG = "ChannelManager";
    public static ChannelManager instance = new ChannelManager(); // 静态实例

    /**
     * Keyed by KEY_CHANNEL_MY, KEY_CHANNEL_MORE and KEY_CHANNEL_ACTIVITY. It is null until
     * getFinalData or generateFinalData builds it, and resetData sets it back to null.
     */
    public Map<String, ArrayList<Channel>> finalData;
    /**
     * Id of the channel tab to open first. It is set from the category key, the server response or
     * the stored bean's preferenceKey.
     */
    public String mPresenerceKey;
    public ChannelListBean finalChannelJson;
    /**
     * Cached database row, valid only while isQueryDB is true; otherwise getDataFromDB reloads it.
     * It can also hold the bundled default bean.
     */
    public ChannelListBean dbData;
    public boolean isQueryDB;
    /**
     * Set when mergeChannel merges into the database copy. It forces the next syncData to stamp
     * and upload, and syncData clears it there.
     */
    public boolean mHasMergedData;
    /**
     * Static and written by ChannelFetchTask.run; it is true while the current fetch carries a
     * non-empty category key.
     */
    public static boolean mIsFirstFetchData;
    public boolean mRequestFail;
    public String mOtherPagePresenerceKey;
    /**
     * The constructor preloads two ids. resetKeyMap(true) empties the map and resetKeyMap(false)
     * keeps only ch_earclub.
     */
    public HashMap<String, Boolean> mKeyMap = new HashMap<String, Boolean>();
    public boolean mChannelIsChanged;
    /**
     * 请求返回切换页签后是否通知页签改变
     */
    public boolean mNeedRefreshTabStrip;
    public boolean mFromPush;

    public ChannelManager() {
        mRequestFail = false;
        mKeyMap.put("ch_earclub", true);
        mKeyMap.put("ch_zhangzhishi", true);
    }

    /**
     * 自定义的异常时间
     */
    public static final long TIME_DELTA = 2 * 60 * 60;

    /**
     * 判断本机时间是否真实
     * <ul>
     * <li>返回true：本机时间快或者慢两个小时以内；返回false：时间大于两小时。</li>
     * </ul>
     */
    private boolean isLocalTimeReal(long lonServerTime) {
        // Both values are in seconds: the server time against the current millis divided by 1000.
        // A skew of exactly 7200 s is not below TIME_DELTA, so the local clock counts as wrong.
        long fTimeResult = Math.abs(lonServerTime - System.currentTimeMillis() / 1000);
        return fTimeResult < TIME_DELTA;
    }

    /**
     * 合并服务器数据和数据库数据
     *
     * @param serverData server传过来的数据
     * @param dbData     数据库存的数据
     * @return 合并后的数据
     */
    final ChannelListBean mergeChannel(ChannelListBean serverData, ChannelListBean dbData) {
        // A null server bean never reaches the database copy; the bundled default for the current
        // preference key is returned instead.
        if (serverData == null) {// 如果没有数据则使用默认数据
            return getDefaultChannel(mPresenerceKey);
        }
        if (dbData == null) {// 如果没有数据库数据则直接返回服务器数据
            return serverData;
        }

        // 保持本地自定义书城不变
        serverData.customJson = dbData.customJson;

        // Checked after customJson is copied, so even a result taken straight from the server
        // keeps the local custom bookstores.
        if (!isLocalTimeReal(serverData.serverTime)) {// 本地时间不正确，直接使用服务器数据
            return serverData;
        }

        // The condition uses the field this.dbData, not the parameter; the field must be null for
        // this early return.
        if (serverData.updateTime == serverData.serverTime && this.dbData == null) {// 当前服务器时间 = 上次更新（修改）时间，说明渠道本身没有变化
            return serverData;
        }

        // The full merge runs only when the field is set and either the server copy is older or
        // the field holds a custom bookstore list that is neither empty nor "[]". Otherwise the
        // server bean is returned with the local customJson.
        if (this.dbData != null && (serverData.updateTime < dbData.updateTime || (!TextUtils.isEmpty(this.dbData.customJson) && !this.dbData.customJson.equals("[]")))) {

            // Type code 2 is used for bookstore lists, 0 for My and 1 for More throughout the
            // parsing and serialising calls.
            ArrayList<Channel> noPureBookstore = ChannelHelper.parserChannelStrToArrayList(dbData.customJson, 2);

            ArrayList<Channel> pureBookstore = ChannelHelper.parserChannelStrToArrayList(serverData.activityJson, 2);
            // 删除本地书城中服务器删除了的书城
            noPureBookstore.retainAll(pureBookstore);

            // The database copy takes the server's activity list. The retainAll calls rely on
            // Channel.equals to decide which entries are the same channel.
            dbData.activityJson = ChannelHelper.channelArrayListToJSON(pureBookstore, 2);
            //保存本地删除书城后的书城数据
            dbData.customJson = ChannelHelper.channelArrayListToJSON(noPureBookstore, 2);

            // 库中的旧的我的+旧的更多
            ArrayList<Channel> dbCompareList = new ArrayList<Channel>();
            // 最新服务器我的+更多
            ArrayList<Channel> svCompareList = new ArrayList<Channel>();
            // 我的
            ArrayList<Channel> dbMy = ChannelHelper.parserChannelStrToArrayList(dbData.myJson, 0);
            // 更多
            ArrayList<Channel> dbMore = ChannelHelper.parserChannelStrToArrayList(dbData.moreJson, 1);
            // 服务器我的
            ArrayList<Channel> svMy = ChannelHelper.parserChannelStrToArrayList(serverData.myJson, 0);
            // The server's More list is only used as part of svCompareList.
            ArrayList<Channel> moreCompareList = ChannelHelper.parserChannelStrToArrayList(serverData.moreJson, 1);

            dbCompareList.addAll(dbMy);
            dbCompareList.addAll(dbMore);
            svCompareList.addAll(svMy);
            svCompareList.addAll(moreCompareList);

            // dbMy和dbMore中删除服务器上已经不存在的频道
            dbMy.retainAll(svCompareList);
            // After these two calls, the local My and More lists keep only channels the server
            // still lists in either My or More, in their local order.
            dbMore.retainAll(svCompareList);

            // 服务器新增的
            svCompareList.removeAll(dbCompareList);
            // 保留dbMore之前的排序
            svCompareList.addAll(dbMore);

            // 自定义书城中去掉已在更多中的频道，其余加入更多
            noPureBookstore.removeAll(svCompareList);
            // svCompareList becomes the new More list: server channels new to the device, then the
            // old More list in local order, then custom bookstores not already present. Example:
            // db My [A], db More [B, C], server My [A, D], server More [B]. C is dropped, D is
            // new, and More becomes [D, B], while My stays [A].
            svCompareList.addAll(noPureBookstore);

            // 服务器导航中有、且不在自定义书城中的书城按导航位置插入我的
            ArrayList<String> navArrayList = ChannelHelper.parserChannelIds(serverData.navList);
            // Server bookstores named in navList and not kept as custom go into My at their
            // navList position when that index is in range, otherwise at the end. For example,
            // navList [x, y, z] puts y at index 1 when My has at least one entry; sortIndex is
            // overwritten on the channel itself.
            for (int i = 0; i < pureBookstore.size(); i++) {

                Channel temp = pureBookstore.get(i);
                if (navArrayList.contains(temp.id) && !noPureBookstore.contains(temp)) {
                    temp.sortIndex = navArrayList.indexOf(temp.id);
                    if (dbMy.size() >= temp.sortIndex && temp.sortIndex >= 0) {
                        dbMy.add(temp.sortIndex, temp);
                    } else {
                        dbMy.add(temp);
                    }
                }
            }

            // Entries whose id matches a server My entry take the server's isNative, url, pic and
            // name, so the local order is kept while display data follows the server.
            for (int i = 0; i < dbMy.size(); i++) {
                Channel dbChannel = dbMy.get(i);
                if (dbChannel == null) {
                    continue;
                }
                for (int j = 0; j < svMy.size(); j++) {//如果与服务器我的中的id相同，则用服务器的数据替换
                    if (!TextUtils.isEmpty(svMy.get(j).id) && svMy.get(j).id.equals(dbChannel.id)) {
                        dbChannel.isNative = svMy.get(j).isNative;
                        dbChannel.url = svMy.get(j).url;
                        dbChannel.pic = svMy.get(j).pic;
                        dbChannel.name = svMy.get(j).name;
                    }
                }
            }
            // The results are written into the database bean, which then becomes the return value.
            dbData.myJson = ChannelHelper.channelArrayListToJSON(dbMy, 0);
            dbData.moreJson = ChannelHelper.channelArrayListToJSON(svCompareList, 1);
            dbData.navList = serverData.navList;
            dbData.preferenceKey = serverData.preferenceKey;

            serverData = dbData;
            // Makes syncData stamp and upload even if myJson looks unchanged.
            mHasMergedData = true;
        }

        return serverData;
    }

    /**
     * 根据数据生成我的、更多、活动的最终数据
     *
     * @param serverData
     */
    final synchronized void generateFinalData(ChannelListBean serverData) {
        // A null bean empties an existing map instead of setting it to null, so later get calls
        // return null lists.
        if (serverData == null) {
            if (finalData != null) {
                finalData.clear();
            }
            return;
        }
        // 我的
        ArrayList<Channel> dbMy = ChannelHelper.parserChannelStrToArrayList(serverData.myJson, 0);
        // 更多
        ArrayList<Channel> dbMore = ChannelHelper.parserChannelStrToArrayList(serverData.moreJson, 1);
        // 活动
        ArrayList<Channel> svActivity = ChannelHelper.parserChannelStrToArrayList(serverData.activityJson, 2);
        // 自定义书城
        ArrayList<Channel> noPureBookstore = new ArrayList<Channel>();
        // Custom bookstores come from the cached dbData field, not from the bean passed in; after
        // setNeedQueryDb the field is null and this list stays empty.
        if (dbData != null) {
            noPureBookstore = ChannelHelper.parserChannelStrToArrayList(dbData.customJson, 2);
        }
        ArrayList<String> navIndexs = ChannelHelper.parserChannelIds(serverData.navList);

        // An empty My list takes the first More channel, when that entry is non-null.
        if (dbMy.size() == 0 && dbMore.size() > 0 && dbMore.get(0) != null) {
            dbMy.add(0, dbMore.get(0));
            dbMore.remove(0);
        }

        // 如果服务器的活动中有本地之前没有的频道，则加入到我的
        for (int i = 0; i < svActivity.size(); i++) {
            Channel channel = svActivity.get(i);
            // Activity channels not yet in My or the custom list are inserted at their navList
            // position when it is in range, otherwise appended. A channel absent from navList
            // keeps whatever sortIndex it was parsed with.
            if (!noPureBookstore.contains(channel) && !dbMy.contains(channel)) {
                if (navIndexs.contains(channel.id)) {
                    channel.sortIndex = navIndexs.indexOf(channel.id);
                }
                if (dbMy.size() >= channel.sortIndex && channel.sortIndex >= 0) {
                    dbMy.add(channel.sortIndex, channel);
                } else {
                    dbMy.add(channel);
                }
            }
        }

        // 自定义书城加入更多
        if (noPureBookstore != null) {
            for (int i = 0; i < noPureBookstore.size(); i++) {
                Channel channel = noPureBookstore.get(i);
                if (!dbMore.contains(channel)) {
                    dbMore.add(channel);
                }
            }
        }

        // A ConcurrentHashMap is created only when finalData is null; otherwise the three lists
        // are replaced in the existing map.
        if (finalData == null) {
            finalData = new ConcurrentHashMap<String, ArrayList<Channel>>();
        }
        finalData.put(KEY_CHANNEL_MY, dbMy);
        finalData.put(KEY_CHANNEL_MORE, dbMore);
        finalData.put(KEY_CHANNEL_ACTIVITY, svActivity);


        SPHelper sph = SPHelper.getInstance();
        // The server preference key replaces the current one only when this fetch had no category
        // key and the stored date is not today.
        if (!mIsFirstFetchData && !Util.isToday(sph.getInt("sp_selected_channal_page", 0))) {
            mPresenerceKey = serverData.preferenceKey;
        }
    }

    public static ChannelManager getInstance() {
        return instance;
    }

    /**
     * 解析各种01型引导标识
     *
     * @param source
     * @return
     */
    final String getPreferenceKey(String source) {
        // Any comma in the source selects ch_feature before the exact matches are tried. Unknown
        // strings give an empty key, which ChannelFetchTask treats as having no preference.
        String key = "";
        if (source.contains(",")) {
            return "ch_feature";
        }

        switch (source) {
            case "&categories=3":// 综合
                key = "ch_publish";
                break;
            case "&categories=1":// 男生
                key = "ch_male";
                break;
            case "&categories=2":// 女生
                key = "ch_female";
                break;
            case "&categories=4":
                key = "ch_cartoon";
                break;
            case "&categories=5":
                key = "ch_earclub";
                break;
            default:
                break;
        }
        return key;
    }

    final ChannelListBean getDataFromDB() {
        // The flag is set before the query, so a null result is cached too. Later calls then
        // return null without querying until setNeedQueryDb or resetData clears the flag.
        if (!isQueryDB) {
            isQueryDB = true;
            dbData = ChannelDbHelper.getInstance().queryALL();
        }
        return dbData;
    }

    public void resetKeyMap(boolean draw) {
        // Unlike the constructor, the false branch does not add ch_zhangzhishi back.
        if (draw) {
            mKeyMap.clear();
        } else {
            mKeyMap.clear();
            mKeyMap.put("ch_earclub", true);
        }
    }

    public void commitRecommond() {
        // Continues only on a first install, with a signed-in user and a stored recommend flag of
        // false. That flag defaults to true, so a missing value also stops here.
        if (!Util.isFirstInstall()) {
            LOG.E(TAG, "commitRecommond - no first install return ");
            return;
        }
        if (TextUtils.isEmpty(Account.getInstance().getUserName())) {
            LOG.E(TAG, "commitRecommond - account is null rerturn ");
            return;
        }
        if (SPHelper.getInstance().getBoolean("personal_recommend_checked", true)) {
            LOG.E(TAG, "commitRecommond - is true return ");
            return;
        }
        // The callback only logs the result and changes no state.
        PluginRely.IPluginHttpListener callbackHost = new PluginRely.IPluginHttpListener() {

            @Override
            public <T> void onHttpEvent(int eventIndex, Object obj, Object... url) {
                switch (eventIndex) {
                    case 5:
                        // 更新成功
                        if (obj != null && obj instanceof String) {
                            String json = ((String) obj);
                            LOG.E(TAG, "recommond - success : " + json);
                        }
                        break;

                    case 0:
                    case -1:
                        LOG.E(TAG, "recommond - error");
                        break;
                    default:
                        break;
                }
            }
        };

        Map<String, String> param = new HashMap<String, String>();
        param.put("usr", Account.getInstance().getUserName());
        param.put("p2", Device.a);
        // addSignParam runs while the map holds only usr and p2; act and status are added after
        // it.
        AbstractAccountHandler.addSignParam(param);
        param.put("act", "update");
        param.put("status", SPHelper.getInstance().getBoolean("personal_recommend_checked", true) ? "open" : "closed");
        String url = URL.URL_PERSONAL_RECOMMAND + Util.getUrledParamStr(param);
        PluginRely.getUrlString(false, url, callbackHost, null);
    }

    public void fetchChannelData(String categories) {
        fetchChannelData(categories, null, null);
    }

    public void fetchChannelData(String categories, final Runnable onSuccess, final Runnable onFail) {
        // Without an eid from Account, no request is made: the tab strip is flagged for refresh
        // and neither callback runs.
        if (!Account.getInstance().hasZyEid()) {
            mNeedRefreshTabStrip = true;
            return;
        }
        // The task runs on the UI thread, where it may post a tab message before starting the HTTP
        // request.
        IreaderApplication.getInstance().runOnUiThread(new ChannelFetchTask(this, categories, onSuccess, onFail));
    }

    public void syncData(final ChannelListBean data) {
        syncData(data, true);
    }

    /**
     * @param data 数据, 是否上传 true上传 false 不上传
     */
    public void syncData(final ChannelListBean data, boolean upload) {
        if (data == null) {// 数据为空，清掉数据库
            ChannelDbHelper.getInstance().delete(data);
            return;
        }

        // The bean is stamped, and uploaded when asked, only if all of these hold: My differs from
        // the cached row, or there is no cached row, or a merge happened; this is not a
        // category-key fetch; updateTime differs from serverTime; and health mode is off. Stamping
        // updateTime with the current seconds makes the local copy newer in the next mergeChannel
        // comparison.
        if ((dbData == null || !data.myJson.equals(dbData.myJson) || mHasMergedData) && !mIsFirstFetchData && data.updateTime != data.serverTime && !DBUtils.isHealthyMode()) {
            data.updateTime = System.currentTimeMillis() / 1000;
            mHasMergedData = false;
            if (upload) {
                // The upload listener ignores every event, so the result of the post is not acted
                // on.
                ChannelHelper.getInstance().postChannelList(data, new HttpEventListener() {

                    @Override
                    public void onHttpEvent(BaseHttpRequest task, int eventIndex, Object object) {
                    }
                });
            }
        }
        // The bean is inserted whether or not it was uploaded. Clearing the cache afterwards makes
        // the next getDataFromDB read back what was written.
        ChannelDbHelper.getInstance().insert(data);
        setNeedQueryDb();
    }

    /**
     * 重新置数据
     */
    public synchronized void resetData() {
        isQueryDB = false;
        dbData = null;
        if (finalData != null) {
            clearChannelData(finalData.get(KEY_CHANNEL_MY));//我的
            clearChannelData(finalData.get(KEY_CHANNEL_MORE));//更多
            clearChannelData(finalData.get(KEY_CHANNEL_ACTIVITY));//活动
        }
        // A null finalData makes the next getFinalData rebuild from the database or from the
        // default.
        finalData = null;
    }

    private void clearChannelData(ArrayList<Channel> channels) {
        int size = channels != null ? channels.size() : 0;
        for (int i = 0; i < size; i++) {
            Channel ch = channels.get(i);
            // Each cached fragment goes through detach, pause, stop, destroyView and destroy in
            // that order. The client reference is dropped only when a fragment existed.
            if (ch.mFragmentClient != null) {//重置以前的缓存数据
                if (ch.mFragmentClient.getFragment() != null
                        && ch.mFragmentClient.getFragment() instanceof WebFragment
                        && ((WebFragment) ch.mFragmentClient.getFragment()).getWebView() != null) {
                    ((WebFragment) ch.mFragmentClient.getFragment()).getWebView().clearScrollContainersListener();
                }
                if (ch.mFragmentClient.getFragment() != null) {
                    ch.mFragmentClient.getFragment().onDetach();
                    ch.mFragmentClient.getFragment().onPause();
                    ch.mFragmentClient.getFragment().onStop();
                    ch.mFragmentClient.getFragment().onDestroyView();
                    ch.mFragmentClient.getFragment().onDestroy();
                    ch.mFragmentClient = null;
                }
            }
        }
    }

    /**
     * 下次读取时重新查询数据库
     */
    public synchronized void setNeedQueryDb() {
        isQueryDB = false;
        dbData = null;
    }

    public synchronized ArrayList<Channel> getSafeData(String key) {
        // Reads through getFinalData, which builds the data first if needed.
        ArrayList<Channel> channelList = (ArrayList<Channel>) getInstance().getFinalData().get(key);
        try {
            // A JSON round trip produces separate Channel objects. mFragmentClient is then set
            // from the originals by index, so the copies point at the same fragment clients.
            String jsonString = JSON.toJSONString(channelList);
            List<Channel> clonedChannels = JSON.parseArray(jsonString, Channel.class);
            int channelListSize = channelList.size();
            int clonedChannelsListSize = clonedChannels.size();

            // If the counts differ, a non-empty copy is returned without fragment clients set from
            // the originals; otherwise the original list is returned.
            if (channelList == null || clonedChannels == null || channelListSize != clonedChannelsListSize) {
                return clonedChannels != null && !clonedChannels.isEmpty() ? (ArrayList<Channel>) clonedChannels : channelList;
            }

            // clone后的改为原始调用
            for (int i = 0; i < channelListSize; i++) {
                Channel raw = channelList.get(i);
                if (raw == null) {
                    continue;
                }

                if (raw.mFragmentClient != null && clonedChannels.get(i) != null) {
                    clonedChannels.get(i).mFragmentClient = raw.mFragmentClient;
                }
            }

            return !clonedChannels.isEmpty() ? (ArrayList<Channel>) clonedChannels : channelList;
        } catch (Exception e) {
            // On any exception, the original cached list is returned instead of a copy.
            LOG.e(e);
        }
        return channelList;
    }

    /**
     * 读取数据库或默认数据，生成最终数据
     *
     * @return
     */
    public synchronized Map<String, ArrayList<Channel>> getFinalData() {
        // Built once from the database row, or else the bundled default for the preference key.
        // The chosen bean stays in dbData, so later getDataFromDB calls return the default as the
        // database copy until the cache is cleared.
        if (finalData == null) {
            getDataFromDB();
            if (dbData == null) {
                dbData = getDefaultChannel(mPresenerceKey);
            }
            generateFinalData(dbData);
        }

        return finalData;
    }

    private ChannelListBean getDefaultChannel(String channelKey) {
        String key;
        // An empty key and any unrecognised key both load channel.txt.
        if (TextUtils.isEmpty(channelKey)) {
            key = "channel.txt";
        } else {
            switch (channelKey) {
                case "ch_earclub":
                    key = "channel_voice.txt";
                    break;
                case "ch_publish":
                    key = "channel_publish.txt";
                    break;
                case "ch_male":
                    key = "channel_male.txt";
                    break;
                case "ch_female":
                    key = "channel_female.txt";
                    break;
                case "ch_cartoon":
                    key = "channel_cartoon.txt";
                    break;
                default:
                    key = "channel.txt";
                    break;
            }
        }
        StringBuilder buffer = new StringBuilder();
        String line = null;
        AssetManager manager = APP.getAppContext().getAssets();
        // Lines are joined without separators. On an IOException the buffer is emptied, so an
        // empty string is handed to the parser.
        try (BufferedReader in = new BufferedReader(new InputStreamReader(manager.open(key)))) {
            line = in.readLine();
            while (line != null) {
                buffer.append(line);
                line = in.readLine();
            }
        } catch (IOException e) {
            LOG.e(e);
            buffer.delete(0, buffer.length());
        }

        // the bundled pages stand on the configured server
        String channelJsonStr = buffer.toString().trim().replace(URL.DEFAULT_BASE_URL, URL.BASE_URL);
        return ChannelHelper.getInstance().parserChannelListJsonBean(channelJsonStr);
    }

    /**
     * 根据分类id锁定在导航的位置
     *
     * @param cat
     * @return
     */
    public synchronized int getChannelIndex(String cat) {
        modifyOldKey(cat);
        int index = -1;
        // A result of -1 means no match: an empty key, no final data, no My list, or an id not
        // present. Only the My list is searched; for example, My [ch_male, ch_female] with cat
        // ch_female gives 1.
        if (TextUtils.isEmpty(cat) || finalData == null) {
            return index;
        }
        ArrayList<Channel> saveChannels = finalData.get(KEY_CHANNEL_MY);

        if (saveChannels == null) {
            return index;

        }
        int len = saveChannels.size();
        for (int i = 0; i < len; i++) {
            Channel channel = saveChannels.get(i);
            if (cat.equals(channel.id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * 获取导航列表
     *
     * @return
     */
    public synchronized String getNavList() {
        // Builds from the database, or else the default, and regenerates finalData from that bean.
        // Later calls return the cached bean's navList until ChannelFetchListener replaces
        // finalChannelJson.
        if (finalChannelJson == null) {
            finalChannelJson = getDataFromDB();
            if (finalChannelJson == null) {
                finalChannelJson = getDefaultChannel(mPresenerceKey);
            }
            generateFinalData(finalChannelJson);
        }
        return finalChannelJson.navList;
    }

    /**
     * 优先页签在导航中的位置
     *
     * @return
     */
    public int getPreferenceIndex() {
        return getChannelIndex(mPresenerceKey);
    }

    /**
     * 旧的readclub页签，当前不做处理
     *
     * @param key
     */
    private void modifyOldKey(String key) {
        "ch_readClub".equals(key);
    }

    /**
     * 页签在导航中的位置
     *
     * @param key
     * @return
     */
    public int getJumpIndex(String key) {
        return getChannelIndex(key);
    }


    /**
     * 数据库中是否已有页签数据
     *
     * @return
     */
    public boolean isFetchedData() {
        // Uses the cached query, so the result reflects the last database read unless the cache
        // was cleared.
        if (getDataFromDB() == null) {
            return false;
        }
        return true;
    }

    /**
     * ChannelFetchListener sets this flag to true after each handled response, whether or not
     * parsing succeeded.
     */
    public synchronized boolean isChannelChanged() {
        return mChannelIsChanged;
    }

    public synchronized void setChannelIsChanged(boolean isChanged) {
        mChannelIsChanged = isChanged;
    }

    public boolean needRefreshTabStrip() {
        return mNeedRefreshTabStrip;
    }

    public void setNeedRefreshTabStrip(boolean needRefresh) {
        mNeedRefreshTabStrip = needRefresh;
    }

    public boolean isRequestFail() {
        return mRequestFail;
    }

    public void setRequestFail(boolean fail) {
        mRequestFail = fail;
    }

    public void setOtherPagePresenerceKey(String presenerceKey) {
        mOtherPagePresenerceKey = presenerceKey;
    }

    public void setFromPush(boolean hasPush) {
        mFromPush = hasPush;
    }

    public boolean isFromPush() {
        return mFromPush;
    }

	public String getOtherPagePresenerceKey() {
		return mOtherPagePresenerceKey;
	}

	/**
	 * Resets the key that setOtherPagePresenerceKey stored, so getOtherPagePresenerceKey returns
	 * null until it is set again.
	 */
	public void clearOtherpagePresenerceKey() {
		mOtherPagePresenerceKey = null;
	}
}
