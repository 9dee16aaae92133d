/*
 * Lists the downloaded chapters of one album, whose id and title come from the activity intent,
 * and lets the user play, select or delete them. A ChapterListPresenter owns the data.
 * onViewCreated2 builds it, registers its listener, binds the RecyclerView adapter and then loads.
 * The presenter calls back through the ChapterListView methods to show the list, enter or leave
 * edit mode and update selection counts. The title bar switches between the album title and a
 * selection title, and the page closes itself once the list is empty.
 */
package com.huawei.reader.user.impl.download.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hvi.ability.component.security.SafeIntent;
import com.huawei.reader.content.api.IAudioBookDetailService;
import com.huawei.reader.hrwidget.view.empty.EmptyLayoutView;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.download.adapter.AlbumChapterAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;

import unnamed.BasePresenter;
import unnamed.ChapterListView;
import unnamed.ChapterListPresenter;
import unnamed.FileUtils;
import unnamed.FontUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.PlayerInfoConverter;
import unnamed.PlaySource;
import unnamed.ResourceUtils;
import unnamed.ServiceLoader;
import unnamed.ToastUtils;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 下载详情界面
 */
public class AlbumChapterListFragment extends DownLoadBaseFragment
        implements AlbumChapterAdapter.OnItemJumpListener, ChapterListView {
    /**
     * Created in onViewCreated2 and null before then; getBasePresenter may return it as null, and
     * onItemJumpPage checks for null.
     */
    public ChapterListPresenter chapterListPresenter;

    public ViewGroup albumGroup;

    public TextView albumTotalView;

    public EmptyLayoutView emptyView;

    /**
     * Replaced by the intent's title extra; updateTitleBar puts it back on the title bar after
     * edit mode ends.
     */
    public String downloadTitle = "";

    /**
     * 返回Fragment的加载View
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment_download_albumlist, container, false);
    }

    /**
     * 在onViewCreated2方法中获取专辑Id,创建ChapterListPresenter并注册对应监听
     *
     */
    @Override
    public void onViewCreated2(View convertView) {
        //获取专辑ID
        String tempAlbumId = String.valueOf(-1);
        // Without an attached activity, the presenter gets the string -1 as the album id and the
        // title is not set.
        Activity activity = getActivity();
        if (activity != null) {
            SafeIntent intent = new SafeIntent(activity.getIntent());
            tempAlbumId = intent.getStringExtra("ALBUMID");
            downloadTitle = intent.getStringExtra("downLoadTitle");
            titleBarView.setTitle(downloadTitle);
        }
        chapterListPresenter = new ChapterListPresenter(this, tempAlbumId);
        chapterListPresenter.prepareListener();
        //设置适配器
        chapterListPresenter.setRecyclerAdapter(this, recyclerView, this, this);
        //数据
        chapterListPresenter.loadData();
        //设置bottomview监听
        bottomView.setCallBack(this);
    }

    /**
     * 重写父类initViews方法
     * 初始化相关View
     */
    @Override
    public void initViews(View view) {
        titleBarView = view.findViewById(R.id.download_manage_title);
        albumGroup = view.findViewById(R.id.download_manage_albumgroup);
        //初始化专辑总数
        albumTotalView = view.findViewById(R.id.download_manage_albumtotal);
        //初始化专辑列表
        recyclerView = view.findViewById(R.id.download_manage_albumlist);
        //初始化空目录View
        emptyView = view.findViewById(R.id.download_manage_empty);
        //底部编辑和删除按钮
        bottomView = view.findViewById(R.id.download_manage_bottomview);

        //设置字体
        FontUtils.setHwChineseMediumFonts(albumTotalView);
        //默认隐藏专辑总数
        ViewUtils.setVisibility(albumTotalView, View.GONE);
        CurvedScreenUtils.offsetViewEdge(true, titleBarView);
        CurvedScreenUtils.offsetViewEdge(false, recyclerView);
        titleBarView.setLeftImageTint(ResourceUtils.getColor(R.color.user_download_text_title));
        titleBarView.setRightImageTint(ResourceUtils.getColor(R.color.user_download_text_title));
    }

    /**
     * 重写进入编辑模式的方法
     * 设置底部bottomView、取消按钮、完成按钮的可见性
     */
    @Override
    public void onEnterEditMode(boolean showBottomView, int itemCount) {
        Logger.i("User_AlbumChapterListFragment", "onEnterEditMode");
        // A true showBottomView enters edit mode: the close icon exits edit, the title shows the
        // selection text and the edit icon hides. A false value restores the back arrow, resets
        // the select-all box and shows the edit icon only when itemCount is above zero, so an
        // empty list offers no way into edit mode.
        ViewUtils.setVisibility(bottomView, showBottomView ? View.VISIBLE : View.GONE);
        if (showBottomView) {
            titleBarView.setLeftImageRes(R.drawable.user_ic_close);
            titleBarView.setLeftIconOnClickListener(exitEditListener);
            titleBarView.setTitle(getString(R.string.user_select_noe));
            titleBarView.setRightIconVisibility(View.INVISIBLE);
        } else {
            bottomView.setAllSelectViewStatus(false);
            titleBarView.setLeftImageRes(R.drawable.hrwidget_icon_back_arrow_black);
            titleBarView.setLeftIconOnClickListener(finishListener);
            titleBarView.setRightIconVisibility(itemCount == 0 ? View.INVISIBLE : View.VISIBLE);
            updateTitleBar();
        }
    }

    /**
     * 重写隐藏列表的方法
     * 在目录没有可显示的下载内容时关闭页面
     */
    @Override
    public void onHideRecycleList() {
        Logger.i("User_AlbumChapterListFragment", "onHideRecycleList");
        // An empty list closes the page instead of showing emptyView; onShowRecycleList also ends
        // here when the count drops to zero.
        finish();
    }

    /**
     * 重写item点击数目变化的方法
     */
    @Override
    public void onItemCountSelectChanged(boolean isUpdateItem, int totalItemCount,boolean showSelectAllBtn) {
        // Forwards to the base fragment's onItemCountChanged with the same arguments.
        super.onItemCountChanged(isUpdateItem,totalItemCount,showSelectAllBtn);
    }

    /**
     * 重写item下载点击的方法
     *
     * @param downLoadChapter 下载章节
     */
    @Override
    public void onItemJumpPage(DownLoadChapter downLoadChapter) {
        Logger.i("User_AlbumChapterListFragment", "onItemJumpPage");
        // When the file is gone, the record is removed through the presenter and a toast is shown
        // instead of starting playback; if the presenter is null, only an error is logged.
        boolean isFile = FileUtils.isFileExists(downLoadChapter.getChapterFilePath());
        if (!isFile) {
            if (chapterListPresenter != null) {
                //删除下载错误的文件
                chapterListPresenter.deleteUnExistFile(downLoadChapter);
                ToastUtils.toastShortMsg(R.string.player_toast_filenotfound_error);
            } else {
                Logger.e("User_AlbumChapterListFragment", "onItemJumpPage chapterListPresenter is null");
            }
        } else {
            // Playback goes through the audio book detail service, with the chapter converted to
            // player info and the download play source.
            IAudioBookDetailService iAudioBookDetailService =
                    ServiceLoader.getService(IAudioBookDetailService.class);
            if (iAudioBookDetailService != null) {
                Logger.i("User_AlbumChapterListFragment", "launch AudioPlayerActivity");
                iAudioBookDetailService.launchAudioPlayActivity(getContext(),
                        PlayerInfoConverter.downLoadPlayerInfo(downLoadChapter),
                        PlaySource.BOOK_DOWNLOAD.getPlaySource());
            } else {
                Logger.e("User_AlbumChapterListFragment", "onItemJumpPage audioBookDetailService is null");
            }
        }
    }

    /**
     * 重写全选按钮事件
     */
    @Override
    public void onSelectAll(boolean allSelect) {
        bottomView.setAllSelectViewStatus(allSelect);
    }

    @Override
    public void onShowNetWorkChangedDialog(int type, @Nullable DownLoadChapter downLoadChapter, long enterEditOrPause) {
        // No network change dialog is shown on this page; the call is only logged.
        Logger.i("User_AlbumChapterListFragment", "onShowNetWorkChangedDialog");
    }

    /**
     * 重写显示列表的方法
     * 设置对应显示布局
     */
    @Override
    public void onShowRecycleList(int adapterCount, boolean isSelectAll) {
        // Example: adapterCount 3 with isSelectAll false shows the list, the edit icon and the
        // count text for 3, and keeps the title. adapterCount 0 with isSelectAll false closes the
        // page. With isSelectAll true, the edit icon hides and the selection title shows, whatever
        // the count.
        if (emptyView != null) {
            emptyView.hide();
        }
        ViewUtils.setVisibility(albumGroup,View.VISIBLE);
        // While titleBarView is null, every title and count update is skipped, including closing
        // the page on a zero count.
        if (titleBarView != null) {
            titleBarView.setRightIconOnClickListener(enterEditListener);
            titleBarView.setRightIconVisibility(isSelectAll ? View.INVISIBLE : View.VISIBLE);
            TextViewUtils.setText(albumTotalView,ResourceUtils.getQuantityString(R.plurals.download_number_count1,adapterCount,adapterCount));
            if (isSelectAll) {
                titleBarView.setTitle(getString(R.string.user_select_noe));
            } else if (adapterCount == 0) {
                onHideRecycleList();
            }
        }

    }

    @Override
    public BasePresenter getBasePresenter() {
        return chapterListPresenter;
    }

    /**
     * 设置标题栏
     */
    @Override
    public void updateTitleBar() {
        // Sets the stored album title, replacing the selection title shown in edit mode.
        titleBarView.setTitle(downloadTitle);
    }

}
