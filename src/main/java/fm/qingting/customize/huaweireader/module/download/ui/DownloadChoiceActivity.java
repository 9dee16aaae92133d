/*
 * Lets the user pick programs of one album, identified by the "channelId" extra, and queue them
 * with the Downloader singleton. onCreate finds the views and fills the adapter with the current
 * download tasks. It also observes this album's DownloadHistory rows in the database and requests
 * login data, album detail and the program list, each request taking a listener built with this
 * activity. Selection changes from the adapter flow into updateSelection, which fills
 * mStatusDataMap and the size estimate mFlowDesc that startDownload later reads. startDownload
 * refuses to run while mAlbumDetail is null.
 */
package fm.qingting.customize.huaweireader.module.download.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.pojo.Download;
import fm.qingting.customize.huaweireader.common.db.pojo.DownloadHistory;
import fm.qingting.customize.huaweireader.common.download.DownloadCallback;
import fm.qingting.customize.huaweireader.common.download.DownloadModel;
import fm.qingting.customize.huaweireader.common.download.DownloadUtil;
import fm.qingting.customize.huaweireader.common.download.Downloader;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.module.download.adapter.DownloadChoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlbumDetailListener;
import unnamed.AlbumRemoteDeleter;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ChoiceRefreshListener;
import unnamed.ConfirmDialogHelper;
import unnamed.DataSizeFormatter;
import unnamed.DownloadChoiceCallback;
import unnamed.DownloadHistoryObserver;
import unnamed.DownloadManagerEntryListener;
import unnamed.IntParser;
import unnamed.LoginDataListener;
import unnamed.LoginResultObserver;
import unnamed.MobileDataConfirmListener;
import unnamed.NetworkUtil;
import unnamed.PlaySpeedConfig;
import unnamed.ProgramListListener;
import unnamed.ToastHelper;

/**
 * 批量下载选集页面
 */
@Route(path = "/fmdownload/choice")
public class DownloadChoiceActivity extends BaseActivity {

    // 列表刷新布局
    public SmartRefreshLayout refreshLayout;

    // 节目列表RecyclerView
    public RecyclerView mRecyclerView;

    // 下载选择适配器
    public DownloadChoiceAdapter mAdapter;

    // 当前加载页码
    public int curPage;

    // 专辑ID
    public String aId;

    // 选择描述、下载按钮
    public TextView mSelectDesc, mTvDownload;

    // 已选节目数据映射
    public Map<Integer, ProgramStatusData> mStatusDataMap = new HashMap<>();

    // 下载历史数据
    public LiveData<List<DownloadHistory>> mDownloadHistory;

    // 专辑详细信息
    public BookDetail mAlbumDetail;

    // 单位时长的数据大小
    public long mUnitSize;

    // 可用空间描述
    public String mEnableDownloadSpace;

    // 预计数据流量描述
    public String mFlowDesc;

    /**
     * 获取布局ID
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_download_choice;
    }

    /**
     * 创建presenter
     */
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * 值为 1 时重新监听登录结果
     */
    @Override
    public void onIntChanged(int intDownloadCount) {
        // A value of 1 subscribes to the login result again; any other value only reaches the base
        // class.
        super.onIntChanged(intDownloadCount);
        if (intDownloadCount == 1) {
            setListener();
        }
    }

    /**
     * The order in onCreate matters. setUnitSize runs before setToolbar because setToolbar calls
     * updateSelection, which multiplies by mUnitSize and writes into mSelectDesc. setList must run
     * before setDownloads, which uses mAdapter. downloadCallback and mDownloadObserver are field
     * initializers, so they are set at construction even though they are declared last.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        refreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler_view);
        mSelectDesc = findViewById(R.id.tv_select_desc);
        //点击下载按钮
        mTvDownload = findViewById(R.id.tv_download);
        // getStringExtra gives null when the extra is absent; aId is passed as-is to the requests
        // and through IntParser for the database query.
        aId = getIntent().getStringExtra("channelId");
        setUnitSize();
        setToolbar();
        setDownloadListener();
        setList();
        initLiveData();
        setDownloads();
        loadNextPage();
        loadAlbumDetail();
        setRefreshListener();
        setListener();
        // Seeds the count display from the Downloader's current task count rather than waiting for
        // a callback.
        onListSizeChange(Downloader.getInstance().getDownloadCount());
        // Without network the no-network state is shown, but the requests above have already been
        // issued.
        if (!NetworkUtil.isAvailable()) {
            showNoNetwork(true);
        }
    }

    @Override
    public void onDestroy() {
        // The Downloader singleton outlives this activity, so without this it would keep calling a
        // callback bound to a destroyed screen.
        Downloader.getInstance().unregisterCallback(downloadCallback);
        super.onDestroy();
    }

    /**
     * 初始化liveData
     */
    public final void initLiveData() {
        // The query is keyed by the album id parsed to an int; observing with this activity as
        // lifecycle owner stops updates once it is destroyed.
        mDownloadHistory =
                AppDatabase.getInstance(AppContextHolder.getContext())
                        .getDownloadHistoryDao()
                        .getDownloadHistoryByAlbumId(IntParser.parse(aId));
        mDownloadHistory.observe(this, mDownloadObserver);
    }

    /**
     * 根据音质设置单位数据大小及可用空间
     */
    public final void setUnitSize() {
        // mUnitSize is the factor updateSelection multiplies the total duration by: 8000 for high
        // quality, 3000 otherwise. The available-space text is read only here and is not refreshed
        // later.
        if (PlaySpeedConfig.getInstance().isDownloadHighQuality()) {
            mUnitSize = 8000;
        } else {
            mUnitSize = 3000;
        }
        mEnableDownloadSpace = DataSizeFormatter.getAvailableSpace();
    }

    /**
     * 同步当前下载任务并注册回调
     */
    public final void setDownloads() {
        List<DownloadModel> downloadList = Downloader.getInstance().getDownloadList();
        // The adapter gets the already queued tasks before the callback is registered, so later
        // updates start from the current list.
        mAdapter.updateDownloadModels(downloadList);
        // 注册下载回调
        Downloader.getInstance().registerCallback(downloadCallback);
    }

    /**
     * 下载按钮点击
     */
    public final void setDownloadListener() {
        mTvDownload.setOnClickListener(v -> startDownload());
    }

    /**
     * 开始下载已选节目
     */
    public final void startDownload() {
        // Checks run in order: no network, then missing album detail, each stopping with a toast;
        // only after both does the network type matter.
        if (!NetworkUtil.isAvailable()) {
            ToastHelper.getInstance().show("网络异常");
            return;
        }
        if (mAlbumDetail == null) {
            ToastHelper.getInstance().show("专辑详情获取失败，请刷新重试");
            return;
        }
        // On mobile data with the reminder on, only the dialog is shown, quoting mFlowDesc from
        // the latest updateSelection; this branch queues nothing and keeps the selection.
        if (!NetworkUtil.isWifi() && PlaySpeedConfig.getInstance().isMobileNetworkRemind()) {
            String content = "当前正在使用移动网络，下载将消耗 " + mFlowDesc + " 数据流量，是否继续？";
            ConfirmDialogHelper.show(this, "下载提示", content, "继续", "取消",
                    new MobileDataConfirmListener(this));
        } else {
            // Selected programs plus album detail become Download records, are queued, and the
            // adapter selection is cleared.
            List<Download> newDownload = DownloadUtil.transformData(mStatusDataMap, mAlbumDetail);
            Downloader.getInstance().addDownload(newDownload);
            mAdapter.clearSelection();
        }
    }

    /**
     * 初始化toolbar
     */
    public final void setToolbar() {
        setLeftTitle("批量下载");
        setRightImageButton(R.drawable.qt_svg_ic_downloadmanager, new DownloadManagerEntryListener(this));
        // An empty map resets the text to zero programs with a size formatted from 0.
        updateSelection(new HashMap<>());
    }

    /**
     * 初始化列表
     */
    public final void setList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false);
        mRecyclerView.setLayoutManager(layoutManager);
        // 固定 RecyclerView 大小
        mRecyclerView.setHasFixedSize(true);
        // 设置适配器
        mAdapter = new DownloadChoiceAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // 选中项变化时更新选择信息
        mAdapter.setSelectionListener(this::updateSelection);
    }

    /**
     * 更新当前选中的节目数以及将要下载的节目占用的流量
     *
     * @param programStatusDataMap 当前选中的节目数据
     */
    public final void updateSelection(Map<Integer, ProgramStatusData> programStatusDataMap) {
        // The adapter's map is copied into mStatusDataMap rather than kept, so this activity owns
        // its own map.
        mStatusDataMap.clear();
        mStatusDataMap.putAll(programStatusDataMap);
        // Example: programs with durations 100 and 200 sum to 300; at standard quality 300 × 3000
        // = 900000 goes to DataSizeFormatter. The sum is an int, but the product is long because
        // mUnitSize is long.
        int sumDuration = 0;
        for (Map.Entry<Integer, ProgramStatusData> map : mStatusDataMap.entrySet()) {
            sumDuration += map.getValue().getProgramData().getDuration();
        }
        // 预估占用的磁盘及流量计算
        mFlowDesc = DataSizeFormatter.format(sumDuration * mUnitSize);
        String desc = getResources().getStringArray(R.array.selection_download_data)[1];
        if (PlaySpeedConfig.getInstance().isDownloadHighQuality()) {
            desc = getResources().getStringArray(R.array.selection_download_data)[0];
        }

        // The text shows the selected count, the estimated size and the available space read in
        // setUnitSize.
        String selectDesc = programStatusDataMap.size() + "集（" + mFlowDesc + ", 可用空间"
                + mEnableDownloadSpace + "）";
        mSelectDesc.setText(selectDesc);
    }

    /**
     * 下载任务数量变化
     */
    public final void onListSizeChange(int size) {
        // Passes the count to the base class display and logs it; it is also called at startup
        // with the Downloader's count.
        setDownloadCount(size);
        AppLogger.log("DownloadChoiceActivity>onListSizeChange>" + size);
    }

    /**
     * 监听登录结果
     */
    public final void setListener() {
        // Observes the login result with this activity as lifecycle owner; called from onCreate
        // and from onIntChanged(1).
        loginHW2(false).observe(this, new LoginResultObserver(this));
    }

    /**
     * 已登录时发起请求
     */
    public final void loadNextPage() {
        // 未登录时不请求
        if (!UserTokenUtil.instance().isLogin()) {
            // Without a login, no login data is requested.
            return;
        }
        AlbumRemoteDeleter.requestLoginData(aId, getNetWorkTag(), new LoginDataListener(this));
    }

    /**
     * 请求专辑详情
     */
    public final void loadAlbumDetail() {
        // Album detail is requested whether or not the user is logged in; until it is set,
        // startDownload stops with a toast.
        AlbumRemoteDeleter.requestAlbumDetail(getNetWorkTag(), aId, new AlbumDetailListener(this));
    }

    /**
     * 请求当前页的节目列表
     */
    public final void loadProgramPage() {
        // Fetches whatever page number curPage holds when this is called.
        AlbumRemoteDeleter.requestProgramList(aId, curPage, getNetWorkTag(), new ProgramListListener(this));
    }

    /**
     * 设置刷新与加载更多监听
     */
    public final void setRefreshListener() {
        refreshLayout.a(new ChoiceRefreshListener(this));
    }

    /**
     * 节目数据转换为节目状态数据
     */
    public final List<ProgramStatusData> toStatusDataList(List<ProgramData> programDatas) {
        // Wraps each ProgramData in order; an empty input gives an empty list.
        List<ProgramStatusData> programStatusDatas = new ArrayList<>();
        for (int i = 0; i < programDatas.size(); i++) {
            programStatusDatas.add(new ProgramStatusData(programDatas.get(i)));
        }
        return programStatusDatas;
    }

    /**
     * 展示节目列表
     */
    public final void showList(List<ProgramStatusData> replaceList) {
        // Page 1 replaces the adapter data; any later page is appended.
        if (curPage == 1) {
            mAdapter.setNewData(replaceList);
        } else {
            mAdapter.addData(replaceList);
        }
        // 30 is the full page size here. A page of exactly 30 keeps load-more on, while a page of
        // 12, or an empty page, marks the last page.
        if (replaceList.size() != 30) {
            // 当前页数量不足 表示已经加载到最后一页，不再加载更多
            refreshLayout.b(false);
        } else {
            // 开启加载更多
            refreshLayout.b(true);
        }
    }

    /**
     * 结束刷新或加载更多
     */
    public final void finishLoad() {
        // Uses the same page-1 test as showList to choose which refreshLayout call ends the load.
        if (curPage == 1) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

    // 下载任务回调
    public DownloadCallback downloadCallback = new DownloadChoiceCallback(this);

    // 下载历史观察者
    public Observer<List<DownloadHistory>> mDownloadObserver = new DownloadHistoryObserver(this);
}
