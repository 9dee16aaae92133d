/*
 * Fills a RecyclerView with permission-reason rows, one per title, each with an optional subtitle
 * and a divider. The row count comes only from titles; each subtitle is fetched by the same
 * position through CollectionUtils.getListElement. onBindViewHolder works out the divider flag and
 * passes all values to the static bind, which updates the holder's views.
 */
package com.huawei.reader.launch.impl.permission.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.listen.R;

import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.FontUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.StringUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class TermsPermissionReasonAdapter extends RecyclerView.Adapter<TermsPermissionReasonAdapter.TermsViewHolder> {
    public Context context;

    public List<String> titles;

    public List<String> subtitles;

    /**
     * 初始化适配器
     *
     * @param titles    标题数组
     * @param subtitles 副标题数款
     * @param activity  上下文
     */
    public TermsPermissionReasonAdapter(List<String> titles, List<String> subtitles, @NonNull Activity activity) {
        this.context = activity;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public int getItemCount() {
        // A null title list gives zero rows; the size of subtitles plays no part in the count.
        return titles != null ? titles.size() : 0;
    }


    @Override
    public void onBindViewHolder(@NonNull TermsViewHolder termsViewHolder, int position) {
        /**
         * 用于表示是否要显示分割线，当当前位置 + 1的序号小于数组的长度的时候表示可以显示分割线，否则不显示
         */
        boolean multipleSplit = position + 1 < getItemCount();
        // With 3 titles, positions 0 and 1 give 1<3 and 2<3, so they show a divider; position 2
        // gives 3<3 false, so the last row has none.
        TermsViewHolder.bind(termsViewHolder, CollectionUtils.getListElement(titles, position), CollectionUtils
                .getListElement(subtitles, position), multipleSplit);
    }

    @NonNull
    @Override
    public TermsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // passed only for its layout params.
        return new TermsViewHolder(LayoutInflater.from(context).inflate(R.layout.launch_item_terms_permissioms,
                parent, false));
    }

    /**
     * 权限底板提示样式
     */
    public static class TermsViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView subtitleView;
        public View dividerView;

        public TermsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.terms_permission_title);
            // The medium font is set once when the holder is created, so recycled holders keep it
            // without resetting it.
            FontUtils.setHwChineseMediumFonts(titleView);
            subtitleView = itemView.findViewById(R.id.terms_permission_sub_title);
            dividerView = itemView.findViewById(R.id.terms_permission_divider);
        }

        /**
         * 绑定数据到视图
         *
         * @param viewHolder TermsViewHolder
         */
        public static void bind(TermsViewHolder viewHolder, String title, String subtitle, boolean multipleSplit) {
            // Static entry point that just hands off to the holder's own updateViews.
            viewHolder.updateViews(title, subtitle, multipleSplit);
        }

        private void updateViews(String title, String subtitle, boolean multipleSplit) {
            titleView.setText(title);
            // Holders are recycled, so each branch sets visibility explicitly; a row hidden
            // earlier is shown again once it gets a non-empty subtitle.
            if (StringUtils.isEmpty(subtitle)) {
                Logger.w("Launch_Terms_TermsPermissionReasonAdapter", "subtitle is empty hide item");
                ViewUtils.setVisibility(subtitleView, false);
            } else {
                Logger.i("Launch_Terms_TermsPermissionReasonAdapter", "subtitle is not empty show item");
                subtitleView.setText(subtitle);
                ViewUtils.setVisibility(subtitleView, true);
            }
            ViewUtils.setVisibility(dividerView, multipleSplit);
        }
    }
}
