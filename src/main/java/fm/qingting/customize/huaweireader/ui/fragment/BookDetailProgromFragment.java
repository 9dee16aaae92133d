/*
 * Lists a channel's programs page by page, with a filter popup, a sort button, a download button
 * and per-program access data. onCreate registers three callbacks with FunctionManager and
 * ListenerRegistry and a playback listener with PlayKT, and reads the arguments; onDestroy
 * unregisters all four. onViewCreated wires the clicks, builds the footer and adapter, checks
 * access and sets up the refresh layout. requestPrograms sends the current page, sort order and
 * jump program id to AlbumRemoteDeleter with a ProgramsCallback. showPrograms then replaces or
 * appends rows and decides whether more pages can load. The many static getters and setters let
 * any holder of a fragment reference read and change page, firstPage, totalPages, sortOrder and
 * selectIndex.
 */
package fm.qingting.customize.huaweireader.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.BookProgramAdapter;
import fm.qingting.customize.huaweireader.adapter.ProgramSelectAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseFragment;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramMinibarJumpData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.model.programaccess.ProgramAccess;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.common.utils.hianalytics.HiAnaUtil;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.AccessCallback;
import unnamed.AlbumRemoteDeleter;
import unnamed.AppLogger;
import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import com.torbedor.iReader.tools.function.FunctionManager;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.BuyResultCallback;
import unnamed.DownloadClickListener;
import unnamed.FilterClickListener;
import unnamed.IntParser;
import unnamed.ListenerRegistry;
import unnamed.LocatePositionRunnable;
import unnamed.LoadingRetryListener;
import unnamed.LogoutCallback;
import unnamed.PaySuccessCallback;
import unnamed.PlaybackCallback;
import unnamed.PopupDismissListener;
import unnamed.ProgramSelectListener;
import unnamed.ProgramsCallback;
import unnamed.ProgramListRefreshListener;
import unnamed.SortClickListener;

/**
 * Extends BaseFragment and builds no presenter; list data is fetched directly through
 * AlbumRemoteDeleter.
 */
public class BookDetailProgromFragment extends BaseFragment {


    public LinearLayout ll_filter;
    public TextView tv_fitlet_name;
    public ImageView ivFilterArrow;
    public ImageView iv_download;
    public ImageView iv_soring;
    public TextView mTotalProgramText;
    public RecyclerView recycler_progroms;
    public SmartRefreshLayout refreshLayout;

    public BookProgramAdapter bookProgramAdapter;
    public PopupWindow popupWindow;

    public String channelId;
    /**
     * Defaults used only without arguments; onCreate overwrites them, with null when the bundle
     * lacks the key.
     */
    public String playsrc = "1";
    public String from = "1";  // 页面来源
    /**
     * Page to request next; showPrograms and finishLoading compare it with firstPage to choose
     * between replacing rows and appending them.
     */
    public int page;
    public int firstPage = 1;
    public int totalPages;
    /**
     * When present, its programId is sent with every request and used by locateProgram to find a
     * row; it also keeps getFilterText from writing "全部" into the filter label.
     */
    public ProgramMinibarJumpData programMinibarJumpData;
    /**
     * -1 stands for no selection; it is passed to the popup's adapter only when the popup is first
     * built.
     */
    public int selectIndex = -1;
    /**
     * Footer row that marks the end of the list; built once in initFooter and added to or removed
     * from the adapter as paging changes.
     */
    public View rootView;
    public LoadingLayout loadingLayout;

    /**
     * Each callback is built with this fragment and a string key, and onCreate registers it with a
     * global registry.
     */
    public FunctionHasParamNoResult<Boolean> mBuyResultCallback = new BuyResultCallback(this, "programBuyResultClick");

    public FunctionHasParamNoResult mLoginedCallerback = new PaySuccessCallback(this, "has_pay_success");

    public FunctionHasParamNoResult mLoginOutCallerback = new LogoutCallback(this, "login_out_account");

    public PlaybackListener mPlaybackListener = new PlaybackCallback(this);
    /**
     * Only sent as given while the filter reads "全部"; any other filter forces "asc" in
     * requestPrograms.
     */
    public String sortOrder = "asc";
    public boolean loaded = false;

    // Static accessors to this fragment's state.
    public static void callLoadAccess(BookDetailProgromFragment fragment) {
        fragment.loadAccess();
    }

    public static String getChannelId(BookDetailProgromFragment fragment) {
        return fragment.channelId;
    }

    public static void callRequestPrograms(BookDetailProgromFragment fragment) {
        fragment.requestPrograms();
    }

    public static LoadingLayout getLoadingLayout(BookDetailProgromFragment fragment) {
        return fragment.loadingLayout;
    }

    public static RecyclerView getProgramRecycler(BookDetailProgromFragment fragment) {
        return fragment.recycler_progroms;
    }

    public static ProgramMinibarJumpData getProgramMinibarJumpData(BookDetailProgromFragment fragment) {
        return fragment.programMinibarJumpData;
    }

    public static void callFinishLoading(BookDetailProgromFragment fragment) {
        fragment.finishLoading();
    }

    public static int getTotalPages(BookDetailProgromFragment fragment) {
        return fragment.totalPages;
    }

    public static TextView getTotalProgramText(BookDetailProgromFragment fragment) {
        return fragment.mTotalProgramText;
    }

    public static String callGetFilterText(BookDetailProgromFragment fragment) {
        return fragment.getFilterText();
    }

    public static BookProgramAdapter getBookProgramAdapter(BookDetailProgromFragment fragment) {
        return fragment.bookProgramAdapter;
    }

    public static SmartRefreshLayout getRefreshLayout(BookDetailProgromFragment fragment) {
        return fragment.refreshLayout;
    }

    public static ImageView getSortView(BookDetailProgromFragment fragment) {
        return fragment.iv_soring;
    }

    public static String getSortOrder(BookDetailProgromFragment fragment) {
        return fragment.sortOrder;
    }

    public static TextView getFilterNameView(BookDetailProgromFragment fragment) {
        return fragment.tv_fitlet_name;
    }

    public static int getFirstPage(BookDetailProgromFragment fragment) {
        return fragment.firstPage;
    }

    public static PopupWindow getPopupWindow(BookDetailProgromFragment fragment) {
        return fragment.popupWindow;
    }

    public static int getPage(BookDetailProgromFragment fragment) {
        return fragment.page;
    }

    /**
     * Post-increment: it returns the page before the step, so with page 2 it returns 2 and leaves
     * page at 3.
     */
    public static int incrementPage(BookDetailProgromFragment fragment) {
        return fragment.page++;
    }

    /**
     * Each setter returns the value it stored, so a caller can assign and use the value in one
     * expression.
     */
    public static ProgramMinibarJumpData setProgramMinibarJumpData(BookDetailProgromFragment fragment, ProgramMinibarJumpData data) {
        fragment.programMinibarJumpData = data;
        return data;
    }

    public static int setTotalPages(BookDetailProgromFragment fragment, int totalPages) {
        fragment.totalPages = totalPages;
        return totalPages;
    }

    public static int setFirstPage(BookDetailProgromFragment fragment, int firstPage) {
        fragment.firstPage = firstPage;
        return firstPage;
    }

    public static int setPage(BookDetailProgromFragment fragment, int page) {
        fragment.page = page;
        return page;
    }

    public static int callLocateProgram(BookDetailProgromFragment fragment, List list, int position) {
        return fragment.locateProgram(list, position);
    }

    public static void callShowPrograms(BookDetailProgromFragment fragment, List list) {
        fragment.showPrograms(list);
    }

    public static List callToStatusList(BookDetailProgromFragment fragment, List list) {
        return fragment.toStatusList(list);
    }

    public static String setSortOrder(BookDetailProgromFragment fragment, String sortOrder) {
        fragment.sortOrder = sortOrder;
        return sortOrder;
    }

    public static int setSelectIndex(BookDetailProgromFragment fragment, int selectIndex) {
        fragment.selectIndex = selectIndex;
        return selectIndex;
    }

    /**
     * The jump data travels as a Serializable under "programData", and onCreate reads it back
     * under the same key.
     */
    public static BookDetailProgromFragment newInstance(String channelId, String playsrc, String from,
                                                        ProgramMinibarJumpData data) {
        BookDetailProgromFragment bookDetailProgromFragment = new BookDetailProgromFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bundle.putSerializable("programData", data);
        bundle.putString("playsrc", playsrc);
        bundle.putString("from", from);
        bookDetailProgromFragment.setArguments(bundle);
        return bookDetailProgromFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qt_book_detail_progrom, container, false);
        bindViews(view);
        return view;
    }

    public final void bindViews(View view) {
        loadingLayout = view.findViewById(R.id.ll_loading);
        ll_filter = view.findViewById(R.id.ll_filter);
        tv_fitlet_name = view.findViewById(R.id.tv_fitlet_name);
        ivFilterArrow = view.findViewById(R.id.iv_filter_arrow);
        iv_download = view.findViewById(R.id.iv_download);
        iv_soring = view.findViewById(R.id.iv_soring);
        mTotalProgramText = view.findViewById(R.id.tv_tolalprogram);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recycler_progroms = view.findViewById(R.id.recycler_progroms);
        loadingLayout.setErrorText("加载失败,点击重试");
        // Uses getActivity for the color, so this needs the fragment to be attached, which holds
        // during onCreateView.
        ivFilterArrow.setColorFilter(ContextCompat.getColor(getActivity(), R.color.qt_B1_primary_text));
        loadingLayout.setOnReLoadListener(new LoadingRetryListener(this));
    }

    public final void loadAccess() {
        // A logged-in user gets a fresh access fetch; otherwise the adapter, if it exists yet, is
        // given null access.
        if (UserTokenUtil.instance().isLogin()) {
            AlbumRemoteDeleter.fetchAccess(channelId, getNetWorkTag(), new AccessCallback(this));
        } else {
            if (bookProgramAdapter != null) {
                bookProgramAdapter.updateAccess((ProgramAccess) null);
            }
        }
    }

    public final void initClickListeners() {
        ll_filter.setOnClickListener(new FilterClickListener(this));
        iv_download.setOnClickListener(new DownloadClickListener(this));
        iv_soring.setOnClickListener(new SortClickListener(this));
    }

    public final void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycler_progroms.setLayoutManager(linearLayoutManager);
        recycler_progroms.setHasFixedSize(true);
        // The adapter is built from channelId, playsrc and from as they stand after onCreate.
        bookProgramAdapter = new BookProgramAdapter(IntParser.parseId(channelId),playsrc,from);
        recycler_progroms.setAdapter(bookProgramAdapter);
    }


    public final void initRefresh() {
        refreshLayout.a(new ProgramListRefreshListener(this));
        refreshLayout.i();
    }

    /**
     * Safe to call before the views are bound: with no refresh layout it does nothing.
     */
    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.i();
        }
    }

    /**
     * An empty label counts as "全部". The label itself is set to "全部" only when there is no jump
     * data, so with jump data the label stays empty while callers still get "全部".
     */
    public final String getFilterText() {
        String text = tv_fitlet_name.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = "全部";
            if (programMinibarJumpData == null) {
                tv_fitlet_name.setText("全部");
            }
        }
        return text;

    }

    public final void requestPrograms() {
        // The analytics origin map gets the interface type and this channel's id before it is
        // handed to ProgramsCallback with the request.
        LinkedHashMap<String, String> originMap = HiAnaUtil.getInstance().getOriginMap();
        HiAnaUtil.getInstance().setIftype(originMap, "IF2").setDetailid(originMap, channelId);
        HiAnaUtil.getInstance().getOriginMap();
        String filterText = getFilterText();
        String sort = sortOrder;
        // Sorting follows sortOrder only under the "全部" filter; any other filter text forces "asc"
        // whatever sortOrder holds.
        if (!TextUtils.equals("全部", filterText)) {
            sort = "asc";
        }
        // Stays empty unless the jump data carries a non-empty programId.
        String fittedId = "";
        if((programMinibarJumpData != null) && (!TextUtils.isEmpty(programMinibarJumpData.programId))){
            fittedId = programMinibarJumpData.programId;
        }
        AlbumRemoteDeleter.fetchPrograms(channelId, page, fittedId, sort, getNetWorkTag(), new ProgramsCallback(this,originMap));
    }

    public final void initFooter() {
        // Inflated with no parent; the one view is reused every time showPrograms adds the footer.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.qt_quick_adapter_bottom_view, null);
        ((TextView) rootView.findViewById(R.id.tv_end_desc)).setText("没有更多节目了");
    }

    /**
     * Compares each row's id as a string with the jump programId and keeps the last match, since
     * the loop does not break. Example: ids 10, 11, 12 with programId "11" give 1, and a
     * LocatePositionRunnable for that index is posted to the RecyclerView. It returns -1 without
     * jump data, with a null or empty list, or with no match.
     */
    public final int locateProgram(List<ProgramData> dataList, int mapItemPosition) {
        int index = -1;
        if (programMinibarJumpData != null) {
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (("" + dataList.get(i).id).equals(programMinibarJumpData.programId)) {
                        index = i;
                    }
                }
                if (index >= 0) {
                    recycler_progroms.post(new LocatePositionRunnable(this, index));
                }
            }
        }
        return index;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    /**
     * The first call builds the popup and shows it at offset 0; later calls hide it when showing,
     * or show it again at offset -10. Its adapter gets totalPages and selectIndex only when it is
     * built, so later changes to them do not reach an existing popup.
     */
    public void showFilterPopup() {
        if (popupWindow == null) {
            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_programs, null);
            RecyclerView recyclerView = rootView.findViewById(R.id.recycler_select);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            ProgramSelectAdapter programSelectAdapter = new ProgramSelectAdapter(totalPages, selectIndex);
            programSelectAdapter.setOnSelectListener(new ProgramSelectListener(this));
            recyclerView.setAdapter(programSelectAdapter);
            popupWindow = new PopupWindow(getContext());
            // Color 0 is fully transparent, so the popup has a background drawable without a
            // visible fill.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setContentView(rootView);
            popupWindow.showAsDropDown(ll_filter, 0, 0);
            popupWindow.setOnDismissListener(new PopupDismissListener(this));
        } else {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                popupWindow.showAsDropDown(ll_filter, -10, 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册监听器
        FunctionManager.getDefault().register(mBuyResultCallback);
        ListenerRegistry.getDefault().register(mLoginedCallerback);
        ListenerRegistry.getDefault().register(mLoginOutCallerback);
        if (getArguments() != null) {
            channelId = getArguments().getString("channelId");
            playsrc = getArguments().getString("playsrc");
            from = getArguments().getString("from");
            // A failing cast is caught and leaves programMinibarJumpData at null.
            try {
                programMinibarJumpData = (ProgramMinibarJumpData) getArguments().getSerializable("programData");
            } catch (Exception e) {
                // ignore
            }

        }
        // Added here and removed in onDestroy, so the listener lives exactly as long as the
        // fragment.
        PlayKT.INSTANCE.addPlaybackListener(mPlaybackListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pushes the current play state into the listener on every resume, so rows match playback
        // that changed while the fragment was hidden.
        mPlaybackListener.onPlaybackStateChanged(PlayKT.INSTANCE.getPlayState());
    }

    @Override
    public String getNetWorkTag() {
        // Per-channel tag, built the same way as in the description fragment.
        return super.getNetWorkTag() + channelId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FunctionManager.getDefault().unregister(mBuyResultCallback);
        ListenerRegistry.getDefault().unregister(mLoginedCallerback);
        ListenerRegistry.getDefault().unregister(mLoginOutCallerback);
        PlayKT.INSTANCE.removePlaybackListener(mPlaybackListener);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the footer and adapter must exist before any program list arrives, and
        // initRecycler must run before loadAccess so a logged-out user's null access reaches the
        // adapter.
        initClickListeners();
        initFooter();
        initRecycler();
        loadAccess();
        initRefresh();
    }

    /**
     * Wraps each ProgramData one to one in a ProgramStatusData, keeping order; an empty input
     * gives an empty list.
     */
    public final List<ProgramStatusData> toStatusList(List<ProgramData> dataList) {
        List<ProgramStatusData> adapterDataList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            ProgramStatusData adapterData = new ProgramStatusData(dataList.get(i));
            adapterDataList.add(adapterData);
        }
        return adapterDataList;
    }

    /**
     * On the first page the adapter is reset: view mode from totalPages, page number, status
     * visibility and new data. Later pages are appended. Exactly 30 rows under the "全部" filter
     * means more may follow, so loading more is re-enabled and the footer removed. Any other count
     * or filter adds the end footer. Example: 30 rows on page 1 keep paging open; 12 rows on page
     * 3 add the footer.
     */
    public final void showPrograms(List<ProgramStatusData> adapterDataList) {
        AppLogger.log("节目列表", adapterDataList);
        if (page == firstPage) {
            bookProgramAdapter.setViewMode(totalPages);
            bookProgramAdapter.setPageNumber(firstPage);
            // Status marks show only while the sort button is not selected.
            bookProgramAdapter.setStatusVisible(!iv_soring.isSelected());
            bookProgramAdapter.setNewData(adapterDataList);
        } else {
            bookProgramAdapter.addData(adapterDataList);
        }
        if (adapterDataList.size() != 30) {
            refreshLayout.b(false);
            // The footer count check keeps the shared footer view from being added twice.
            if (bookProgramAdapter.getFooterLayoutCount() == 0) {
                bookProgramAdapter.addFooterView(rootView);
            }
        } else {
            if (!TextUtils.equals("全部", getFilterText())) {
                refreshLayout.b(false);
                if (bookProgramAdapter.getFooterLayoutCount() == 0) {
                    bookProgramAdapter.addFooterView(rootView);
                }
            } else {
                refreshLayout.b(true);
                if (bookProgramAdapter.getFooterLayoutCount() != 0) {
                    bookProgramAdapter.removeFooterView(rootView);
                }
            }
        }
    }

    /**
     * Picks the refresh layout call by whether the request was for the first page or a later one.
     */
    public final void finishLoading() {
        if (page == firstPage) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

}
