/*
 * Supplies the rows of the VIP rights list, each an icon and one line of text for an active right.
 * setUserVipRightInfos filters the given rights to effective ones and pairs each with its picture
 * entry from AllVipRights through RightDisplayMatcher. It keeps only the matches in rightInfos and
 * refreshes the whole list. Binding reads rightInfos by position, loads the icon from its URL or a
 * default, and builds the text from the right name and the end date formatted by TimeUtils5.
 */
package com.huawei.reader.purchase.impl.vip.rightdisplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AllVipRights;
import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.TimeUtils5;
import unnamed.AppLog;
import unnamed.PicRightInfo;
import unnamed.UserVipUtils;
import unnamed.ReaderImageLoader;
import unnamed.ResourceUtils;
import unnamed.RightDisplayMatcher;
import unnamed.StringUtils3;
import unnamed.TextViewUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

/**
 * 用户VIP权益recyclerView适配器
 */
public class UserVipRightAdapter extends RecyclerView.Adapter<UserVipRightAdapter.VipRightViewHolder> {
    private static final String TAG = "Purchase_VIP_UserVipRightAdapter";

    // 用户vip权益对应的图片信息列表
    public List<PicRightInfo> rightInfos = new ArrayList<>();

    /**
     * Used for inflating rows, loading icons and building the row text.
     */
    public Context context;

    public UserVipRightAdapter(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Row count follows rightInfos, which holds only rights that matched a picture entry.
     */
    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(rightInfos);
    }

    @Override
    public void onBindViewHolder(@NonNull VipRightViewHolder holder, int position) {
        // position indexes rightInfos directly, because getItemCount reports its size.
        PicRightInfo picRightInfo = rightInfos.get(position);
        // 加载对应的图片信息
        String picUrl = picRightInfo.getPicUrl();
        // A blank URL falls back to the bundled VIP icon, so a recycled row never keeps another
        // right's image.
        if (StringUtils3.isNotBlank(picUrl)) {
            AppLog.d(TAG, "onBindViewHolder has picUrl!");
            ReaderImageLoader.loadImage(context, holder.iconView, picUrl);
        } else {
            // 图片地址为空时使用默认的VIP图标
            AppLog.w(TAG, "onBindViewHolder picUrl is blank!");
            holder.iconView.setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.purchase_vip_icon));
        }

        // 加载对应的权益名字和对应的截止时间
        String rightName = picRightInfo.getRightName();
        // Blank names become empty, so the check below and the formatted string never receive
        // null.
        if (StringUtils3.isBlank(rightName)) {
            rightName = "";
        }

        String endTime = TimeUtils5.formatUtcTimeWithYMD(picRightInfo.getEndTime());

        // Example: a blank name shows only the formatted end date; a present name fills
        // overseas_purchase_vip_right_name_and_time with the name, then the date.
        boolean useBlankText = StringUtils3.isBlank(rightName);
        String vipRightContentStr = useBlankText ? endTime : ResourceUtils.getString(
            context, R.string.overseas_purchase_vip_right_name_and_time, rightName, endTime);
        TextViewUtils.setText(holder.rightNameView, vipRightContentStr);
    }

    @Override
    @NonNull
    public VipRightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View rightItemView =
            LayoutInflater.from(context).inflate(R.layout.purchase_user_vip_right_adapter_item, parent, false);
        return new VipRightViewHolder(rightItemView);
    }

    /**
     * 设置用户VIP权益信息
     *
     * @param userVipRights 用户开通的vip权益信息列表
     * @param allVipRight 所有权益的图片信息
     */
    public void setUserVipRightInfos(List<UserVipRight> userVipRights, AllVipRights allVipRight) {
        // If the filter yields nothing, the method returns without clearing or notifying, so rows
        // from an earlier call stay on screen.
        List<UserVipRight> effectiveRights = UserVipUtils.getEffectiveRights(userVipRights);
        if (CollectionUtils.isNotEmpty(effectiveRights)) {
            rightInfos.clear();
            for (UserVipRight temp : effectiveRights) {
                // Rights with no matching picture info come back null and are skipped, so three
                // effective rights with one unmatched produce two rows.
                PicRightInfo picRightInfo = RightDisplayMatcher.matchRightInfoForUserVipRight(temp, allVipRight);
                if (picRightInfo != null) {
                    rightInfos.add(picRightInfo);
                }
            }
            // A full refresh, since the list is rebuilt wholesale.
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the icon and text views once per inflated row, so binding does not search the view
     * tree.
     */
    public static class VipRightViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView rightNameView;

        public VipRightViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = ViewUtils.findViewById(itemView, R.id.iv_icon);
            rightNameView = ViewUtils.findViewById(itemView, R.id.tv_vip_right);
        }
    }
}
