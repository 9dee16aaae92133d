/*
 * Binds message-center rows, stored as maps under the keys title, publish_time, is_read and
 * is_selected, to a reused row layout. initViewBinder gets or creates the row's ViewHolder from
 * the view's tag, resets it to defaults, and stores it in the shared viewHolder field. bindView
 * then fills rows through that field rather than its View argument. For each row, initViewBinder
 * must therefore run before bindView. In edit mode each row's checkbox reports its position to
 * checkBoxClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.tools.Util;

import java.util.List;
import java.util.Map;

/**
 * Custom adapter for message center.
 *
 */
public class MessageCenterAdapter extends BaseListAdapter {

    /**
     * Holds the holder of the most recently initialized row view, and bindView depends on it.
     */
    public ViewHolder viewHolder;

    public MessageCenterAdapter(Context context, List<? extends Map<String, ?>> data, int resource) {
        super(context, data, resource);
    }

    /**
     * Applies the theme defaults: the item background, the primary title color and the tertiary
     * time color, plus the checkbox's dark-mode look. In bindView, holder is the same object as
     * viewHolder.
     */
    private void applyTheme(ViewHolder holder, View v) {
        viewHolder.getDescLayout(viewHolder).setBackground(Util.getDrawable(R.drawable.bg_msg_center_item));
        holder.getTitle(holder).setTextColor(Util.getColor(R.color.color_common_text_primary));
        holder.getTime(holder).setTextColor(Util.getColor(R.color.color_common_text_tertiary_light));
        holder.getCheckBox(holder).onThemeChanged(Util.isDarkMode());
    }

    @Override
    public void bindView(final int position, View v) {
        Map<String, ?> map = getData().get(position);
        String msgTitle = (String) map.get("title");
        String msgContent = (String) map.get("content");
        String msgTime = (String) map.get("publish_time");
        // is_read must be present and an Integer, because a missing value fails on unboxing. Only
        // 1 counts as read.
        boolean isRead = (Integer) map.get("is_read") == 1;

        // apply theme
        // Apply theme before value assigned
        ViewHolder holder = viewHolder;
        // Theme colors are set first so that the read or unread colors below override them. For
        // example, a read title ends up textColorTertiary.
        applyTheme(holder, v);

        holder.getTitle(holder).setText(msgTitle);
        holder.getTime(holder).setText(msgTime);
        if (isRead){
            viewHolder.getRedPoint(viewHolder).setVisibility(View.GONE);
            viewHolder.getTitle(viewHolder).setTextColor(Util.getColor(R.color.textColorTertiary));
            viewHolder.getTime(viewHolder).setTextColor(Util.getColor(R.color.textColorTertiary));
            holder.getIcon(holder).setImageDrawable(Util.getDrawable(R.drawable.msg_center_remind_ic_enable));
        }else {
            viewHolder.getRedPoint(viewHolder).setVisibility(View.VISIBLE);
            viewHolder.getTitle(viewHolder).setTextColor(Util.getColor(R.color.color_common_text_primary));
            viewHolder.getTime(viewHolder).setTextColor(Util.getColor(R.color.textColorTertiary));
            holder.getIcon(holder).setImageResource(R.drawable.msg_center_remind_ic);
        }

        // Runs after the texts are set, so it checks this row's values and not those of a recycled
        // row.
        hideEmptyTextView(holder.getTime(holder));
        hideEmptyTextView(holder.getTitle(holder));

        if (isEdit()) {
            viewHolder.getCheckBox(viewHolder).setVisibility(View.VISIBLE);
            // is_selected is optional, and a missing value shows the row unchecked. When present
            // it must be a Boolean.
            Object obj = map.get("is_selected");
            boolean is_selected = false;
            if (obj != null) {
                is_selected = (boolean) obj;
            }
            viewHolder.getCheckBox(viewHolder).setChecked(is_selected);
            // The listener is replaced on every bind so a recycled view reports its current
            // position, not a stale one.
            viewHolder.getCheckBox(viewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkBoxClickListener != null) {
                        checkBoxClickListener.OnClick(position);
                    }
                }
            });
        } else {
            // Outside edit mode the listener is cleared so a hidden checkbox cannot report an old
            // position.
            viewHolder.getCheckBox(viewHolder).setChecked(false);
            viewHolder.getCheckBox(viewHolder).setVisibility(View.GONE);
            viewHolder.getCheckBox(viewHolder).setOnClickListener(null);
        }
    }

    @Override
    public void initViewBinder(View viewHodler) {
        // Views are looked up only on the first bind of an inflated row. Afterwards the holder is
        // reused from the tag.
        viewHolder = (ViewHolder) viewHodler.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.setIcon(viewHolder, (ImageView) viewHodler.findViewById(R.id.common_icon));
            viewHolder.setTitle(viewHolder, (TextView) viewHodler.findViewById(R.id.common_title));
            viewHolder.setTime(viewHolder, (TextView) viewHodler.findViewById(R.id.common_time));
            viewHolder.setRedPoint(viewHolder, (ImageView) viewHodler.findViewById(R.id.remind_red_point));
            viewHolder.setCheckBox(viewHolder, (ZyCheckBox) viewHodler.findViewById(R.id.message_checkbox));
            viewHolder.setDescLayout(viewHolder,(LinearLayout) viewHodler.findViewById(R.id.ll_desc));

            viewHodler.setTag(viewHolder);
        }
        // Resets the per-row state so a recycled view does not show the previous row's red dot or
        // check.
        viewHolder.getTitle(viewHolder).setVisibility(View.VISIBLE);
        viewHolder.getTime(viewHolder).setVisibility(View.VISIBLE);
        viewHolder.getRedPoint(viewHolder).setVisibility(View.GONE);
        viewHolder.getCheckBox(viewHolder).setChecked(false);
        viewHolder.getCheckBox(viewHolder).setVisibility(View.GONE);
    }

    /**
     * Caches one row's child views. Each accessor reads or writes the fields of the holder passed
     * to it, not of this, and the adapter always passes the same object. Each setter returns the
     * value it assigned.
     */
    public class ViewHolder {
        private ImageView icon;
        private TextView title;
        private TextView time;
        private ImageView redPoint;
        private ZyCheckBox checkBox;
        private LinearLayout descLayout;

        private ImageView getIcon(ViewHolder holder) { return holder.icon; }

        private ImageView setIcon(ViewHolder holder, ImageView icon){ return holder.icon = icon; }

        private TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        private TextView setTitle(ViewHolder holder, TextView title){ return holder.title = title; }

        private TextView getTime(ViewHolder holder) { return holder.time; }

        private TextView setTime(ViewHolder holder, TextView time) { return holder.time = time; }

        private ImageView getRedPoint(ViewHolder holder) { return holder.redPoint; }

        private ImageView setRedPoint(ViewHolder holder, ImageView redPoint) { return holder.redPoint = redPoint; }

        private ZyCheckBox getCheckBox(ViewHolder holder) { return holder.checkBox; }

        private ZyCheckBox setCheckBox(ViewHolder holder, ZyCheckBox checkBox) { return holder.checkBox = checkBox; }

        private LinearLayout getDescLayout(ViewHolder holder) { return holder.descLayout; }

        private LinearLayout setDescLayout(ViewHolder holder, LinearLayout descLayout) { return holder.descLayout = descLayout; }
    }
}
