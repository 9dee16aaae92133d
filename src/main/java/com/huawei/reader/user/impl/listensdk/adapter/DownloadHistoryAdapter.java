/*
 * Builds the rows of a download history list from two staged lists, downloaded albums and
 * downloading chapters, and binds each row to the shared item view. Callers fill the stages with
 * setDownLoadAlbums and setDownLoadChapters, then call setDataList, which merges them into items,
 * shows or hides the list through the activity and refreshes the adapter. Each row's position
 * doubles as its view type and its view tag, which lets getItemIndex map a view back to a row and
 * convert turn that row into a ColumnContent. Clicks on every row go to one shared click listener
 * built from the activity.
 */
package com.huawei.reader.user.impl.listensdk.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.common.analysis.operation.v020.ColumnContent;
import com.huawei.reader.common.analysis.operation.v020.V020Column;
import com.huawei.reader.user.impl.R;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.user.impl.download.database.DownLoadChapter;
import com.huawei.reader.user.impl.listensdk.PersonalCenterActivity;
import com.huawei.reader.user.impl.listensdk.PersonalDownloadSafeClick;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.common.analysis.operation.v020.V020Type;
import unnamed.ExposureAdapter;
import unnamed.ExposureHandler;
import unnamed.SafeClickListener;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 下载历史记录适配器
 *
 */
public class DownloadHistoryAdapter extends RecyclerView.Adapter<PlayOrDownloadHistoryViewHolder> implements ExposureAdapter {
    public PersonalCenterActivity activity;

    /**
     * Rows as bound, in order: at most one DownLoadChapter first, then DownLoadAlbum entries; only
     * setDataList rebuilds it.
     */
    public List<Object> items;

    /**
     * Staged copy filled by setDownLoadAlbums; items does not change until setDataList runs.
     */
    public List<DownLoadAlbum> albums;

    /**
     * Chapters staged by setDownLoadChapters; only the first becomes a row, but the whole list
     * drives the downloading flag and the count shown on that row.
     */
    public List<DownLoadChapter> chapters;

    public SafeClickListener safeClickListener;

    public ExposureHandler exposureHandler;

    public DownloadHistoryAdapter(PersonalCenterActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
        albums = new ArrayList<>();
        chapters = new ArrayList<>();
        safeClickListener = new PersonalDownloadSafeClick(activity);
        // Handed this adapter, which implements ExposureAdapter; every view built in
        // onCreateViewHolder is also added to it.
        exposureHandler = new ExposureHandler(this, V020Type.MY_LISTEN);
    }

    @Override
    public ColumnContent convert(int pos) {
        // Only the chapter row yields content, so album rows return null; the position is reported
        // one-based, so pos 0 gives "1".
        DownLoadChapter chapter = getChapterByPosition(pos);
        if (chapter != null) {
            ColumnContent columnContent = new ColumnContent();
            columnContent.setContentId(chapter.getAlbumId());
            columnContent.setType("21");
            columnContent.setPosition(String.valueOf(pos + 1));
            columnContent.setSpId(chapter.getSpId());
            return columnContent;
        }
        return null;
    }

    public DownLoadChapter getChapterByPosition(int pos) {
        Object data = CollectionUtils.getListElement(items, pos);
        // Album rows and anything else that is not a DownLoadChapter give null.
        return data instanceof DownLoadChapter ? (DownLoadChapter) data : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemIndex(View view) {
        if (view != null) {
            // The tag was set to the row position in onCreateViewHolder; -1 is passed as the
            // fallback value to the cast.
            return CastUtils.cast(view.getTag(), -1);
        }
        return -1;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public int getItemViewType(int pos) {
        // Every position is its own view type, so RecyclerView reuses a holder only for the same
        // position, keeping the position tag set at creation correct.
        return pos;
    }

    public void handleInvisible() {
        exposureHandler.handleInvisible();
    }

    public void handlePositionChange() {
        exposureHandler.handlePositionChange();
    }

    public void handleVisible() {
        exposureHandler.handleVisible();
    }

    public void setDataList() {
        items.clear();
        // With chapters present the first slot goes to one chapter and at most 9 albums follow;
        // without them up to 10 albums are taken, e.g. 3 chapters and 12 albums give 1 + 9 = 10
        // rows.
        if (CollectionUtils.isNotEmpty(chapters)) {
            // the first slot is taken by the downloading chapters entry
            items.add(0, chapters.get(0));
            if (CollectionUtils.isNotEmpty(albums)) {
                if (albums.size() > 9) {
                    items.addAll(CollectionUtils.getSubList(albums, 0, 9));
                } else {
                    items.addAll(albums);
                }
            }
        } else if (CollectionUtils.isNotEmpty(albums)) {
            if (albums.size() > 10) {
                items.addAll(CollectionUtils.getSubList(albums, 0, 10));
            } else {
                items.addAll(albums);
            }
        }

        // Visibility follows the merged result, so the list is hidden only when both staged lists
        // are empty.
        if (CollectionUtils.isEmpty(items)) {
            activity.hideDownloadHistoryRecycleView();
        } else {
            activity.displayDownloadHistoryRecycleView();
        }

        notifyDataSetChanged();
    }

    public void setDownLoadAlbums(List<DownLoadAlbum> albums) {
        // Copies into the adapter's own list; null or empty input leaves the stage empty.
        this.albums.clear();
        if (CollectionUtils.isNotEmpty(albums)) {
            this.albums.addAll(albums);
        }
    }

    public void setDownLoadChapters(List<DownLoadChapter> chapters) {
        this.chapters.clear();
        if (CollectionUtils.isNotEmpty(chapters)) {
            this.chapters.addAll(chapters);
        }
    }

    public void setV020Column(V020Column v020Column) {
        exposureHandler.setV020Column(v020Column);
    }

    @NonNull
    @Override
    public PlayOrDownloadHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the adapter position here (see getItemViewType), so the tag set below is
        // the row index.
        View view = LayoutInflater.from(activity).inflate(R.layout.user_listen_sdk_play_or_download_history_layout,
                parent,
                false);
        view.setTag(viewType);
        exposureHandler.addView(view);
        return new PlayOrDownloadHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayOrDownloadHistoryViewHolder holder, int position) {
        Object data = items.get(position);
        if (data instanceof DownLoadChapter) {
            DownLoadChapter item = (DownLoadChapter) data;
            String albumName = item.getAlbumName();
            String albumImgUri = item.getAlbumImgUri();
            boolean isDownloading = false;
            // Null chapters and statuses 3 and -1 are skipped; any other status marks the row as
            // downloading, and status 1 also takes that chapter's name and image and ends the
            // scan. E.g. statuses [3, 2, 1] skip the first, set the flag on the second and switch
            // name and image on the third.
            for (DownLoadChapter downLoadChapter : chapters) {
                if (downLoadChapter == null) {
                    continue;
                }
                int chapterStatue = downLoadChapter.getChapterStatue();
                if (chapterStatue == 3 || chapterStatue == -1) {
                    continue;
                }

                if (chapterStatue == 1) {
                    albumName = downLoadChapter.getAlbumName();
                    albumImgUri = downLoadChapter.getAlbumImgUri();
                    isDownloading = true;
                    break;
                }
                isDownloading = true;
            }

            holder.playItemView.setTag(item);
            holder.playItemView.setBookNameView(albumName);
            holder.playItemView.setBookPictureView(albumImgUri, false);
            // The count is the size of the whole chapter list, skipped statuses included.
            holder.playItemView.setDownloadingStatueAndSize(isDownloading, CollectionUtils.getListSize(chapters));
            holder.playItemView.setOnClickListener(safeClickListener);
            holder.playItemView.setExpired(false);
            holder.playItemView.setItemViewVisibility(true);
        } else if (data instanceof DownLoadAlbum) {
            DownLoadAlbum item = (DownLoadAlbum) data;
            holder.playItemView.setTag(item);
            holder.playItemView.setBookNameView(item.getAlbumName());
            holder.playItemView.setBookPictureView(item.getAlbumImgUri(), false);
            // True only when the server's set count equals the album's total set count.
            boolean isSerialized = item.getTotalServerSetSize() == item.getAlbumTotalSet().longValue();
            holder.playItemView.setDownloadedCountAndSize(item.getAlbumTotalSet(), item.getAlbumTotalSize(),
                    isSerialized);
            // Album rows pass false here, while the chapter row passes true.
            holder.playItemView.setItemViewVisibility(false);
            holder.playItemView.setOnClickListener(safeClickListener);
            holder.playItemView.setExpired(false);
        } else {
            Logger.w("User_DownloadHistoryAdapter", "data is not instanceof DownLoadAlbum or DownLoadChapter");
        }
    }
}
