/*
 * Lists a book's chapters as collapsible groups of up to 30 in a RecyclerView and lets the user
 * tick unpurchased chapters for batch purchase. The constructor splits the loader's chapter list
 * into ChapterGroup entries in mDatas. Expanding a group inserts its ChapterItem rows right after
 * it, and collapsing removes them, so mDatas is a flat list in which every shown item follows its
 * own group. Row taps reach the adapter's onClick, and taps on a group's checkbox reach
 * ViewHolder.onClick. After each toggle, and in setSelectAll, the chosen ChapterInfo list goes to
 * the callback given at construction.
 */
package com.huawei.reader.purchase.impl;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback11;
import unnamed.ChapterPurchaseLoader;
import unnamed.StringUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * Adapter for batch purchase of other chapters  批量购买其他章节的适配器
 */
public class PurchaseOtherChapterAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private static final String TAG = "Purchase_PurchaseOtherChapterAdapter";

    /**
     * Rows shown on screen, as a mix of ChapterGroup and ChapterItem objects; item rows exist only
     * while their group is expanded.
     */
    public List<Object> mDatas = new ArrayList<>();

    public ResultCallback11<List<ChapterInfo>> mSelectCallback;

    /**
     * Index of the group holding the chapter whose serial matches chapterIndex, or -1 if no
     * chapter matches.
     */
    public int mCurrentGroupPos = -1;

    public PurchaseOtherChapterAdapter(@NonNull ChapterPurchaseLoader purchaseChapters, int chapterIndex,
            @NonNull ResultCallback11<List<ChapterInfo>> callback) {
        mSelectCallback = callback;
        List<ChapterInfo> chapterInfoList = purchaseChapters.getChapterInfoList();
        // Index of the last chapter, not the count; for an empty list it is -1, the loop never
        // runs, and no groups are made.
        final int total = chapterInfoList.size() - 1;
        final int countPerGroup = 30;

        List<ChapterGroup> groupList = new ArrayList<>();
        for (int offset = 0; offset <= total;) {
            // The end is exclusive and is capped by the chapters left, so 65 chapters (total 64)
            // give groups [0,30), [30,60) and [60,65). Because to is always greater than offset,
            // no group is empty.
            int to = offset + Math.min(countPerGroup, total - offset + 1);
            List<ChapterInfo> subList = chapterInfoList.subList(offset, to);
            List<ChapterItem> bs = new ArrayList<>(subList.size());

            for (ChapterInfo info : subList) {
                bs.add(new ChapterItem(purchaseChapters.getChapterStatus(info.getChapterSerial()), info));
                if (mCurrentGroupPos == -1) {
                    if (info.getChapterSerial() == chapterIndex) {
                        // Only the first matching serial is used; later matches are skipped by the
                        // -1 check.
                        mCurrentGroupPos = groupList.size(); // 循环添加前 此时的size就是group的索引了
                    }
                }
            }
            groupList.add(new ChapterGroup(bs));
            offset = to;
        }

        // Only groups are added, and isExpand defaults to false, so every group starts collapsed.
        mDatas.addAll(groupList);
    }

    public int getCurrentChapterGroupPosition() {
        return mCurrentGroupPos;
    }

    private void onCheckChanged() {
        Logger.i(TAG, "onCheckChanged");
        List<ChapterInfo> list = new ArrayList<>();
        // Walks each group's own chapterItems rather than the rows, so ticked chapters in
        // collapsed groups are still reported.
        for (Object o : mDatas) {
            if (o instanceof ChapterGroup) {
                ChapterGroup bean = (ChapterGroup) o;
                for (ChapterItem c : bean.chapterItems) {
                    if (c.isChecked) {
                        list.add(c.chapterInfo);
                    }
                }
            }
        }
        mSelectCallback.callback(list);
    }

    private Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((PurchaseOtherChapterAdapter.ViewHolder) holder).fillData(getItem(position));
    }

    @Override
    public void onClick(View view) {
        // The tag is set in fillGroupBean or fillChapterBean, so it tells which kind of row was
        // tapped.
        Object o = view.getTag();
        boolean change;
        if (o instanceof ChapterGroup) {
            ChapterGroup bean = (ChapterGroup) o;
            bean.isExpand = !bean.isExpand;
            // Expanding or collapsing changes no selection, so the callback is not called.
            change = false;

            View iv = view.findViewById(R.id.iv_arrow);
            if (iv != null) {
                if (bean.isExpand) {
                    iv.setRotation(180);
                } else {
                    iv.setRotation(0);
                }
            } else {
                Logger.e(TAG, "onClick arrowIv is null");
            }

            // The group's current row index is looked up because the rows before it move as other
            // groups open and close.
            int index = mDatas.indexOf(bean);
            if (bean.isExpand) {
                // The items go directly after their group, which keeps the rule that an item row
                // follows its group.
                mDatas.addAll(index + 1, bean.chapterItems);
                notifyItemRangeInserted(index + 1, bean.getSize());
            } else {
                mDatas.removeAll(bean.chapterItems);
                // The removed range starts after the group row and spans the group size, which
                // matches the rows inserted on expand.
                notifyItemRangeRemoved(index + 1, bean.getSize());
            }
        } else if (o instanceof ChapterItem) {
            ChapterItem bean = (ChapterItem) o;
            // setChecked ignores chapters that are not unpurchased, but change is still true, so
            // the callback gets the current selection anyway.
            bean.setChecked(!bean.isChecked);
            change = true;

            int position = mDatas.indexOf(o);
            notifyItemChanged(position);
            // Walks back to the nearest group row, which is this item's own group, so its
            // select-all box can be redrawn from the new state.
            for (int i = position - 1; i >= 0; --i) {
                Object item = mDatas.get(i);
                if (item instanceof ChapterGroup) {
                    notifyItemChanged(mDatas.indexOf(item));
                    break;
                }
            }
        } else {
            Logger.d(TAG, "onClick ignored:" + view.getClass().getSimpleName());
            change = false;
        }

        if (change) {
            onCheckChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder =
                new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_activity_purchase_other_chapters_item, parent, false));
        // The adapter handles taps on the whole row; the ViewHolder separately handles taps on the
        // checkbox.
        viewHolder.itemView.setOnClickListener(this);
        return viewHolder;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectAll(boolean isSelectAll) {
        Logger.i(TAG, "setSelectAll");
        List<ChapterInfo> list = new ArrayList<>();
        for (Object o : mDatas) {
            if (o instanceof ChapterGroup) {
                ChapterGroup bean = (ChapterGroup) o;
                for (ChapterItem b : bean.chapterItems) {
                    b.setChecked(isSelectAll);
                    // Only unpurchased chapters are listed, matching what setChecked actually
                    // ticks; when deselecting, the list stays empty.
                    if (isSelectAll && b.status == 0) {
                        list.add(b.chapterInfo);
                    }
                }
            }
        }

        // 章节是分组的 nitifyitem无法给出正确的范围 可以
        notifyDataSetChanged();
        // The callback gets the full new selection, or an empty list after deselect all.
        mSelectCallback.callback(list);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView arrowIv;
        public TextView contentTitleTv;
        public ImageView checkIv;
        public TextView statusTv;

        public ViewHolder(View itemView) {
            super(itemView);
            arrowIv = itemView.findViewById(R.id.iv_arrow);
            contentTitleTv = itemView.findViewById(R.id.tv_name);
            checkIv = itemView.findViewById(R.id.iv_check);
            statusTv = itemView.findViewById(R.id.tv_status);

            // The checkbox has its own listener for group select-all; fillChapterBean makes it
            // non-clickable on chapter rows.
            checkIv.setOnClickListener(this);
        }

        /**
         * Holders are reused, so every view property that a chapter row changes (arrow, checkbox,
         * status) is set again here.
         */
        public void fillGroupBean(ChapterGroup groupBean) {
            itemView.setTag(groupBean);

            arrowIv.setVisibility(View.VISIBLE);
            if (groupBean.isExpand) {
                arrowIv.setRotation(180);
            } else {
                arrowIv.setRotation(0);
            }

            int s = groupBean.getStartIndex();
            int e = groupBean.getEndIndex();
            // A group with a single chapter shows one index instead of a range.
            if (s != e) {
                contentTitleTv.setText(
                        ResourceUtils.getString(R.string.purchase_index_of_episode_section, s, e));
            } else {
                contentTitleTv.setText(ResourceUtils.getString(R.string.common_index_of_episodes, s));
            }

            switch (groupBean.getGroupStatus()) {
                case 0:
                    checkIv.setVisibility(View.VISIBLE);
                    checkIv.setClickable(true);
                    statusTv.setVisibility(View.GONE);
                    // The box shows ticked only when every unpurchased chapter in the group is
                    // ticked.
                    updateCheckBox(groupBean.isAllUnpurchaseChecked());
                    break;
                case 1:
                    checkIv.setVisibility(View.GONE);
                    // hasFree is filled in by getGroupStatus; for a status 1 group the scan has
                    // covered every chapter, so the purchased label is hidden if any chapter is
                    // free.
                    if (groupBean.hasFree) {
                        statusTv.setVisibility(View.GONE);
                    } else {
                        statusTv.setVisibility(View.VISIBLE);
                        statusTv.setText(R.string.content_order_purchased);
                    }
                    break;

                // A group with only free chapters shows neither a checkbox nor a label.
                case -1:
                    checkIv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }

        public void fillChapterBean(ChapterItem chapterBean) {
            itemView.setTag(chapterBean);

            arrowIv.setVisibility(View.INVISIBLE);

            String chapterName = chapterBean.chapterInfo.getChapterName();
            if (StringUtils.isNotEmpty(chapterName)) {
                contentTitleTv.setText(chapterName);
            } else {
                // With no chapter name, the row falls back to the chapter index.
                contentTitleTv.setText(ResourceUtils.getString(R.string.common_index_of_episodes, chapterBean.chapterInfo.getChapterIndex()));
            }

            switch (chapterBean.status) {
                case -1:
                    checkIv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(R.string.content_order_free);
                    break;
                case 0:
                    checkIv.setVisibility(View.VISIBLE);
                    // On chapter rows the box only shows state; ticking is done by the row tap in
                    // the adapter's onClick.
                    checkIv.setClickable(false);
                    statusTv.setVisibility(View.GONE);
                    updateCheckBox(chapterBean.isChecked);
                    break;
                case 1:
                    checkIv.setVisibility(View.GONE);
                    statusTv.setVisibility(View.VISIBLE);
                    statusTv.setText(R.string.content_order_purchased);
                    break;

                default:
                    break;
            }
        }

        /**
         * 刷新数据
         */
        public void fillData(Object obj) {
            // Picks the row layout from the type of the object at this position.
            if (obj instanceof ChapterGroup) {
                fillGroupBean((ChapterGroup) obj);
            } else if (obj instanceof ChapterItem) {
                fillChapterBean((ChapterItem) obj);
            } else {
                Logger.w(TAG, "fillData.object is null");
                // Any other object hides the row.
                itemView.setVisibility(View.GONE);
            }
        }

        public void updateCheckBox(boolean checked) {
            // Stores the shown state on the checkbox, so ViewHolder.onClick can read it and flip
            // it.
            checkIv.setTag(checked);
            if (checked) {
                checkIv.setImageResource(R.drawable.hrwidget_checkbox_on_normal);
            } else {
                checkIv.setImageResource(R.drawable.hrwidget_checkbox_off_normal);
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onClick(View v) {
            // Only group rows act here: the row tag must be a group and the checkbox tag must hold
            // the Boolean set by updateCheckBox.
            Object grouBean = itemView.getTag();
            // 设置全选/全不选
            Object tag = v.getTag();
            if (grouBean instanceof ChapterGroup && tag instanceof Boolean) {
                boolean targetValue = !(boolean) tag;
                ((ChapterGroup) grouBean).setAllSelected(targetValue);
                // A full refresh is used because the group row and any of its visible chapter rows
                // all change.
                notifyDataSetChanged();

                onCheckChanged();
            }
        }
    }

    public static class ChapterGroup {
        public List<ChapterItem> chapterItems;
        public boolean isExpand;
        public Integer groupStatus; // 不能用int来做二次检查 因为int默认就是0
        /**
         * Set only as a side effect of getGroupStatus, so it means nothing until that has run.
         */
        public boolean hasFree;

        public ChapterGroup(List<ChapterItem> chapterItems) {
            this.chapterItems = chapterItems;
        }

        public void setAllSelected(boolean select) {
            for (ChapterItem c : chapterItems) {
                c.setChecked(select);
            }
        }

        /**
         * 章节数 相当于子元素数量
         */
        public int getSize() {
            return chapterItems.size();
        }

        public int getStartIndex() {
            // Indexes 0 and size-1 are valid because groups built by the constructor are never
            // empty.
            return chapterItems.get(0).chapterInfo.getChapterIndex();
        }

        public int getEndIndex() {
            return chapterItems.get(chapterItems.size() - 1).chapterInfo.getChapterIndex();
        }

        public int getGroupStatus() {
            // The result is cached after the first call, so later changes to item status are not
            // picked up.
            if (groupStatus != null) {
                return groupStatus;
            }
            boolean haveBuyChapter = false;
            for (ChapterItem c : chapterItems) {
                switch (c.status) {
                    case 0:
                        Logger.i(TAG, "GroupBean getGroupStatus status unpurchase");
                        // Any unpurchased chapter makes the group selectable, and the scan stops
                        // there, so hasFree may stay false for such groups.
                        groupStatus = 0;
                        return groupStatus;
                    case 1:
                        Logger.i(TAG, "GroupBean getGroupStatus status purchased");
                        haveBuyChapter = true;
                        break;

                    case -1:
                        Logger.i(TAG, "GroupBean getGroupStatus status free");
                        hasFree = true;
                        break;
                    default:
                        break;
                }
            }

            // With no unpurchased chapter, any purchased one gives 1 and only free chapters give
            // -1; for example, statuses [-1, 1, -1] give 1 with hasFree true.
            if (haveBuyChapter) {
                groupStatus = 1;
            } else {
                groupStatus = -1;
            }

            return groupStatus;
        }

        public boolean isAllUnpurchaseChecked() {
            // 不是未购买状态的无需判断
            if (getGroupStatus() != 0) {
                return false;
            }
            for (ChapterItem c : chapterItems) {
                // Free and purchased chapters are skipped, so only unpurchased ones must be
                // ticked.
                if (c.status == 0 && !c.isChecked) {
                    return false;
                }
            }
            return true;
        }
    }

    public static class ChapterItem {
        // -1: free, 0: unpurchased, 1: purchased
        public int status;
        public ChapterInfo chapterInfo;
        public boolean isChecked;

        public ChapterItem(int status, ChapterInfo chapterInfo) {
            this.status = status;
            this.chapterInfo = chapterInfo;
        }

        public void setChecked(boolean checked) {
            // Keeps the rule that isChecked can be true only for unpurchased chapters, so
            // selection lists never include free or purchased ones.
            if (status == 0) {
                isChecked = checked;
            } else {
                Logger.w(TAG, "status not un purchase");
            }
        }
    }
}
