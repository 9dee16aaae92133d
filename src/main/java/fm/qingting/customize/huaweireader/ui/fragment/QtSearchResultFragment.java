/*
 * Shows search results for a keyword, or a ranking list when the keyword is empty, with paging and
 * a cached first page. The keyword comes first from the arguments, then from two FunctionManager
 * callbacks whose keyword path reaches onSearchKeywordsReceived. reloadSearchResults resets to
 * page 1 and picks the ranking or the search request. bindResultList replaces the list on page 1
 * and appends on later pages, and a page of 30 items enables loading more. Analytics events "1"
 * and "7" that are raised while the fragment is paused are held back and sent in onResume.
 */
package fm.qingting.customize.huaweireader.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.SearchResultListAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseActivity;
import fm.qingting.customize.huaweireader.common.base.BaseFragment;
import fm.qingting.customize.huaweireader.common.model.book.BookBean;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AlbumRemoteDeleter;
import unnamed.AppLogger;
import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.JsonUtil;
import unnamed.NetworkUtil;
import unnamed.PreferenceUtil;
import unnamed.RankingCallback;
import unnamed.ReloadClickListener;
import unnamed.RetryClickListener;
import unnamed.SearchKeywordCallback;
import unnamed.SearchRefreshListener;
import unnamed.SearchResultCallback;
import unnamed.SearchTextChangeCallback;

public class QtSearchResultFragment extends BaseFragment {
    private static final String TAG = "QTSearchResultFragment";

    public SmartRefreshLayout refreshLayout;

    public RecyclerView searchRecycler;

    public RelativeLayout noNetworkLayout;

    public TextView noNetworkButton;

    public TextView messageText;

    public View footerView;


    public SearchResultListAdapter adapter;

    public String keyword = "";
    /**
     * retrySearch resubmits this value as the only search key.
     */
    public String lastKeyword = "";

    /**
     * A value of 1 means the list is being replaced. loadCachedResults raises it from 0 to 1
     * before binding the cache, and reloadSearchResults sets it back to 1.
     */
    public int page;
    public TextView resultTipsText;
    public View headerView;

    /**
     * true switches requests, cache lookup and the header tip to ranking mode.
     */
    public boolean keywordEmpty;

    /**
     * Follows onResume and onPause. reportTypeEvent sends only while it is true.
     */
    public boolean resumed;
    /**
     * false marks an event attempted while paused that onResume will send. Both flags start true,
     * so nothing is pending.
     */
    public boolean typeOneSent = true;
    public boolean typeSevenSent = true;

    /**
     * Called with "1" while paused, it sends nothing and sets typeOneSent to false. In onResume,
     * resumed is true, so the event is sent and the flag becomes true again. Any type other than
     * "1" is tracked by typeSevenSent.
     */
    public final void reportTypeEvent(String type) {
        if (resumed) {
            HiAnaUtil.getInstance().setType0_V014(keyword, type);
            Log.e(TAG, "V004, type:" + type);
        }
        if (type.equals("1")) {
            typeOneSent = resumed;
        } else {
            typeSevenSent = resumed;
        }
    }


    /**
     * The same instances must be passed to register in onCreate and unregister in onDestroy.
     */
    public FunctionHasParamNoResult<List<String>> searchCallback;
    public FunctionHasParamNoResult<String> searchTextChangeCallback;


    public final void bindViews(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        searchRecycler = rootView.findViewById(R.id.recycler_search_result);
        noNetworkLayout = rootView.findViewById(R.id.layout_no_network);
        noNetworkButton = rootView.findViewById(R.id.tv_no_network_click);
        messageText = rootView.findViewById(R.id.tv_no_message);
        // 没网情况监听
        noNetworkLayout.setOnClickListener(new RetryClickListener(this));
        // 按钮监听
        noNetworkButton.setOnClickListener(new ReloadClickListener(this));
        // The header and adapter must exist first, because initRefresh runs firstInitData, which
        // can bind cached results into both.
        initHeaderView();
        initAdapter();
        initRefresh();
    }

    public final void firstInitData() {
        // true lets the cache be bound, not only checked.
        loadCachedResults(true);
    }

    public final String getCacheKey() {
        // Keyword "abc" gives "media/v7/searchabc". An empty keyword gives "media/v7/search", but
        // that case reads the ranking key instead.
        return "media/v7/search" + keyword;
    }

    public final String getRankingCacheKey() {
        return "media/v7/ranking";
    }

    public final void initAdapter() {
        // Inflated once and reused; updateFooter adds and removes this same view.
        footerView =  LayoutInflater.from(getContext()).inflate(R.layout.qt_quick_adapter_bottom_view, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        searchRecycler.setLayoutManager(layoutManager);
        searchRecycler.setHasFixedSize(true);
        adapter = new SearchResultListAdapter();
        searchRecycler.setAdapter(adapter);
    }

    public final void initHeaderView() {
        // The header is attached only in ranking mode, by bindResultList.
        headerView =  LayoutInflater.from(getContext()).inflate(R.layout.qt_header_no_search_result, null);
        resultTipsText=headerView.findViewById(R.id.tv_result_tips);

    }

    public final void reloadSearchResults() {
        // Page 1 makes bindResultList replace the list and finishLoadState scroll to the top.
        page = 1;
        if(keywordEmpty){
            requestRanking();
        }else {
            requestSearchResult();
        }
    }

    public final void initRefresh() {
        // Only ever set to true here. onSearchKeywordsReceived sets it both ways.
        if(TextUtils.isEmpty(keyword)){
            keywordEmpty= true;
        }
        refreshLayout.a(new SearchRefreshListener(this));
        firstInitData();
    }

    /**
     * Shows the no-network layout and returns false when offline. Otherwise it hides the layout
     * and returns true.
     */
    public final boolean checkNetworkAvailable(){
        if(!NetworkUtil.isNetworkAvailable()){
            setNoNetworkView(true);
            return false;
        }
        setNoNetworkView(false);
        return true;
    }

    public final void requestRanking(){
        reportTypeEvent("7");
        AlbumRemoteDeleter.requestRanking(getNetWorkTag(), new RankingCallback(this));
    }

    public final void finishLoadState(){
        // Page 1 means the list was replaced, so it also scrolls back to the first item.
        if(page==1){
            refreshLayout.e();
            searchRecycler.scrollToPosition(0);
        }else {
            refreshLayout.f();
        }
    }

    public final void requestSearchResult(){
        // The map, tagged IF4, goes to SearchResultCallback together with this fragment.
        LinkedHashMap<String, String> map = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(map, "IF4");
        // Search reports type "1", while requestRanking reports "7".
        reportTypeEvent("1");
        AlbumRemoteDeleter.searchBooks(keyword, page, getNetWorkTag(), new SearchResultCallback(this, map));
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * 创建fragment的实例,并传递参数keyword到bundle内
     *
     * @param searchKeys 搜索关键字
     * @return 返回fragment实例
     */
    public static QtSearchResultFragment newInstance(ArrayList<String> searchKeys) {
        QtSearchResultFragment fragment = new QtSearchResultFragment();
        // 实现参数传递
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("searchKeys", searchKeys);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the first key is used. A missing or empty list gives "".
        if (getArguments() != null) {
            List<String> searchKeys = getArguments().getStringArrayList("searchKeys");
            if (searchKeys != null && searchKeys.size() > 0) {
                keyword = searchKeys.get(0);
            } else {
                keyword = "";
            }
        }

        AppLogger.logInfo("onCreate>>" + keyword);
        // Registered with FunctionManager so keyword lists and text changes can be delivered here.
        searchCallback = new SearchKeywordCallback(this, "searchCallback");
        searchTextChangeCallback = new SearchTextChangeCallback(this,"searchTextChange");
        FunctionManager.getInstance().register(searchCallback);
        FunctionManager.getInstance().register(searchTextChangeCallback);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qt_search_result, container, false);
        bindViews(view);

        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no further callbacks reach this fragment.
        FunctionManager.getInstance().unregister(searchCallback);
        FunctionManager.getInstance().unregister(searchTextChangeCallback);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Sends any event that was held back while paused.
        if (!typeOneSent) {
            reportTypeEvent("1");
        }
        if(!typeSevenSent){
            reportTypeEvent("7");
        }
    }

    /**
     * Returns whether the cache holds a non-empty list. Only when isFirstLoad is true is the list
     * bound, with page going from 0 to 1 so bindResultList replaces the list. An empty list, a
     * failed parse or no cache falls through to false, and on first load also calls
     * refreshLayout.i().
     */
    public boolean loadCachedResults(boolean isFirstLoad){
        if(keywordEmpty){
            BookBean bean = JsonUtil.fromJson(PreferenceUtil.getString(getRankingCacheKey(), ""), BookBean.class);
            if (bean != null) {
                if (bean.data != null && bean.data.size() > 0) {
                    if(isFirstLoad){
                        keywordEmpty = true;
                        page++;
                        bindResultList(bean.data);
                    }
                    return true;
                }
            }
        } else {
            // Searches read a per-keyword key, while ranking mode reads the fixed ranking key.
            BookBean bean = JsonUtil.fromJson(PreferenceUtil.getString(getCacheKey(), ""), BookBean.class);
            if (bean != null) {
                if (bean != null) {
                    if (bean.data != null && bean.data.size() > 0) {
                        if(isFirstLoad){
                            page++;
                            bindResultList(bean.data);
                        }
                        return true;
                    }
                }
            }
        }
        if(isFirstLoad){
            refreshLayout.i();
        }

        return false;
    }

    /**
     * If the keyword is "a" and ["a"] arrives while the no-network layout is gone, nothing
     * happens. The same keyword while that layout is visible (or still null) goes ahead, which is
     * how retries work. A null or empty list gives "" and ranking mode.
     */
    public void onSearchKeywordsReceived(List<String> searchKeys) {
        String newKeyword = "";
        if (searchKeys != null && searchKeys.size() > 0) {
            newKeyword = searchKeys.get(0);
        }
        if (!TextUtils.equals(keyword, newKeyword) || noNetworkLayout == null || noNetworkLayout.getVisibility() != View.GONE) {
            keyword = newKeyword;
        } else {
            return;
        }
        AppLogger.logInfo("searchCallback>>" + keyword);
        if (TextUtils.isEmpty(keyword)) {
            keywordEmpty = true;
        } else {
            keywordEmpty = false;
        }
        if(!checkNetworkAvailable()){
            return;
        }

        // An existing list is reloaded directly. An empty one calls refreshLayout.i(), the same
        // call loadCachedResults makes when there is no cache.
        if (adapter != null && adapter.getData() != null && adapter.getData().size() > 0) {
            reloadSearchResults();
        } else {
            refreshLayout.i();
        }

    }



    /**
     * In ranking mode on page 1, the header is added at most once and shows the no-result tip. If
     * a keyword is present, the tip is replaced by the HTML string containing it. In search mode,
     * the keyword goes to the adapter and the header is removed.
     */
    public final void bindResultList(List<BookDetail> resultList) {
        AppLogger.logValue("搜索结果", resultList);
        if(page==1){
            if(keywordEmpty){
                adapter.setKeyword("");
                if(adapter.getHeaderLayoutCount()==0){
                    adapter.addHeaderView(headerView);
                }
                resultTipsText.setText(getString(R.string.tv_search_no_result_tips));
                if(!TextUtils.isEmpty(keyword)){
                    resultTipsText.setText(Html.fromHtml(getString(R.string.tv_search_result_tips,keyword)));
                }
            } else {
                adapter.setKeyword(keyword);
                if(adapter.getHeaderLayoutCount()>0){
                    adapter.removeHeaderView(headerView);
                }
            }
            adapter.setNewData(resultList);
        }else {
            adapter.addData(resultList);
        }

        // 30 is treated as a full page. A search returning 30 items enables loading more and
        // removes the footer, while 12 items disables it and may add the footer. Ranking mode
        // never loads more.
        if(keywordEmpty){
            refreshLayout.b(false);
        }else {
            if(resultList.size()!=30){
                refreshLayout.b(false);
                updateFooter(true);
            }else {
                refreshLayout.b(true);
                updateFooter(false);
            }
        }
    }

    /**
     * The footer is added only when absent and the list has more than 6 items. With 5 items no
     * footer is added, even at the end.
     */
    public final void updateFooter(boolean show){
        if(adapter!=null){
            int footerCount=adapter.getFooterLayoutCount();
            if(show){
                if(footerCount<=0){
                    if(adapter.getData().size()>6){
                        adapter.addFooterView(footerView);
                    }
                }
            }else {
                if(footerCount>0){
                    adapter.removeFooterView(footerView);
                }
            }
        }
    }


    /**
     * @param showNoNetwork 是否需要展开无网布局,true 为展开
     */
    public void setNoNetworkView(boolean showNoNetwork) {
        // Online, the layout shows errorTips[0] with no retry button. Offline, it shows
        // errorTips[1] with the button. The visibility checks skip updates when the layout is
        // already in the requested state.
        if (noNetworkLayout != null) {
            if (showNoNetwork) {
                if (NetworkUtil.isNetworkAvailable()) {
                    if (noNetworkLayout.getVisibility() != View.VISIBLE) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        noNetworkButton.setVisibility(View.GONE);
                        messageText.setText(BaseActivity.errorTips[0]);
                    }
                } else {
                    if (noNetworkLayout.getVisibility() != View.VISIBLE) {
                        noNetworkLayout.setVisibility(View.VISIBLE);
                        noNetworkButton.setVisibility(View.VISIBLE);
                        messageText.setText(BaseActivity.errorTips[1]);
                    }
                }
            } else {
                if (noNetworkLayout.getVisibility() != View.GONE) {
                    noNetworkLayout.setVisibility(View.GONE);
                    noNetworkButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public void retrySearch(int type) {
        // A one-item list is built so onSearchKeywordsReceived can handle it like any delivered
        // keyword list.
        ArrayList<String> keys = new ArrayList<>();
        keys.add(lastKeyword);
        onSearchKeywordsReceived(keys);
    }
}
