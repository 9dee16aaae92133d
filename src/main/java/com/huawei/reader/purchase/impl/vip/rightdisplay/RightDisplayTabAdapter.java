/*
 * Adapter for the rights tab strip: each tab shows a right's name and an icon chosen by whether
 * the user owns that right, and the selected tab gets a different background. setRightDisplayInfos
 * stores the VIP rights config and user rights, asks RightDisplayMatcher for the tabs to show and
 * selects the requested id or the first tab. refreshUserVipRights later rebuilds the tabs from the
 * stored config with new user rights while keeping the selection id. selectedRightId is the shared
 * selection state; it changes on clicks and in selectByRightId, and both paths report the chosen
 * info through itemClickCallback and its index through positionCallback.
 */
package com.huawei.reader.purchase.impl.vip.rightdisplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.http.bean.RightDisplayInfo;
import com.huawei.reader.http.bean.UserVipRight;
import com.huawei.reader.listen.R;
import com.huawei.reader.utils.img.VSImageView;

import java.util.ArrayList;
import java.util.List;

import com.huawei.reader.utils.base.CollectionUtils;
import unnamed.UserVipUtils;
import unnamed.RightDisplayMatcher;
import unnamed.AllVipRights;
import unnamed.CastUtils;
import unnamed.ArrayUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import unnamed.TextViewUtils;
import unnamed.ItemClickListener2;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import unnamed.StringUtils;
import unnamed.ReaderImageLoader;

public class RightDisplayTabAdapter extends RecyclerView.Adapter<RightDisplayTabAdapter.ItemViewHolder> {
    private static final String TAG = "Purchase_VIP_RightDisplayTabAdapter";

    private Context context;

    /**
     * Never reassigned; cleared and refilled in place.
     */
    private List<RightDisplayInfo> rightDisplayInfos = new ArrayList<>();

    /**
     * Own copy of the user's rights, used to pick which tabs to show and whether each gets the
     * owned or not-owned icon.
     */
    private List<UserVipRight> userVipRights = new ArrayList<>();

    /**
     * Id of the highlighted tab; compared by value at bind time, so after a rebuild any tab with
     * this id is drawn selected.
     */
    private String selectedRightId;

    /**
     * Longest tab name met by selectByRightId; it only ever grows, even when the tabs are
     * replaced.
     */
    private String longestName;

    private ItemClickListener2<RightDisplayInfo> itemClickCallback;
    private ItemClickListener2<Integer> positionCallback;

    /**
     * Rights config from the last setRightDisplayInfos, reused by refreshUserVipRights; null until
     * then.
     */
    private AllVipRights vipInfo;

    public RightDisplayTabAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        RightDisplayInfo rightDisplayInfo = rightDisplayInfos.get(position);
        TextViewUtils.setText(ItemViewHolder.getNameView(holder), rightDisplayInfo.getName());
        // Every tab gets the same longest name in this second text view, independent of its own
        // name.
        TextViewUtils.setText(ItemViewHolder.getNameMaxView(holder), longestName);

        String iconPicUrl;
        String rightId = rightDisplayInfo.getRightId();
        // 是否是用户拥有的权益
        boolean hasVipRight = UserVipUtils.checkVipRightsForUser(rightId, userVipRights);
        // 从权益配置中获取用户权益或者非用户权益的大icon
        iconPicUrl = RightDisplayMatcher.getPicForBigIcon(rightDisplayInfo.getRightPics(), hasVipRight);

        // A blank URL falls back to the bundled VIP icon, which also replaces any image left on a
        // recycled tab.
        if (StringUtils.isNotBlank(iconPicUrl)) {
            Logger.i(TAG, "onBindViewHolder has picUrl!");
            ReaderImageLoader.loadImage(context, ItemViewHolder.getIconView(holder), iconPicUrl);
        } else {
            Logger.w(TAG, "onBindViewHolder picUrl is blank!");
            ItemViewHolder.getIconView(holder).setImageDrawable(ResourceUtils.getDrawable(context, R.drawable.purchase_vip_icon));
        }

        // The background is set on both branches so a recycled tab never keeps the selected look.
        boolean vipRightSelected = StringUtils.isEqual(rightId, selectedRightId);
        if (vipRightSelected) {
            holder.itemView.setBackground(ResourceUtils.getDrawable(context, R.drawable.purchase_right_display_bg_on));
        } else {
            holder.itemView.setBackground(ResourceUtils.getDrawable(context, R.drawable.purchase_right_display_bg_off));
        }

        // Storing the info as the tag lets one shared click listener tell which tab was tapped
        // without a position lookup.
        holder.itemView.setTag(rightDisplayInfo);
        holder.itemView.setOnClickListener(itemClickListener);

    }

    private void updateLongestName(RightDisplayInfo rightDisplayInfo) {
        String name = rightDisplayInfo.getName();
        // Example: longest "Ads" (3) and name "Free books" (10) makes "Free books" the new
        // longest; equal lengths keep the earlier name.
        if (textLength(name) > textLength(longestName)) {
            longestName = rightDisplayInfo.getName();
        }
    }

    private int textLength(String text) {
        return (text == null) ? 0 : text.length();
    }

    /**
     * Scans every tab and updates longestName along the way; if several tabs share rightId the
     * last one wins, and when none matches the first tab is taken. It calls get(0), so the list
     * must be non-empty, which setRightDisplayInfos checks first.
     */
    private void selectByRightId(String rightId) {
        int result = 0;
        RightDisplayInfo target = null;
        for (int i = 0; i < CollectionUtils.getListSize(rightDisplayInfos); i++) {
            RightDisplayInfo rightDisplayInfo = rightDisplayInfos.get(i);
            updateLongestName(rightDisplayInfo);
            String infoRightId = rightDisplayInfo.getRightId();
            if (StringUtils.isEqual(rightId, infoRightId)) {
                result = i;
                target = rightDisplayInfo;
            }
        }
        if (target == null) {
            target = rightDisplayInfos.get(0);
            result = 0;
        }
        selectedRightId = target.getRightId();
        notifyDataSetChanged();
        // The position callback runs before the item callback here, so the strip scrolls before
        // the owner hears of the selection.
        if (positionCallback != null) {
            positionCallback.onItemClick(result);
        }
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(target);
        }
    }

    /**
     * Returns the index of the first non-null tab whose id equals selectedRightId, or -1 when none
     * does.
     */
    private int getSelectPosition() {
        for (int i = 0; i < CollectionUtils.getListSize(rightDisplayInfos); i++) {
            RightDisplayInfo rightDisplayInfo = rightDisplayInfos.get(i);
            if (rightDisplayInfo == null) {
                continue;
            }

            if (StringUtils.isEqual(selectedRightId, rightDisplayInfo.getRightId())) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.getListSize(rightDisplayInfos);
    }

    @NonNull
    @Override
    public RightDisplayTabAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.purchase_right_display_tab_adapter_item, parent, false);
        return new RightDisplayTabAdapter.ItemViewHolder(itemView);
    }

    /**
     * 刷新用户拥有的权益
     *
     * @param userVipRightList 用户拥有的权益
     */
    public void refreshUserVipRights(List<UserVipRight> userVipRightList) {
        // User rights are replaced, not merged; a list that isNotEmpty rejects leaves none.
        userVipRights.clear();
        if (CollectionUtils.isNotEmpty(userVipRightList)) {
            userVipRights.addAll(userVipRightList);
        }
        // Tabs are rebuilt from the stored config with the current selection id; unlike
        // setRightDisplayInfos, an empty result clears the strip, and no callback fires either
        // way.
        List<RightDisplayInfo> rightDisplayInfoList = ArrayUtils.getNonNullList(
            RightDisplayMatcher.getShowRightDisplayInfos(vipInfo, userVipRights, selectedRightId));
        rightDisplayInfos.clear();
        if (CollectionUtils.isNotEmpty(rightDisplayInfoList)) {
            rightDisplayInfos.addAll(rightDisplayInfoList);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener2<RightDisplayInfo> itemCallback) {
        itemClickCallback = itemCallback;
    }

    public void setPositionCallback(ItemClickListener2<Integer> callback) {
        positionCallback = callback;
    }

    /**
     * @param allVipRights 会员权益信息
     * @param rights       用户拥有的权益
     * @param rightId      当前选中的ID
     */
    public void setRightDisplayInfos(AllVipRights allVipRights, List<UserVipRight> rights, String rightId) {
        // User rights and config are stored even when no tabs result, so a later refresh still
        // uses them.
        userVipRights.clear();
        if (CollectionUtils.isNotEmpty(rights)) {
            userVipRights.addAll(rights);
        }
        this.vipInfo = allVipRights;
        // 根据会员信息和用户拥有的权益来选择展示的权益
        List<RightDisplayInfo> rightDisplayInfoList = ArrayUtils.getNonNullList(
            RightDisplayMatcher.getShowRightDisplayInfos(allVipRights, userVipRights, rightId));
        // An empty result leaves the previous tabs and selection untouched.
        if (CollectionUtils.isNotEmpty(rightDisplayInfoList)) {
            rightDisplayInfos.clear();
            rightDisplayInfos.addAll(rightDisplayInfoList);
            selectByRightId(rightId);
        }
    }

    /**
     * 点击权益项：更新选中项并回调点击的权益及其位置
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Object viewTag = view.getTag();
            RightDisplayInfo rightDisplayInfo = CastUtils.cast(viewTag, RightDisplayInfo.class);
            // Views whose tag is not a RightDisplayInfo are ignored.
            if (rightDisplayInfo != null) {
                selectedRightId = rightDisplayInfo.getRightId();
                notifyDataSetChanged();
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(rightDisplayInfo);
                }

                // The index is looked up after the id is updated, and here the item callback fires
                // first; -1, meaning no tab matched, skips the position callback.
                int position = getSelectPosition();
                if (positionCallback != null && -1 != position) {
                    positionCallback.onItemClick(position);
                }

            }
        }
    };

    /**
     * Holds the name, longest-name and icon views of one tab; the static getters give the adapter
     * access to the private fields.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        private TextView nameMaxView;

        private VSImageView iconView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = ViewUtils.findViewById(itemView, R.id.tv_right_display_name);
            nameMaxView = ViewUtils.findViewById(itemView, R.id.tv_right_display_name_max);
            iconView = ViewUtils.findViewById(itemView, R.id.iv_right_display);
        }

        public static TextView getNameView(ItemViewHolder viewHolder) {
            return viewHolder.nameView;
        }

        public static TextView getNameMaxView(ItemViewHolder viewHolder) {
            return viewHolder.nameMaxView;
        }

        public static VSImageView getIconView(ItemViewHolder viewHolder) {
            return viewHolder.iconView;
        }
    }
}
