/*
 * Builds and holds the views of one download list page: a RecyclerView with a linear layout, a
 * manage bar above it, a bottom delete bar and an empty view. It also keeps page state such as the
 * page number, the first-load flag and over-scroll flags. The constructor calls initRecyclerView,
 * which ends by calling initManageView, so every view exists once construction returns. The views
 * are not attached to any parent here. The caller reads them through the getters and places them;
 * the list and delete bar carry FrameLayout params built for that.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.batch.ui.view.DeleteView;
import com.torbedor.iReader.batch.ui.view.EmptyView;
import com.torbedor.iReader.batch.ui.view.ManageView;
import com.torbedor.iReader.tools.LOG;

public class DownloadManageLayout {
    /**
     * "已下载"标签
     */
    public static final String LABEL_DOWNLOADED = "已下载";

    /**
     * "下载中"标签
     */
    public static final String LABEL_DOWNLOADING = "下载中";

    /**
     * Log tag written by each manage bar callback.
     */
    public static final String TAG;

    static {
        TAG = "zf5";
    }

    public Context context;

    public DeleteView deleteView;

    public EmptyView emptyView;

    public boolean firstLoadSuccess = false;

    public ManageView manageView;

    /**
     * overScrollEnabled says whether the page may scroll past its top, and overScrolling records
     * whether it is doing so now. Both are plain flags that callers set and read, and this class
     * does not act on either.
     */
    public boolean overScrollEnabled = false;

    public boolean overScrolling = false;

    public RecyclerView recyclerView;

    public String title;

    /**
     * Page index, starting at 0, kept only for the caller.
     */
    public int currentPage = 0;

    public RecyclerView.Adapter adapter;

    /**
     * title is assigned before initRecyclerView runs because initManageView reads it. The adapter
     * is set on the list before the other views are built.
     */
    public DownloadManageLayout(Context c, String title, RecyclerView.Adapter adapter) {
        this.title = title;
        context = c;
        initRecyclerView(adapter);
    }

    private void initManageView() {
        manageView = new ManageView(context);
        // The height uses the same dimen as the list's top margin, so the list starts just below
        // the manage bar.
        manageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.download_manage_view_height)));
        // A title exactly equal to the downloaded label turns manage mode on. Any other non-empty
        // title turns it off, and a null or empty title leaves the bar's default.
        if (!TextUtils.isEmpty(title)) {
            manageView.setIsManageType(title.equals("已下载"));
        }
        // Each callback only writes a debug log line, so pressing these buttons changes no state
        // in this class.
        manageView.setActionListener(new ManageView.ActionListener() {
            @Override
            public void onCancelClicked() {
                LOG.D(TAG, "onCancelClicked");
            }

            @Override
            public void onClearAllClicked() {
                LOG.D(TAG, "onClearAllClicked");
            }

            @Override
            public void onManageClicked() {
                LOG.D(TAG, "onManageClicked");
            }

            @Override
            public void onPauseAllClicked() {
                LOG.D(TAG, "onPauseAllClicked");
            }

            @Override
            public void onSelectAllClicked(boolean isSelectAll) {
                LOG.D(TAG, "onSelectAllClicked " + isSelectAll);
            }

            @Override
            public void onStartAllClicked() {
                LOG.D(TAG, "onStartAllClicked");
            }
        });

        this.deleteView = new DeleteView(context);
        // -1 is MATCH_PARENT, so the delete bar spans the full width at its dimen height.
        FrameLayout.LayoutParams delLP =
                new FrameLayout.LayoutParams(-1, context.getResources().getDimensionPixelSize(R.dimen.download_delete_view_height));
        // 80 is Gravity.BOTTOM, which pins the bar to the bottom of a FrameLayout parent.
        delLP.gravity = 80;
        this.deleteView.setLayoutParams(delLP);
        // The delete bar and the empty view both start hidden, and callers show them by changing
        // their visibility.
        this.deleteView.setVisibility(View.GONE);

        this.emptyView = new EmptyView(context);
        this.emptyView.setVisibility(View.GONE);
    }

    private void initRecyclerView(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        this.recyclerView = new RecyclerView(context);
        // The list fills the parent's width and wraps its rows in height.
        FrameLayout.LayoutParams recyclerLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerLP.topMargin = this.context.getResources().getDimensionPixelSize(R.dimen.download_manage_view_height);
        this.recyclerView.setLayoutParams(recyclerLP);
        this.recyclerView.setAdapter(adapter);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        // OVER_SCROLL_NEVER turns off the edge glow; the over-scroll flags of this class are
        // separate and not tied to this setting.
        this.recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With no item animator, adapter change notifications redraw rows at once instead of
        // animating them.
        this.recyclerView.setItemAnimator(null);
        // Runs last, after the list is fully set up, because it reads title and the shared
        // manage-bar dimen.
        initManageView();
    }

    /**
     * 是否可以滑动超过顶部
     */
    public boolean canOverScroll() {
        return overScrollEnabled;
    }

    /**
     * 获取RecyclerView中的adapter
     */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * 获取当前页面的page编号
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 获取deleteView
     */
    public DeleteView getDeleteView() {
        return deleteView;
    }

    /**
     * 获取EmptyView
     */
    public EmptyView getEmptyView() {
        return emptyView;
    }

    /**
     * 获取ManageView
     */
    public ManageView getManageView() {
        return this.manageView;
    }

    /**
     * 获取RecyclerView
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 获取页面的title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 该页面是否首次初始化成功
     */
    public boolean isFirstLoadSuccess() {
        return firstLoadSuccess;
    }

    /**
     * 是否滚动超过顶部
     */
    public boolean isOverScroll() {
        return overScrolling;
    }

    /**
     * 设置是否可以滑动超过顶部
     */
    public void setCanOverScroll(boolean overScroll) {
        this.overScrollEnabled = overScroll;
    }

    /**
     * 设置当前页面的page编号
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 该页面是否首次初始化成功
     */
    public void setFirstLoadSuccess(boolean firstLoadSuccess) {
        this.firstLoadSuccess = firstLoadSuccess;
    }

    /**
     * 是否滚动超过顶部
     */
    public void setIsOverScroll(boolean isOverScroll) {
        this.overScrolling = isOverScroll;
    }

    /**
     * 设置当前Page的recyclerView的adapter
     */
    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        // The adapter field is replaced as well, so getAdapter returns the adapter the list shows.
        this.adapter = adapter;
        // The layout manager and layout params stay the same; only the adapter is swapped.
        this.recyclerView.setAdapter(adapter);
    }

    /**
     * 设置页面的title
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
