/*
 * Shows the recommendation list for one category tab, first from a per-category JSON cache in
 * preferences and then from a network request. onCreate reads the category id from the arguments
 * and copies it into util.catagoryId. onCreateView then calls bindViews, which finds the views,
 * starts the loading spinner, wires the reload, refresh and scroll listeners and calls
 * firstInitData. The slide banner request and the analytics event wait until the fragment is first
 * visible. A configuration change drops the adapter, so the next data delivery builds a new one.
 */
package fm.qingting.customize.huaweireader.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.HomeRecommendAdapter;
import fm.qingting.customize.huaweireader.common.MinibarVisibleListener;
import fm.qingting.customize.huaweireader.common.base.BaseFragment;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommed;
import fm.qingting.customize.huaweireader.common.model.home.HomeRecommendBean;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;
import fm.qingting.customize.huaweireader.common.widget.GestureBanner;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.module.advertise.adverchannel.SlideAdverView;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AlbumRemoteDeleter;
import unnamed.AppLogger;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.JsonUtil;
import unnamed.LoadingDrawable;
import unnamed.PreferenceUtil;
import unnamed.RecommendCallback;
import unnamed.HomeRefreshListener;
import unnamed.HomeScrollListener;
import unnamed.ReloadListener;
import unnamed.SlideAdverCallback;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class QtHomeFragment extends BaseFragment {

    public SlideAdverView iv_slide_view;
    public LoadingLayout mLlLoading;
    public RecyclerView mRecycler_recommend;

    public SmartRefreshLayout refresh_layout;

    public ImageView mProgressView;
    public RelativeLayout rl_loadingView;

    public LoadingDrawable mProgressDrawable;
    /**
     * Set from the arguments in onCreate, with "0" whenever the argument is missing or empty. It
     * forms the cache key and is the category sent with both network requests.
     */
    public String catagoryId = "0";
    /**
     * Null means the next initRecommendRecyclerView builds a new layout manager, adapter and
     * footer instead of only swapping data. bindViews and onConfigurationChanged both reset it.
     */
    public HomeRecommendAdapter recommendAdapter;
    public MinibarVisibleListener minibarVisibleListener;
    /**
     * Kept in a field so that an adapter created after setGestureListener still receives it.
     */
    public GestureBanner.GestureListener mGestureListener;

    private void bindViews(View rootView) {
        iv_slide_view = rootView.findViewById(R.id.iv_slide_view);
        mLlLoading = rootView.findViewById(R.id.ll_loading);
        mRecycler_recommend = rootView.findViewById(R.id.recycler_recommend);
        refresh_layout = rootView.findViewById(R.id.refresh_layout);
        mProgressView = rootView.findViewById(R.id.mProgressView);
        rl_loadingView = rootView.findViewById(R.id.rl_loadingView);
        // A recreated view would otherwise leave the previous drawable animating.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        }
        mProgressDrawable = new LoadingDrawable();
        mProgressView.setImageDrawable(mProgressDrawable);
        mProgressDrawable.start();
        mLlLoading.setOnReLoadListener(new ReloadListener(this));
        // A new view needs its own adapter, so the next initRecommendRecyclerView rebuilds it.
        recommendAdapter = null;
        initRefresh();
        firstInitData();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * Cache first, then network. When the stored JSON parses and has at least one item, the list
     * is filled at once. An empty string, a failed parse or an empty list shows the full loading
     * overlay instead.
     */
    private void firstInitData() {
        String json = PreferenceUtil.getString(getCacheKey(), "");
        if (!TextUtils.isEmpty(json)) {
            HomeRecommed data = JsonUtil.fromJson(json, HomeRecommed.class);
            if (data != null) {
                if (data.data != null && data.data.size() > 0) {
                    initRecommendRecyclerView(data.data);
                } else {
                    setFirstLoadingState(true);
                }
            } else {
                setFirstLoadingState(true);
            }
        } else {
            setFirstLoadingState(true);
        }
        // Runs in every branch, including a cache hit.
        requestRecommend();
    }

    /**
     * Category "12" gives "media/v7/hotpage12", and the default gives "media/v7/hotpage0".
     */
    public final String getCacheKey() {
        return "media/v7/hotpage" + catagoryId;
    }

    /**
     * Builds the analytics map with the tab id from util.catagoryId (set in onCreate), column id
     * "0" and empty content fields, then passes it to setType0_V002. It is called only from
     * onFragmentFirstVisible.
     */
    private void hitHWV002() {
        LinkedHashMap<String, String> map = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance()
                .setTabId(map, util.getCatagoryId())
                .setTabName(map, "听书")
                .setColumeID(map, "0")                        //二级类目ID
                .setColumeName(map, "")                   //二级类目名称
                .setColumeTemp(map, "")                  //二级类目模板类型
                .setContentID(map, "")
                .setContentName(map, "")
                .setType0_V002(map);

    }

    /**
     * The first call after bindViews or a configuration change sets a vertical manager and builds
     * the adapter with one footer and any stored gesture listener. Later calls only replace the
     * data, so the footer is not added again.
     */
    public final void initRecommendRecyclerView(List<HomeRecommendBean> data) {
        if (recommendAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            mRecycler_recommend.setLayoutManager(layoutManager);
            mRecycler_recommend.setHasFixedSize(false);

            recommendAdapter = new HomeRecommendAdapter(data);
            View footer=LayoutInflater.from(getContext()).inflate(R.layout.qt_quick_adapter_bottom_view, null);
            recommendAdapter.addFooterView(footer);
            if (mGestureListener != null) {
                recommendAdapter.setGestureListener(mGestureListener);
            }
            mRecycler_recommend.setAdapter(recommendAdapter);
        } else{
            recommendAdapter.setNewData(data);
        }
    }

    /**
     * Both listeners receive this fragment. The scroll listener goes on the list and the refresh
     * listener on the refresh layout.
     */
    private void initRefresh() {
        refresh_layout.b(false);
        refresh_layout.a(new HomeRefreshListener(this));
        mRecycler_recommend.setOnScrollListener(new HomeScrollListener(this));
    }

    /**
     * Stored for adapters built later, and also applied at once when an adapter already exists.
     */
    public void setGestureListener(GestureBanner.GestureListener gestureListener) {
        this.mGestureListener = gestureListener;
        if (recommendAdapter != null) {
            recommendAdapter.setGestureListener(mGestureListener);
        }
    }

    private void initSlideView() {
        // Ties the banner to this fragment's lifecycle before its ads are requested.
        iv_slide_view.registryObserver(getLifecycle());
        AlbumRemoteDeleter.requestSlideAdver(catagoryId, getNetWorkTag(), new SlideAdverCallback(this));
    }

    public final void requestRecommend() {
        AlbumRemoteDeleter.requestRecommend(catagoryId, getNetWorkTag(), new RecommendCallback(this));
    }

    /**
     * true shows the full loading overlay. firstInitData passes true whenever there is no usable
     * cache.
     */
    public final void setFirstLoadingState(boolean isFirst) {
        rl_loadingView.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

    /**
     * 创建fragment的实例,并传递参数catagoryId到bundle内
     *
     * @param catagoryId 分类id
     * @return 返回fragment实例
     */
    public static QtHomeFragment newInstance(String catagoryId) {

        // Same as the two-argument form, with no minibar listener.
        return newInstance(catagoryId, null);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i("QT_TEST", "QtHomeFragment" + "->onConfigurationChanged():" + newConfig.toString());
        // The old adapter is emptied, its footer is removed and the list is redrawn blank. Nulling
        // the field makes the next initRecommendRecyclerView inflate a new adapter and footer
        // under the new configuration.
        if (recommendAdapter != null) {
            recommendAdapter.getData().clear();
            recommendAdapter.removeAllFooterView();
            recommendAdapter.notifyDataSetChanged();
        }
        recommendAdapter = null;
        if (refresh_layout != null) {
            refresh_layout.i();
        }
        // The night bits only choose which line is logged. Any other value logs nothing.
        switch (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_YES:
                Log.i("QT_TEST", "QtHomeFragment" + "->onConfigurationChanged():dark mode");
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                Log.i("QT_TEST", "QtHomeFragment" + "->onConfigurationChanged():light mode");
                break;
        }
    }

    /**
     * 创建fragment的实例,并传递参数catagoryId到bundle内
     *
     * @param catagoryId 分类id
     * @param minibarVisibleListener 控制miniBar显隐的监听
     * @return 返回fragment实例
     */
    public static QtHomeFragment newInstance(String catagoryId,MinibarVisibleListener minibarVisibleListener) {
        QtHomeFragment fragment = new QtHomeFragment();
        // 实现参数传递
        Bundle bundle = new Bundle();
        bundle.putString("catagoryId", catagoryId);
        fragment.setArguments(bundle);
        // The listener is held in a field, not in the bundle.
        fragment.minibarVisibleListener = minibarVisibleListener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The default "0" applies only when the key is absent. An explicit null or empty value
            // is replaced just below.
            catagoryId = getArguments().getString("catagoryId","0");
        }
        if(TextUtils.isEmpty(catagoryId)){
            catagoryId = "0";
        }
        // A static field, read back by hitHWV002 through util.getCatagoryId().
        util.catagoryId=catagoryId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qt_home, container, false);
        bindViews(view);
        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the spinner animation started in bindViews.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        }
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // Banner ads and the tab analytics event are deferred until the tab is first shown, so
        // they do not run for tabs that are never opened.
        initSlideView();
        hitHWV002();

    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        AppLogger.logValue("onFragmentVisibleChange-", isVisible);
    }
}
