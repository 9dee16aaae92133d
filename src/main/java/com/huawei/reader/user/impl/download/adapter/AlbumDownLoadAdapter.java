/*
 * Shows an album's download chapters in a RecyclerView, keeping them in the dataSet list inherited
 * from DownLoadChapterAdapter. A tap on a row becomes a pause, continue or restart request to the
 * DownLoadListCallback, chosen by the chapter's status. Progress, status and pending events arrive
 * through updateItem, updateItemStatue and updateOnPending, which edit matching rows and notify
 * the adapter. Bulk pause and resume go to the PluginManager2 singleton, and ViewHolder binds each
 * chapter's title, duration, size, failed label and edit-mode checkbox.
 */
package com.huawei.reader.user.impl.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.download.view.TextProgress;

import java.util.Iterator;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DownLoadCallback;
import unnamed.DownLoadListCallback;
import unnamed.DownloadViewUtils;
import unnamed.PadLayoutUtils;
import unnamed.PluginManager2;
import unnamed.ReaderFromType;
import unnamed.RecycleListListener;
import unnamed.StringUtils4;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class AlbumDownLoadAdapter extends DownLoadChapterAdapter<AlbumDownLoadAdapter.ViewHolder> {
    private static final String TAG = "User_AlbumDownLoadAdapter";

    /**
     * Also returned by getCallback and given to every row's progress view; when null, onItemClick
     * only logs.
     */
    public DownLoadListCallback listener;

    public AlbumDownLoadAdapter(Context context, DownLoadListCallback checkedHook,
        RecycleListListener recycleListHook) {
        super(context, recycleListHook);
        this.listener = checkedHook;
    }

    // item点击时根据下载状态暂停、继续或重新下载
    @Override
    public void onItemClick(DownLoadChapter chapter) {
        // Checks run in order: downloading or waiting pauses, paused continues and failed
        // restarts; any other status, such as encryption, only logs.
        if (listener == null) {
            AppLog2.i(TAG, "handleJump callback == null");
            return;
        }
        Integer chapterStatue = chapter.getChapterStatue();
        if (DownLoadChapter.isProgress(chapterStatue) || DownLoadChapter.isWaiting(chapterStatue)) {
            listener.onPause(chapter);
        } else if (DownLoadChapter.isPaused(chapterStatue)) {
            listener.onContinue(chapter);
        } else if (DownLoadChapter.isFailed(chapterStatue)) {
            listener.onReStart(chapter);
        } else {
            if (DownLoadChapter.isEncrypt(chapterStatue.intValue())) {
                AppLog2.i(TAG, "pause can not be execute in encrypt process");
            } else {
                AppLog2.i(TAG, "the chapterStatue is unknown");
            }
        }
        AppLog2.d(TAG, "downLoading going click");
    }

    @Override
    public DownLoadCallback getCallback() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        // A null dataSet counts as zero rows.
        return this.dataSet == null ? 0 : this.dataSet.size();
    }

    // 获取已下载章节的总内存
    public long getTotalSize() {
        // Adds the expected full size of each chapter, not the bytes fetched so far, so chapters
        // with total sizes 3000 and 2000 give 5000 however far each has got.
        if (CollectionUtils.isEmpty(this.dataSet)) {
            return 0;
        }
        long totalSize = 0;
        for (DownLoadChapter chapter : this.dataSet) {
            totalSize += chapter.getChapterTotalSize();
        }
        return totalSize;
    }

    // 是否有任务正在进行或等待
    public boolean hasTaskLoading() {
        // Returns true at the first chapter that is downloading or waiting, the same two states
        // onItemClick treats as pausable.
        for (DownLoadChapter chapter : this.dataSet) {
            Integer chapterStatue = chapter.getChapterStatue();
            if (DownLoadChapter.isProgress(chapterStatue) || DownLoadChapter.isWaiting(chapterStatue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Skips a stale position, e.g. binding position 5 after the list has shrunk to 5 items.
        if (this.dataSet == null || this.dataSet.size() <= position) {
            AppLog2.i(TAG, "onBindViewHolder skip item view");
            return;
        }
        DownLoadChapter chapter = this.dataSet.get(position);

        // Padding depends on multi-window mode, so it is applied again on every bind.
        PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms,
            holder.itemView);
        // The last flag is false only for the final row, e.g. with 4 items only position 3 passes
        // false.
        holder.setData(chapter, this.listener, this.clickListener, this.longClickListener, this.checkedChangeListener,
            this.dataSet.size() != position + 1);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still applies the layout params from the XML.
        View v = inflater.inflate(R.layout.user_item_view_loading, parent, false);
        return new ViewHolder(v);
    }

    // 暂停所有下载item
    public void pauseAllTask() {
        // Leaves dataSet and the stored statuses unchanged.
        PluginManager2.getInstance().pauseAllTask();
    }

    // 启动所有下载item
    public void resumeAllTask() {
        // Passes the whole current list along with the download-list source type.
        PluginManager2.getInstance().resumeAllTask(dataSet, ReaderFromType.DOWNLOAD_LIST.getFromType());
    }

    // 除目标chapterStatue外所有item设置为该状态
    public void setAllInStatus(int statue, int excludedStatue) {
        // A null or empty list returns without refreshing.
        if (!CollectionUtils.isNotEmpty(this.dataSet)) {
            return;
        }
        Iterator<DownLoadChapter> it = this.dataSet.iterator();
        while (it.hasNext()) {
            DownLoadChapter chapter = it.next();
            // The boxed status is unboxed and compared by value, so with statue 3 and
            // excludedStatue 2, chapters at 2 keep it and all others become 3.
            if (chapter.getChapterStatue() != excludedStatue) {
                chapter.setChapterStatue(statue);
            }
        }
        // Refreshes everything, since any number of rows may have changed.
        notifyDataSetChanged();
    }

    // 更新目标item的下载进度
    public void updateItem(String albumID, int chapterIndex, String bookId, long downloadSize, long totalSize) {
        // Rows are scanned in order, and only the first match is updated before returning.
        for (int i = 0; i < this.dataSet.size(); i++) {
            DownLoadChapter chapter = this.dataSet.get(i);
            // 已暂停不更新下载信息
            if (DownLoadChapter.isPaused(chapter.getChapterStatue())) {
                continue;
            }
            // A row matches only if album id, chapter id (passed as bookId) and chapter index all
            // agree.
            if (StringUtils4.isEqual(chapter.getAlbumId(), albumID) && StringUtils4.isEqual(chapter.getChapterId(), bookId)
                && chapterIndex == chapter.getChapterIndex()) {
                chapter.setChapterDownloadSize(downloadSize);
                chapter.setChapterTotalSize(totalSize);
                chapter.setChapterStatue(1);
                notifyItemChanged(i);
                return;
            }
        }
    }

    // 根据下载状态，更新item
    public void updateItemStatue(DownLoadChapter data, int status) {
        if (data == null) {
            AppLog2.e(TAG, "updateItemStatue chapter is null");
            return;
        }
        int index = 0;
        DownLoadChapter findChapter = null;
        for (; index < this.dataSet.size(); index++) {
            DownLoadChapter chapter = this.dataSet.get(index);
            // The break leaves index at the matching row; with no match, index ends equal to the
            // list size.
            if (data.getAlbumId().equals(chapter.getAlbumId()) && data.getChapterId().equals(chapter.getChapterId())
                && data.getChapterIndex().equals(chapter.getChapterIndex())) {
                findChapter = chapter;
                break;
            }
        }
        // If found, status 2 removes the row and any other status updates it in place. If not
        // found, status -1 appends the chapter, and any other status is ignored.
        if (findChapter != null) {
            if (status == 2) {
                dataSet.remove(findChapter);
                notifyItemRemoved(index);
            } else {
                findChapter.setChapterStatue(status);
                // The event's total size is copied only while nothing has been downloaded yet, so
                // a row with progress keeps its own total.
                if (findChapter.getChapterDownloadSize() == 0) {
                    findChapter.setChapterTotalSize(data.getChapterTotalSize());
                }
                notifyItemChanged(index);
            }
        } else if (status == -1) {
            dataSet.add(data);

            // 进行定位UI通知，刷新UI
            int newItemIndex = dataSet.size() - 1;
            notifyItemInserted(newItemIndex);
        } else {
            AppLog2.w(TAG, "findChapter is null and statue not failed skip");
        }

        // After any call with non-null data, the host gets the new count: 0 hides the list, and
        // any other count shows it.
        if (this.recycleListListener != null) {
            int count = this.dataSet.size();
            if (count == 0) {
                this.recycleListListener.onHideRecycleList();
            } else {
                this.recycleListListener.onShowRecycleList(count, false);
            }
        }
    }

    // 下载等待中的数据加入到列表中
    public void updateOnPending(DownLoadChapter pendingChapter) {
        // The pending chapter is ignored when it is null or when the list is null or empty.
        if (pendingChapter != null && CollectionUtils.isNotEmpty(this.dataSet)) {
            String chapterId = pendingChapter.getChapterId();
            Integer chapterIndex = pendingChapter.getChapterIndex();
            String albumId = pendingChapter.getAlbumId();
            for (DownLoadChapter loadChapter : this.dataSet) {
                if (StringUtils4.isEqual(loadChapter.getAlbumId(), albumId)
                    && StringUtils4.isEqual(loadChapter.getChapterId(), chapterId)
                    && loadChapter.getChapterIndex().intValue() == chapterIndex.intValue()) {
                    AppLog2.i(TAG, "updateOnPending exist same value skip add");
                    Long taskId = pendingChapter.getChapterTaskId();
                    // An existing row keeps its task id unless the event carries a positive one.
                    if (taskId != null && taskId > 0) {
                        loadChapter.setChapterTaskId(taskId);
                    }
                    return;
                }
            }
            // A chapter not yet listed is appended and the whole list refreshed.
            this.dataSet.add(pendingChapter);
            notifyDataSetChanged();

        }
    }

    /**
     * 管理item的view对象
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextView timeView;

        public ImageView timeIconView;

        public TextView sizeView;

        public TextView failedView;

        public CheckBox checkBox;

        public TextProgress progressView;

        /**
         * Each view is looked up once per inflated row and reused across later binds.
         */
        public ViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.album_title);
            this.timeView = view.findViewById(R.id.album_time);
            this.timeIconView = view.findViewById(R.id.iv_time_icon);
            this.sizeView = view.findViewById(R.id.album_size);
            this.failedView = view.findViewById(R.id.album_failed);
            this.progressView = view.findViewById(R.id.album_textprogress);
            this.checkBox = view.findViewById(R.id.album_check);
        }

        // 设置ViewHolder item上的点击事件
        public void setData(DownLoadChapter chapter, DownLoadListCallback hooks,
            View.OnClickListener clickListener, View.OnLongClickListener longClickListener,
            CompoundButton.OnCheckedChangeListener checkedChangeListener, boolean islines) {
            // Listeners are shared by all rows, so the chapter is stored as a tag on the row and
            // the checkbox for them to tell which chapter was acted on.
            this.itemView.setOnLongClickListener(longClickListener);
            this.itemView.setOnClickListener(clickListener);

            this.checkBox.setTag(chapter);
            this.itemView.setTag(chapter);
            this.progressView.setBindData(chapter);
            this.progressView.setClickListener(hooks);
            // In edit mode the progress view goes INVISIBLE rather than GONE, so it keeps its
            // space while the checkbox shows.
            if (chapter.isInEditMode()) {
                this.checkBox.setVisibility(View.VISIBLE);
                this.progressView.setVisibility(View.INVISIBLE);
            } else {
                this.checkBox.setVisibility(View.GONE);
                this.progressView.setVisibility(View.VISIBLE);
            }

            // 去掉监听，防止被重用
            this.checkBox.setOnCheckedChangeListener(null);
            // Outside edit mode the box is always unchecked, even if the chapter is marked
            // checked.
            this.checkBox.setChecked(chapter.isInEditMode() && chapter.isChecked());
            this.checkBox.setOnCheckedChangeListener(checkedChangeListener);

            int status = chapter.getChapterStatue();
            this.titleView.setText(chapter.getChapterTitle());
            // A null chapter time counts as 0, which hides the duration.
            long duration = chapter.getChapterTime() != null ? chapter.getChapterTime() : 0;
            // Status -1 is the failed case: the failed label replaces the time and size.
            if (status == -1) {
                ViewUtils.setVisibility(this.timeIconView, View.GONE);
                ViewUtils.setVisibility(this.timeView, View.GONE);
                ViewUtils.setVisibility(this.sizeView, View.GONE);
                ViewUtils.setVisibility(this.failedView, View.VISIBLE);
            } else {
                AppLog2.i(TAG, "setData, status != CommonConstants.FAILED");
                // Book type "1" always hides the duration; other types show it only when it is
                // positive.
                if (StringUtils4.isEqual(chapter.getBookType(), "1")) {
                    ViewUtils.setVisibility(this.timeIconView, false);
                    ViewUtils.setVisibility(this.timeView, false);
                } else {
                    ViewUtils.setVisibility(this.timeIconView, duration > 0);
                    ViewUtils.setVisibility(this.timeView, duration > 0);
                }
                ViewUtils.setVisibility(this.sizeView, View.VISIBLE);
                ViewUtils.setVisibility(this.failedView, View.GONE);
            }
            if (duration > 0) {
                this.timeView.setText(TimeUtils5.formatDuration(duration));
            }
            // The size text is built from both the downloaded and the total size.
            this.sizeView.setText(DownloadViewUtils.getFormatSize(chapter.getChapterDownloadSize(),
                chapter.getChapterTotalSize()));
        }
    }
}
