/*
 * Binds rows of a reminder list, each backed by a string-keyed map, to reused views.
 * initViewBinder fetches or builds the row's ViewHolder, stores it in the shared holder field and
 * resets visibility. bindView then reads that field, so it must run after initViewBinder for the
 * same view. bindView fills four text views, loads an avatar from cache or network into an oval
 * bitmap, colors the text by read state, hides empty texts and shows a selection checkbox only in
 * edit mode.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.View.box.ZyCheckBox;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cache.ImageContainer;
import com.torbedor.iReader.cache.ImageListener;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.cache.base.ErrorVolley;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.util.List;
import java.util.Map;

public class RemindListAdapter extends BaseListAdapter {

    /**
     * Holds the views of the row most recently passed to initViewBinder. It is shared across
     * calls, so it only describes the current row between that call and bindView.
     */
    public ViewHolder holder;

    public RemindListAdapter(Context context, List<? extends Map<String, ?>> data, int resource) {
        super(context, data, resource);

    }

    @Override
    public void bindView(final int position, View view) {
        // Each optional key falls back to an empty string, 0 or false when absent. A present value
        // of another type fails its cast with ClassCastException.
        Map<String, ?> itemInfo = (Map<String, ?>) getData().get(position);
        String desc = "";
        if (itemInfo.get("ext") == null) {
            desc = "";
        } else {
            desc = (String) itemInfo.get("ext");
        }
        String content = "";
        if (itemInfo.get("contentFormat") == null) {
            content = "";
        } else {
            content = (String) itemInfo.get("contentFormat");
        }
        String time = "";
        if (itemInfo.get("publish_time") == null) {
            time = "";
        } else {
            time = (String) itemInfo.get("publish_time");
        }

        String source = "";
        if (itemInfo.get("source") == null) {
            source = "";
        } else {
            source = (String) itemInfo.get("source");
        }

        int isRead = 0;
        if (itemInfo.get("is_read") == null) {
            isRead = 0;
        } else {
            // is_read must be stored as an Integer. Only the value 1 counts as read below, so 0, 2
            // or a missing key all render as unread.
            isRead = (Integer) itemInfo.get("is_read");
        }

        String headImgPath = "";
        if (itemInfo.get("avatar") == null) {
            headImgPath = "";
        } else {
            headImgPath = (String) itemInfo.get("avatar");
        }

        // the image callback keeps the holder bound to this item
        final ViewHolder boundHolder = holder;
        // Applies the unread palette, the checkbox theme and the background first; the read branch
        // further down overrides the text colors.
        bindThemeColors(holder, view);
        ViewHolder.getDescView(holder).setText(desc);
        ViewHolder.getContentView(holder).setText(content);
        ViewHolder.getTimeView(holder).setText(time);
        ViewHolder.getSourceView(holder).setText(source);

        if (!TextUtils.isEmpty(headImgPath)) {
            // The URL is stored as the icon's tag so the network callback can tell whether this
            // view still shows the same avatar when the image arrives.
            ViewHolder.getIconView(holder).setTag(headImgPath);
            // The cache path is the cache directory plus the URL's hashCode: a hash of -12345
            // yields the cache directory followed by -12345. Two URLs with equal hashes therefore
            // share one path.
            String coverPath = PATH.getCacheDir() + headImgPath.hashCode();

            Bitmap bitmap = VolleyLoader.getInstance().getCachedBitmap(coverPath);

            // A cached bitmap that BitmapUtil.isRecycle does not reject is shown at once, cropped
            // to an oval, and no request is made.
            if (!BitmapUtil.isRecycle(bitmap)) {
                LOG.D("TAG", "使用缓存图片");
                ViewHolder.getIconView(holder).setImageBitmap(BitmapUtil.getOvalBitmap(bitmap));
            } else {
                LOG.D("TAG", "获取网络图片");
                // Otherwise falls back to a network fetch, passing the avatar URL and the cache
                // path computed above to VolleyLoader.
                VolleyLoader.getInstance().get(headImgPath, coverPath, new ImageListener() {
                    @Override
                    public void onErrorResponse(ErrorVolley error) {
                        // On failure the default head drawable is shown in place of the avatar.
                        ViewHolder.getIconView(boundHolder).setImageDrawable(Util.getDrawable(R.drawable.msg_center_remind_head));
                        LOG.D("TAG", "获取图片失败");
                    }

                    @Override
                    public void onResponse(ImageContainer response, boolean isImmediate) {
                        String tag = (String) ViewHolder.getIconView(boundHolder).getTag();
                        // The bitmap is applied only when it is usable and its request URL still
                        // equals the icon's tag. In every other case the default head drawable is
                        // set instead.
                        if (!BitmapUtil.isRecycle(response.mBitmap) && response.getRequestUrl().equals(tag)) {
                            ViewHolder.getIconView(boundHolder).setImageBitmap(BitmapUtil.getOvalBitmap(response.mBitmap));
                        } else {
                            ViewHolder.getIconView(boundHolder).setImageDrawable(Util.getDrawable(R.drawable.msg_center_remind_head));
                        }
                    }
                });
            }
        } else {
            // An empty or missing avatar URL shows the default head without any cache or network
            // lookup.
            ViewHolder.getIconView(holder).setImageDrawable(Util.getDrawable(R.drawable.msg_center_remind_head));
        }

        // Read rows hide the red dot and dim all four texts to the tertiary color. Unread rows
        // show the dot and use the primary color for the description and the secondary color for
        // the rest.
        if (isRead == 1) {
            //已读
            ViewHolder.getRedPointView(holder).setVisibility(View.GONE);
            ViewHolder.getDescView(holder).setTextColor(Util.getColor(R.color.textColorTertiary));
            ViewHolder.getContentView(holder).setTextColor(Util.getColor(R.color.textColorTertiary));
            ViewHolder.getTimeView(holder).setTextColor(Util.getColor(R.color.textColorTertiary));
            ViewHolder.getSourceView(holder).setTextColor(Util.getColor(R.color.textColorTertiary));
        } else {
            //未读
            ViewHolder.getRedPointView(holder).setVisibility(View.VISIBLE);
            ViewHolder.getDescView(holder).setTextColor(Util.getColor(R.color.color_common_text_primary));
            ViewHolder.getContentView(holder).setTextColor(Util.getColor(R.color.color_common_text_secondary));
            ViewHolder.getTimeView(holder).setTextColor(Util.getColor(R.color.color_common_text_secondary));
            ViewHolder.getSourceView(holder).setTextColor(Util.getColor(R.color.color_common_text_secondary));
        }
        // Runs after the texts are set, so each view's visibility reflects the text just bound;
        // initViewBinder makes them visible again before the next bind.
        hideEmptyTextView(ViewHolder.getDescView(holder));
        hideEmptyTextView(ViewHolder.getContentView(holder));
        hideEmptyTextView(ViewHolder.getTimeView(holder));
        hideEmptyTextView(ViewHolder.getSourceView(holder));
        if (ViewHolder.getDescView(holder).getVisibility() != View.GONE) {
            view.getResources().getDimension(R.dimen.message_item_text_top_padding);
        }
        // In edit mode the checkbox mirrors the map's is_selected flag, which is false when
        // absent. Each click reports this row's position to checkBoxClickListener, if one is set.
        if (isEdit()) {
            ViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
            boolean isSelect = itemInfo.get("is_selected") == null ? false : (Boolean) itemInfo.get("is_selected");
            ViewHolder.getCheckBox(holder).setChecked(isSelect);
            ViewHolder.getCheckBox(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The reported index is the position captured when this row was bound.
                    if (checkBoxClickListener != null) {
                        checkBoxClickListener.OnClick(position);
                    }
                }
            });
        } else {
            // Outside edit mode the checkbox is cleared, hidden and loses its listener, so a
            // recycled row cannot report a position from an earlier bind.
            ViewHolder.getCheckBox(holder).setChecked(false);
            ViewHolder.getCheckBox(holder).setVisibility(View.GONE);
            ViewHolder.getCheckBox(holder).setOnClickListener(null);
        }
    }

    @Override
    public void initViewBinder(View view) {
        // A view already built keeps its ViewHolder in its tag, so the findViewById lookups run
        // only on the first use of each view.
        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            ViewHolder.setDescView(holder, (TextView) view.findViewById(R.id.remind_desc));
            ViewHolder.setContentView(holder, (TextView) view.findViewById(R.id.remind_content));
            ViewHolder.setTimeView(holder, (TextView) view.findViewById(R.id.remind_time));
            ViewHolder.setSourceView(holder, (TextView) view.findViewById(R.id.remind_source));
            ViewHolder.setRedPointView(holder, (ImageView) view.findViewById(R.id.remind_red_point));
            ViewHolder.setIconView(holder, (ImageView) view.findViewById(R.id.common_icon));
            ViewHolder.setCheckBox(holder, (ZyCheckBox) view.findViewById(R.id.message_checkbox));
            ViewHolder.setLayoutPanel(holder, (LinearLayout) view.findViewById(R.id.ll_desc));

            view.setTag(holder);
        }
        // These are reset on every bind, even for reused views, so visibility set by
        // hideEmptyTextView or by edit mode for a previous row does not carry over.
        ViewHolder.getDescView(holder).setVisibility(View.VISIBLE);
        ViewHolder.getContentView(holder).setVisibility(View.VISIBLE);
        ViewHolder.getTimeView(holder).setVisibility(View.VISIBLE);
        ViewHolder.getSourceView(holder).setVisibility(View.VISIBLE);
        ViewHolder.getRedPointView(holder).setVisibility(View.GONE);
        ViewHolder.getCheckBox(holder).setChecked(false);
        ViewHolder.getCheckBox(holder).setVisibility(View.GONE);
    }

    /**
     * Does nothing for a null holder. Otherwise it sets the default text colors, tells the
     * checkbox whether dark mode is on and resets the item background.
     */
    private void bindThemeColors(ViewHolder holder, View view) {
        if (holder != null) {
            ViewHolder.getDescView(holder).setTextColor(Util.getColor(R.color.color_common_text_primary));
            ViewHolder.getContentView(holder).setTextColor(Util.getColor(R.color.color_common_text_secondary));
            ViewHolder.getTimeView(holder).setTextColor(Util.getColor(R.color.color_common_text_secondary));
            ViewHolder.getSourceView(holder).setTextColor(Util.getColor(R.color.color_common_text_secondary));
            ViewHolder.getCheckBox(holder).onThemeChanged(Util.isDarkMode());
            ViewHolder.getLayoutPanel(holder).setBackground(Util.getDrawable(R.drawable.bg_msg_center_item));
        }
    }

    /**
     * A plain container for a row's child views. Each static get or set helper reads or writes one
     * field, and each setter returns the view it stored.
     */
    public class ViewHolder {
        public TextView descView;
        public TextView contentView;
        public TextView timeView;
        public TextView sourceView;
        public ImageView redPointView;
        public ImageView iconView;
        public ZyCheckBox checkBox;
        public LinearLayout layoutPanel;

        public static TextView getDescView(ViewHolder viewHolder) {
            return viewHolder.descView;
        }

        public static TextView setDescView(ViewHolder viewHolder, TextView textView) {
            viewHolder.descView = textView;
            return textView;
        }

        public static TextView getContentView(ViewHolder viewHolder) {
            return viewHolder.contentView;
        }

        public static TextView setContentView(ViewHolder viewHolder, TextView textView) {
            viewHolder.contentView = textView;
            return textView;
        }

        public static TextView getTimeView(ViewHolder viewHolder) {
            return viewHolder.timeView;
        }

        public static TextView setTimeView(ViewHolder viewHolder, TextView textView) {
            viewHolder.timeView = textView;
            return textView;
        }

        public static TextView getSourceView(ViewHolder viewHolder) {
            return viewHolder.sourceView;
        }

        public static TextView setSourceView(ViewHolder viewHolder, TextView textView) {
            viewHolder.sourceView = textView;
            return textView;
        }

        public static ImageView getRedPointView(ViewHolder viewHolder) {
            return viewHolder.redPointView;
        }

        public static ImageView setRedPointView(ViewHolder viewHolder, ImageView imageView) {
            viewHolder.redPointView = imageView;
            return imageView;
        }

        public static ImageView getIconView(ViewHolder viewHolder) {
            return viewHolder.iconView;
        }

        public static ImageView setIconView(ViewHolder viewHolder, ImageView imageView) {
            viewHolder.iconView = imageView;
            return imageView;
        }

        public static ZyCheckBox getCheckBox(ViewHolder viewHolder) {
            return viewHolder.checkBox;
        }

        public static ZyCheckBox setCheckBox(ViewHolder viewHolder, ZyCheckBox zyCheckBox) {
            viewHolder.checkBox = zyCheckBox;
            return zyCheckBox;
        }

        public static LinearLayout getLayoutPanel(ViewHolder viewHolder) {
            return viewHolder.layoutPanel;
        }

        public static LinearLayout setLayoutPanel(ViewHolder viewHolder, LinearLayout linearLayout) {
            viewHolder.layoutPanel = linearLayout;
            return linearLayout;
        }
    }
}
