/*
 * Shows a two-level list for batch download: chapter groups, each followed by its chapters only
 * while that group is expanded. setData stores the groups and builds a parallel list of expansion
 * flags, all starting false. getItemCount and locatePosition both walk those flags to map a flat
 * RecyclerView position to a group index and, for chapter rows, an index within that group.
 * Binding fills in titles, duration, size, pay and selection icons, and shapes the backgrounds so
 * a header and its chapters read as one card. Header taps expand or collapse; checkbox and row
 * taps are passed to the two listener interfaces.
 */
package com.huawei.reader.content.impl.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.DownloadBookItem;
import unnamed.ChapterGroup;
import unnamed.ItemGroup2;
import unnamed.ItemPosition;
import unnamed.AppLog2;
import unnamed.ResUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils4;
import unnamed.FormatUtils;

/**
 * 批量下载Adapter
 *
 */
public class BatchDownloadRecyclerAdapter extends RecyclerView.Adapter {
    private static final String TAG = "Content_BatchDownloadRecyclerAdapter";

    /**
     * View type returned by getItemViewType for group header rows; onCreateViewHolder inflates the
     * main item layout for it and the child layout for every other type.
     */
    private static final int GROUP_ITEM = 0;

    private static final int CHILD_ITEM = 1;

    private static final int INT_ZERO = 0;

    private static final int INT_ONE = 1;

    private static final float ROTATION_180 = 180.0F;

    private static final float ROTATION_0 = 0.0F;

    private Context context;

    /**
     * Group list supplied by setData; positions in it are the group indexes stored in ItemPosition
     * and passed to the listeners.
     */
    private List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataList;

    /**
     * Expansion flag per group, index-aligned with dataList; true means the group's chapters are
     * counted and shown. It is null until setData runs, and getItemCount then reports zero.
     */
    private List<Boolean> selectionList;

    /**
     * These four flags only affect the pay icon in updatePayIcon; the setters do not refresh, so
     * new values show when rows are next bound.
     */
    private boolean vipFree;

    private boolean limitFree;

    private boolean giftedBook;

    private boolean freeBook;

    private ChildCheckListener childCheckListener;

    private GroupCheckListener groupCheckListener;

    public BatchDownloadRecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 将ItemGroup打平为线性组合，转换为对应的viewType（对应二级目录中的主标题和子标题）
     *
     * @param position 位置
     * @return ItemPosition 具体位置
     */
    private ItemPosition locatePosition(int position) {
        // Walks the groups in order, adding one slot for the header plus the chapter count when
        // expanded. Example: group 0 expanded with 3 chapters, group 1 collapsed gives header 0,
        // chapters 1 to 3 and header 4; position 2 makes the cursor reach 4 at group 1, so it is a
        // chapter of group 0.
        ItemPosition itemPosition = new ItemPosition();
        int curPosition = 0;
        int index = 0;
        for (; index < selectionList.size(); ++index) {
            if (curPosition == position) {
                itemPosition.setViewType(GROUP_ITEM);
                itemPosition.setGroupItemIndex(index);
                break;
            }
            // Overshooting means the position lies inside the previous group's chapters, which
            // adjustPosition resolves from index - 1.
            if (curPosition > position) {
                itemPosition.setViewType(CHILD_ITEM);
                adjustPosition(itemPosition, index, position, curPosition);
                break;
            }
            curPosition++;
            if (selectionList.get(index)) {
                List<DownloadBookItem> subItems = getSubItemsAt(index);
                if (CollectionUtils.isNotEmpty(subItems)) {
                    curPosition += subItems.size();
                }
            }
        }
        // The loop ran off the end without matching, so the position falls inside the last group's
        // expanded chapters.
        if (index >= selectionList.size()) {
            itemPosition.setViewType(CHILD_ITEM);
            adjustPosition(itemPosition, index, position, curPosition);
        }
        return itemPosition;
    }

    /**
     * 调整当前位置对应的子项
     *
     * @param itemPosition 位置 ItemPosition
     * @param index        源索引  int
     * @param position     目标索引 int
     * @param curPosition  当前位置 int
     */
    private void adjustPosition(ItemPosition itemPosition, int index, int position, int curPosition) {
        // The caller's index is one past the group that owns the position, because curPosition
        // already includes that group's chapters.
        int tempPos = index - 1;
        itemPosition.setGroupItemIndex(tempPos);

        List<DownloadBookItem> subItems = getSubItemsAt(tempPos);
        if (CollectionUtils.isNotEmpty(subItems)) {
            // curPosition - size is the first chapter slot of the group. In the example, 4 - 3 = 1
            // and position 2 gives chapter index 1.
            itemPosition.setSubItemIndex(position - (curPosition - subItems.size()));
        }
    }

    private List<DownloadBookItem> getSubItemsAt(int tempPos) {
        List<DownloadBookItem> subItems = null;
        ItemGroup2<ChapterGroup, DownloadBookItem> item = dataList.get(tempPos);
        if (item != null) {
            subItems = item.getSubItem();
        }
        return subItems;
    }

    /**
     * 下载线性布局
     *
     * @return 列表长度
     */
    @Override
    public int getItemCount() {
        // Null flags mean setData has not run yet; returning zero keeps RecyclerView from asking
        // for any positions.
        if (selectionList == null) {
            return INT_ZERO;
        }
        if (selectionList.size() == INT_ZERO) {
            return INT_ZERO;
        }
        int itemCount = INT_ZERO;
        for (int index = INT_ZERO; index < dataList.size(); ++index) {
            // Every group contributes its header; chapters are added only for expanded, non-null
            // groups. For example, expanded 3 plus collapsed 2 gives 1 + 3 + 1 = 5.
            itemCount++;
            if (!selectionList.get(index)) {
                continue;
            }
            ItemGroup2<ChapterGroup, DownloadBookItem> item = dataList.get(index);
            if (item == null) {
                continue;
            }
            List<DownloadBookItem> subItems = item.getSubItem();
            if (CollectionUtils.isNotEmpty(subItems)) {
                itemCount += subItems.size();
            }
        }
        return itemCount;
    }

    /**
     * 获取指定position的布局类型
     *
     * @param position 指定位置的item
     * @return 相应的viewtype
     * @see ItemPosition#getViewType()
     */
    @Override
    public int getItemViewType(int position) {
        return locatePosition(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position mapping is recomputed on every bind from the current flags, so it always agrees
        // with the count after notifyDataSetChanged.
        ItemPosition itemPosition = locatePosition(position);
        int tempPosition = itemPosition.getGroupItemIndex();
        ItemGroup2<ChapterGroup, DownloadBookItem> item = dataList.get(tempPosition);

        if (itemPosition.getViewType() == GROUP_ITEM) {
            bindGroupViewHolder(item, holder, tempPosition);
        } else if (itemPosition.getViewType() == CHILD_ITEM) {
            bindChildViewHolder(holder, item, itemPosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View itemView;
        if (viewType != GROUP_ITEM) {
            itemView = LayoutInflater.from(context)
                .inflate(R.layout.content_batch_download_child_item, parent, false);
            viewHolder = new ChildViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context)
                .inflate(R.layout.content_batch_download_main_item, parent, false);
            viewHolder = new GroupViewHolder(itemView);
        }
        return viewHolder;
    }

    /**
     * 绑定ChildViewHolder
     *
     * @param holder       绑定的holder
     * @param item         单级
     * @param itemPosition 子级
     */
    private void bindChildViewHolder(@NonNull RecyclerView.ViewHolder holder,
        ItemGroup2<ChapterGroup, DownloadBookItem> item, ItemPosition itemPosition) {
        // The cast relies on onCreateViewHolder having built a ChildViewHolder for every non-group
        // view type.
        ChildViewHolder childViewHolder = (ChildViewHolder) holder;
        List<DownloadBookItem> subItems = item.getSubItem();
        if (CollectionUtils.isNotEmpty(subItems)) {
            int index = itemPosition.getSubItemIndex();
            DownloadBookItem downloadBookItem = subItems.get(index);
            if (downloadBookItem != null) {
                ChapterInfo chapterInfo = downloadBookItem.getChapterInfo();
                ChapterSourceInfo sourceInfo = downloadBookItem.getChapterSourceInfo();
                if (chapterInfo != null) {
                    childViewHolder.titleText.setText(
                        StringUtils4.isBlank(chapterInfo.getChapterName()) ? ""
                            : chapterInfo.getChapterName());
                    updatePayIcon(chapterInfo, childViewHolder);
                }
                if (sourceInfo != null) {
                    int duration = sourceInfo.getDuration();
                    // Duration and size views are hidden when the value is zero or negative, so
                    // chapters without known metadata show no empty labels.
                    ViewUtils.setVisibility(childViewHolder.timeIcon, duration > INT_ZERO);
                    ViewUtils.setVisibility(childViewHolder.timeText, duration > INT_ZERO);
                    if (duration > INT_ZERO) {
                        childViewHolder.timeText.setText(FormatUtils.formatDuration(duration));
                    }
                    int fileSize = sourceInfo.getFileSize();
                    ViewUtils.setVisibility(childViewHolder.sizeText, fileSize > INT_ZERO);
                    if (fileSize > INT_ZERO) {
                        childViewHolder.sizeText.setText(FormatUtils.formatFileSizeForKB(fileSize));
                    }
                }
                bindChildSelectState(childViewHolder, downloadBookItem, item, index);
                bindChildDownloadState(childViewHolder, downloadBookItem);
            }
            // Only the group's final chapter gets the rounded bottom background and no separator,
            // closing the card that the expanded header opened.
            childViewHolder.bindCardBackground(subItems.size() == index + 1);
        }
    }

    private void bindGroupViewHolder(ItemGroup2<ChapterGroup, DownloadBookItem> item,
        @NonNull RecyclerView.ViewHolder holder, int tempPosition) {
        // A missing group or title object leaves the recycled header's previous content in place
        // and only logs a warning.
        ChapterGroup root = item == null ? null : item.getGroupItem();
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        if (root == null) {
            AppLog2.w(TAG, "chapterTitle is null");
            return;
        }
        groupViewHolder.titleText.setText(root.getTitle());

        bindGroupToggle(groupViewHolder, tempPosition);
        bindGroupCheckBox(groupViewHolder, root, item, tempPosition);
        // A group whose chapters are all already added swaps its checkbox for the all-added icon.
        if (root.isAllAddDownload()) {
            groupViewHolder.groupCheckBox.setVisibility(View.GONE);
            groupViewHolder.allAddedIcon.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.groupCheckBox.setVisibility(View.VISIBLE);
            groupViewHolder.allAddedIcon.setVisibility(View.GONE);
        }
    }

    private void bindGroupToggle(GroupViewHolder holder, int position) {
        // The arrow points up (180 degrees) and the header uses the top-only card background while
        // the group is expanded.
        boolean expanded = false;
        if (selectionList.get(position)) {
            holder.arrowIcon.setRotation(ROTATION_180);
            expanded = true;
        } else {
            holder.arrowIcon.setRotation(ROTATION_0);
        }
        holder.bindCardBackground(expanded);

        holder.toggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured position is the group index, so the flag for the right group is
                // flipped. A full refresh follows because every later flat position shifts by that
                // group's chapter count.
                selectionList.set(position, !selectionList.get(position));
                notifyDataSetChanged();
            }
        });
    }

    private void bindGroupCheckBox(GroupViewHolder groupViewHolder, ChapterGroup root,
        ItemGroup2<ChapterGroup, DownloadBookItem> item, int position) {
        // The old listener is removed before setChecked; otherwise a recycled holder would report
        // the programmatic state change to the listener of the item it last showed.
        groupViewHolder.groupCheckBox.setOnCheckedChangeListener(null);
        if (root.isCanSelect()) {
            groupViewHolder.groupCheckBox.setEnabled(true);
            groupViewHolder.groupCheckBox.setChecked(root.isSelect());
            groupViewHolder.groupCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The requested state is derived from the model rather than the checkbox
                        // argument, and the adapter leaves the group unchanged; only the listener
                        // receives the value.
                        boolean select = !root.isSelect();
                        if (groupCheckListener != null) {
                            groupCheckListener.checkChange(item, position, select);
                        }
                    }
                });
        } else {
            // Non-selectable groups show a disabled, unchecked box and get no listener, as it was
            // cleared above.
            groupViewHolder.groupCheckBox.setEnabled(false);
            groupViewHolder.groupCheckBox.setChecked(false);
        }
    }

    private void bindChildDownloadState(ChildViewHolder childViewHolder,
        DownloadBookItem downloadBookItem) {
        if (downloadBookItem.isHasAddDownLoad()) {
            // 已加入下载队列
            childViewHolder.addedIcon.setVisibility(View.VISIBLE);
            childViewHolder.selectIcon.setVisibility(View.GONE);
        } else {
            // 未加入下载队列
            childViewHolder.addedIcon.setVisibility(View.GONE);
            childViewHolder.selectIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Chooses the select icon from model state: disabled art when not selectable, otherwise
     * checked or unchecked from isSelect.
     */
    private void bindChildSelectState(ChildViewHolder childViewHolder,
        DownloadBookItem downloadBookItem, ItemGroup2<ChapterGroup, DownloadBookItem> item,
        int index) {
        // 设置选择图标状态
        if (!downloadBookItem.isCanSelect()) {
            childViewHolder.selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_disable_normal);
        } else if (downloadBookItem.isSelect()) {
            childViewHolder.selectIcon.setImageResource(R.drawable.hrwidget_checkbox_on_normal);
        } else {
            childViewHolder.selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_normal);
        }

        // 添加子项点击监听器（手动同步选中状态）
        if (downloadBookItem.isCanSelect() && !downloadBookItem.isHasAddDownLoad()) {
            // Tapping the row writes the toggled state into the item and then notifies the
            // listener with the chapter's index within its group. The adapter does not itself
            // refresh the row here.
            childViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean newSelectState = !downloadBookItem.isSelect();
                    downloadBookItem.setSelect(newSelectState);

                    if (childCheckListener != null) {
                        childCheckListener.onChildCheck(item, downloadBookItem, index,
                            newSelectState);
                    }
                }
            });
        } else {
            // Cleared explicitly so a recycled row does not keep the click handler of a previously
            // bound selectable chapter.
            childViewHolder.rootView.setOnClickListener(null);
        }
    }

    private void updatePayIcon(ChapterInfo chapterInfo, ChildViewHolder childViewHolder) {
        // Any one of the book-wide free or gifted flags hides the pay icon. Otherwise it shows
        // only for chapters whose pay type is 1 and which are not purchased.
        if (freeBook || limitFree || vipFree || giftedBook) {
            childViewHolder.payIcon.setVisibility(View.GONE);
        } else {
            if (chapterInfo.getChapterPayType() == INT_ONE && !chapterInfo.isPurchase()) {
                childViewHolder.payIcon.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.payIcon.setVisibility(View.GONE);
            }
        }
    }

    private void initSelection() {
        // Starts with every group collapsed, so after setData the item count equals the number of
        // groups.
        selectionList = new ArrayList<>(dataList.size());

        for (int index = INT_ZERO; index < dataList.size(); ++index) {
            selectionList.add(false);
        }
    }

    public List<ItemGroup2<ChapterGroup, DownloadBookItem>> getDataListTrees() {
        return dataList;
    }

    /**
     * Applies one selection value to every group and chapter that is selectable and not already
     * added for download; others keep their state. An empty or null list triggers no refresh.
     */
    public void setAllSelect(boolean select) {
        if (CollectionUtils.isNotEmpty(dataList)) {
            for (ItemGroup2<ChapterGroup, DownloadBookItem> group : dataList) {
                if (group == null) {
                    continue;
                }
                ChapterGroup multiTitleInfo = group.getGroupItem();
                if (multiTitleInfo == null) {
                    continue;
                }
                if (!multiTitleInfo.isAllAddDownload() && multiTitleInfo.isCanSelect()) {
                    multiTitleInfo.setSelect(select);
                }

                List<DownloadBookItem> subItems = group.getSubItem();
                if (CollectionUtils.isNotEmpty(subItems)) {
                    for (DownloadBookItem subItem : subItems) {
                        if (subItem == null) {
                            continue;
                        }
                        if (!subItem.isHasAddDownLoad() && subItem.isCanSelect()) {
                            subItem.setSelect(select);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Replacing the data resets all expansion flags, so any expanded groups collapse.
     */
    public void setData(@NonNull List<ItemGroup2<ChapterGroup, DownloadBookItem>> dataList) {
        this.dataList = dataList;
        initSelection();
        notifyDataSetChanged();
    }

    public void setFreeBook(boolean freeBook) {
        this.freeBook = freeBook;
    }

    public void setOnChildCheckChangeListener(ChildCheckListener listener) {
        this.childCheckListener = listener;
    }

    public void setOnGroupCheckChangeListener(GroupCheckListener listener) {
        this.groupCheckListener = listener;
    }

    public void setVipFree(boolean vipFree) {
        this.vipFree = vipFree;
    }
    
    public void setLimitFree(boolean limitFree) {
        this.limitFree = limitFree;
    }
    
    public void setGiftedBook(boolean giftedBook) {
        this.giftedBook = giftedBook;
    }
    
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public ImageView arrowIcon;

        public View toggleLayout;

        public CheckBox groupCheckBox;

        public ImageView allAddedIcon;

        public View separator;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_main_title_batch_download);
            arrowIcon = itemView.findViewById(R.id.iv_download_drop_down);
            toggleLayout = itemView.findViewById(R.id.layout_download_drop_down);
            groupCheckBox = itemView.findViewById(R.id.checkBox_select_group);
            allAddedIcon = itemView.findViewById(R.id.iv_isAllAddDownload_batch_download_item);
            separator = itemView.findViewById(R.id.separator_view);
        }

        /**
         * An expanded header uses a top-rounded background and shows its separator; a collapsed
         * header is a complete card by itself.
         */
        public void bindCardBackground(boolean isExpanded) {
            itemView.setBackground(ResUtils.getDrawable(AppContext2.getContext(),
                isExpanded ? R.drawable.content_harmony_card_top_bg
                    : R.drawable.content_harmony_card_bg));
            ViewUtils.setVisibility(separator, isExpanded);
        }
    }

    public static class ChildViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView titleText;

        public ImageView timeIcon;

        public TextView timeText;

        public TextView sizeText;

        public ImageView payIcon;

        public ImageView selectIcon;

        public ImageView addedIcon;

        public View separator;

        public ChildViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            titleText = itemView.findViewById(R.id.tv_every_chapter_name_batch_download);
            timeIcon = itemView.findViewById(R.id.iv_chapter_time_batch_download);
            timeText = itemView.findViewById(R.id.tv_book_chapter_time_batch_download);
            sizeText = itemView.findViewById(R.id.tv_book_chapter_fileSize_batch_download);
            payIcon = itemView.findViewById(R.id.iv_is_buy_batch_download);
            selectIcon = itemView.findViewById(R.id.iv_select_child);
            addedIcon = itemView.findViewById(R.id.iv_isAddDownload_batch_download_item);
            separator = itemView.findViewById(R.id.separator_child_view);
        }

        /**
         * The last chapter closes the card with a rounded bottom and hides its separator; other
         * chapters use a flat card color.
         */
        public void bindCardBackground(boolean isLast) {
            Context appContext = AppContext2.getContext();
            if (isLast) {
                rootView.setBackground(
                    ResUtils.getDrawable(appContext, R.drawable.content_harmony_card_bottom_bg));
            } else {
                rootView.setBackgroundColor(
                    ResUtils.getColor(appContext, R.color.reader_harmony_a12_card_view_background));
            }
            ViewUtils.setVisibility(separator, !isLast);
        }
    }

    /**
     * Receives the group, its index in dataList and the requested checked state when a selectable
     * group checkbox changes.
     */
    public interface GroupCheckListener {
        void checkChange(ItemGroup2<ChapterGroup, DownloadBookItem> item, int positionIndex,
            boolean isCheck);
    }

    /**
     * Receives the group, the tapped chapter, its index within the group and the new state, which
     * the adapter has already written to the chapter.
     */
    public interface ChildCheckListener {
        void onChildCheck(ItemGroup2<ChapterGroup, DownloadBookItem> item,
            @Nullable DownloadBookItem downloadBookItem, int positionIndex, boolean isCheck);
    }
}
