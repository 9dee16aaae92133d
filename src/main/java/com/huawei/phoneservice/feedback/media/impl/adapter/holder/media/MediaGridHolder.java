/*
 * Grid cell that shows a media thumbnail with a selection checkbox. Construction looks up the
 * views, builds three tint filters and reads the shared media configs. bind tints and loads the
 * thumbnail, marks the checkbox, shows the selection order number, and routes taps on the checkbox
 * area to the adapter's item click listener. The nested factory inflates the image or video cell
 * layout for the view type the adapter chose.
 */
package com.huawei.phoneservice.feedback.media.impl.adapter.holder.media;

import android.graphics.ColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.huawei.phoneservice.faq.base.util.FaqLogger;
import com.huawei.phoneservice.feedback.R;
import com.huawei.phoneservice.feedback.media.impl.MediaConfigs;
import com.huawei.phoneservice.feedback.media.impl.MediaManager;
import com.huawei.phoneservice.feedback.media.impl.adapter.holder.BaseMediaHolder;
import com.huawei.phoneservice.feedback.media.impl.bean.SelectableMedia;
import com.huawei.phoneservice.feedback.media.impl.ImageLoader;

public class MediaGridHolder extends BaseMediaHolder<SelectableMedia> {
    public final ImageView imageView;
    public final TextView checkView;
    public final LinearLayout checkContainer;
    /**
     * SRC_ATOP tints only where the thumbnail has pixels: a light dim when unselected, a darker
     * one when selected, and a grey wash when the item cannot be selected.
     */
    public final ColorFilter unselectedFilter;
    public final ColorFilter selectedFilter;
    public final ColorFilter disabledFilter;
    public MediaConfigs configs;

    public MediaGridHolder(@NonNull View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.iv_picture);
        checkView = itemView.findViewById(R.id.tv_check);
        checkContainer = itemView.findViewById(R.id.ll_check_host);
        unselectedFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(itemView.getContext(), R.color.feedback_sdk_color_20000000), BlendModeCompat.SRC_ATOP);
        selectedFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(itemView.getContext(), R.color.feedback_sdk_color_80000000), BlendModeCompat.SRC_ATOP);
        disabledFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(itemView.getContext(), R.color.feedback_sdk_color_99CCCCCC), BlendModeCompat.SRC_ATOP);
        // Read once, at construction, from the MediaManager instance.
        configs = MediaManager.getInstance().getConfigs();
    }

    @Override
    public void onAttach() {
    }

    @Override
    public void bind(SelectableMedia media) {
        // Without configs nothing is bound, so a recycled cell keeps whatever it showed before.
        if (configs == null) {
            return;
        }
        updateThumbnail(media);
        checkView.setSelected(media.isSelected());
        // The checkbox area reports the holder's current adapter position to the same listener as
        // a whole-cell click, but passes the container view instead of the cell view.
        checkContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getItemClickListener() != null) {
                    adapter.getItemClickListener().onItemClick(v, getAdapterPosition());
                }
            }
        });

        checkView.setBackgroundResource(R.drawable.feedback_sdk_checkbox_selector);
        // An index of 3 shows "3"; zero or a negative index shows no text.
        checkView.setText(media.getIndex() > 0 ? String.valueOf(media.getIndex()) : "");
    }

    @Override
    public void onDetach() {

    }

    public void updateThumbnail(SelectableMedia media) {
        if (imageView == null) {
            return;
        }
        // An unselectable item gets the disabled tint even if it is marked selected.
        if (!media.isSelectable()) {
            imageView.setColorFilter(disabledFilter);
        } else {
            imageView.setColorFilter(media.isSelected() ? selectedFilter : unselectedFilter);
        }
        ImageLoader.load(media.getPath(), imageView);
    }

    public static class MediaGridHolderFactory {
        public static MediaGridHolder create(ViewGroup parent, final int viewType) {
            View itemView;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // 1 inflates the image layout, 2 inflates the video layout with VideoGridHolder, and
            // any other value is logged and falls back to the image cell.
            switch (viewType) {
                case 1:
                    itemView = inflater.inflate(R.layout.feedback_sdk_item_grid_image, parent, false);
                    return new ImageGridHolder(itemView);
                case 2:
                    itemView = inflater.inflate(R.layout.feedback_sdk_item_grid_video, parent, false);
                    return new VideoGridHolder(itemView);
                default:
                    FaqLogger.e("MediaDefaultViewHolder","MediaDefaultViewHolder default!!!");
                    itemView = inflater.inflate(R.layout.feedback_sdk_item_grid_image, parent, false);
                    return new ImageGridHolder(itemView);
            }
        }
    }
}
