/*
 * Generic RecyclerView adapter for chapter lists, where subclasses supply the view holder and the
 * log tag. Each row shows a pay label, the trimmed chapter name and the formatted online date. The
 * label type is derived from the chapter's pay type, a global pass flag, a per-chapter ordered map
 * computed from the user's book right, a gift right, and the free-book and VIP flags. Changing any
 * of these inputs through the setters recomputes the ordered map before the rows are refreshed. A
 * row click reports the position stored in the row's tag to the item listener.
 */
package com.huawei.reader.content.impl.detail.base.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.ChapterInfo;
import com.huawei.reader.http.bean.UserBookRight;
import com.huawei.reader.listen.R;

import java.util.List;

import unnamed.AppLog2;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.OnItemClickListener;
import unnamed.PassFlagManager;
import unnamed.ResUtils;
import unnamed.SafeClickListener;
import unnamed.StringUtils4;
import unnamed.TimeUtils5;
import unnamed.UserRightHelper;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public abstract class BaseChapterAdapter<VH extends BaseChapterViewHolder, I extends OnItemClickListener>
    extends RecyclerView.Adapter<VH> {
    public List<ChapterInfo> chapters;

    public Context context;

    public UserBookRight userBookRight;

    /**
     * Chapter serial to ordered flag, computed from userBookRight and chapters; it stays null
     * until a right is set or notifyDataSetAllChanged runs, and null is treated as nothing
     * ordered.
     */
    public SparseBooleanArray orderedMap;

    public boolean vipFree;

    public boolean freeBook;

    public I itemClickListener;

    /**
     * The constructor does not compute orderedMap, so ordered labels appear only after
     * setUserBookRight, updatePurchaseStatus or notifyDataSetAllChanged.
     */
    public BaseChapterAdapter(Context context, List<ChapterInfo> chapters, @NonNull I listener) {
        this.context = context;
        this.chapters = chapters;
        itemClickListener = listener;
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VH holder = getViewHolder(parent);
        // One shared listener serves all rows, and it tells them apart by the position tag set in
        // onBindViewHolder.
        holder.itemView.setOnClickListener(safeClickListener);
        return holder;
    }

    /**
     * 创建ViewHolder
     *
     * @param viewGroup 传过来的viewGroup
     * @return 通过viewGroup构建出来的ViewHolder
     */
    public abstract VH getViewHolder(ViewGroup viewGroup);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The tag is refreshed on every bind, so after recycling a click reports the row's current
        // position.
        holder.itemView.setTag(position);
        ChapterInfo chapterInfo = chapters.get(position);
        showPayLabel(holder, chapterInfo);
        showChapterTitle(holder, chapterInfo);
        showChapterDate(holder, chapterInfo);
    }

    /**
     * 获取列表条数
     *
     * @return 列表条数
     */
    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(chapters);
    }

    public abstract String getTagName();

    /**
     * Returns a code that showPayLabel turns into a label: 1 free, 2 purchased, 3 VIP, 4 and 0
     * blank, 5 lock. The checks run in priority order, so a purchased chapter outranks a gift. For
     * a chapter with pay type 1 that is not ordered and has no gift, freeBook false gives 5,
     * freeBook with vipFree gives 3, and freeBook without vipFree gives 1.
     */
    private int resolveLabelType(@NonNull ChapterInfo chapterInfo) {
        if ((chapterInfo.getChapterPayType() == 0) || PassFlagManager.getInstance().isFlagPass()) {
            //0,免费
            return 1;
        } else {
            // 已订阅  "购买"标签
            if (orderedMap != null && orderedMap.get(chapterInfo.getChapterSerial())) {
                return 2;
            }

            // 赠阅
            if (userBookRight != null && userBookRight.isGiftRightValid()) {
                return 4;
            }

            if (freeBook) {
                return vipFree ? 3 : 1;//VIP专享 / VIP专享免费
            }
            // A non-zero pay type other than 1 that reaches this point falls through to 0, which
            // shows no label.
            int payType = chapterInfo.getChapterPayType();
            if (payType == 1) {
                return 5;
            }
        }
        return 0;
    }

    private void showChapterTitle(@NonNull VH holder, @NonNull ChapterInfo chapterInfo) {
        if (holder.getTvChapterTitle() == null) {
            AppLog2.e(getTagName(), "showChapterTitleInfo holder.tvChapterTitle is null");
            return;
        }
        // A name that is empty goes to the else branch and clears the view, so a recycled row
        // cannot keep an old title.
        if (StringUtils4.isNotEmpty(chapterInfo.getChapterName())) {
            holder.getTvChapterTitle().setText(chapterInfo.getChapterName().trim());
        } else {
            holder.getTvChapterTitle().setText("");
        }
    }

    //展示上线日期
    private void showChapterDate(@NonNull VH holder, @NonNull ChapterInfo chapterInfo) {
        if (holder.getTvChapterDate() == null) {
            return;
        }

        // Converts the chapter's UTC online time to a year-month-day string.
        String dateValue = TimeUtils5.formatUtcTimeWithYMD(chapterInfo.getOnlineTime());
        if (StringUtils4.isNotEmpty(dateValue)) {
            holder.getTvChapterDate().setText(dateValue);
        } else {
            holder.getTvChapterDate().setText("");
        }
    }

    public void showPayLabel(@NonNull BaseChapterViewHolder holder, @NonNull ChapterInfo chapterInfo) {
        if (holder.getTvChapterLabel() == null) {
            AppLog2.e(getTagName(), "showPayInfo holder.getTvChapterLabel is null");
            return;
        }
        // The size is reset to WRAP_CONTENT on every bind because case 5 shrinks the label to the
        // lock-icon size, and a recycled holder would otherwise keep that size.
        ViewGroup.LayoutParams layoutParams = holder.getTvChapterLabel().getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewUtils.setVisibility(holder.getTvChapterLabel(), true);
        switch (resolveLabelType(chapterInfo)) {
            case 1:
                holder.getTvChapterLabel().setText(R.string.content_audio_detail_tab_free);
                holder.getTvChapterLabel().setBackgroundResource(R.drawable.content_book_detail_free_label);
                holder.getTvChapterLabel().setTextColor(ResUtils.getColor(holder.getTvChapterLabel().getContext(),
                    R.color.reader_harmony_a1_accent));
                break;
            case 2:
                // Binding also writes to the model: the purchased case sets the purchase flag to
                // true, the lock case sets it to false, and the other cases leave it as it is.
                chapterInfo.setPurchase(true);
                holder.getTvChapterLabel().setText(R.string.content_audio_detail_tab_purchased);
                holder.getTvChapterLabel().setBackgroundResource(R.drawable.content_book_detail_purchased_label);
                holder.getTvChapterLabel()
                    .setTextColor(ResUtils.getColor(holder.getTvChapterLabel().getContext(), R.color.content_audio_detail_tab_label_purchased));
                break;
            case 3:
                holder.getTvChapterLabel().setText(R.string.label_vip);
                holder.getTvChapterLabel().setBackgroundResource(R.drawable.content_book_detail_vip_label);
                holder.getTvChapterLabel()
                    .setTextColor(ResUtils.getColor(holder.getTvChapterLabel().getContext(), R.color.content_audio_detail_tab_label_vip));
                break;
            case 5:
                chapterInfo.setPurchase(false);
                // Makes the label a square of the small lock size, with no text, so the background
                // drawable shows as an icon.
                layoutParams.width = ResUtils.getDimensionPixelSize(context, R.dimen.hrwidget_ic_small_lock_size);
                layoutParams.height = ResUtils.getDimensionPixelSize(context, R.dimen.hrwidget_ic_small_lock_size);
                holder.getTvChapterLabel().setBackgroundResource(R.drawable.hrwidget_ic_small_lock);
                holder.getTvChapterLabel().setText("");
                break;
            case 4:
            default:
                holder.getTvChapterLabel().setBackground(null);
                holder.getTvChapterLabel().setText("");
                break;
        }
    }

    /**
     * Unlike setUserBookRight, this also refreshes every row.
     */
    public void updatePurchaseStatus(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
        notifyDataSetAllChanged();
    }

    public void notifyDataSetAllChanged() {
        // The map is recomputed first so that the rebinds triggered by notifyDataSetChanged read
        // the new ordered state.
        refreshOrderedState();
        notifyDataSetChanged();
    }

    private void refreshOrderedState() {
        orderedMap = UserRightHelper.checkHasOrdered(userBookRight, chapters);
    }

    /**
     * Only recomputes the map; the caller must refresh the list for labels to change.
     */
    public void setUserBookRight(UserBookRight userBookRight) {
        this.userBookRight = userBookRight;
        refreshOrderedState();
    }

    public void setVipFree(boolean vipFree) {
        // Skipping an unchanged value avoids a full recompute and rebind.
        if (this.vipFree == vipFree) {
            return;
        }
        this.vipFree = vipFree;
        notifyDataSetAllChanged();
    }

    public void setFreeBook(boolean freeBook) {
        if (this.freeBook == freeBook) {
            return;
        }
        this.freeBook = freeBook;
        notifyDataSetAllChanged();
    }

    /**
     * Ignores views without a tag, and casts the tag to the int position written in
     * onBindViewHolder.
     */
    public SafeClickListener safeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (v == null || v.getTag() == null) {
                return;
            }
            int index = (int) v.getTag();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(index);
            }
        }
    };
}
