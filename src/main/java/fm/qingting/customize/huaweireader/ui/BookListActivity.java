/*
 * Shows one category's books as a paged list, with a filter panel and a channel tab selection that
 * narrow the list. onCreate reads the category from the intent extras, binds the views, wires the
 * adapters and listeners, and starts a non-forced login that is observed with this activity.
 * getRecommendlink and requestChannelFilter start the fetches that come before the list itself. A
 * filter or tab selection rebuilds the title, resets pageIndex to 1 and calls requestBookList,
 * which sends pageIndex, filterId and selectedModels. updateBookList then replaces or appends the
 * page and sets the end-of-list footer. The static util fields are shared with other screens and
 * are written here on every request and title change.
 */
package fm.qingting.customize.huaweireader.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.BooKFilterAdapter;
import fm.qingting.customize.huaweireader.adapter.BookListAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceFilter;
import fm.qingting.customize.huaweireader.common.model.filter.SingleChoiceModel;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AlbumRemoteDeleter;
import unnamed.AppLogger;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.BookListCallback;
import unnamed.ChannelFilterCallback;
import unnamed.CollapseClickListener;
import unnamed.ExpandClickListener;
import unnamed.FilterSelectListener;
import unnamed.ListTouchListener;
import unnamed.LoginObserver;
import unnamed.NetworkUtil;
import unnamed.RecommendCallback;
import unnamed.BookListRefreshListener;

/**
 * 目录logic
 */
public class BookListActivity extends BaseActivity {
    /**
     * Read from the intent extras in onCreate; categoryId and categoryName also go into every list
     * request and its analytics maps.
     */
    public String categoryId;
    public String categoryName;
    public String recommendPosition;
    /**
     * Split on commas from the catagoryAttrs extra and passed to the filter adapter unchanged;
     * stays null when that extra is empty.
     */
    public List<String> categoryAttrs;
    /**
     * Channel id sent with each list request; an empty string means no channel is chosen.
     */
    public String filterId="";
    /**
     * Channel part of the title, placed before the filter names by both selection handlers.
     */
    public String channelName;
    public List<SingleChoiceFilter> filterList = new ArrayList<>();

    public RecyclerView bookListView;
    public BookListAdapter bookListAdapter;
    public BooKFilterAdapter filterAdapter;
    /**
     * Inflated once in initList; setFooterView adds and removes this same instance, so the one
     * removed is always the one that was added.
     */
    public View bottomView;

    public SmartRefreshLayout refreshLayout;     //刷新加载更多view
    /**
     * Page sent by requestBookList. A value of 1 makes updateBookList replace the data and makes
     * checkLoadComplete call e instead of f; both selection handlers set it back to 1.
     */
    public int pageIndex;
    public ViewGroup filterBgLayout;
    public RelativeLayout selectBackground;
    public FrameLayout collapsedLayout, expandLayout;
    public RecyclerView filterView;
    public TextView selectTitleView;
    /**
     * Slash-joined names of the current filter selections, rebuilt by processSelections and read
     * by processTabSelection.
     */
    public String selectedFilterNames;
    /**
     * Cleared and refilled in place by processSelections and sent with each list request; the list
     * object itself is never replaced.
     */
    public List<SingleChoiceModel> selectedModels = new ArrayList<>();

    /**
     * 启动当前界面
     *
     * @param context
     * @param catagoryId
     * @param catagoryName
     */
    public static void startBookListActivity(Context context, String catagoryId, String catagoryName, String catagoryAttrs, String recommendPosition) {
        Intent mainIntent = new Intent(context, BookListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("catagoryId", catagoryId);
        bundle.putString("catagoryName", catagoryName);
        bundle.putString("catagoryAttrs", catagoryAttrs);
        bundle.putString("recommend_position", recommendPosition);
        mainIntent.putExtras(bundle);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_list;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onIntChanged(int key) {
        super.onIntChanged(key);
        // Key 1 starts the non-forced login observation again; other keys go only to the base
        // class.
        if (key == 1) {
            initNoForceLogin();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read before the init calls because initFilter needs categoryAttrs and the
        // request methods need categoryId.
        categoryId = getIntent().getStringExtra("catagoryId");
        categoryName = getIntent().getStringExtra("catagoryName");
        recommendPosition = getIntent().getStringExtra("recommend_position");

        String categoryAttributes = getIntent().getStringExtra("catagoryAttrs");
        // A missing or empty string leaves categoryAttrs null, not empty. For example, "a,b" gives
        // the fixed-size list [a, b].
        if (!TextUtils.isEmpty(categoryAttributes)){
            categoryAttrs = Arrays.asList(categoryAttributes.split(","));
        }

        // Views are bound before the init methods run, because each of those methods sets an
        // adapter or a listener on them.
        filterBgLayout = (ViewGroup) findViewById(R.id.ll_filter_bg);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        selectBackground = (RelativeLayout) findViewById(R.id.rl_bg_select);
        bookListView = (RecyclerView) findViewById(R.id.recycler_booklist);
        filterView = (RecyclerView) findViewById(R.id.recycler_filter);
        selectTitleView = (TextView) findViewById(R.id.tv_top_select);
        collapsedLayout = (FrameLayout) findViewById(R.id.fl_unexpend);
        expandLayout = (FrameLayout) findViewById(R.id.fl_expend);
        // A missing name becomes "", so the left title is never null.
        if (TextUtils.isEmpty(categoryName)) {
            categoryName="";
        }
        setLeftTitle(categoryName);

        initFilter();
        initList();
        initSelect();
        initRefresh();
        initNoForceLogin();

        // With no network the no-network state is shown, but all views and listeners are already
        // set up.
        if (!NetworkUtil.isNetworkAvailable()) {
            showNoNetwork(true);
        }
    }

    /**
     * 没列表数据时，展示无筛选tip
     */
    public final void setEmptyView() {
        // Every first-page load calls this method, so the count check keeps the empty view from
        // being set more than once; a null adapter is skipped.
        if (bookListAdapter != null && bookListAdapter.getEmptyViewCount() <=0){
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.qt_include_no_filter, null);
            bookListAdapter.setEmptyView(emptyView);
        }
    }

    public final void checkLoadComplete() {
        // A first page ends with e on the refresh layout and any later page with f.
        if (pageIndex == 1) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

    public final void initFilter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        filterView.setLayoutManager(linearLayoutManager);
        filterView.setHasFixedSize(false);

        // categoryAttrs may be null here when the extra was empty.
        filterAdapter = new BooKFilterAdapter(categoryAttrs);
        filterView.setAdapter(filterAdapter);
        filterAdapter.setOnItemSelectListener(new FilterSelectListener(this));
    }

    public final void initList() {
        // Inflated with no parent; it is attached only as an adapter footer.
        bottomView = LayoutInflater.from(getContext()).inflate(R.layout.qt_quick_adapter_bottom_view, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        bookListView.setLayoutManager(linearLayoutManager);
        bookListView.setHasFixedSize(true);
        bookListAdapter = new BookListAdapter();
        bookListView.setAdapter(bookListAdapter);
        bookListView.setOnTouchListener(new ListTouchListener(this));
    }

    /**
     * 点击展开和收起
     */
    public final void initSelect() {
        // A tap on the collapsed bar goes to ExpandClickListener and a tap on the selection
        // background goes to CollapseClickListener; both get this activity.
        collapsedLayout.setOnClickListener(new ExpandClickListener(this));
        selectBackground.setOnClickListener(new CollapseClickListener(this));
    }

    public final void initNoForceLogin() {
        Log.i("QT_TEST", "BookListActivity:initNoForceLogin()");
        // loginHW2(false) is observed with this activity as the lifecycle owner, so LoginObserver
        // is tied to the activity's lifecycle.
        loginHW2(false).observe(this, new LoginObserver(this));
    }

    public final void initRefresh() {
        refreshLayout.a(new BookListRefreshListener(this));
    }

    /**
     * 頭部盒子推荐，获取Link
     */
    public final void getRecommendlink() {
        // Without a recommend position the recommend fetch is skipped and the channel filters are
        // requested at once.
        if (TextUtils.isEmpty(recommendPosition)){
            requestChannelFilter();
        } else {
            Log.i("QT_TEST", "BookListActivity:getRecommendlink()");
            AlbumRemoteDeleter.fetchRecommend(getNetWorkTag(), categoryId, recommendPosition, new RecommendCallback(this));
        }
    }

    /**
     * 网络请求筛选项
     */
    public final void requestChannelFilter() {
        Log.i("QT_TEST", "BookListActivity:requestChannelFilter()");
        AppLogger.log("booklist requestChannelFilter catagoryId="+categoryId);
        AlbumRemoteDeleter.fetchChannelFilter(categoryId, getNetWorkTag(), new ChannelFilterCallback(this));
    }

    /**
     * 网络请求书籍列表
     */
    public final void requestBookList() {
        // Analytics map tagged IF1 with this category's id and name; it is handed to
        // BookListCallback together with the request.
        LinkedHashMap<String, String> map = HiAnaUtil.getInstance().getOriginMap(); // 请求参数

        HiAnaUtil.getInstance().setIftype(map, "IF1").setDetailid(map, categoryId).setDetailname(map, categoryName);
        // Static fields shared across screens; every request overwrites them with this category.
        util.columeID = categoryId;
        util.columeName = categoryName;

        // Column-click event map. It reads util.subType, which setTitle writes, so each selection
        // handler sets the title before it calls requestBookList.
        LinkedHashMap<String, String> columnEventMap = HiAnaUtil.getInstance().getOriginMap();
        //点击栏目事件
        HiAnaUtil.getInstance().setTabId(columnEventMap, util.getCatagoryId()).setTabName(columnEventMap, "听书").setColumeID(columnEventMap, categoryId).setColumeName(columnEventMap, categoryName).setColumeTemp(columnEventMap, util.subType).setType0_V002(columnEventMap);

        // The request carries the current pageIndex, the channel filterId and the selectedModels
        // list.
        AlbumRemoteDeleter.fetchBookList(pageIndex, categoryId, filterId, selectedModels, getNetWorkTag(), new BookListCallback(this, map));
    }

    /**
     * 展示书籍列表到界面
     * @param bookList 书籍列表
     */
    public final void updateBookList(List<BookDetail> bookList) {
        // Page 1 replaces the adapter data, attaches the adapter again and may show the no-filter
        // view; later pages are appended.
        if (pageIndex == 1) {
            bookListAdapter.setNewData(bookList);
            bookListView.setAdapter(bookListAdapter);
            setEmptyView();
        }else {
            bookListAdapter.addData(bookList);
        }
        // Exactly 30 books is taken to mean more may follow, so b(true) is called and the end
        // footer is removed. Any other size, such as 12 or 0, calls b(false) and shows the end
        // footer.
        if (bookList.size() != 30) {
            refreshLayout.b(false);
            setFooterView(true);
        } else {
            refreshLayout.b(true);
            setFooterView(false);
        }
    }

    /**
     * 根据是否展开，显示选择框布局
     * @param isExpended 是否展开
     */
    public final void changeLayout(boolean isExpended) {
        // The filter background and the selection background are always given opposite visibility.
        filterBgLayout.setVisibility(isExpended ? View.VISIBLE : View.GONE);
        selectBackground.setVisibility(isExpended ? View.GONE : View.VISIBLE);
    }

    public final void setFooterView(boolean isEnd) {
        if (bookListAdapter != null) {
            // The footer-count checks keep bottomView added at most once and remove it only when a
            // footer exists.
            int footcount = bookListAdapter.getFooterLayoutCount();
            if (isEnd) {
                if (footcount <= 0) {
                    bookListAdapter.addFooterView(bottomView);
                }
            } else {
                if (footcount > 0) {
                    bookListAdapter.removeFooterView(bottomView);
                }
            }
        }
    }

    /**
     * 筛选项目列表回调
     *
     * @param selectedMap 筛选项目
     */
    public final void processSelections(Map<Integer, SingleChoiceModel> selectedMap) {
        // Rebuilt from scratch on each call, so deselected filters drop out.
        selectedModels.clear();
        selectedFilterNames = "";
        // Names follow the order of selectedMap.values(). For example, values named A then B give
        // "A/B", and with channelName C the title becomes "C/A/B".
        for (SingleChoiceModel model : selectedMap.values()) {
            selectedModels.add(model);

            if (TextUtils.isEmpty(selectedFilterNames)) {
                selectedFilterNames = model.getName();
            } else {
                selectedFilterNames = selectedFilterNames + "/" + model.getName();
            }
        }
        if (!TextUtils.isEmpty(channelName)) {
            if (TextUtils.isEmpty(selectedFilterNames)) {
                setTitle(channelName);
            } else {
                setTitle(channelName + "/" + selectedFilterNames);
            }
        } else {
            setTitle(selectedFilterNames);
        }

        // A new selection always starts again from the first page.
        pageIndex = 1;
        requestBookList();
    }

    /**
     * 频道筛选
     */
    public final void processTabSelection(List<SingleChoiceModel> selectedModels) {
        // Only the first model is used, and an empty list clears the channel. The parameter hides
        // the field of the same name, so the field's filter selections are left as they were.
        if (selectedModels.size()==0) {
            filterId = "";
            channelName = "";
        } else {
            filterId = selectedModels.get(0).getId();
            channelName = selectedModels.get(0).getName();
        }

        // An empty channelName with filters "A" gives "/A", which setTitle trims to "A"; when both
        // are empty the title is "" and setTitle turns it into 全部.
        if (!TextUtils.isEmpty(selectedFilterNames)) {
            setTitle(channelName + "/" + selectedFilterNames);
        }else {
            setTitle(channelName);
        }
        pageIndex = 1;
        requestBookList();
    }

    /**
     * 设置书籍列表title
     *
     * @param title 标题
     */
    public final void setTitle(String title) {
        // replaceFirst with a plain slash removes only the leading slash, so "/A/B" becomes "A/B".
        if (!TextUtils.isEmpty(title) && title.startsWith("/")) {
            title = title.replaceFirst("/", "");
        }
        if (TextUtils.isEmpty(title)){
            title = "全部";
        }
        AppLogger.log("booklist title="+title);
        selectTitleView.setText(title);
        // The shown title is also stored as util.subType, which requestBookList puts into the
        // column event.
        util.subType = title;
    }
}
