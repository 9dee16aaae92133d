/*
 * Shows campaign promotions as rows in a RecyclerView, each with a cover image, a status label, a
 * title and a start-to-end time range. Callers fill the adapter with setDisplayData and get row
 * taps through setPromotionsListener. Each bind reads its item by index from the adapter's own
 * list and styles the row through updateStatusView. The title's original colours are saved on the
 * view when the holder is created, so a recycled row can undo the grey title used for finished
 * campaigns. CoverImageCallback puts in a default cover when the image fails to load.
 */
package com.huawei.reader.user.impl.lamp.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.CampaignDisplay;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.LampPromotionViewHolder;
import unnamed.CampaignListener;
import unnamed.SafeClickListener;
import unnamed.AppLog2;
import unnamed.ResUtils;
import unnamed.TimeUtils5;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.ReaderImageUtils;
import unnamed.ReaderImageLoader;

public class PromotionsListAdapter extends RecyclerView.Adapter<LampPromotionViewHolder> {
    
    /**
     * Owned by the adapter: setDisplayData copies items into it instead of keeping the caller's
     * list, and binding and clicks both read from it by index.
     */
    public List<CampaignDisplay> displayList;
    public Context context;
    /**
     * 推广活动点击监听
     */
    public CampaignListener promotionsListener;
    /**
     * Starts with an empty list, so getItemCount returns 0 until data is set.
     */
    public PromotionsListAdapter(Context context){
        this.context = context;
        displayList = new ArrayList<>();
    }
    
    /**
     * 设置数据源
     *
     * @param displayList 推广活动数据
     */
    public void setDisplayData(List<CampaignDisplay> displayList) {
        // If the new list fails the isNotEmpty check, the current items stay and only an error is
        // logged, so this method cannot clear the list. Only the contents change here; redrawing
        // the rows is left to the caller.
        if (CollectionUtils.isNotEmpty(displayList)) {
            this.displayList.clear();
            this.displayList.addAll(displayList);
        } else {
            AppLog2.error5("User_PromotionsListAdapter", "set adapter data error");
        }
    }
    @Override
    @NonNull
    public LampPromotionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View viewLayout = layoutInflater.inflate(R.layout.user_lamp_promotion_item,parent,false);
        LampPromotionViewHolder holder = new LampPromotionViewHolder(viewLayout);
        // The layout's title colours are stored in the tag before any binding, so resetTitleColor
        // can undo the grey that status 2 applies when this holder is later reused for a status 0
        // or 1 row.
        holder.titleView.setTag(holder.titleView.getTextColors());
        return holder;
    }
    
    @Override
    public void onBindViewHolder(@NonNull LampPromotionViewHolder holder, int position) {
        // The listener keeps the position from bind time instead of reading it at click time,
        // which is why onSafeClick checks it against the list size again.
        ViewUtils.setSafeClickListener(holder.itemView, new PromotionItemClickListener(position));
        bindItem(holder, position);
    }
    
    private void bindItem(LampPromotionViewHolder holder, int position) {
        String imageUrl = "";
        String status = "";
        String campaignTitle = "";
        String campaignTime = "";
        CampaignDisplay campaignDisplay = displayList.get(position);
        // For a null item every text stays empty, the image loader gets an empty URL, and
        // updateStatusView is skipped, so the background, colours and dot from this holder's last
        // binding stay in place.
        if (campaignDisplay != null) {
            imageUrl = campaignDisplay.getDisplayPicUrl();
            campaignTitle = campaignDisplay.getCampSubject();
            campaignTime = formatTimeRange(campaignDisplay.getStartTime(), campaignDisplay.getEndTime());
            //处理活动状态
            status = updateStatusView(holder, campaignDisplay.getDisplayStatus());
        }
        // 加载活动封面
        ReaderImageLoader.loadImage(context, holder.promotionImageView, imageUrl,
                new CoverImageCallback(holder.promotionImageView));
        // 活动状态
        holder.statusView.setText(status);
        // 活动标题
        holder.titleView.setText(campaignTitle);
        // 活动时间
        holder.timeView.setText(campaignTime);
    }
    /**
     * Maps the display status to its label, background, status colour and dot. Only status 1 shows
     * the dot. Only status 2 greys the title; statuses 0 and 1 restore its layout colour. Any other
     * value returns empty text and leaves the row's styling as it was.
     */
    private String updateStatusView(LampPromotionViewHolder holder, int displayStatus) {
        String statusStr;
        switch (displayStatus) {
            case 0:
                statusStr = ResUtils.getString(R.string.user_lamp_campaign_not_start);
                holder.layoutView.setBackground(ResUtils.getDrawable(R.drawable.user_lamp_shape_no_start));
                holder.statusView.setTextColor(ResUtils.getColor(R.color.reader_color_a3_secondary));
                resetTitleColor(holder);
                ViewUtils.setVisibility(holder.dotView, false);
                break;
            case 1:
                statusStr = ResUtils.getString(R.string.user_lamp_campaign_running);
                holder.layoutView.setBackground(ResUtils.getDrawable(R.drawable.user_lamp_shape_running));
                holder.statusView.setTextColor(ResUtils.getColor(R.color.user_lamp_campaign_status_running_text_color));
                resetTitleColor(holder);
                ViewUtils.setVisibility(holder.dotView, true);
                break;
            case 2:
                statusStr = ResUtils.getString(R.string.user_lamp_campaign_is_over);
                holder.layoutView.setBackground(ResUtils.getDrawable(R.drawable.user_lamp_shape_over));
                holder.statusView.setTextColor(ResUtils.getColor(R.color.reader_color_a10_foreground_inverse2));
                holder.titleView.setTextColor(ResUtils.getColor(R.color.user_lamp_campaign_status_over_title_text_color));
                ViewUtils.setVisibility(holder.dotView, false);
                break;
            default:
                AppLog2.error5("User_PromotionsListAdapter", "status is not exist");
                statusStr = "";
                break;
        }
        return statusStr;
    }

    private void resetTitleColor(LampPromotionViewHolder holder) {
        // The tag holds the ColorStateList saved in onCreateViewHolder; the instanceof check skips
        // the restore when the tag holds nothing or something else.
        Object defaultColors = holder.titleView.getTag();
        if (defaultColors instanceof ColorStateList) {
            holder.titleView.setTextColor((ColorStateList) defaultColors);
        }
    }

    private String formatDate(String date) {
        // Start and end times both use this pattern and the same formatter.
        return TimeUtils5.formatUtcTimeWithYMD(date, "yyyy-MM-dd HH:mm:ss");
    }
    private String formatTimeRange(String startTime, String endTime) {
        String formatStartTime = formatDate(startTime);
        String formatEndTime = formatDate(endTime);
        // The string resource takes two format arguments, the formatted start first and the end
        // second.
        return ResUtils.getString(R.string.user_lamp_campaign_time_to, formatStartTime, formatEndTime);
    }
    @Override
    public int getItemCount() {
        return displayList.size();
    }
    
    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an id names a slot and not a campaign; an item that moves
        // gets a different id.
        return position;
    }
    /**
     * 推广活动点击监听
     */
    public class PromotionItemClickListener extends SafeClickListener {
        public int position;
        
        public PromotionItemClickListener(int position) {
            this.position = position;
        }
        
        @Override
        public void onSafeClick(View v) {
            // Drops a stale position: a row bound at position 4 and then clicked after the list
            // was replaced with 3 items has 4 >= 3, so only a warning is logged instead of an
            // index error.
            if (position >= displayList.size()) {
                AppLog2.warn3("User_PromotionsListAdapter", "click event is no avail");
                return;
            }
            if (promotionsListener != null) {
                promotionsListener.onPromotionItemClick(displayList.get(position));
            } else {
                AppLog2.warn3("User_PromotionsListAdapter", "item click listener error");
            }
        }
    }
    /**
     * 设置推广活动点击事件监听器
     *
     * @param listener 推广活动点击事件监听器
     */
    public void setPromotionsListener(CampaignListener listener) {
        this.promotionsListener = listener;
    }
    /**
     * Holds only the ImageView and has no link to the adapter. A failed load puts the default
     * campaign cover in the view; success is only logged and the callback does not set the bitmap.
     */
    public static final class CoverImageCallback implements ReaderImageUtils.BitmapCallback {
        public ImageView imageView;
        
        public CoverImageCallback(ImageView imageView) {
            this.imageView = imageView;
        }
        
        @Override
        public void onFailure() {
            if (imageView != null) {
                imageView.setImageDrawable(ResUtils.getDrawable(R.drawable.user_lamp_campaign_default));
            }
        }
        
        @Override
        public void onSuccess(@Nullable Bitmap bitmap) {
            AppLog2.info3("User_PromotionsListAdapter", "load image susscess");
        }
    }

}
