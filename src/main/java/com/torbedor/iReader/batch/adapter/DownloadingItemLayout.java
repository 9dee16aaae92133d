/*
 * Shows a header row for the batch-download screen: a title with the count of unfinished tasks, a
 * trailing arrow image and a divider beneath it. setData copies the list in and picks the item to
 * show (the first whose status is -2, 1 or 3, else the first item), then pushes it through
 * updateDownloadingStatus, which callers also use to report later status changes.
 * updateDownloadingStatus finds the matching entry and stores its status. refreshDownloadView then
 * recomputes the task count and progress text from the download manager that matches the item's
 * type. An entry reported with status 4 is removed from downloadList.
 */
package com.torbedor.iReader.batch.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.app.CONSTANT;
import com.torbedor.iReader.batch.model.DownloadData;
import com.torbedor.iReader.batch.ui.view.ManageView;
import com.torbedor.iReader.core.download.logic.BatchDownloaderManager;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartoonPaintDownloadData;
import unnamed.DownloadInfo5;
import unnamed.DownloadManager2;
import unnamed.ShelfDataManager;
import unnamed.StringUtil;

public class DownloadingItemLayout extends LinearLayout implements OnThemeChangedListener
{
    public static final String TAG = DownloadingItemLayout.class.getName();

    public TextView titleView;

    public ImageView coverView;

    public View divider;

    /**
     * Last non-empty cover URL from buildImageUrl; only setImageUrl writes it.
     */
    public String imageUrl;

    /**
     * Local copy of the items given to setData, searched with checkEquals(bookId, chapterId); an
     * entry leaves when it is reported with status 4.
     */
    public List<DownloadData> downloadList = new ArrayList<>();

    /**
     * Title prefix set in initView; refreshDownloadView appends the task count to it in
     * parentheses.
     */
    public String downloadingText;
    /**
     * Name of the item last refreshed; a nameless item leaves it unchanged.
     */
    public String bookName;

    public DownloadingItemLayout(Context context) {
        this(context, null);
    }

    public DownloadingItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadingItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView runs inside the constructor, so titleView, coverView and divider exist before
        // any data call.
        initView(context);
    }


    //根据当前List顺序判断第一个正在下载或者暂停下载类型view显示,进入该页面需要更新
    public void showPauseOrErrorView() {
        if (downloadList.isEmpty()) {
            return;
        }
        //先检测是否有下载中的数据
        for (DownloadData d : downloadList) {
            // Any item with status -2, 1 or 3 means a live item is already shown, so nothing is
            // redrawn; with statuses [0, 3] the method returns at the second item.
            if (d.downloadStatus != -2 && d.downloadStatus != 1 && d.downloadStatus != 3) {
            } else {
                return;
            }
        }
        //没有就默认显示第一个数据
        DownloadData firstData = downloadList.get(0);
        // Only ChapterBean and CartoonPaintDownloadData supply an id for the lookup, so other
        // subtypes are not shown; -1 and 0 stand in for byte counts, which are not known here.
        if (firstData instanceof ChapterBean) {
            updateDownloadingStatus(firstData.getBookId(), ((ChapterBean) firstData).mChapterId, firstData.downloadStatus, -1, 0);
        } else if (firstData instanceof CartoonPaintDownloadData) {
            updateDownloadingStatus(firstData.getBookId(), ((CartoonPaintDownloadData) firstData).mPaintId, firstData.downloadStatus, -1, 0);
        }
    }

    public void setData(List<?extends DownloadData> list) {
        // A null or empty list returns early and leaves the previous downloadList and view
        // untouched.
        if (list == null || list.isEmpty()) {
            return;
        }
        downloadList.clear();
        downloadList.addAll(list);
        DownloadData currentData = null;
        //默认查找正在下载中或者暂停中数据，有则显示
        for (DownloadData d : list) {
            if (d.downloadStatus == -2 || d.downloadStatus == 1 || d.downloadStatus == 3) {
                currentData = d;
            }
            // The break comes after the check, so the first match wins; with statuses [0, 1, 3]
            // the item with status 1 is shown.
            if (currentData != null) {
                break;
            }
        }
        // With no live item, fall back to the first entry, as showPauseOrErrorView does.
        if (currentData == null) {
            currentData = list.get(0);
        }
        if (currentData instanceof ChapterBean) {
            updateDownloadingStatus(currentData.getBookId(), ((ChapterBean) currentData).mChapterId, currentData.downloadStatus, -1, 0);
        } else if (currentData instanceof CartoonPaintDownloadData) {
            updateDownloadingStatus(currentData.getBookId(), ((CartoonPaintDownloadData) currentData).mPaintId, currentData.downloadStatus, -1, 0);
        }
    }

    //下载状态发生变化更新
    public void updateDownloadingStatus(String bookId, int chapterId, int status, float fileFinishedSize, long fileTotalSize) {
        if (downloadList.isEmpty()) {
            return;
        }
        if (StringUtil.isEmptyNull(bookId)) {
            return;
        }
        DownloadData d = null;
        // Only the first entry matching bookId and chapterId is updated, and its stored status
        // changes before the refresh reads it.
        for (int index = 0; index < downloadList.size(); index++) {
            d = downloadList.get(index);
            if (d.checkEquals(bookId, chapterId)) {
                d.downloadStatus = status;
                // fileFinishedSize is truncated to int here; the progress text that is shown comes
                // from the download managers, not from these arguments.
                refreshDownloadView(d, bookId, chapterId, status, (int) fileFinishedSize, fileTotalSize);
                break;
            }
        }
        // status 4: the item is done and leaves the list
        if (4 == status) {
            // The removal runs after the refresh, so the finished item is drawn once more before
            // it leaves the list.
            for (int i = 0; i < downloadList.size(); i++) {
                DownloadData temp = downloadList.get(i);
                if (temp.checkEquals(bookId, chapterId)) {
                    downloadList.remove(i);
                    break;
                }
            }
        }
    }


    private void refreshDownloadView(DownloadData data, String bookId, int chapterId, int status, int progress, long totalSize) {
        if (data == null) {
            return;
        }
        String downloadProgress = "";
        int taskCount = 0;
        // Type 28 reads from DownloadManager2, and the text is current and total size joined by
        // "/" through Util.fastFileSizeToM. It is set only when the total is positive and not
        // below the current size; otherwise it stays empty.
        if (data.getType() == 28) {
            taskCount = DownloadManager2.getInstance().getNoneFinishTaskers().size();
            DownloadInfo5 info = DownloadManager2.getInstance().getDownLoadInfo(bookId, chapterId);
            if (info != null && info.fileTotalSize > 0 && info.fileTotalSize >= info.fileCurrSize) {
                downloadProgress = Util.fastFileSizeToM(info.fileCurrSize) +"/"+ Util.fastFileSizeToM(info.fileTotalSize);
            }
        } else if (data.getType() == 27 || data.getType() == 26) {
            // Types 26 and 27 read from BatchDownloaderManager, and bookId must parse as an int
            // because parseInt is not caught here. Any other type leaves the count at 0 and the
            // text empty.
            taskCount = BatchDownloaderManager.instance().getNoneFinishTaskCount();
            downloadProgress = BatchDownloaderManager.instance().getDownloadProgress(Integer.parseInt(bookId), chapterId);
        }
        if (titleView != null) {
            // With 3 unfinished tasks the title reads downloadingText followed by "(3)".
            String str = "(" + taskCount + ")";
            titleView.setText(downloadingText + str);
        }
        String name = data.getBookName();
        if (!StringUtil.isEmptyNull(name)) {
            // bookName changes only for a non-empty name that differs from the current one.
            if (StringUtil.isEmptyNull(bookName) || !bookName.equals(name)) {
                bookName = name;
            }
        }
        String url = buildImageUrl(data.getType(), bookId);
        setImageUrl(url, data.getType());
        updateProgress(progress, downloadProgress, totalSize, status);
    }

    private String buildImageUrl(int type, String bookId) {
        // A null or empty bookId yields null, which setImageUrl ignores.
        if (StringUtil.isEmptyNull(bookId)) {
            return null;
        }
        int bookIdInt = 0;
        try {
            // A non-numeric bookId is swallowed here and leaves 0, so the URL is built for id 0.
            bookIdInt = Integer.parseInt(bookId);
        } catch (Throwable e) {

        }

        return ShelfDataManager.getBookImageUrl(type, bookIdInt);
    }

    private void initView(Context context) {
        downloadingText = "\u6b63\u5728\u4e0b\u8f7d";
        // Vertical stack: a RelativeLayout of height ManageView.viewHeight, then an 8dp divider
        // below it.
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout rootView = new RelativeLayout(context);
        LayoutParams rootParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ManageView.viewHeight);
        rootView.setLayoutParams(rootParams);
        this.addView(rootView);

        coverView = new ImageView(context);
        coverView.setId(R.id.iv_download_more);
        // coverView holds the arrow drawable; it is 12x24, pinned to the right edge with a 16dp
        // outer margin and centred vertically.
        RelativeLayout.LayoutParams coverViewLp = new RelativeLayout.LayoutParams(CONSTANT.DP_12, CONSTANT.DP_24);
        coverViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        coverViewLp.leftMargin = CONSTANT.DP_20;
        coverViewLp.rightMargin = CONSTANT.DP_16;
        coverViewLp.addRule(RelativeLayout.CENTER_VERTICAL);
        coverView.setLayoutParams(coverViewLp);
        coverView.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        rootView.addView(coverView);


        titleView = new TextView(context);
        titleView.setId(R.id.tv_download_title);
        titleView.setTextColor(getResources().getColor(R.color.color_common_text_primary));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setMaxLines(1);
        titleView.setText(downloadingText);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title sits at the left with a 16dp margin, centred vertically, on one line that is
        // cut with an end ellipsis.
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.leftMargin = CONSTANT.DP_16;
        titleLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        titleView.setLayoutParams(titleLayoutParams);
        rootView.addView(titleView);
        divider = new View(context);
        divider.setId(R.id.download_divider);
        LayoutParams dLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CONSTANT.DP_8);
        divider.setLayoutParams(dLp);
        divider.setBackgroundColor(getResources().getColor(R.color.color_divider_OD_000000));
        this.addView(divider);
    }

    private void updateProgress(int progress, String progressStr, long totalSize, int downloadState) {

    }


    private void setImageUrl(String url, int type) {
        if (StringUtil.isEmptyNull(url)) {
            return;
        }
        // A null or empty url keeps the previous imageUrl.
        if (StringUtil.isEmptyNull(imageUrl) || !imageUrl.equals(url)) {
            imageUrl = url;
        }
    }

    @Override
    public void onThemeChanged(boolean isNightMode) {
        // The drawable and colours are fetched again through Util so they follow the current
        // theme, and each view is null-checked first.
        if(coverView!=null){
            coverView.setImageDrawable(Util.getDrawable(R.drawable.hw_arrow_next));
        }
        if(titleView!=null) {
            titleView.setTextColor(Util.getColor(R.color.color_common_text_primary));
        }
        if(divider!=null) {
            divider.setBackgroundColor(Util.getColor(R.color.color_divider_OD_000000));
        }

    }
}
