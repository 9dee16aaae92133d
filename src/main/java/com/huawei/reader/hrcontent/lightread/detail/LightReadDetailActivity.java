/*
 * Shows the detail page of a light-read item as a list. launchActivity puts the ContentBean into
 * the intent as a serializable extra and the catalog info as JSON. onCreate reads both back and
 * finishes if either is missing, otherwise it builds a title bar above a DataStatusLayout that
 * wraps the RecyclerView of the UI business layer. initView attaches a ContentContainerAdapter to
 * that list, and initData creates the presenter with this activity as its view. Through the show
 * methods the presenter switches the page between loading, error and the list of adapters.
 * scrollHelper follows list scrolling and is turned off while the activity is paused.
 */
package com.huawei.reader.hrcontent.lightread.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.huawei.hms.common.util.Logger;
import com.huawei.reader.common.vlayout.ContentContainerAdapter;
import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.lightread.detail.view.ui.HemingwayReadDetailUiBusiness;
import com.huawei.reader.hrcontent.lightread.detail.view.ui.PhoneReadDetailUiBusiness;
import com.huawei.reader.hrwidget.activity.BaseActivity;
import com.huawei.reader.hrwidget.utils.TalkBackUtils;
import com.huawei.reader.hrwidget.view.DataStatusLayout;
import com.huawei.reader.hrwidget.view.TitleBarView;

import java.util.List;

import unnamed.CatalogTabInfo;
import unnamed.ExposureUtil;
import unnamed.VLayoutHost;
import unnamed.LightReadDetailContract;
import unnamed.ContentBean;
import unnamed.ResourceUtils;
import unnamed.LightReadDetailPresenter;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils3;
import unnamed.JsonUtils2;
import unnamed.DeviceUtils;

/**
 * 轻阅读详情页
 *
 */
public class LightReadDetailActivity extends BaseActivity implements LightReadDetailContract.View2 {
    private static final String TAG = "Hr_Content_LightReadDetailActivity";

    /**
     * 启动参数:详情页需要的目录信息详情
     */
    private static final String KEY_CATALOG_INFO = "key_launch_params_catalog_info";

    /**
     * 启动参数:详情页媒资详情
     */
    private static final String KEY_DETAIL_DATA = "key_launch_params_detail_data";

    /**
     * 承接外部跳转传递的媒资详情信息
     */
    public ContentBean detailData;

    /**
     * 承接外部跳转传递的目录信息
     */
    public CatalogTabInfo catalogInfo;

    /**
     * 页面控制类
     */
    public LightReadDetailContract.Presenter presenter;

    /**
     * 页面状态布局
     */
    public DataStatusLayout statusLayout;

    /**
     * 内容容器适配器
     */
    public ContentContainerAdapter containerAdapter;

    /**
     * 标题栏
     */
    public TitleBarView titleBar;

    /**
     * UI业务层
     */
    public VLayoutHost uiBusiness;

    /**
     * 列表可见性配置
     */
    public final ExposureUtil.VisibilitySource scrollHelper = new ExposureUtil.VisibilitySource();

    @Override
    public String getCurrentPageId() {
        return "98";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 解析启动参数
        if (!parseLaunchParams()) {
            finish();
            return;
        }
        // 创建界面
        createLayout();
    }

    @Override
    public void initView() {
        // 初始化列表
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(this);
        // The same scrollHelper is given to the adapter and attached to the RecyclerView, and
        // every scroll notifies it through onParentScroll.
        containerAdapter = new ContentContainerAdapter(this, virtualLayoutManager, scrollHelper);
        uiBusiness.setAdapter(containerAdapter, virtualLayoutManager);

        scrollHelper.attachTargetView(uiBusiness.getRecyclerView(), null, null);
        uiBusiness.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LightReadDetailActivity.getScrollHelper(LightReadDetailActivity.this).onParentScroll();
            }
        });
    }

    @Override
    public void setListener() {
    }

    @Override
    public void initData() {
        // 创建业务层数据请求对象
        presenter = new LightReadDetailPresenter(this, detailData, catalogInfo);
        // 获取数据
        titleBar.setTitle(presenter.getMediaName());
        // Starts loading the data; the result comes back through showLoadingPage, showErrorPage or
        // showAdapters.
        presenter.formatAdapters();
        // 无障碍播报
        TalkBackUtils.requestTalkFocus(titleBar.getTitleView(), this);
    }

    @Override
    public void showLoadingPage() {
        // statusLayout is only created in createLayout, so the show methods guard against it being
        // null.
        if (statusLayout != null) {
            statusLayout.onLoading();
        }
    }

    @Override
    public void showErrorPage() {
        if (statusLayout != null) {
            // The retry action of the error page runs formatAdapters again. The private method
            // takes a Void argument so that it can be passed as a method reference.
            statusLayout.onNetError(this::formatAdapters);
        }
    }

    @Override
    public void showAdapters(List<? extends DelegateAdapter.Adapter<?>> adapterList) {
        // Ignores the result if the adapter or the status layout does not exist yet.
        if (containerAdapter == null || statusLayout == null) {
            return;
        }
        containerAdapter.setAdapterList(adapterList);
        statusLayout.onDataShow();
    }

    /**
     * 格式化内容渲染数据
     *
     * @param target 目标
     */
    private void formatAdapters(Void target) {
        // presenter is null until initData has run, so a retry before then does nothing.
        if (presenter != null) {
            presenter.formatAdapters();
        }
    }

    /**
     * 获取列表的可见性配置
     *
     * @param activity 详情页
     * @return 可见性配置
     */
    public static ExposureUtil.VisibilitySource getScrollHelper(LightReadDetailActivity activity) {
        return activity.scrollHelper;
    }

    private boolean parseLaunchParams() {
        // Without extras both fields stay null and the method returns false. The catalog info is
        // read back from the JSON string written by launchActivity.
        if (getIntent().getExtras() != null) {
            detailData = getIntent().getSerializableExtra(KEY_DETAIL_DATA, ContentBean.class);
            catalogInfo = JsonUtils2.fromJson(getIntent().getStringExtra(KEY_CATALOG_INFO), CatalogTabInfo.class);
        }

        // Returns true only when both the content bean and the parsed catalog info are present.
        return detailData != null && catalogInfo != null;
    }

    private void createLayout() {
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        // 创建标题栏
        titleBar = new TitleBarView(this);
        titleBar.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
        titleBar.setLeftImageTint(ResourceUtils.getColor(LightReadDetailActivity.this, R.color.reader_harmony_a2_primary));
        if (DeviceUtils.isEinkVersion()) {
            titleBar.setTitleColor(Color.BLACK);
        } else {
            titleBar.setTitleColor(ResourceUtils.getColor(LightReadDetailActivity.this, R.color.reader_harmony_a2_primary));
        }
        // On screen type 2 or on e-ink devices, the back icon gets an extra start margin, when its
        // layout params are LinearLayout params.
        if (getCachedScreenType() == 2 || DeviceUtils.isEinkVersion()) {
            LinearLayout.LayoutParams lp = ViewUtils.getLayoutParams(titleBar.getLeftImageView(), LinearLayout.LayoutParams.class);
            if (lp != null) {
                lp.setMarginStart(ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_ms));
            }
        }
        // 创建状态布局
        statusLayout = new DataStatusLayout(this);
        // Uses the same colour resource as getBackgroundColor, so the status views match the page.
        statusLayout.changeBackgroundColor(getBackgroundColor());
        // 创建UI业务层:按是否墨水屏版本进行构造
        if (DeviceUtils.isEinkVersion()) {
            uiBusiness = new HemingwayReadDetailUiBusiness(this);
        } else {
            uiBusiness = new PhoneReadDetailUiBusiness(this);
        }
        // 添加RecyclerView
        statusLayout.addView(uiBusiness.getRecyclerView(), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // 加入主区
        int titleHeight = ResourceUtils.getDimensionPixelSize(this, R.dimen.sub_tab_height);
        // The title bar has a fixed height of sub_tab_height, and the status layout with the list
        // takes the rest of the vertical layout.
        rootView.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, titleHeight);
        rootView.addView(statusLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        CurvedScreenUtils.offsetViewEdge(true, rootView);
        // 配置生效
        setContentView(rootView);
    }

    @Override
    public int getBackgroundColor() {
        // Returns a colour resource id, not a colour value: pure white on e-ink devices and the
        // harmony background otherwise.
        return DeviceUtils.isEinkVersion() ? R.color.white_pure : R.color.reader_harmony_background;
    }

    @Override
    public void onScreenTypeChanged(int newScreenType) {
        if (containerAdapter != null) {
            // A change of screen type is passed to the adapter so that it can adjust its items.
            containerAdapter.notifyScreenParamsChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Exposure visibility is switched off while the page is paused and switched back on in
        // onResume.
        scrollHelper.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        scrollHelper.setVisible(true);
    }

    public static void launchActivity(Context context, ContentBean detailData, CatalogTabInfo catalogInfo) {
        // Rejects a missing context, missing content or blank original URL. catalogInfo is not
        // checked here, but onCreate finishes the page if it cannot be parsed back.
        if (context == null || detailData == null || StringUtils3.isBlank(detailData.getOriginalUrl())) {
            Logger.e(TAG, "launchActivity, error params");
            return;
        }

        Intent intent = new Intent(context, LightReadDetailActivity.class);
        intent.putExtra(KEY_DETAIL_DATA, detailData);
        intent.putExtra(KEY_CATALOG_INFO, JsonUtils2.toJson(catalogInfo));
        context.startActivity(intent);
    }
}
