/*
 * A bottom sheet that lists the programs of one album page by page and reports a chosen program
 * through ProgramSelectListener. Building the dialog inflates the layout, wires click listeners
 * and prepares the adapter. Unless bookType is "2", it also requests program access and book
 * detail, and then attaches a ProgramRefreshListener to the refresh layout. Requests go out
 * through AlbumRemoteDeleter with callback objects that hold this dialog and use the static
 * accessors to read or write its page counter, total count, sort order, book detail and timer.
 * List results come back into showPrograms, which replaces the list on the first page and appends
 * on later ones, while dismissal cancels the timer and releases the class-name tag the requests
 * were sent with.
 */
package fm.qingting.customize.huaweireader.module.play;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fm.qingting.customize.huaweireader.R;
import fm.qingting.customize.huaweireader.common.db.AppDatabase;
import fm.qingting.customize.huaweireader.common.model.book.BookDetail;
import fm.qingting.customize.huaweireader.common.model.program.ProgramData;
import fm.qingting.customize.huaweireader.common.model.program.ProgramStatusData;
import fm.qingting.customize.huaweireader.common.play.PlayKT;
import fm.qingting.customize.huaweireader.common.play.listener.PlaybackListener;
import fm.qingting.customize.huaweireader.common.utils.UserTokenUtil;
import fm.qingting.customize.huaweireader.module.play.adapter.PlayProgramAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


import java.util.Timer;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumRemoteDeleter;
import unnamed.AppContextHolder;
import unnamed.AppLogger;
import unnamed.PlayDialogBookDetailCallback;
import unnamed.CancelClickListener;
import unnamed.DialogPlaybackListener;
import unnamed.DownloadClickListener;
import unnamed.DownloadHistoryConsumer;
import com.torbedor.iReader.tools.function.FunctionHasParamNoResult;
import unnamed.LoginOutEventCallback;
import unnamed.PaySuccessEventCallback;
import unnamed.ProgramAccessCallback;
import unnamed.ProgramItemClickListener;
import unnamed.ProgramListCallback;
import unnamed.ProgramRefreshListener;
import unnamed.SortClickListener;
import unnamed.TagRegistry;

/**
 * 节目获取类
 */
public class PlayProgramDialog extends BottomSheetDialog implements DialogInterface.OnDismissListener {
    public TextView totalProgramText;
    public ImageView downloadIcon;
    public ImageView sortIcon;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView programRecycler;
    public TextView cancelButton;
    public PlayProgramAdapter adapter;

    public ProgramSelectListener selectListener;

    public View footerView;

    /**
     * currentPage is compared with firstPage to tell a first load from a later one. totalCount is
     * shown as the program total when the first page arrives.
     */
    public int currentPage, totalCount;

    public int albumId;
    public String bookType;
    /**
     * Passed to the program request. It starts as "asc" and is changed only through setSortOrder.
     */
    public String sortOrder = "asc";
    public BookDetail bookDetail;

    /**
     * currentPage equal to this value marks a load from the top, which replaces the list instead
     * of appending.
     */
    public int firstPage = 1;
    /**
     * Held here so onDismiss can cancel it. It is set from outside through setTimer.
     */
    public Timer timer;

    /**
     * albumId and bookType must be stored before initView, because building the view already uses
     * them for the adapter and the bookType check.
     */
    public PlayProgramDialog(@NonNull Context context, int albumId, String bookType, @NonNull ProgramSelectListener selectListener) {
        super(context, R.style.HalfScreenDialogStyle);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        this.albumId = albumId;
        this.bookType = bookType;
        this.selectListener = selectListener;
        initView();
    }

    // 供回调类访问内部状态的静态方法
    public static PlayProgramAdapter getAdapter(PlayProgramDialog dialog) {
        return dialog.adapter;
    }

    public static int getAlbumId(PlayProgramDialog dialog) {
        return dialog.albumId;
    }

    public static int getFirstPage(PlayProgramDialog dialog) {
        return dialog.firstPage;
    }

    public static String getBookType(PlayProgramDialog dialog) {
        return dialog.bookType;
    }

    public static void invokeQueryDownloadState(PlayProgramDialog dialog) {
        dialog.queryDownloadState();
    }

    public static void invokeLoadBookDetail(PlayProgramDialog dialog) {
        dialog.loadBookDetail();
    }

    public static Timer getTimer(PlayProgramDialog dialog) {
        return dialog.timer;
    }

    public static void invokeUpdateRefreshState(PlayProgramDialog dialog) {
        dialog.updateRefreshState();
    }

    public static void invokeLoadProgramAccess(PlayProgramDialog dialog) {
        dialog.loadProgramAccess();
    }

    public static ImageView getSortIcon(PlayProgramDialog dialog) {
        return dialog.sortIcon;
    }

    public static String getSortOrder(PlayProgramDialog dialog) {
        return dialog.sortOrder;
    }

    public static SmartRefreshLayout getRefreshLayout(PlayProgramDialog dialog) {
        return dialog.refreshLayout;
    }

    public static BookDetail getBookDetail(PlayProgramDialog dialog) {
        return dialog.bookDetail;
    }

    public static ProgramSelectListener getSelectListener(PlayProgramDialog dialog) {
        return dialog.selectListener;
    }

    /**
     * Post-increment returns the page before the step. For example, with currentPage 1 it returns
     * 1 and leaves the field at 2.
     */
    public static int getAndIncrementCurrentPage(PlayProgramDialog dialog) {
        return dialog.currentPage++;
    }

    public static void invokeLoadPrograms(PlayProgramDialog dialog) {
        dialog.loadPrograms();
    }

    /**
     * Each setter returns the value it stored, so a caller can use the assignment inline.
     */
    public static Timer setTimer(PlayProgramDialog dialog, Timer timer) {
        dialog.timer = timer;
        return timer;
    }

    public static int setCurrentPage(PlayProgramDialog dialog, int currentPage) {
        dialog.currentPage = currentPage;
        return currentPage;
    }

    public static int setTotalCount(PlayProgramDialog dialog, int totalCount) {
        dialog.totalCount = totalCount;
        return totalCount;
    }

    public static List invokeToStatusList(PlayProgramDialog dialog, List list) {
        return dialog.toStatusList(list);
    }

    public static void invokeShowPrograms(PlayProgramDialog dialog, List list, boolean hasMore) {
        dialog.showPrograms(list, hasMore);
    }

    public static String setSortOrder(PlayProgramDialog dialog, String sortOrder) {
        dialog.sortOrder = sortOrder;
        return sortOrder;
    }

    public static BookDetail setBookDetail(PlayProgramDialog dialog, BookDetail bookDetail) {
        dialog.bookDetail = bookDetail;
        return bookDetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void initView() {
        // Inflated with no parent, then set as the whole dialog content.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.qt_dialog_play_program, null);
        setContentView(contentView);
        totalProgramText = contentView.findViewById(R.id.tv_total_program);
        downloadIcon = contentView.findViewById(R.id.iv_download);
        sortIcon = contentView.findViewById(R.id.iv_soring);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        programRecycler = contentView.findViewById(R.id.recycler_progroms);
        cancelButton = contentView.findViewById(R.id.cancle_btn);
        View optionRow = contentView.findViewById(R.id.rl_options);
        // 设置nestedScroll为false
        programRecycler.setNestedScrollingEnabled(false);
        // The order matters here. The adapter made in initRecycler must exist before
        // loadProgramAccess calls applyAccess on it, and initRefresh runs only after the list and
        // footer are built.
        bindListeners();
        initFooter();
        initRecycler();
        // TextUtils.equals accepts a null bookType, which takes the first branch. Only type "2"
        // skips the access and detail requests and hides the options row.
        if (!TextUtils.equals(bookType, "2")) {
            loadProgramAccess();
            loadBookDetail();
        } else {
            optionRow.setVisibility(View.GONE);
        }
        initRefresh();
    }

    public final void bindListeners() {
        downloadIcon.setOnClickListener(new DownloadClickListener(this));
        sortIcon.setOnClickListener(new SortClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    public final void initFooter() {
        // 设置底部装饰view
        footerView = LayoutInflater.from(getContext())
                .inflate(R.layout.qt_quick_adapter_bottom_view, null);
        // The footer is built once and reused, and showPrograms adds or removes this same view as
        // pages remain or run out.
        TextView endView = footerView.findViewById(R.id.tv_end_desc);
        endView.setText("没有更多节目了");
    }

    public final void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        programRecycler.setLayoutManager(layoutManager);
        programRecycler.setHasFixedSize(true); // 列表高度固定，它的尺寸不受adapter中数据个数的影响

        adapter = new PlayProgramAdapter(albumId);
        programRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new ProgramItemClickListener(this));

        // Hands the adapter the play model current at the time the dialog is built.
        adapter.onProgramChanged(PlayKT.INSTANCE.getPlayModel());
    }

    public final void initRefresh() {
        // This is the same "2" check as in initView. For that type, the refresh layout gets
        // b(false) before its listener is attached.
        if (TextUtils.equals(bookType, "2")) {
            refreshLayout.b(false);
        }
        refreshLayout.a(new ProgramRefreshListener(this));
        refreshLayout.i();
    }

    public final void loadBookDetail() {
        // Sends the class simple name as the tag together with the album id, and
        // PlayDialogBookDetailCallback receives the result.
        AlbumRemoteDeleter.requestBookDetail(PlayProgramDialog.class.getSimpleName(), String.valueOf(albumId), new PlayDialogBookDetailCallback(this));
    }

    /**
     * 查询是否下载了本书籍
     */
    public final void queryDownloadState() {
        // The DAO query runs on the IO scheduler, and its result is delivered on the main thread
        // to DownloadHistoryConsumer, so the consumer may touch views.
        AppDatabase.getInstance(AppContextHolder.getAppContext())
                .getDownloadHistoryDao()
                .getDownloadByAlbumId(albumId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DownloadHistoryConsumer(this));
    }

    /**
     * 获取节目权限信息
     */
    public final void loadProgramAccess() {
        // A signed-out user gets no request, and the adapter receives null access directly. The
        // adapter null check covers a call made before initRecycler.
        if (!UserTokenUtil.instance().isLogin()) {
            if (adapter != null) {
                adapter.applyAccess(null);
            }
            return;
        }
        AlbumRemoteDeleter.requestProgramAccess(String.valueOf(albumId), PlayProgramDialog.class.getSimpleName(), new ProgramAccessCallback(this));
    }

    /**
     * 获取节目列表
     */
    public final void loadPrograms() {
        // Reads currentPage and sortOrder at call time, so callers must set both before calling.
        // The third argument is always an empty string.
        AlbumRemoteDeleter.requestPrograms(String.valueOf(albumId),
                currentPage,
                "",
                sortOrder,
                PlayProgramDialog.class.getSimpleName(),
                new ProgramListCallback(this));

    }

    public final void updateRefreshState() {
        // Chooses between the layout's e() and f() calls depending on whether the finished load
        // was the first page.
        if (currentPage == firstPage) {
            refreshLayout.e();
        } else {
            refreshLayout.f();
        }
    }

    public final void showPrograms(List<ProgramStatusData> programs, boolean hasMore) {
        AppLogger.logValue("节目列表", programs);

        // The first page sets the header text, total, sort direction and a fresh list, while later
        // pages only append. Ascending is the inverse of the sort icon's selected state.
        if (currentPage == firstPage) {
            totalProgramText.setText("共" + totalCount + "集");
            adapter.setTotalCount(totalCount);
            adapter.setAscending(!sortIcon.isSelected());
            adapter.setNewData(programs);
        } else {
            adapter.addData(programs);
        }

        // The footer count check keeps the footer from being added twice or removed when absent.
        // For example, two last-page results in a row add it only once.
        if (!hasMore) {
            refreshLayout.b(false);
            if (adapter.getFooterLayoutCount() == 0) {
                adapter.addFooterView(footerView);
            }
        } else {
            refreshLayout.b(true);
            if (adapter.getFooterLayoutCount() != 0) {
                adapter.removeFooterView(footerView);
            }
        }
    }

    /**
     * Wraps each ProgramData in order, and an empty input gives an empty list.
     */
    public final List<ProgramStatusData> toStatusList(List<ProgramData> programList) {
        List<ProgramStatusData> statusList = new ArrayList<>();
        for (int i = 0; i < programList.size(); i++) {
            statusList.add(new ProgramStatusData(programList.get(i)));
        }
        return statusList;
    }

    /**
     * Finds the first item whose id, as text, equals programId and whose status is 11. It moves
     * that item to 13, grants play permission and redraws, leaving items with any other status
     * untouched. Each item is cast to ProgramStatusData, and programId must be non-null because
     * equals is called on it.
     */
    public void unlockProgram(String programId) {
        if (adapter == null || adapter.getData() == null) {
            return;
        }
        for (Object item : adapter.getData()) {
            ProgramStatusData status = (ProgramStatusData) item;
            if (programId.equals(String.valueOf(status.getProgramData().id)) && status.getProgramStatus() == 11) {
                status.setProgramStatus(13);
                status.getProgramData().setHasPlayPermission(true);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    //----通知支付成功----
    public FunctionHasParamNoResult paySuccessListener = new PaySuccessEventCallback(this, "has_pay_success");

    /**
     * These listener fields are initialized before the constructor body runs, and each getter
     * returns the same instance every time. That lets a listener registered with it later be
     * removed with the same object.
     */
    public FunctionHasParamNoResult getPaySuccessListener() {
        return paySuccessListener;
    }

    /**
     * Created for each dialog, with this dialog as its target.
     */
    public PlaybackListener playbackListener = new DialogPlaybackListener(this);

    public PlaybackListener getPlaybackListener() {
        return playbackListener;
    }

    //---监听登出账户----
    public FunctionHasParamNoResult loginOutListener = new LoginOutEventCallback(this, "login_out_account");

    public FunctionHasParamNoResult getLoginOutListener() {
        return loginOutListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppLogger.log("定时的dialog消失了");
        // Cancelling and clearing the timer stops it once the dialog is gone. The null check
        // allows dismissal when no timer was ever set.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Releases under the same simple-name tag that the requests above were sent with.
        TagRegistry.getInstance().release(PlayProgramDialog.class.getSimpleName());
    }

    /**
     * Both arguments are marked non-null, so an implementation always receives the book detail and
     * the chosen program.
     */
    public interface ProgramSelectListener {
        void onProgramSelected(@NonNull BookDetail detail, @NonNull ProgramData program);
    }

}
