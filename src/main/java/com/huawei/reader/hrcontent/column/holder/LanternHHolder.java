/*
 * Horizontal row of lantern items, each bound by the nested LanternHItemHolder. That holder stores
 * the column edge padding in updateColumnParams and reads a fixed item margin from resources.
 * bindData then sets the red dot from pending advert pushes, spaces the items, registers the click
 * target, fills the picture and name, and builds an accessibility description. bindData uses
 * whatever edge padding the last updateColumnParams call stored, which is 0 before any call.
 */
package com.huawei.reader.hrcontent.column.holder;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;
import com.huawei.reader.hrcontent.column.view.LanternViewH;
import com.huawei.reader.http.bean.Advert;
import com.huawei.reader.http.bean.Column;

import com.huawei.hvi.ability.util.AppContext;
import unnamed.BaseColumnItemHolder;
import unnamed.ColumnData;
import unnamed.ColumnState;
import unnamed.PushMsgUtils;
import unnamed.ResUtils;
import unnamed.ShareCapable;
import unnamed.ViewTagClickListener;

/**
 * 横向Lantern Holder
 */
public class LanternHHolder extends BaseHorizontalColumnHolder<LanternViewH, ShareCapable> {

    public LanternHHolder(@NonNull Context context) {
        super(context);
    }

    @Override
    public BaseColumnItemHolder<LanternViewH, ShareCapable> createItemHolder(@NonNull Context context) {
        return new LanternHItemHolder(context, new LanternViewH(context));
    }


    public static class LanternHItemHolder extends BaseColumnItemHolder<LanternViewH, ShareCapable> {

        //元素间隔
        public final int itemMargin;

        // 两端的间隔
        public int edgePadding;

        public LanternHItemHolder(@NonNull Context context, @NonNull LanternViewH itemView) {
            super(context, itemView);
            // Read once per item holder, through the application context rather than the holder's
            // context.
            itemMargin = ResUtils.getDimensionPixelSize(AppContext.getContext(), R.dimen.reader_margin_l);
        }

        @Override
        public void updateColumnParams(@NonNull LanternViewH itemView, @NonNull ColumnData columnData, @NonNull ColumnState columnParams) {
            super.updateColumnParams(itemView, columnData, columnParams);
            edgePadding = columnData.getEdgePadding();

            // Passes the layout width (the x of the layout size) so the view can adapt to the
            // screen.
            itemView.onScreenChanged(columnData.getLayoutSize().x);
        }

        @Override
        public void bindData(@NonNull LanternViewH holderView, @NonNull ShareCapable data, int position) {
            Column column = data.getColumnParams().getColumnWrapper();
            Advert advert = data.getContentWrapper().getAdvert();
            // With no advert the red dot is hidden explicitly, so a recycled view does not keep a
            // dot from earlier content.
            if (advert != null) {
                holderView.setRedDotVisibility(PushMsgUtils.containAdvertPush(column.getColumnId(), advert.getAdvertId()));
            } else {
                holderView.setRedDotVisibility(false);
            }

            //元素间隔信息
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holderView.getLayoutParams();
            // Example with 3 items, edge 24 and margin 16: item 0 gets start 24 and end 16, item 1
            // gets start 0 and end 16, item 2 gets start 0 and end 24. A single item gets 24 on
            // both sides.
            layoutParams.setMarginStart(position == 0 ? edgePadding : 0);
            layoutParams.setMarginEnd(position == data.getListSize() - 1 ? edgePadding : itemMargin);

            //tag 设置
            ViewTagClickListener clickHandler = (ViewTagClickListener) data.getColumnParams().getItemClickHandler();
            // The cast requires the column's click handler to be a ViewTagClickListener; any other
            // type throws ClassCastException.
            clickHandler.setTarget(holderView, column, data.getContentWrapper());

            // The accessibility text that follows uses a 1-based index, so position 0 of 5 items
            // is read as item 1 of 5.
            holderView.fillData(data.getContentWrapper().getPictureUrl(),
                    data.getContentWrapper().getContentName());

            //无障碍描述
            holderView.setContentDescription(ResUtils.getString(AppContext.getContext(), R.string.overseas_screenreader_common_item_of_total,
                    data.getContentWrapper().getContentName(), position + 1, data.getListSize()));
        }
    }
}
