/*
 * Shows the downloaded albums and books as a RecyclerView list and handles selection and deletion
 * of its entries. In normal mode row 0 is a title row with the total count and album i sits at row
 * i + 1. In edit mode there is no title row and album i sits at row i. Every index conversion
 * below depends on that offset. Clicks, long clicks, checkbox changes and swipe-delete taps find
 * their album through the view tag set in ViewHolder.setData. Selection counts and edit-mode
 * changes go out through jumpListener. List emptiness and size go out through recycleListener.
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
import com.huawei.reader.user.impl.common.BaseUserAdapter;
import com.huawei.reader.user.impl.download.database.DownLoadAlbum;
import com.huawei.reader.utils.img.VSImageView;
import com.huawei.reader.utils.img.VSShapeImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumDownloadDao;
import unnamed.AppLog2;
import unnamed.ArtistInfoUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DatabaseCallback2;
import unnamed.DeleteDatabaseCallback;
import unnamed.DownloadEventBusUtils;
import unnamed.DownloadViewListener;
import unnamed.EditModeController;
import unnamed.ExpireStatusHolder;
import unnamed.FontUtils;
import unnamed.HrFileUtils;
import unnamed.KidModeUtils;
import unnamed.OperationData;
import unnamed.PadLayoutUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.SelectCallback;
import unnamed.StringUtils4;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * The album list and the inEditMode flag together decide the row layout. Each album's own
 * inEditMode and checked flags are what the bound rows and the click listeners read, so every mode
 * switch updates all three.
 */
public class AlbumListAdapter extends BaseUserAdapter<AlbumListAdapter.ViewHolder> implements EditModeController {
    private static final String TAG = "User_AlbumListAdapter";

    /**
     * These view type values also pick the layout and cover shape in onCreateViewHolder. Because
     * of that, square and vertical holders are never recycled into each other.
     */
    private static final int TYPE_DATA_VERTICAL = 0;

    private static final int TYPE_TITLE = 1;

    private static final int TYPE_DATA_SQUARE = 2;

    /**
     * One holder class serves both the title row and the album rows. For a title holder only
     * titleView is looked up, so every other view field stays null and setData must never be
     * called on it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public String separator = "　";

        public VSImageView audioIconView;

        public VSShapeImageView coverImage;

        public CheckBox checkBox;

        public TextView titleView;

        public TextView authorView;

        public TextView sizeView;

        public View deleteButton;

        public View arrowView;

        public View itemParent;

        public TextView expireView;

        // 0 竖版数据 1 标题 2 方形数据
        public int viewType;

        /**
         * The viewType passed in must match the layout inflated in onCreateViewHolder. The title
         * path returns early, before any of the album-row views are looked up.
         */
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;

            if (viewType == TYPE_TITLE) {
                titleView = itemView.findViewById(R.id.album_title_count);
                FontUtils.setHwChineseMediumFonts(titleView);
                return;
            }
            coverImage = itemView.findViewById(R.id.album_image);
            titleView = itemView.findViewById(R.id.album_title);
            authorView = itemView.findViewById(R.id.album_author);
            sizeView = itemView.findViewById(R.id.album_size);
            arrowView = itemView.findViewById(R.id.album_arrow);
            checkBox = itemView.findViewById(R.id.album_check);
            expireView = itemView.findViewById(R.id.album_expire_prompt);
            itemParent = itemView.findViewById(R.id.user_item_download_album_parent);
            audioIconView = itemView.findViewById(R.id.vsImageView_audio_icon);
            deleteButton = itemView.findViewById(com.huawei.reader.hrcommon.R.id.btn_delete);
            ImageView deleteIcon = itemView.findViewById(com.huawei.reader.hrcommon.R.id.iv_swipe_bg);
            if (deleteButton != null) {
                ReaderImageLoader.loadImage(itemView.getContext(), deleteIcon,
                    "res:///" + com.huawei.reader.hrcommon.R.drawable.hrwidget_swipe_delete_red_bg);
            }
            FontUtils.setDefaultFonts(titleView);
        }

        public static int getViewType(ViewHolder viewHolder) {
            return viewHolder.viewType;
        }

        public static void updateTitle(ViewHolder viewHolder, int count) {
            viewHolder.setTitleCount(count);
        }

        /**
         * Album holders ignore this call, so updateTitle is harmless even if position 0 is bound
         * to a data holder.
         */
        private void setTitleCount(int count) {
            if (viewType != TYPE_TITLE) {
                return;
            }
            TextViewUtils.setText(titleView, ResUtils.getQuantityString(R.plurals.overseas_download_album_total_count,
                count, count));
        }

        public static VSShapeImageView getCoverImage(ViewHolder viewHolder) {
            return viewHolder.coverImage;
        }

        /**
         * The hint view is hidden for albums that have not expired. A LIMIT_EXPIRE album gets the
         * limited-time message, and any other expire type gets the VIP-free message.
         */
        private void updateExpireState(DownLoadAlbum album) {
            boolean isExpired = album.isExpired();
            ViewUtils.setVisibility(expireView, isExpired);
            if (isExpired) {
                int textId;
                if (album.getExpireType() == ExpireStatusHolder.ExpireType.LIMIT_EXPIRE.getExpireType()) {
                    textId = R.string.overseas_download_album_expire;
                } else {
                    textId = R.string.overseas_download_album_vip_free_expire;
                }

                expireView.setText(ResUtils.getString(textId));
            }
        }

        /**
         * Book type "1" shows authors followed by the translator. Any other type puts the
         * formatted lecturer first. Each part is formatted by ArtistInfoUtils with its own role
         * code, and the parts are joined with no extra separator.
         */
        private String formatAuthors(DownLoadAlbum album) {
            String authors = ArtistInfoUtils.getFormatArtist(album.getAlbumAuthor(), 1001);
            String translator = ArtistInfoUtils.getFormatArtist(album.getTranslator(), 1003);
            String formatAuthors = "1".equals(album.getBookType())
                ? authors + translator : ArtistInfoUtils.getFormatArtist(album.getAlbumLecturer(),
                1002) + authors + translator;
            return formatAuthors;
        }

        /**
         * A null album only logs a warning and leaves the row as it was. Both the check box and
         * itemParent carry the album as their tag, and that tag is how the adapter-level listeners
         * find which album was acted on.
         */
        public void setData(DownLoadAlbum album, View.OnClickListener clickListener,
            View.OnClickListener deleteClickListener, View.OnLongClickListener longClickListener,
            CompoundButton.OnCheckedChangeListener checkListener, boolean shouldSeparator) {
            if (album == null) {
                AppLog2.w(TAG, "dataSet position value is null");
                return;
            }
            updateExpireState(album);
            itemParent.setOnClickListener(clickListener);
            itemParent.setOnLongClickListener(longClickListener);
            checkBox.setTag(album);
            itemParent.setTag(album);
            // The arrow and the check box are never visible together. Edit mode shows only the
            // check box, and normal mode shows only the arrow.
            ViewUtils.setVisibility(arrowView, !album.isInEditMode());
            ViewUtils.setVisibility(checkBox, album.isInEditMode());
            // The listener is detached before setChecked so that binding does not run
            // checkListener. If it ran, it would write the state back into the album and send a
            // selection-count callback on every bind of a recycled row.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(album.isInEditMode() && album.isChecked());
            checkBox.setOnCheckedChangeListener(checkListener);
            coverImage.loadImageUrl(album.getAlbumImgUri());
            titleView.setText(album.getAlbumName());
            String authors = formatAuthors(album);
            // When the formatted author text is empty, the author line is collapsed rather than
            // left blank.
            if (StringUtils4.isEmpty(authors)) {
                authorView.setVisibility(View.GONE);
            } else {
                authorView.setText(authors);
                authorView.setVisibility(View.VISIBLE);
            }

            deleteButton.setOnClickListener(deleteClickListener);
            deleteButton.setTag(album);

            // Only book type "1" counts as a book. Every other type shows the audio icon and uses
            // the episode-count plural.
            boolean isBook = StringUtils4.isEqual("1", album.getBookType());
            ViewUtils.setVisibility(audioIconView, !isBook);

            long showTotal;
            if (album.getAlbumTotalSet() != null) {
                showTotal = album.getAlbumTotalSet();
            } else {
                showTotal = 0L;
            }
            // The plural resource needs an int, so the long total is clamped to Integer.MAX_VALUE
            // for choosing the plural form. The full long value is still passed as the format
            // argument, so a total of 5 reads as a 5-item count followed by the separator and the
            // file size.
            int quantity = (int) Math.min(Integer.MAX_VALUE, showTotal);

            StringBuilder sizeText = new StringBuilder();

            int quantityID;
            if (isBook) {
                if (!album.isComics()) {
                    quantityID = R.plurals.download_ebook_total_count;
                } else {
                    quantityID = R.plurals.download_cartoon_total_count;
                }
            } else {
                quantityID = R.plurals.download_number_count;
            }

            // Whole-EPUB entries show only the file size, with no item count in front of it.
            if (!album.isWholeEPub()) {
                sizeText.append(ResUtils.getQuantityString(quantityID, quantity, showTotal)).append(separator);
            }
            sizeText.append(HrFileUtils.formatFileSize(album.getAlbumTotalSize()));
            sizeView.setText(sizeText.toString());
        }
    }

    /**
     * 跳转监听器
     */
    public interface ItemJumpListener extends SelectCallback {
        /**
         * 跳转到子页签
         *
         * @param downLoadAlbum 下载课程
         */
        void onItemJumpSubTab(DownLoadAlbum downLoadAlbum);
    }

    /**
     * In edit mode, a tap on the row flips the check box inside it. That fires
     * checkChangeListener, which updates the album and the selection count. In normal mode, a tap
     * opens the album's sub tab through jumpListener.
     */
    public View.OnClickListener itemClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            Object object = view.getTag();
            if (object instanceof DownLoadAlbum) {
                DownLoadAlbum album = (DownLoadAlbum) object;
                if (album.isInEditMode()) {
                    CheckBox checkBox = view.findViewById(R.id.album_check);
                    if (checkBox != null) {
                        checkBox.setChecked(!album.isChecked());
                    } else {
                        // Without a check box in the tapped view, the model is toggled directly.
                        // The row is then refreshed by the adapter position that onBindViewHolder
                        // stored in the album.
                        album.setChecked(!album.isChecked());
                        notifyItemChanged(album.getPosition());
                    }
                } else {
                    if (jumpListener != null) {
                        jumpListener.onItemJumpSubTab(album);
                    }
                }
            } else {
                AppLog2.w(TAG, "clickListener getTag is not DownLoadAlbum");
            }
        }
    };

    /**
     * Returning false while already in edit mode leaves the long press unconsumed. Outside edit
     * mode, the album is checked before setInEditMode, which clears checks only when leaving edit
     * mode. The count is sent after the switch, because notifyCheckItemChanged reports only while
     * inEditMode is true. With 4 albums, a long press first reports 0 of 4 from setInEditMode and
     * then 1 of 4.
     */
    public View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            Object object = view.getTag();
            if (object instanceof DownLoadAlbum) {
                DownLoadAlbum album = (DownLoadAlbum) object;
                if (album.isInEditMode()) {
                    return false;
                }
                album.setChecked(true);
                setInEditMode(true);
                notifyCheckItemChanged();
                return true;
            }
            AppLog2.w(TAG, "longClickListener getTag is not DownLoadAlbum");
            return false;
        }
    };

    /**
     * Keeps the album's checked flag in step with its check box and resends the selected count
     * after every change.
     */
    public CompoundButton.OnCheckedChangeListener checkChangeListener
        = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            Object object = compoundButton.getTag();
            if (object instanceof DownLoadAlbum) {
                DownLoadAlbum changeAlbum = (DownLoadAlbum) object;
                changeAlbum.setChecked(isChecked);
                notifyCheckItemChanged();
            } else {
                AppLog2.w(TAG, "OnCheckedChangeListener getTag is not DownLoadAlbum");
            }
        }
    };

    /**
     * The swipe-delete button carries its album as a tag, set in setData, so one shared listener
     * can serve every row.
     */
    public View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof DownLoadAlbum) {
                DownLoadAlbum album = (DownLoadAlbum) object;
                deleteItem(album);
            } else {
                AppLog2.w(TAG, "deleteListener getTag is not DownLoadAlbum");
            }
        }
    };

    /**
     * 删除课程
     *
     * @param deleteAlbum 删除课程
     */
    private void deleteItem(final DownLoadAlbum deleteAlbum) {
        // A single-album swipe delete goes through the same path as the other deletions in this
        // adapter.
        deleteAlbum(deleteAlbum);
    }

    /**
     * This callback is static, so it is shared by every adapter instance and cannot touch a list.
     * On success it only posts a DELETE_ALBUM download event carrying the operation data.
     */
    public static final DatabaseCallback2 deleteCallback = new DatabaseCallback2() {
        @Override
        public void onDatabaseFailure(String errorMsg) {
            AppLog2.e(TAG, "deleteDownLoadAlbum onDatabaseFailure ErrorMsg:" + errorMsg);
        }

        @Override
        public void onDatabaseSuccess(OperationData deleteTag) {
            AppLog2.i(TAG, "deleteDownLoadAlbum onDatabaseSuccess");
            DownloadEventBusUtils.postDownloadProgress(deleteTag, DeleteDatabaseCallback.DeleteType.DELETE_ALBUM);
        }
    };

    /**
     * Returns null when the view's layout params are not margin-based, and callers skip the
     * adjustment in that case.
     */
    private ViewGroup.MarginLayoutParams getMarginParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        }
        return marginParams;
    }

    /**
     * Square covers and vertical covers use different top margins for the author line and the size
     * line. This runs once per inflated row, right after the cover shape is chosen.
     */
    private void updateTopMargin(boolean isSquare, View itemView) {
        AppLog2.i(TAG, "updateTopMargin. ");
        View albumAuthorView = itemView.findViewById(R.id.album_author);
        ViewGroup.MarginLayoutParams mgAuthorParams = getMarginParams(albumAuthorView);
        ViewGroup.MarginLayoutParams mgSizeParams = getMarginParams(itemView.findViewById(R.id.album_size));
        if (mgAuthorParams != null) {
            int marginTop;
            if (isSquare) {
                marginTop = (int) ResUtils.getDimension(R.dimen.user_download_author_marginTop_square);
            } else {
                marginTop = (int) ResUtils.getDimension(R.dimen.user_download_author_marginTop);
            }

            mgAuthorParams.topMargin = marginTop;
            albumAuthorView.setLayoutParams(mgAuthorParams);
        }
        if (mgSizeParams != null) {
            int marginTop;
            if (isSquare) {
                marginTop = (int) ResUtils.getDimension(R.dimen.user_download_size_marginTop_square);
            } else {
                marginTop = (int) ResUtils.getDimension(R.dimen.user_download_size_marginTop);
            }
            mgSizeParams.topMargin = marginTop;
            albumAuthorView.setLayoutParams(mgAuthorParams);
        }
    }

    /**
     * Forwards the select-all state to jumpListener, if one is set.
     */
    private void selectAll(boolean isSelectAll) {
        if (jumpListener != null) {
            jumpListener.onSelectAll(isSelectAll);
        }
    }

    /**
     * Counts the checked albums and reports whether all of them are checked. For example, 2
     * checked out of 3 reports (true, 2, false). An empty list in edit mode reports all selected,
     * because 0 equals 0. Outside edit mode nothing is reported.
     */
    private void notifyCheckItemChanged() {
        if (jumpListener != null && inEditMode) {
            int size = 0;
            for (DownLoadAlbum album : albumList) {
                if (album.isChecked()) {
                    size++;
                }
            }
            jumpListener.onItemCountSelectChanged(inEditMode, size, size == albumList.size());
        } else {
            AppLog2.e(TAG, "notifyCheckItemChanged, callBack == null or inEditMode ==false");
        }
    }

    /**
     * This field may be null, and every use of it is guarded.
     */
    public ItemJumpListener jumpListener;

    public DownloadViewListener recycleListener;

    /**
     * Holds the album models in display order. Index 0 is the most recently added or updated
     * album.
     */
    public List<DownLoadAlbum> albumList;

    /**
     * Also decides whether the title row exists, so changing it always needs a full
     * notifyDataSetChanged.
     */
    public boolean inEditMode;

    /**
     * The list starts empty. Rows appear only after setDataSet or addOrUpdateItem.
     */
    public AlbumListAdapter(Context context, ItemJumpListener listener, DownloadViewListener recycleListener) {
        super(context);
        this.jumpListener = listener;
        this.albumList = new ArrayList<>();
        this.recycleListener = recycleListener;
    }

    /**
     * 删除课程
     *
     * @param album 删除课程
     */
    private void deleteAlbum(DownLoadAlbum album) {
        // The database delete gets a one-element list and a tag that routes its result to
        // deleteCallback. The in-memory list and the views are updated right after the call, not
        // from the callback.
        List<DownLoadAlbum> deleteAlbumList = new ArrayList<>(1);
        deleteAlbumList.add(album);

        DeleteDatabaseCallback deleteTag = new DeleteDatabaseCallback(deleteCallback,
            DeleteDatabaseCallback.DeleteType.DELETE_ALBUM);
        deleteTag.setDeleteDownLoadAlbumList(deleteAlbumList);

        AlbumDownloadDao.getInstance().deleteItems(deleteTag, TAG, deleteAlbumList);
        albumList.remove(album);
        if (recycleListener != null) {
            // When the last album is removed, the recycle view is hidden. Otherwise it is told the
            // remaining count.
            if (CollectionUtils.isEmpty(albumList)) {
                recycleListener.onHideRecycleList();
            } else {
                recycleListener.onShowRecycleList(albumList.size(), false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 刷新列表课程
     *
     * @param album 刷新课程
     */
    public void addOrUpdateItem(DownLoadAlbum album) {
        // An incoming album is matched to an existing entry by album id. A null album is rejected
        // with a log entry.
        if (album == null) {
            AppLog2.e(TAG, "addOrUpdateItem album is null");
            return;
        }
        String albumId = album.getAlbumId();
        boolean needAddAlbum = true;
        for (int i = 0; i < albumList.size(); i++) {
            DownLoadAlbum content = albumList.get(i);
            if (content.getAlbumId().equals(albumId)) {
                // A null or zero total means nothing is downloaded any more, so the entry is
                // removed. In normal mode its row is i + 1, and row 0 is refreshed so the title
                // count drops.
                if (album.getAlbumTotalSet() == null || album.getAlbumTotalSet() == 0L) {
                    albumList.remove(content);
                    if (inEditMode) {
                        notifyItemRemoved(i);
                    } else {
                        notifyItemRemoved(i + 1);
                        notifyItemChanged(0);
                    }
                } else {
                    // Only the expire fields and the totals are copied into the existing object.
                    // Its edit-mode and checked state are kept as they are.
                    content.setExpireType(album.getExpireType());
                    content.setExpireTime(album.getExpireTime());
                    content.setAlbumTotalSet(album.getAlbumTotalSet());
                    content.setAlbumTotalSize(album.getAlbumTotalSize());
                    // An updated entry moves to the front of the list. For example, in normal mode
                    // i = 3 moves row 4 to row 1 and then refreshes row 1. In edit mode it moves
                    // row 3 to row 0.
                    if (i != 0 && albumList.remove(content)) {
                        albumList.add(0, content);
                        notifyItemMoved(inEditMode ? i : i + 1, inEditMode ? 0 : 1);
                    }
                    notifyItemChanged(inEditMode ? 0 : 1);
                }
                needAddAlbum = false;
                break;
            }
        }
        AppLog2.i(TAG, "addOrUpdateItem, needAddAlbum == " + needAddAlbum);
        if (needAddAlbum) {
            // A new album goes to the front of the list. In edit mode it is marked as in edit mode
            // but left unchecked. In normal mode it is inserted at row 1 and the title row is
            // refreshed.
            albumList.add(0, album);
            if (inEditMode) {
                album.setInEditMode(true);
                notifyItemInserted(0);
            } else {
                notifyItemInserted(1);
                notifyItemChanged(0);
            }
        }
        int size = albumList.size();
        if (recycleListener != null) {
            if (size == 0) {
                recycleListener.onHideRecycleList();
            } else {
                recycleListener.onShowRecycleList(albumList.size(), false);
            }
        }
    }

    /**
     * Unlike setInEditMode(false), this resets every album and notifies jumpListener even when
     * edit mode is already off. It does not send a selection-count callback.
     */
    @Override
    public void clearEditMode() {
        inEditMode = false;
        for (DownLoadAlbum album : albumList) {
            album.setInEditMode(false);
            album.setChecked(false);
        }
        if (jumpListener != null) {
            jumpListener.onEnterEditMode(false, albumList.size());
        }
        notifyDataSetChanged();
    }

    /**
     * The title row adds one row in normal mode. For example, 3 albums give 4 rows normally and 3
     * rows in edit mode.
     */
    @Override
    public int getItemCount() {
        int size = albumList == null ? 0 : albumList.size();
        if (inEditMode) {
            return size;
        }

        return size + 1;
    }

    /**
     * Normal-mode positions are shifted by the title row. For example, position 2 maps to album
     * index 1, and each album's square flag picks its data type.
     */
    @Override
    public int getItemViewType(int position) {
        if (inEditMode) {
            return !albumList.get(position).isSquare() ? TYPE_DATA_VERTICAL : TYPE_DATA_SQUARE;
        }
        if (position == 0) {
            return TYPE_TITLE;
        }
        int index = position - 1;
        if (index >= 0 && index < albumList.size()) {
            return !albumList.get(index).isSquare() ? TYPE_DATA_VERTICAL : TYPE_DATA_SQUARE;
        }
        // A position outside the list in normal mode falls back to the vertical data type.
        return TYPE_DATA_VERTICAL;
    }

    /**
     * Returns a new list of the checked albums in display order. Changing that list does not
     * change the adapter.
     */
    public List<DownLoadAlbum> getSelectDatas() {
        List<DownLoadAlbum> list = new ArrayList<>();
        for (DownLoadAlbum album : albumList) {
            if (album.isChecked()) {
                list.add(album);
            }
        }
        return list;
    }

    /**
     * 设置全部选中或不选中
     *
     * @param isAllChecked true 全选，false全不选
     */
    @Override
    public void setAllChecked(boolean isAllChecked) {
        // Checks change only in edit mode. The select-all callback is sent in every case, while
        // the count callback is skipped outside edit mode.
        if (inEditMode) {
            for (DownLoadAlbum album : albumList) {
                album.setChecked(isAllChecked);
            }
            notifyDataSetChanged();
        }
        selectAll(isAllChecked);
        notifyCheckItemChanged();
    }

    @Override
    public boolean isInEditMode() {
        return inEditMode;
    }

    /**
     * 设置数据集
     *
     * @param newSet 新的数据集
     */
    public void setDataSet(List<DownLoadAlbum> newSet) {
        // The old list is always cleared first. A null set, or an empty set in edit mode, turns
        // edit mode off and reports it to jumpListener. In the empty-set case this happens only
        // when a listener exists. In edit mode, the new albums are marked as in edit mode and keep
        // their own checked flags.
        albumList.clear();
        if (newSet == null) {
            if (jumpListener != null && inEditMode) {
                inEditMode = false;
                jumpListener.onEnterEditMode(false, 0);
            }
        } else {
            AppLog2.i(TAG, "setDataSet, newSet != null");
            if (!inEditMode) {
                albumList.addAll(newSet);
            } else {
                if (!newSet.isEmpty()) {
                    for (DownLoadAlbum album : newSet) {
                        album.setInEditMode(true);
                    }
                    albumList.addAll(newSet);
                    notifyCheckItemChanged();
                } else {
                    if (jumpListener != null) {
                        inEditMode = false;
                        jumpListener.onEnterEditMode(false, 0);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Refuses to enter edit mode with no albums, and does nothing if the mode is unchanged.
     */
    @Override
    public void setInEditMode(boolean isInEditMode) {
        if (isInEditMode && (albumList == null || albumList.size() == 0)) {
            AppLog2.i(TAG, "setInEditMode data size = null");
            return;
        }
        if (inEditMode == isInEditMode) {
            AppLog2.i(TAG, "setInEditMode has set, skip");
            return;
        }
        inEditMode = isInEditMode;
        for (DownLoadAlbum album : albumList) {
            album.setInEditMode(isInEditMode);
            // Leaving edit mode unchecks every album. Entering it keeps any existing checks, such
            // as the album checked by a long press.
            if (!isInEditMode) {
                album.setChecked(false);
            }
        }
        if (null != jumpListener) {
            jumpListener.onEnterEditMode(isInEditMode, albumList.size());
            // Zero selected is always reported here. Callers that pre-check an album send the real
            // count afterward through notifyCheckItemChanged.
            jumpListener.onItemCountSelectChanged(isInEditMode, 0, false);
        }
        notifyDataSetChanged();
    }

    /**
     * The cover placeholder and shape are fixed per holder at creation. This is safe because the
     * view type already separates square rows from vertical rows.
     */
    @Override
    public AlbumListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppLog2.i(TAG, "onCreateViewHolder. ");
        View view;
        if (viewType == TYPE_TITLE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_view_text, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_swipe_album, parent, false);
            VSShapeImageView coverImage = view.findViewById(R.id.album_image);
            if (viewType == TYPE_DATA_VERTICAL) {
                coverImage.setFailedDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_vertical))
                    .setSquare(false);
                updateTopMargin(false, view);
            } else {
                coverImage.setFailedDrawable(ResUtils.getDrawable(R.drawable.hrwidget_default_cover_square))
                    .setSquare(true);
                updateTopMargin(true, view);
            }
        }
        return new ViewHolder(view, viewType);
    }

    /**
     * The position stored in each album depends on the mode. Normal mode stores the adapter
     * position including the title row, and edit mode stores the list index. itemClickListener
     * uses that value to refresh the row.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        if (albumList == null) {
            AppLog2.i(TAG, "onBindViewHolder skip item view");
        } else {
            if (!inEditMode) {
                if (position == 0) {
                    ViewHolder.updateTitle(viewHolder, albumList.size());
                } else {
                    // The row padding is adjusted for multi-window mode before the data is bound.
                    PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(),
                        R.dimen.reader_padding_ms,
                        viewHolder.itemView.findViewById(R.id.user_item_download_album_parent));
                    int index = position - 1;
                    if (index < albumList.size() && index >= 0) {
                        DownLoadAlbum album = albumList.get(index);
                        album.setPosition(position);

                        viewHolder.setData(album, itemClickListener, deleteClickListener, itemLongClickListener,
                            checkChangeListener, albumList.size() == position ? false : true);
                    } else {
                        AppLog2.w(TAG, "onBindViewHolder index not in list range");
                    }
                }
            } else if (position < albumList.size() && position >= 0) {
                PadLayoutUtils.updateListItemPaddingByScreen(isInMultiWindowModeInBase(), R.dimen.reader_padding_ms,
                    viewHolder.itemView.findViewById(R.id.user_item_download_album_parent));

                DownLoadAlbum album = albumList.get(position);
                album.setPosition(position);

                viewHolder.setData(album, itemClickListener, deleteClickListener, itemLongClickListener,
                    checkChangeListener, albumList.size() == position + 1 ? false : true);
            }
        }

        // For data rows, the cover lock follows the album's children-lock value through kid-mode
        // checks. If the album lookup yields null, the lock value stays 0.
        if (ViewHolder.getViewType(viewHolder) != TYPE_TITLE) {
            AppLog2.i(TAG, "onBindViewHolder, holder.type != TYPE_TITLE");
            // 编辑模式下没有标题项，位置即为列表下标
            DownLoadAlbum listElement = CollectionUtils.getListElement(albumList,
                inEditMode ? position : position - 1);
            int childrenLock = 0;
            if (listElement != null) {
                childrenLock = listElement.getChildrenLock();
            }
            ViewHolder.getCoverImage(viewHolder).setNeedLock(KidModeUtils.isKidMode(childrenLock));
        }
    }
}
