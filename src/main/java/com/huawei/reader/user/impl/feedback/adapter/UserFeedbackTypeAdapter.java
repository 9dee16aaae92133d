/*
 * Shows feedback types as a single-choice list and reports the chosen type id through the
 * callback. setFeedbackTypeList fills the list. When shared preferences record that the last edit
 * was for the same book, it restores the type chosen then, and clears those preference entries.
 * Item views report taps through onClickItem, which moves selectedPosition and refreshes only the
 * old and the new row.
 */
package com.huawei.reader.user.impl.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.FeedbackInfo;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.feedback.view.UserFeedbackTypeItemView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.ResultCallback11;
import unnamed.SpUtils;
import unnamed.StringUtils4;
import unnamed.TypeItem;

/**
 * 反馈类型item的设置
 *
 */
public class UserFeedbackTypeAdapter extends RecyclerView.Adapter<UserFeedbackTypeItemView>
    implements UserFeedbackTypeItemView.OnItemClickListener {
    private Context context;

    /**
     * -1 means nothing is selected. Each item view receives this value when bound and compares it
     * with its own position.
     */
    private int selectedPosition = -1;

    private ResultCallback11<Long> callback;

    private List<TypeItem> types;

    private LayoutInflater inflater;

    public UserFeedbackTypeAdapter(Context context, ResultCallback11<Long> callback) {
        this.context = context;
        this.callback = callback;
        this.inflater = LayoutInflater.from(context);
        // Starts empty so getItemCount and binding work before any data arrives.
        types = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    @Override
    public void onBindViewHolder(@NonNull UserFeedbackTypeItemView userFeedbackTypeItemView, int position) {
        userFeedbackTypeItemView.bindFeedbackType(types.get(position), position, selectedPosition);
        // Every row shows a divider except the last.
        userFeedbackTypeItemView.setDividingLineVisibility(position != types.size() - 1);
    }

    @NonNull
    @Override
    public UserFeedbackTypeItemView onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.user_feedback_type_item, viewGroup, false);
        return new UserFeedbackTypeItemView(view, this);
    }

    /**
     * 赋值
     *
     * @param typeItemList 类型列表
     */
    public void setFeedbackTypeList(List<TypeItem> typeItemList, FeedbackInfo feedbackInfo) {
        // A null or empty list keeps the types already shown.
        if (CollectionUtils.isNotEmpty(typeItemList)) {
            types.clear();
            types.addAll(typeItemList);
        }
        String keepLastEditBooId = SpUtils
            .getString("user_sp", "keep_last_edit_feedback_book", "");
        // 上次编辑的书籍与当前一致时，恢复上次选中的反馈类型
        if (feedbackInfo != null && StringUtils4.isNotEmpty(keepLastEditBooId) &&
                StringUtils4.isEqual(keepLastEditBooId, feedbackInfo.getBookId())) {
            // Both keys are removed before the search, so the restore is tried at most once, even
            // when no type matches.
            SpUtils.remove("user_sp", "keep_last_edit_feedback_book");
            // Falls back to -1 when no type was stored, and that value is then compared against
            // each type id.
            long feedbackType = SpUtils
                .getLong("user_sp", "last_select_feedback_type", -1L);
            // 设置完，清除sp数据
            SpUtils.remove("user_sp", "last_select_feedback_type");
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i) == null) {
                    continue;
                }

                if (feedbackType == types.get(i).getTypeId()) {
                    // selectedPosition is set before onClickItem, so onClickItem sees no change
                    // and does nothing. The direct callback below is what reports the restored
                    // type, exactly once.
                    selectedPosition = i;
                    onClickItem(i, feedbackType);
                    if (callback != null) {
                        callback.callback(feedbackType);
                    }
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onClickItem(int position, long id) {
        // Tapping the row that is already selected does nothing, so a selection cannot be cleared
        // by tapping.
        if (selectedPosition != position) {
            int lastClickItem = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(lastClickItem);
            notifyItemChanged(selectedPosition);
            if (callback != null) {
                callback.callback(id);
            }
        }
    }
}
