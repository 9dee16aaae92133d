/*
 * Shows download chapters as a flat list of group headers, each of which can expand to show its
 * child chapter rows, with a check on every row for batch download. selectStates holds one
 * expanded flag per group, in the same order as dataTrees. getItemCount and resolveViewInfo both
 * walk the groups counting one header plus the children of expanded groups, and so map a flat
 * adapter position to a group index and a child index. A group check change is passed to
 * GroupCheckListener without touching the data, while a child click flips the child's own flag and
 * then notifies ChildCheckListener. setData must run first, because it builds selectStates.
 */
package com.huawei.reader.content.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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

import com.huawei.reader.content.impl.R;
import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.ChapterSourceInfo;
import com.huawei.reader.content.ui.download.entity.ChapterDetails;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormatUtils;
import unnamed.GroupItem;
import unnamed.ItemPosition;
import unnamed.ItemGroup2;
import unnamed.ListUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;

/**
 * 批量下载adapter
 *
 */

public class BatchDownloadRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Log tag for this adapter.
     */
    private static final String TAG = "Content_BatchDownloadRecyclerAdapter";

    /**
     * 以组为基准的view类型
     */
    private static final int TYPE_GROUP_VIEW = 0;

    /**
     * 以子为基准的view类型
     */
    private static final int TYPE_CHILD_VIEW = 1;

    /**
     * Groups in display order; index i pairs with selectStates.get(i).
     */
    public List<ItemGroup2<GroupItem, ChapterDetails>> dataTrees;

    /**
     * 存放每个分组的展开状态
     */
    public List<Boolean> selectStates;

    /**
     * Together with freeBook, hides every pay badge on child rows.
     */
    public boolean limitFree;

    public Context context;

    /**
     * Null until set; every call site checks for null before using it.
     */
    public GroupCheckListener groupCheckListener;

    public ChildCheckListener childCheckListener;

    public boolean freeBook;

    /**
     * No data is held until setData is called, and getItemCount returns 0 because selectStates is
     * still null.
     */
    public BatchDownloadRecyclerAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * 设置每个章节的数据
     * @param dataTrees 里面有大章节以及每一个大章节下面的小章节
     */
    public void setData(@NonNull List<ItemGroup2<GroupItem, ChapterDetails>> dataTrees) {
        // Order matters: the new data is stored, one flag per group is rebuilt to match its size,
        // and only then is the list refreshed. Every group starts out collapsed.
        this.dataTrees = dataTrees;
        initSelectStates();
        notifyDataSetChanged();
    }

    /**
     * 初始化每一个 group的选中状态 默认不展开
     */
    private void initSelectStates() {
        // One false per group, so a new data set always shows only headers.
        selectStates = new ArrayList<>(dataTrees.size());
        for (int i = 0; i < dataTrees.size(); i++) {
            selectStates.add(false);
        }
    }

    /**
     * 获取adapter中的每一个view的信息
     * @param position 当前view叠加后的下标
     * @return ItemPosition 里面包含该view 在group的下标或者在 group里面sub的下标
     */
    private ItemPosition resolveViewInfo(int position) {
        // currentIndex is the flat position of the header of group groupTitle. On a match the row
        // is that header; once it passes position, the row lies among the previous group's
        // children. Example: group A is expanded with 3 children and group B is collapsed, so the
        // rows are A=0, children 1..3, B=4. For position 2, after A currentIndex is 4; at B, 4 >
        // 2, so the row is child 1 of group 0.
        ItemPosition info = new ItemPosition();
        int currentIndex = 0;
        int groupTitle;
        for (groupTitle = 0; groupTitle < selectStates.size(); groupTitle++) {
            if (currentIndex == position) {
                info.setViewType(TYPE_GROUP_VIEW);
                info.setGroupItemIndex(groupTitle);
                break;
            } else if (currentIndex > position) {
                info.setViewType(TYPE_CHILD_VIEW);
                computeChildIndex(info, groupTitle, position, currentIndex);
                break;
            }

            currentIndex = currentIndex + 1;

            // 小章节是展开状态 则累加小章节的个数
            if (selectStates.get(groupTitle)) {
                List<ChapterDetails> subGroup = getSubItemsAt(groupTitle);
                if (ListUtils.isNotEmpty(subGroup)) {
                    currentIndex += subGroup.size();
                }
            }
        }

        // The loop ran past the last header, so the position falls inside the last group's
        // children. Example: group A expanded with 3 children and position 3 give group 0 and
        // child 3-(4-3)=2.
        if (groupTitle >= selectStates.size()) {
            info.setViewType(TYPE_CHILD_VIEW);
            computeChildIndex(info, groupTitle, position, currentIndex);
        }

        return info;
    }

    /**
     * currentIndex is the header position of the following group. Subtracting the group's child
     * count gives its first child's flat position, and position minus that gives the child index.
     * With an empty child list, no child index is set.
     */
    private void computeChildIndex(ItemPosition info, int groupIndex, int position, int currentIndex) {
        info.setGroupItemIndex(groupIndex - 1);
        final List<ChapterDetails> subItems = getSubItemsAt(groupIndex - 1);
        if (ListUtils.isNotEmpty(subItems)) {
            int groupSubCount = subItems.size();
            int count = (currentIndex - groupSubCount);
            info.setSubItemIndex(position - count);
        }
    }

    /**
     * A null group yields null, which callers treat as having no children.
     */
    private List<ChapterDetails> getSubItemsAt(int groupPosition) {
        ItemGroup2<GroupItem, ChapterDetails> groupPos = dataTrees.get(groupPosition);
        return groupPos != null ? groupPos.getSubItem() : null;
    }

    /**
     * 获取数据
     * @return ItemTree
     */
    public List<ItemGroup2<GroupItem, ChapterDetails>> getDataListTrees() {
        return dataTrees;
    }

    @Override
    public int getItemCount() {
        // Zero before setData and for an empty data set.
        if (selectStates == null) {
            return 0;
        } else if (selectStates.size() == 0) {
            return 0;
        }

        int count = 0;
        // Must count rows the same way resolveViewInfo does, or positions would map to the wrong
        // group. Null groups and groups with empty child lists count as a header only.
        for (int i = 0; i < dataTrees.size(); i++) {
            count += 1;
            // 判断这个是否展开
            if (selectStates.get(i)) {
                final ItemGroup2<GroupItem, ChapterDetails> groupPos = dataTrees.get(i);
                if (groupPos != null) {
                    List<ChapterDetails> subGroup = groupPos.getSubItem();
                    if (ListUtils.isNotEmpty(subGroup)) {
                        count += subGroup.size();
                    }
                }
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is resolved by walking the groups on each call, so each lookup costs time
        // proportional to the number of groups.
        ItemPosition info = resolveViewInfo(position);
        return info.getViewType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerViewHolder, int position) {
        ItemPosition info = resolveViewInfo(position);

        // 获取章节的组
        int groupIndex = info.getGroupItemIndex();
        // The group comes from the resolved index and is used for both header and child rows.
        final ItemGroup2<GroupItem, ChapterDetails> groupPosition = dataTrees.get(groupIndex);
        if (info.getViewType() == TYPE_GROUP_VIEW) {
            bindGroupItem(groupPosition, recyclerViewHolder, groupIndex);
        } else if (info.getViewType() == TYPE_CHILD_VIEW) {
            bindChildItem(recyclerViewHolder, groupPosition, info);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only the two known types, so one of the two branches runs.
        RecyclerView.ViewHolder recyclerViewHolder = null;
        if (viewType == TYPE_GROUP_VIEW) {
            View myView = LayoutInflater.from(context).inflate(
                R.layout.content_batch_download_main_item, parent, false);
            recyclerViewHolder = new BatchDownloadGroupViewHolder(myView);
        } else if (viewType == TYPE_CHILD_VIEW) {
            View childView = LayoutInflater.from(context)
                .inflate(R.layout.content_batch_download_child_item,
                    parent, false);
            recyclerViewHolder = new BatchDownloadChildViewHolder(childView);
        }
        return recyclerViewHolder;
    }

    /**
     * 绑定大章节的数据
     * @param groupPosition 大章节数据
     * @param recyclerViewHolder 对应的viewHolder
     * @param displayGroupPos 当前元素显示在大章节中的位置
     */
    private void bindGroupItem(ItemGroup2<GroupItem, ChapterDetails> groupPosition,
            @NonNull RecyclerView.ViewHolder recyclerViewHolder, int displayGroupPos) {
        // For a null group or group item, the method logs and returns, leaving the holder's views
        // as they were.
        GroupItem groupItem = groupPosition == null ? null : groupPosition.getGroupItem();
        BatchDownloadGroupViewHolder groupHolder = (BatchDownloadGroupViewHolder) recyclerViewHolder;
        if (groupItem == null) {
            Logger.i(TAG, "chapterTitle is null");
            return;
        }
        // 设置大章节标题
        groupHolder.groupTitle.setText(groupItem.getTitle());
        // 设置展开和闭合标志
        bindGroupExpand(groupHolder, displayGroupPos);
        bindGroupCheck(groupHolder, groupItem, groupPosition, displayGroupPos);

        // A group whose chapters have all been added shows the added icon in place of its
        // checkbox.
        if (groupItem.isAllAddDownload()) {
            groupHolder.groupCheckBox.setVisibility(View.GONE);
            groupHolder.allAddedIcon.setVisibility(View.VISIBLE);
        } else {
            groupHolder.groupCheckBox.setVisibility(View.VISIBLE);
            groupHolder.allAddedIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置大标题的展开和闭合
     * @param groupHolder 视图holder
     * @param position 大小章节的位置
     */
    private void bindGroupExpand(BatchDownloadGroupViewHolder groupHolder, final int position) {
        // The arrow is turned 180 degrees while the group is expanded.
        if (selectStates.get(position)) {
            groupHolder.arrowIcon.setRotation(180);
        } else {
            groupHolder.arrowIcon.setRotation(0);
        }
        // The click toggles this group's flag and refreshes the whole list, because expanding or
        // collapsing shifts the flat positions of every later row. The captured position stays
        // correct, since every row is rebound afterwards.
        groupHolder.arrowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectStates.get(position)) {
                    selectStates.set(position, Boolean.FALSE);
                    notifyDataSetChanged();
                } else {
                    selectStates.set(position, Boolean.TRUE);
                    notifyDataSetChanged();
                }

            }
        });
        // The arrow is tinted gray whatever its state.
        int imageColor = Color.GRAY;
        groupHolder.arrowIcon.setColorFilter(imageColor);
    }

    /**
     * 绑定大标题的前面的勾选
     * @param groupHolder 视图holder
     * @param groupItem 标题的要显示的内容
     * @param groupPosition 标题元数据
     * @param groupItemIndex 标题的位置
     */
    private void bindGroupCheck(BatchDownloadGroupViewHolder groupHolder, final GroupItem groupItem,
            final ItemGroup2<GroupItem, ChapterDetails> groupPosition, final int groupItemIndex) {
        // The old listener is removed before setChecked, so the programmatic check on bind does
        // not fire a listener left from the holder's previous row.
        groupHolder.groupCheckBox.setOnCheckedChangeListener(null);
        groupHolder.groupCheckBox.setChecked(groupItem.isSelect());
        groupHolder.groupCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean sel) {
                // The new state is taken from the data item rather than from the checkbox value.
                // The item is not changed here, so the next bind shows whatever the listener
                // leaves in it.
                boolean isSelect = !groupItem.isSelect();
                if (groupCheckListener != null) {
                    groupCheckListener.checkChange(groupPosition, groupItemIndex, isSelect);
                }
            }
        });
    }

    /**
     * 绑定小章节的数据
     * @param recyclerHolder holder
     * @param groupPosition 对应的大章节
     * @param displayPos 小章节的位置
     */
    private void bindChildItem(@NonNull RecyclerView.ViewHolder recyclerHolder,
            ItemGroup2<GroupItem, ChapterDetails> groupPosition, ItemPosition displayPos) {
        BatchDownloadChildViewHolder childHolder = (BatchDownloadChildViewHolder) recyclerHolder;
        // The group is dereferenced directly, so a child row needs a non-null group.
        List<ChapterDetails> subItemSet = groupPosition.getSubItem();
        if (ListUtils.isNotEmpty(subItemSet)) {
            int subPosition = displayPos.getSubItemIndex();
            // The child index comes from resolveViewInfo's arithmetic.
            ChapterDetails subItem = subItemSet.get(subPosition);
            if (subItem == null) {
                return;
            }
            ChapterInfo chapterInfoBean = subItem.getChapterInfo();
            ChapterSourceInfo sourceInfo = subItem.getChapterSourceInfo();
            // 设置小标题内容
            if (chapterInfoBean != null) {
                // A blank chapter name shows as empty text.
                if (StringUtils.isBlank(chapterInfoBean.getChapterName())) {
                    childHolder.chapterName.setText("");
                } else {
                    childHolder.chapterName.setText(chapterInfoBean.getChapterName());
                }
                bindChapterPayState(chapterInfoBean, childHolder);
            }
            if (sourceInfo != null) {
                // 设置小标题播放时长
                childHolder.chapterTime.setText(FormatUtils.formatDuration(sourceInfo.getDuration()));
                // 设置小标题文件大小
                childHolder.fileSize.setText(FormatUtils.formatFileSizeForKB(sourceInfo.getFileSize()));
            }
            // 设置小标题的勾选
            bindChildCheck(childHolder, subItem, groupPosition, subPosition);
            bindChildDownloadState(childHolder, subItem);
        }
    }

    /**
     * 绑定小标题点击改变状态
     * @param childHolder holder
     * @param subItem 小标题的内容
     * @param groupPosition 小标题对应的大标题
     * @param subItemIndex 小标题的下标
     */
    private void bindChildCheck(BatchDownloadChildViewHolder childHolder, final ChapterDetails subItem,
            final ItemGroup2<GroupItem, ChapterDetails> groupPosition, final int subItemIndex) {
        // The select icon mirrors the child's select flag.
        if (subItem.isSelect()) {
            childHolder.selectIcon.setImageResource(R.drawable.hrwidget_checkbox_on_normal);
        } else {
            childHolder.selectIcon.setImageResource(R.drawable.hrwidget_checkbox_off_normal);
        }
        // Setting the listener to null removes any listener left from a recycled holder, so an
        // already-added chapter cannot be toggled.
        if (subItem.isHasAddDownLoad()) {
            childHolder.rootView.setOnClickListener(null);
        } else {
            childHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped on the data item itself, and then the listener is told.
                    // The row is not redrawn here.
                    boolean isSelect = !subItem.isSelect();
                    subItem.setSelect(isSelect);
                    if (childCheckListener != null) {
                        childCheckListener.onChildCheck(groupPosition, subItem, subItemIndex, isSelect);
                    }
                }
            });
        }
    }

    private void bindChildDownloadState(BatchDownloadChildViewHolder childHolder, ChapterDetails subItem) {
        // The added icon takes the select icon's place for chapters already added to download.
        if (subItem.isHasAddDownLoad()) {
            childHolder.addedIcon.setVisibility(View.VISIBLE);
            childHolder.selectIcon.setVisibility(View.GONE);
        } else {
            childHolder.addedIcon.setVisibility(View.GONE);
            childHolder.selectIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置是否显示付费角标
     * @param item 章节或者专辑的信息
     * @param holder 视图的holder
     */
    private void bindChapterPayState(ChapterInfo item, BatchDownloadChildViewHolder holder) {
        // Free or limited-free books never show a badge. Otherwise the badge shows only for pay
        // type 1 when the chapter has not been purchased.
        if (freeBook || limitFree) {
            holder.payBadge.setVisibility(View.GONE);
        } else if (item.getChapterPayType() == 1) {
            if (item.isPurchase()) {
                holder.payBadge.setVisibility(View.GONE);
            } else {
                holder.payBadge.setVisibility(View.VISIBLE);
            }
        } else {
            holder.payBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 设置全选
     * @param selectAll 是否全选
     */
    public void setAllSelect(boolean selectAll) {
        // Null or empty data leaves everything unchanged and skips the refresh. Null entries are
        // skipped, and entries already added to download keep their flags.
        if (ListUtils.isNotEmpty(dataTrees)) {
            for (ItemGroup2<GroupItem, ChapterDetails> item : dataTrees) {
                if (item == null) {
                    continue;
                }
                GroupItem groupItem = item.getGroupItem();
                if (groupItem != null && !groupItem.isAllAddDownload()) {
                    groupItem.setSelect(selectAll);
                }
                List<ChapterDetails> subItemList = item.getSubItem();
                if (ListUtils.isNotEmpty(subItemList)) {
                    for (ChapterDetails subItem : subItemList) {
                        if (subItem != null && !subItem.isHasAddDownLoad()) {
                            subItem.setSelect(selectAll);
                        }
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stores the listener that receives group checkbox changes; null disables the callback.
     */
    public void setOnGroupCheckChangeListener(GroupCheckListener groupCheckListener) {
        this.groupCheckListener = groupCheckListener;
    }

    public void setOnChildCheckChangeListener(ChildCheckListener childCheckListener) {
        this.childCheckListener = childCheckListener;
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setFreeBook(boolean freeBook) {
        this.freeBook = freeBook;
    }

    /**
     * Like setFreeBook, this only applies on the next bind.
     */
    public void setLimitFree(boolean limitFree) {
        this.limitFree = limitFree;
    }

    /**
     * 大标题的监听器
     */
    public interface GroupCheckListener {
        /**
         * 监听大标题的勾选
         * @param groupItem 大标题的对应的子标题的数据
         * @param groupItemIndex 大标题的下标
         * @param isSelect 是否勾选
         */
        void checkChange(ItemGroup2<GroupItem, ChapterDetails> groupItem, int groupItemIndex, boolean isSelect);
    }

    /**
     * 子标题的监听器
     */
    public interface ChildCheckListener {
        /**
         * 监听子标题的勾选
         * @param groupItem 子标题对应的大标题
         * @param subItem 子标题对应的数据
         * @param subItemIndex 子标题的下标
         * @param isSelect 是否被选择
         */
        void onChildCheck(ItemGroup2<GroupItem, ChapterDetails> groupItem, @Nullable ChapterDetails subItem, int subItemIndex,
                boolean isSelect);
    }

    /**
     * 分组的视图holder
     */
    public static class BatchDownloadGroupViewHolder extends RecyclerView.ViewHolder {
        public TextView groupTitle;
        public ImageView arrowIcon;
        public View arrowLayout;
        public CheckBox groupCheckBox;
        public ImageView allAddedIcon;

        public BatchDownloadGroupViewHolder(@NonNull View itemView) {
            // Looks up the header's title, the arrow and its click area, the group checkbox and
            // the all-added icon.
            super(itemView);
            groupTitle = itemView.findViewById(R.id.tv_main_title_batch_download);
            arrowIcon = itemView.findViewById(R.id.iv_download_drop_down);
            arrowLayout = itemView.findViewById(R.id.layout_download_drop_down);
            groupCheckBox = itemView.findViewById(R.id.checkBox_select_group);
            allAddedIcon = itemView.findViewById(R.id.iv_isAllAddDownload_batch_download_item);
        }
    }

    /**
     * 小标题的视图holder
     */
    public static class BatchDownloadChildViewHolder extends RecyclerView.ViewHolder {
        public TextView chapterName;
        public TextView chapterTime;
        public TextView fileSize;
        public ImageView payBadge;
        public ImageView selectIcon;
        public ImageView addedIcon;
        public View rootView;

        public BatchDownloadChildViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is the click target for toggling a child's selection.
            rootView = itemView;
            chapterName = itemView.findViewById(R.id.tv_every_chapter_name_batch_download);
            chapterTime = itemView.findViewById(R.id.tv_book_chapter_time_batch_download);
            fileSize = itemView.findViewById(R.id.tv_book_chapter_fileSize_batch_download);
            payBadge = itemView.findViewById(R.id.iv_is_buy_batch_download);
            selectIcon = itemView.findViewById(R.id.iv_select_child);
            addedIcon = itemView.findViewById(R.id.iv_isAddDownload_batch_download_item);
        }
    }
}
