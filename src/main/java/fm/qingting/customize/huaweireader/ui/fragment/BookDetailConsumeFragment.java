/*
 * Shows a book's description tab for one channel: a summary web page or plain text description, a
 * flow list of attribute tags and a horizontal list of recommended books. onCreate reads channelId
 * from the arguments, and onCreateView inflates the layout and binds every view. onViewCreated
 * then creates both list adapters and starts the detail and recommendation fetches, each tagged
 * with getNetWorkTag and given a callback holding this fragment. showDetail fills the views from a
 * BookDetail, and reload starts both fetches again after a load failure. Touches on the root view
 * are fed to a GestureDetector, and the static accessors give any holder of a fragment reference
 * its fields and showDetail.
 */
package fm.qingting.customize.huaweireader.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.adapter.BookAttrsAdapter;
import fm.qingting.customize.huaweireader.adapter.BookRecommendAdapter;
import fm.qingting.customize.huaweireader.common.base.BaseFragment;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.widget.LoadingLayout;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.FlowLayoutManager;
import fm.qingting.customize.huaweireader.common.widget.recyclerview.divider.SpecialBoundarySpacingItemDecoration;
import fm.qingting.customize.huaweireader.ui.BookDetailActivity;

import unnamed.AlbumRemoteDeleter;
import com.torbedor.iReader.ui.presenter.BasePresenter;
import unnamed.ChannelGestureListener;
import unnamed.DensityUtil;
import unnamed.DetailCallback;
import unnamed.LoadingReloadListener;
import unnamed.AlikeRecommendCallback;
import unnamed.WebViewHelper;

/**
 * Implements OnTouchListener so that bindViews can register the fragment on its own root view and
 * route touches into gestureDetector.
 */
public class BookDetailConsumeFragment extends BaseFragment implements View.OnTouchListener {

    public TextView tv_consume_content;
    public TextView tv_consume_introduce;
    public WebView webview_des;
    public RecyclerView recycler_attrs;
    public RecyclerView recycler_book_recommend;
    public FrameLayout fl_recommend_content;

    public NestedScrollView nestedScrollView;

    public GestureDetector gestureDetector;

    /**
     * Read from the arguments in onCreate, so it stays null when the fragment was built without
     * newInstance; it is passed to both fetches and appended to the network tag.
     */
    public String channelId;

    public BookRecommendAdapter bookRecommendAdapter;

    /**
     * Set in onViewCreated only when the host activity is a BookDetailActivity; under any other
     * host it stays null.
     */
    public BookDetailActivity bookDetailActivity;

    public BookAttrsAdapter bookAttrsAdapter;

    public LoadingLayout loadingLayout;

    public LinearLayout llContentParent;

    // Static accessors to this fragment's state.
    public static NestedScrollView getNestedScrollView(BookDetailConsumeFragment fragment) {
        return fragment.nestedScrollView;
    }

    public static BookDetailActivity getBookDetailActivity(BookDetailConsumeFragment fragment) {
        return fragment.bookDetailActivity;
    }

    public static LoadingLayout getLoadingLayout(BookDetailConsumeFragment fragment) {
        return fragment.loadingLayout;
    }

    public static BookRecommendAdapter getBookRecommendAdapter(BookDetailConsumeFragment fragment) {
        return fragment.bookRecommendAdapter;
    }

    public static FrameLayout getRecommendContent(BookDetailConsumeFragment fragment) {
        return fragment.fl_recommend_content;
    }

    public static void callShowDetail(BookDetailConsumeFragment fragment, BookDetail bookDetail) {
        fragment.showDetail(bookDetail);
    }

    /**
     * Stores channelId under the "channelId" key, which is the key onCreate reads back.
     */
    public static BookDetailConsumeFragment newInstance(String channelId) {
        BookDetailConsumeFragment bookDetailConsumeFragment = new BookDetailConsumeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channelId", channelId);
        bookDetailConsumeFragment.setArguments(bundle);
        return bookDetailConsumeFragment;
    }

    @Override
    public String getNetWorkTag() {
        // Appends the channel id so requests from fragments for different channels carry different
        // tags; a null channelId adds the text "null" through string concatenation.
        return super.getNetWorkTag() + channelId;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.channelId = getArguments().getString("channelId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qt_book_detail_consume, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Must run before onViewCreated, because the list setup and showDetail use the fields assigned
     * here. The gesture detector is created before the touch listener is attached, so onTouch
     * never meets a null detector.
     */
    public final void bindViews(View view) {
        nestedScrollView = view.findViewById(R.id.nest_scroll);
        loadingLayout = view.findViewById(R.id.ll_loading);
        llContentParent = view.findViewById(R.id.ll_content_bg);
        tv_consume_content = view.findViewById(R.id.tv_consume_content);
        webview_des = view.findViewById(R.id.webview_des);
        recycler_attrs = view.findViewById(R.id.recycler_attrs);
        fl_recommend_content = view.findViewById(R.id.fl_recommend_content);
        tv_consume_introduce = view.findViewById(R.id.tv_consume_introduce);
        recycler_book_recommend = view.findViewById(R.id.recycler_book_recommend);
        // The same retry text is set on the loading layout of the program list fragment.
        loadingLayout.setErrorText("加载失败,点击重试");
        loadingLayout.setOnReLoadListener(new LoadingReloadListener(this));
        initGestureDetector();
        view.setOnTouchListener(this);
        WebViewHelper.bindWebView(webview_des);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast is guarded, so a different host leaves the field null instead of throwing.
        if (getActivity() instanceof BookDetailActivity) {
            bookDetailActivity = (BookDetailActivity) getActivity();
        }
        // The adapters are created before the requests start, so showDetail has bookAttrsAdapter
        // in place when it sets attribute data.
        initRecommendList();
        initAttrsList();
        loadDetail();
        loadRecommend();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy can run when onCreateView never ran and the field was never
        // assigned.
        if (webview_des != null) {
            webview_des.destroy();
        }
    }

    public final void initRecommendList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recycler_book_recommend.setLayoutManager(linearLayoutManager);
        // The edge margin comes from a dimension resource and the gap between items is 8 dp
        // converted to pixels; both go to the spacing decoration.
        int borderLeftRightMargin = getResources().getDimensionPixelSize(R.dimen.C_padding_xl);
        int itemMargin = DensityUtil.dpToPx(getContext(), 8.0F);
        recycler_book_recommend.addItemDecoration(new SpecialBoundarySpacingItemDecoration(borderLeftRightMargin, itemMargin));
        recycler_book_recommend.setHasFixedSize(true);
        bookRecommendAdapter = new BookRecommendAdapter();
        recycler_book_recommend.setAdapter(bookRecommendAdapter);
    }

    public final void initAttrsList() {
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        recycler_attrs.setLayoutManager(flowLayoutManager);
        // Set to false, unlike the recommendation list, so the RecyclerView does not assume its
        // own size stays fixed when the attribute data changes.
        recycler_attrs.setHasFixedSize(false);
        bookAttrsAdapter = new BookAttrsAdapter();
        recycler_attrs.setAdapter(bookAttrsAdapter);
    }

    public final void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new ChannelGestureListener(this));
    }

    public final void loadDetail() {
        // Skips the fetch once the fragment is detached, for example when reload is called late.
        if (isDetached()) {
            return;
        }
        AlbumRemoteDeleter.fetchDetail(getNetWorkTag(), channelId, new DetailCallback(this));
    }

    /**
     * An empty summary URL means text mode: the text view and attribute list are shown, and the
     * whole content block is hidden when the description is also empty. A non-empty URL means web
     * mode: the web view loads the URL and the text and attributes are hidden. Example: URL "" and
     * description "" leaves llContentParent GONE.
     */
    public final void showDetail(BookDetail bookDetail) {
        if (TextUtils.isEmpty(bookDetail.getChannel_summary_url())) {
            tv_consume_content.setVisibility(View.VISIBLE);
            recycler_attrs.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(bookDetail.getDescription())) {
                llContentParent.setVisibility(View.GONE);
            } else {
                llContentParent.setVisibility(View.VISIBLE);
                tv_consume_content.setText(bookDetail.getDescription());
            }
            webview_des.setVisibility(View.GONE);
        } else {
            llContentParent.setVisibility(View.VISIBLE);
            webview_des.setVisibility(View.VISIBLE);
            tv_consume_content.setVisibility(View.GONE);
            recycler_attrs.setVisibility(View.GONE);
            // The URL is also written to a static field of WebViewHelper, so it is shared by every
            // web view bound through that helper.
            WebViewHelper.summaryUrl = bookDetail.getChannel_summary_url();
            webview_des.loadUrl(bookDetail.getChannel_summary_url());
        }
        // A null attribute list leaves the adapter holding whatever data it had before.
        if (bookDetail.attributes != null) {
            // Caps the tags at five: a list of eight gives items 0 to 4 through subList, which is
            // a view backed by the original list.
            if (bookDetail.attributes.size() > 5) {
                bookAttrsAdapter.setNewData(bookDetail.attributes.subList(0, 5));
            } else {
                bookAttrsAdapter.setNewData(bookDetail.attributes);
            }
        }
    }

    public final void loadRecommend() {
        AlbumRemoteDeleter.fetchRecommend(getNetWorkTag(), channelId, new AlikeRecommendCallback(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, so the event counts as consumed only when the detector
        // handles it.
        return gestureDetector.onTouchEvent(event);
    }

    public void reload() {
        // Does nothing until the views are bound; otherwise it sets the loading layout's status
        // and issues both requests again.
        if (loadingLayout != null) {
            loadingLayout.setStatus(1);
            loadDetail();
            loadRecommend();
        }
    }

}
