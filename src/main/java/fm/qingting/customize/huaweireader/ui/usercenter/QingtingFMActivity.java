/*
 * Builds the user center page: horizontal previews of play history and downloads, entry rows that
 * open the history, download, collection and order pages, and play quality, download quality and
 * traffic tip settings kept in PlaySpeedConfig. onCreate looks up views, registers
 * trafficTipListener, builds both adapters and reads the settings. onStart binds historyObserver
 * and downloadObserver to fresh DAO LiveData and observes login state. onDestroy closes the
 * quality dialog and removes the observers and the registry listener. The quality dialog reads
 * qualityTarget to decide which setting it shows.
 */
package fm.qingting.customize.huaweireader.ui.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.AlbumHorizontalAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.db.bean.AlbumDownloadHistory;
import fm.qingting.customize.huaweireader.common.db.pojo.Album;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.SpecialBoundarySpacingItemDecoration;
import fm.qingting.customize.huaweireader.module.download.ui.DownloadActivity;
import fm.qingting.customize.huaweireader.module.order.ui.MyOrderActivity;

import java.util.Collections;
import java.util.List;

import unnamed.AlbumItem;
import unnamed.AlbumItemMapper;
import com.torbedor.iReader.tools.function.FunctionNoParamNoResult;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.DensityUtil;
import unnamed.DownloadItemClickListener;
import unnamed.DownloadItemMapper;
import unnamed.DownloadObserver;
import unnamed.HistoryItemClickListener;
import unnamed.HistoryObserver;
import unnamed.ListenerRegistry;
import unnamed.LoginStateObserver;
import unnamed.PageLauncher;
import unnamed.PlaySpeedConfig;
import unnamed.QualityAdapter;
import unnamed.QualityCancelListener;
import unnamed.QualityItemClickListener;
import unnamed.UserCenterRefreshListener;
import unnamed.TrafficTipChangeListener;

/**
 * 个人中心
 */
public class QingtingFMActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh container; setupRefresh attaches UserCenterRefreshListener to it.
     */
    public SmartRefreshLayout refreshLayout;

    /**
     * 播放历史
     */
    public RelativeLayout historyLayout;
    /**
     * Horizontal preview of recent play history; its visibility is the opposite of
     * historyDivider's.
     */
    public RecyclerView historyRecycler;
    /**
     * 下载列表
     */
    public RelativeLayout downloadLayout;
    public RecyclerView downloadRecycler;
    /**
     * 收藏夹
     */
    public RelativeLayout collectionLayout;
    /**
     * 我的订单
     */
    public RelativeLayout orderLayout;
    /**
     * 播放质量
     */
    public RelativeLayout playQualityLayout;
    public TextView playQualityText;
    /**
     * 下载质量
     */
    public RelativeLayout downloadQualityLayout;
    public TextView downloadQualityText;
    /**
     * 流量提醒
     */
    public ImageView trafficTipIcon;

    // 历史分隔线
    public View historyDivider;
    // 下载分隔线
    public View downloadDivider;

    /**
     * One adapter per preview list, each created once by its setup method.
     */
    public AlbumHorizontalAdapter<Album> historyAdapter;
    public AlbumHorizontalAdapter<AlbumDownloadHistory> downloadAdapter;

    // 是否使用蜂窝网络提醒
    public boolean trafficTipEnabled = true;

    // 播放相关配置
    // 播放音质
    public boolean playHighQuality;
    // 下载音质
    public boolean downloadHighQuality;
    /**
     * Kept so onDestroy can dismiss a dialog that is still open.
     */
    public BottomSheetDialog qualityDialog;
    /**
     * Loaded in bindViews; index 0 is shown for high quality and index 1 otherwise, so the array
     * needs at least two entries.
     */
    public String[] qualityOptions;
    final static int PLAY_QUALITY = 0;
    final static int DOWNLOAD_QUALITY = 1;
    /**
     * Records which row opened the dialog; showQualityDialog reads this field to pick its title
     * and current value, so onClick sets it before the call.
     */
    public int qualityTarget = PLAY_QUALITY;

    // 数据源
    public LiveData<List<Album>> historyLiveData;
    public LiveData<List<AlbumDownloadHistory>> downloadLiveData;

    /**
     * The same instance is registered in setupLists and unregistered in onDestroy, so the registry
     * can remove it.
     */
    public FunctionNoParamNoResult trafficTipListener = new TrafficTipChangeListener(QingtingFMActivity.this, "change_traffic_tip");

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qingting_fm;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The title comes from the "page_title" extra and falls back to "个人中心" when there is no
        // intent, no extra or an empty string. bindViews must run before setupLists and
        // refreshSettings, which use the views and qualityOptions.
        super.onCreate(savedInstanceState);
        String title = "";
        if (getIntent() != null) {
            title = getIntent().getStringExtra("page_title");
        }
        if (TextUtils.isEmpty(title)) {
            title = "个人中心";
        }
        setLeftTitle(title);
        // 绑定控件
        bindViews();
        setupLists();
        refreshSettings();
    }

    @Override
    public void onStart() {
        // Each start binds fresh LiveData queries and observes login state again, with observers
        // tied to this activity's lifecycle.
        super.onStart();
        refreshData2();
        observeAlbums();
        observeSettings();
    }

    /**
     * Re-binds both the history and the download queries.
     */
    public final void refreshData2() {
        observeAlbums();
        observeDownloads();
    }

    @Override
    public void onDestroy() {
        // Dismissing before super.onDestroy keeps the bottom sheet window from outliving the
        // activity.
        if (qualityDialog != null) {
            qualityDialog.dismiss();
            qualityDialog = null;
        }
        super.onDestroy();
        unobserveDownloads();
        unobserveAlbums();
        ListenerRegistry.getInstance().unregister(trafficTipListener);
    }

    /**
     * Every row and the traffic icon send their clicks to onClick.
     */
    public final void bindViews() {
        // 刷新数据
        refreshLayout = findViewById(R.id.refresh_layout);

        // 播放历史
        historyLayout = findViewById(R.id.rl_qingtingfm_history);
        historyRecycler = findViewById(R.id.recycler_qingtingfm_history);

        // 下载列表
        downloadLayout = findViewById(R.id.rl_qingtingfm_download);
        downloadRecycler = findViewById(R.id.recycler_qingtingfm_download);

        // 收藏列表
        collectionLayout = findViewById(R.id.rl_qingtingfm_collection);
        orderLayout = findViewById(R.id.rl_qingtingfm_order);
        playQualityLayout = findViewById(R.id.rl_qingtingfm_playquality_selection);
        playQualityText = findViewById(R.id.tv_qingtingfm_playquality);
        downloadQualityLayout = findViewById(R.id.rl_qingtingfm_downloadquality_selection);
        downloadQualityText = findViewById(R.id.tv_qingtingfm_downloadquality);
        trafficTipIcon = findViewById(R.id.img_qingtingfm_trafficTip);

        historyDivider = findViewById(R.id.view_history_divider);
        downloadDivider = findViewById(R.id.view_download_divider);


        historyLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        collectionLayout.setOnClickListener(this);
        orderLayout.setOnClickListener(this);
        playQualityLayout.setOnClickListener(this);
        downloadQualityLayout.setOnClickListener(this);
        trafficTipIcon.setOnClickListener(this);

        // 获取默认数据
        qualityOptions = getResources().getStringArray(R.array.selection_download_data);

    }

    /**
     * 监听登录状态
     */
    public final void observeSettings() {
        // The login check's result goes to LoginStateObserver for as long as this activity's
        // lifecycle lasts.
        loginHW2(false).observe(this, new LoginStateObserver(QingtingFMActivity.this));
    }

    // 刷新设置
    public final void refreshSettings() {
        refreshPlaySettings();
    }

    /**
     * Returns without touching views once the activity is destroyed. For example, playHighQuality
     * true shows qualityOptions[0] and false shows qualityOptions[1].
     */
    public final void refreshPlaySettings() {
        if (isDestroyed()) {
            return;
        }
        // 获取流量提醒
        trafficTipEnabled = PlaySpeedConfig.getInstance().isTrafficTipEnabled();
        trafficTipIcon.setSelected(trafficTipEnabled);
        // 获取播放质量
        playHighQuality = PlaySpeedConfig.getInstance().isPlayHighQuality();
        // 获取下载质量
        downloadHighQuality = PlaySpeedConfig.getInstance().isDownloadHighQuality();

        // 展示
        playQualityText.setText(playHighQuality ? qualityOptions[0] : qualityOptions[1]);
        downloadQualityText.setText(downloadHighQuality ? qualityOptions[0] : qualityOptions[1]);
    }


    /**
     * The traffic tip listener is registered before the lists and refresh behavior are set up.
     */
    public final void setupLists() {
        ListenerRegistry.getInstance().register(trafficTipListener);
        setupHistoryAdapter();
        setupDownloadAdapter();
        setupRefresh();
    }

    public final void setupHistoryAdapter() {
        // The null check keeps a second call from adding a second spacing decoration; 8 dp is
        // converted to pixels for this screen before it is passed in.
        if (historyAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            historyRecycler.setLayoutManager(layoutManager);
            int horizontalPadding = this.getResources().getDimensionPixelSize(R.dimen.C_padding_xl);
            int radius = DensityUtil.dp2px(this, 8);
            historyRecycler.addItemDecoration(new SpecialBoundarySpacingItemDecoration(horizontalPadding, radius));
            historyRecycler.setHasFixedSize(true);
            historyAdapter = new AlbumHorizontalAdapter<>();
            historyAdapter.setOnItemClickListener(new HistoryItemClickListener(this));
            historyRecycler.setAdapter(historyAdapter);
        }
    }

    public final void setupDownloadAdapter() {
        // Same setup as the history list, with download rows opening through
        // DownloadItemClickListener.
        if (downloadAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            downloadRecycler.setLayoutManager(layoutManager);
            int horizontalPadding = this.getResources().getDimensionPixelSize(R.dimen.C_padding_xl);
            int radius = DensityUtil.dp2px(this, 8);
            downloadRecycler.addItemDecoration(new SpecialBoundarySpacingItemDecoration(horizontalPadding, radius));
            downloadRecycler.setHasFixedSize(true);
            downloadAdapter = new AlbumHorizontalAdapter<>();
            downloadAdapter.setOnItemClickListener(new DownloadItemClickListener(QingtingFMActivity.this));
            downloadRecycler.setAdapter(downloadAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // Navigation rows open their pages through PageLauncher; quality rows set qualityTarget
        // and open the dialog; the traffic icon toggles its flag, updates the icon and saves the
        // new value.
        int id = v.getId();
        if (id == R.id.rl_qingtingfm_history) {
            // 播放历史
            PageLauncher.getInstance().start(QingtingFMActivity.this, PlayHistoryRecordActivity.class);

        } else if (id == R.id.rl_qingtingfm_download) {
            // 下载详情
            PageLauncher.getInstance().start(QingtingFMActivity.this, DownloadActivity.class);

        } else if (id == R.id.rl_qingtingfm_collection) {
            // 我的收藏详情
            PageLauncher.getInstance().start(QingtingFMActivity.this, MyCollectionActivity.class);
        } else if (id == R.id.rl_qingtingfm_order) {
            // 我的订单
            PageLauncher.getInstance().start(QingtingFMActivity.this, MyOrderActivity.class);
        }
        else if (id == R.id.rl_qingtingfm_playquality_selection) {
            qualityTarget = PLAY_QUALITY;
            showQualityDialog(qualityTarget);

        } else if (id == R.id.rl_qingtingfm_downloadquality_selection) {
            qualityTarget = DOWNLOAD_QUALITY;
            showQualityDialog(qualityTarget);

        } else if (id == R.id.img_qingtingfm_trafficTip) {
            // 切换流量提醒开关状态并保存
            trafficTipEnabled = !trafficTipEnabled;
            trafficTipIcon.setSelected(trafficTipEnabled);
            PlaySpeedConfig.getInstance().setTrafficTipEnabled(trafficTipEnabled);
        }

    }

    public final void observeDownloads() {
        // Each call builds a new LiveData and attaches the shared downloadObserver instance.
        downloadLiveData = AppDatabase.getInstance(this).getDownloadHistoryDao().findAlbumDownloadHistoryListLimit10();
        downloadLiveData.observe(this, downloadObserver);
    }

    /**
     * 专辑显示
     */
    public final void observeAlbums() {
        // Each call builds a new history LiveData and attaches the shared historyObserver.
        historyLiveData = AppDatabase.getInstance(getApplicationContext()).getAlbumDao().findAllLimit10();
        historyLiveData.observe(this, historyObserver);
    }

    public final void unobserveAlbums() {
        // The null check covers a destroy before any onStart has set the LiveData.
        if (historyLiveData != null) {
            historyLiveData.removeObserver(historyObserver);
        }
    }

    /**
     * Kept in a field so removeObserver gets the instance that was registered.
     */
    public Observer<List<Album>> historyObserver = new HistoryObserver(QingtingFMActivity.this);

    public final void unobserveDownloads() {
        if (downloadLiveData != null) {
            downloadLiveData.removeObserver(downloadObserver);
        }
    }

    public Observer<List<AlbumDownloadHistory>> downloadObserver = new DownloadObserver(QingtingFMActivity.this);


    public final void setupRefresh() {
        refreshLayout.b(false);
        refreshLayout.a(new UserCenterRefreshListener(QingtingFMActivity.this));
    }

    /**
     * Null or empty input gives an immutable empty list; otherwise each album becomes an
     * AlbumItem, in order, on the calling thread.
     */
    public final List<AlbumItem<Album>> wrapAlbums(final List<Album> dbList) {
        if (dbList == null || dbList.isEmpty()) {
            return Collections.emptyList();
        }
        return Observable.fromIterable(dbList).map(new AlbumItemMapper(QingtingFMActivity.this)).toList().blockingGet();

    }

    /**
     * Same wrapping for download records, through DownloadItemMapper.
     */
    public final List<AlbumItem<AlbumDownloadHistory>> wrapDownloads(final List<AlbumDownloadHistory> dbList) {
        if (dbList == null || dbList.isEmpty()) {
            return Collections.emptyList();
        }
        return Observable.fromIterable(dbList).map(new DownloadItemMapper(QingtingFMActivity.this)).toList().blockingGet();

    }

    public final void setHistoryVisible(final boolean isVisible) {
        // The divider is shown only when the list is hidden: true shows the list and hides the
        // divider.
        historyRecycler.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        historyDivider.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    public final void setDownloadVisible(final boolean isVisible) {
        // Same inverse switch for the download list and its divider.
        downloadRecycler.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        downloadDivider.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }

    /**
     * 音质选择
     */
    public final void showQualityDialog(final int type) {

        // A new sheet is built on every call and cannot be closed by touching outside it; the
        // previous reference in qualityDialog is replaced.
        BottomSheetDialog dialog = new BottomSheetDialog(QingtingFMActivity.this, R.style.BottomSheetDialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.bottom_sheet_selection);

        TextView typeText = (TextView) dialog.findViewById(R.id.tv_bottomsheet_title);
        TextView cancelText = (TextView) dialog.findViewById(R.id.tv_bottomsheet_cancel);
        ListView list = (ListView) dialog.findViewById(R.id.list_bottomsheet_download);

        QualityAdapter adapter;
        // The adapter gets the options and the current flag of whichever setting qualityTarget
        // names.
        if (qualityTarget == PLAY_QUALITY) {
            typeText.setText(this.getText(R.string.bottom_sheet_play));
            adapter = new QualityAdapter(getContext(), qualityOptions, playHighQuality);
        } else {
            typeText.setText(this.getText(R.string.bottom_sheet_download));
            adapter = new QualityAdapter(getContext(), qualityOptions, downloadHighQuality);
        }

        list.setAdapter(adapter);

        // Both listeners get the dialog so they can close it after a choice or a cancel.
        list.setOnItemClickListener(new QualityItemClickListener(QingtingFMActivity.this, dialog));
        cancelText.setOnClickListener(new QualityCancelListener(QingtingFMActivity.this, dialog));
        // 保存引用，页面销毁时关闭
        qualityDialog = dialog;
        dialog.show();

    }

}
