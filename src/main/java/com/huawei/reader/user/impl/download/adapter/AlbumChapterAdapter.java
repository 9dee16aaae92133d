/*
 * RecyclerView adapter listing an album's downloaded chapters with a header row and an edit mode.
 * Outside edit mode, position 0 is a header (view type 1) showing the chapter count, and each
 * chapter sits one position later than its dataSet index. In edit mode there is no header and
 * positions match dataSet indices. ViewHolder binds each chapter's expiry state, arrow or
 * checkbox, title, duration and size. notifyItemDelete and addOrUpdateItem change dataSet and tell
 * recycleListListener whether to show or hide the list. addOrUpdateItem places a new chapter
 * before the first chapter of the same album with a higher index.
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

import unnamed.AppLog2;
import unnamed.EditModeCallback;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DownloadViewUtils;
import unnamed.FontUtils;
import unnamed.HrFileUtils;
import unnamed.RecycleListListener;
import unnamed.ResUtils;
import unnamed.TextViewUtils;
import unnamed.TimeUtils5;
import unnamed.TouchListeners;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;

public class AlbumChapterAdapter extends DownLoadChapterAdapter<AlbumChapterAdapter.ViewHolder> {
    /**
     * Receives item clicks and is also returned by getCallback as the edit-mode callback, so both
     * paths see the same object, which may be null.
     */
    public OnItemJumpListener jumpListener;

    public AlbumChapterAdapter(Context context, OnItemJumpListener jumpListener, RecycleListListener callback) {
        super(context, callback);
        this.jumpListener = jumpListener;
    }

    public interface OnItemJumpListener extends EditModeCallback {
        void onItemJumpPage(DownLoadChapter chapter);
    }

    @Override
    public void onItemClick(DownLoadChapter dataPosition) {
        if (jumpListener != null) {
            jumpListener.onItemJumpPage(dataPosition);
        }
    }

    @Override
    public EditModeCallback getCallback() {
        return jumpListener;
    }

    /**
     * A header holder (viewType 1) only looks up titleView, and all its other views stay null. So
     * setData must only be called on type 0 holders, and onBindViewHolder returns at the header
     * before reaching setData.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TextView timeView;

        public ImageView timeIcon;

        public TextView sizeView;

        public CheckBox checkBox;

        public View arrowView;

        public View expireGroup;

        public TextView expirePrompt;

        public int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            if (viewType == 1) {
                titleView = itemView.findViewById(R.id.album_title_count);
                FontUtils.setHwChineseMediumFonts(titleView);
            } else {
                titleView = itemView.findViewById(R.id.album_title);
                timeIcon = itemView.findViewById(R.id.iv_album_chapter_time);
                timeView = itemView.findViewById(R.id.tv_album_chapter_time);
                sizeView = itemView.findViewById(R.id.album_size);
                checkBox = itemView.findViewById(R.id.album_check);
                arrowView = itemView.findViewById(R.id.album_arrow);
                expireGroup = itemView.findViewById(R.id.album_expire_group);
                expirePrompt = itemView.findViewById(R.id.album_expire_prompt);
            }

            itemView.setOnTouchListener(TouchListeners.getNoWrappedBlockListener());
        }

        public static void bindCount(ViewHolder holder, int count) {
            holder.updateCountText(count);
        }

        private void updateCountText(int count) {
            // Does nothing on chapter rows, whose titleView shows the chapter title instead.
            if (viewType == 1) {
                String text = ResUtils.getQuantityString(R.plurals.download_number_count1, count,
                        new Object[]{Integer.valueOf(count)});
                TextViewUtils.setText(titleView, text);
            }
        }

        public void setData(DownLoadChapter album, View.OnClickListener clickListener,
                     View.OnLongClickListener longClickListener,
                     CompoundButton.OnCheckedChangeListener checkedChangeListener, boolean showBottomLine) {
            boolean isExpired = album.isExpired();
            ViewUtils.setVisibility(expireGroup, isExpired);
            AppLog2.info3("User_AlbumChapterAdapter", "setData, isExpired == " + isExpired);
            // Promotion type 1 gets the plain album expiry text, and every other type gets the
            // VIP-free expiry text.
            if (isExpired) {
                expirePrompt.setText(ResUtils.getString(album.getPromotionType() == 1
                        ? R.string.overseas_download_album_expire
                        : R.string.overseas_download_album_vip_free_expire));
            }
            // Expired rows are drawn at half alpha while the expiry prompt keeps full alpha. Other
            // rows are drawn at full alpha.
            DownloadViewUtils.setViewAlphaExcept(itemView, isExpired ? 0.5f : 1.0f,
                    isExpired ? R.id.album_expire_prompt : 0);

            itemView.setOnClickListener(clickListener);
            itemView.setOnLongClickListener(longClickListener);
            // 1. 目录列表点击事件和长按事件都需要使用到到 album 参数
            checkBox.setTag(album);
            itemView.setTag(album);

            if (album.isInEditMode()) {
                ViewUtils.setVisibility(arrowView, false);
                ViewUtils.setVisibility(checkBox, true);
            } else {
                ViewUtils.setVisibility(arrowView, true);
                ViewUtils.setVisibility(checkBox, false);
            }

            // The listener is cleared first so setting the state of a recycled row does not fire
            // the listener for the chapter it held before. The box shows as checked only in edit
            // mode.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(album.isInEditMode() && album.isChecked());
            checkBox.setOnCheckedChangeListener(checkedChangeListener);

            // 2. 给名称赋值
            titleView.setText(album.getChapterTitle());

            // A null chapter time counts as 0. When the duration is 0 or less, the time text and
            // icon are hidden rather than cleared.
            Long mDuration = album.getChapterTime() == null ? 0 : album.getChapterTime();
            if (mDuration > 0) {
                timeView.setText(TimeUtils5.formatDuration(mDuration));
            }

            ViewUtils.setVisibility(timeIcon, mDuration > 0);
            ViewUtils.setVisibility(timeView, mDuration > 0);

            // 3. 给大小赋值
            sizeView.setText(HrFileUtils.formatFileSize(album.getChapterTotalSize()));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView;
        if (viewType == 1) {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_view_text, parent, false);
        } else {
            layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_view_albumsub, parent, false);
        }
        return new ViewHolder(layoutView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // With no data nothing is bound, not even the header, although getItemCount still reports
        // 1 outside edit mode.
        if (dataSet == null) {
            AppLog2.info3("User_AlbumChapterAdapter", "onBindViewHolder skip item view");
            return;
        }

        // 注意：非编辑状态下
        // 第0个是条目数量的标题项， 需要单独处理，与recycleview数据列表有+1的错位关系
        if (!isInEditMode()) {
            if (position == 0) {
                ViewHolder.bindCount(holder, dataSet.size());
                return;
            }
            // Example: with 3 chapters outside edit mode, positions run 0 to 3, and position 1
            // shows dataSet[0] while position 3 shows dataSet[2].
            DownLoadChapter album = CollectionUtils.getListElement(dataSet, position - 1);

            if (album == null) {
                AppLog2.error5("User_AlbumChapterAdapter", "onBindViewHolder album is null");
                return;
            }
            // The stored position is the adapter position, which includes the header offset
            // outside edit mode and not in edit mode.
            album.setPosition(position);

            // 赋值， 给item
            holder.setData(album, clickListener, longClickListener, checkedChangeListener,
                    dataSet.size() != position);
        } else {
            // 编辑状态下
            DownLoadChapter album = CollectionUtils.getListElement(dataSet, position);

            if (album == null) {
                AppLog2.error5("User_AlbumChapterAdapter", "dataSet position value is null");
                return;
            }
            album.setPosition(position);
            // 赋值给item
            holder.setData(album, clickListener, longClickListener, checkedChangeListener,
                    dataSet.size() != position + 1);
        }
    }

    @Override
    public int getItemCount() {
        // A null dataSet counts as 0 items, plus 1 for the header outside edit mode.
        int normalCount = dataSet == null ? 0 : dataSet.size();

        if (isInEditMode()) {
            return normalCount;
        } else {
            // 注意： 非编辑状态下，数量标题占用一个item位置，所以外部+1
            return normalCount + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This must match getItemCount and onBindViewHolder: type 1 only at position 0 outside
        // edit mode.
        if (isInEditMode()) {
            return 0;
        }
        if (position == 0) {
            return 1;
        }
        return 0;
    }

    /**
     * Removes the chapter by list equality. If nothing matched, the list and the listener are left
     * untouched. If the list becomes empty, the list is hidden without a data refresh. Otherwise
     * the list is refreshed and shown with the new size.
     */
    public void notifyItemDelete(DownLoadChapter album) {
        if (dataSet != null && !dataSet.isEmpty()) {
            boolean remove = dataSet.remove(album);
            AppLog2.info3("User_AlbumChapterAdapter", "notifyItemDelete, remove == " + remove);
            if (remove) {
                if (dataSet.isEmpty()) {
                    recycleListListener.onHideRecycleList();
                } else {
                    notifyDataSetChanged();
                    recycleListListener.onShowRecycleList(dataSet.size(), isInEditMode());
                }
            }
        }
    }

    /**
     * Example: album A holds indices [1, 2, 5]. Adding A/3 stops at index 5 (i = 2) and gives [1,
     * 2, 3, 5]. Adding A/7, or a chapter from another album, appends it at the end. Adding A/2
     * finds a match and leaves the list and the listener unchanged, so the existing entry is not
     * replaced.
     */
    public void addOrUpdateItem(DownLoadChapter chapter) {
        if (chapter == null) {
            AppLog2.error5("User_AlbumChapterAdapter", "addOrUpdateItem, DownLoadChapter is null ");
            return;
        }

        String albumId = chapter.getAlbumId();
        int chapterIndex = chapter.getChapterIndex();
        int dataSize = dataSet.size();

        boolean needInsert = true;
        int insertPosition = -1;

        AppLog2.info3("User_AlbumChapterAdapter", "addOrUpdateItem, DownLoadChapter");
        for (int i = 0; i < dataSize; i++) {
            DownLoadChapter album = dataSet.get(i);

            // Chapters of other albums are skipped, so only same-album entries decide the insert
            // point.
            if (StringUtils4.isEqual(album.getAlbumId(), albumId)) {
                int dataIndex = album.getChapterIndex();
                if (dataIndex == chapterIndex) {
                    needInsert = false;
                    break;
                } else if (dataIndex > chapterIndex) {
                    // >时，则插入到当前position
                    insertPosition = i;
                    needInsert = true;
                    break;
                }
            }
        }

        if (needInsert) {
            if (insertPosition != -1) {
                dataSet.add(insertPosition, chapter);
            } else {
                dataSet.add(chapter);
            }

            if (recycleListListener != null) {
                // Reports the new size with edit mode given as false, whatever the adapter's
                // current mode.
                recycleListListener.onShowRecycleList(dataSet.size(), false);
            }

            // The whole list is refreshed because the header's count changes along with the
            // inserted row.
            notifyDataSetChanged();
        }
    }
}
