/*
 * Feeds the personal center's download-history row: at most one entry for the chapter download
 * list, followed by downloaded albums, up to ten rows. Callers store lists with
 * setDownLoadChapters and setDownLoadAlbums, then call setDataList. That call rebuilds dataList,
 * shows or hides the row through the activity and rebinds all rows, so the setters alone change
 * nothing on screen. Every row shares one PersonalDownloadSafeClick, which acts on the
 * DownLoadChapter or DownLoadAlbum set as the item view's tag during binding. An ExposureTracker
 * watches each created view and asks convert for the reporting content of a position.
 */
package com.huawei.reader.user.impl.listensdk.personal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.listensdk.personal.PersonalCenterActivity;
import com.huawei.reader.user.impl.listensdk.personal.PersonalDownloadSafeClick;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ColumnConverter;
import unnamed.AppLog2;
import unnamed.ExposureTracker;
import unnamed.PageSource;
import unnamed.SafeClickListener;

public class DownloadHistoryAdapter extends RecyclerView.Adapter<PlayOrDownloadHistoryViewHolder> implements ColumnConverter {
    public PersonalCenterActivity activity;

    /**
     * Rows in display order. Each element is a DownLoadChapter or a DownLoadAlbum, and the
     * chapter, when present, sits at index 0.
     */
    public List<Object> dataList;

    /**
     * The full chapter list. Binding the chapter row scans all of it, while only its first element
     * becomes a row.
     */
    public List<DownLoadChapter> downLoadChapters;

    public List<DownLoadAlbum> downLoadAlbums;

    /**
     * A single listener shared by all rows, so the album it remembers is always the one tapped
     * last.
     */
    public SafeClickListener clickListener;

    public ExposureTracker exposureHelper;

    public DownloadHistoryAdapter(PersonalCenterActivity activity0) {
        activity = activity0;
        dataList = new ArrayList<>();
        downLoadAlbums = new ArrayList<>();
        downLoadChapters = new ArrayList<>();

        clickListener = new PersonalDownloadSafeClick(activity);
        exposureHelper = new ExposureTracker(this, PageSource.MY_LISTEN);
    }

    /**
     * Only the chapter row yields reporting content; album rows return null. The content id is the
     * chapter's album id and the type is fixed at "21". The position is one-based, so position 0
     * reports "1".
     */
    @Override
    public ColumnContent convert(int position) {
        DownLoadChapter downLoadChapter = getChapterByPosition(position);
        if (downLoadChapter == null) {
            return null;
        }

        ColumnContent v020Content = new ColumnContent();
        v020Content.setContentId(downLoadChapter.getAlbumId());
        v020Content.setType("21");
        v020Content.setPosition(String.valueOf(position + 1));
        v020Content.setSpId(downLoadChapter.getSpId());
        return v020Content;
    }

    public DownLoadChapter getChapterByPosition(int position) {
        Object data = CollectionUtils.getListElement(dataList, position);
        return data instanceof DownLoadChapter ? (DownLoadChapter) data : null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemIndex(View view) {
        if (view != null) {
            // The root view's tag is the view type set in onCreateViewHolder, which equals the
            // position. -1 is the fallback passed to CastUtils.cast.
            return CastUtils.cast(view.getTag(), Integer.valueOf(-1));
        }
        return -1;
    }

    /**
     * Each position is its own view type, so RecyclerView only hands a holder back to the position
     * it was created for, and the position tag set at creation stays correct.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void handleInvisible() {
        exposureHelper.handleInvisible();
    }

    public void handlePositionChange() {
        exposureHelper.handlePositionChange();
    }

    public void handleVisible() {
        exposureHelper.handleVisible();
    }

    @Override
    public void onBindViewHolder(@NonNull PlayOrDownloadHistoryViewHolder holder, int position) {
        Object data = dataList.get(position);
        if (data instanceof DownLoadChapter) {
            DownLoadChapter firstDownLoad = (DownLoadChapter) data;
            String name = firstDownLoad.getAlbumName();
            String picUrl = firstDownLoad.getAlbumImgUri();
            boolean isDownloading = false;
            // Scans every chapter. Null entries and statuses 3 and -1 are skipped. Status 1 wins
            // and stops the scan with that chapter's album name and picture. Any other status
            // marks the row as downloading but keeps looking for a status 1. For example, statuses
            // 3, 2, 1 give downloading with the third chapter's name, while statuses 3, -1 leave
            // it not downloading with the first chapter's name.
            Iterator<DownLoadChapter> iterator = downLoadChapters.iterator();
            while (iterator.hasNext()) {
                DownLoadChapter chapter = iterator.next();
                if (chapter == null) {
                    continue;
                }

                int status = chapter.getChapterStatue();
                if (status == 3 || status == -1) {
                    continue;
                }

                if (status == 1) {
                    name = chapter.getAlbumName();
                    picUrl = chapter.getAlbumImgUri();
                    isDownloading = true;
                    break;
                }
                isDownloading = true;
            }
            holder.historyItemView.setTag(firstDownLoad);
            holder.historyItemView.setBookNameView(name);
            holder.historyItemView.setBookPictureView(picUrl, false);
            // The count is the size of the whole chapter list, including entries the scan skipped.
            holder.historyItemView.setDownloadingStatueAndSize(isDownloading, CollectionUtils.getListSize(downLoadChapters));
            holder.historyItemView.setOnClickListener(clickListener);
            holder.historyItemView.setExpired(false);
            holder.historyItemView.setItemViewVisibility(true);
        } else if (data instanceof DownLoadAlbum) {
            DownLoadAlbum downLoadAlbum = (DownLoadAlbum) data;
            holder.historyItemView.setTag(downLoadAlbum);
            holder.historyItemView.setBookNameView(downLoadAlbum.getAlbumName());
            holder.historyItemView.setBookPictureView(downLoadAlbum.getAlbumImgUri(), false);
            // The album counts as complete when its server set size equals its total set: 12 and
            // 12 is complete, 12 and 8 is not.
            boolean isAllDownLoadCompleted = (downLoadAlbum.getTotalServerSetSize() == downLoadAlbum.getAlbumTotalSet());
            holder.historyItemView.setDownloadedCountAndSize(downLoadAlbum.getAlbumTotalSet(), downLoadAlbum.getAlbumTotalSize(), isAllDownLoadCompleted);
            holder.historyItemView.setItemViewVisibility(false);
            holder.historyItemView.setOnClickListener(clickListener);
            holder.historyItemView.setExpired(false);
        } else {
            AppLog2.w("User_DownloadHistoryAdapter", "data is not instanceof DownLoadAlbum or DownLoadChapter");
        }
    }

    @NonNull
    @Override
    public PlayOrDownloadHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View historyView = LayoutInflater.from(activity).inflate(R.layout.user_listen_sdk_play_or_download_history_layout,
                parent, false);
        historyView.setTag(viewType);
        exposureHelper.addView(historyView);
        return new PlayOrDownloadHistoryViewHolder(historyView);
    }

    public void setDataList() {
        dataList.clear();
        // At most ten entries; the first chapter entry takes one slot when present
        if (CollectionUtils.isNotEmpty(downLoadChapters)) {
            // With chapters and 15 albums, the rows are the chapter plus the first 9 albums.
            // Without chapters, 15 albums give the first 10.
            dataList.add(0, downLoadChapters.get(0));
            if (CollectionUtils.isNotEmpty(downLoadAlbums)) {
                int downTotalAlbum = 9;
                if (downLoadAlbums.size() > downTotalAlbum) {
                    dataList.addAll(CollectionUtils.getSubList(downLoadAlbums, 0, downTotalAlbum));
                } else {
                    dataList.addAll(downLoadAlbums);
                }
            }
        } else if (CollectionUtils.isNotEmpty(downLoadAlbums)) {
            int downTotalAlbum = 10;
            if (downLoadAlbums.size() > downTotalAlbum) {
                dataList.addAll(CollectionUtils.getSubList(downLoadAlbums, 0, downTotalAlbum));
            } else {
                dataList.addAll(downLoadAlbums);
            }
        }

        if (CollectionUtils.isEmpty(dataList)) {
            activity.hideDownloadHistoryRecycleView();
        } else {
            activity.displayDownloadHistoryRecycleView();
        }
        notifyDataSetChanged();
    }

    public void setDownLoadAlbums(List<DownLoadAlbum> downLoadAlbums0) {
        // Copies the given references into the adapter's own list. A null or empty argument just
        // clears it, and setDataList must follow for the change to show.
        downLoadAlbums.clear();
        if (CollectionUtils.isNotEmpty(downLoadAlbums0)) {
            downLoadAlbums.addAll(downLoadAlbums0);
        }
    }

    public void setDownLoadChapters(List<DownLoadChapter> downLoadChapters0) {
        downLoadChapters.clear();
        if (CollectionUtils.isNotEmpty(downLoadChapters0)) {
            downLoadChapters.addAll(downLoadChapters0);
        }
    }

    public void setV020Column(V020Column v020Column) {
        exposureHelper.setV020Column(v020Column);
    }
}
