/*
 * Supplies a row of share targets, one BaseShareMode per item, and starts a share when a row is
 * tapped. Binding stores each mode as its row's view tag. One shared click listener reads that tag
 * back, checks the global ShareState flag and the network, and calls startShare. startShare stamps
 * the ShareInfo with a start time and passes it to the mode. The owner supplies the ShareInfo and
 * the mode list through the setters, and can register an ItemClickListener that is told after
 * every accepted click.
 */
package com.huawei.reader.common.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrcommon.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseShareMode;
import unnamed.CastUtils;
import com.huawei.reader.utils.base.CollectionUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.NetworkChangeMonitor;
import unnamed.SafeClickListener;
import unnamed.ShareInfo;
import unnamed.ShareState;
import unnamed.ShareUtils;
import unnamed.StringUtils;
import unnamed.TimeUtils5;
import unnamed.ToastUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;

public class ShareBottomAdapter extends RecyclerView.Adapter<ShareBottomAdapter.ViewHolder> {
    private static final String TAG = "ReaderCommon_Share_ShareBottomAdapter";

    /**
     * Optional callback that runs after each accepted click, whether or not the tag held a share
     * mode.
     */
    public ItemClickListener itemClickListener;

    public ShareInfo shareMessage;

    /**
     * Backing list for the rows; setDataList clears and refills this same instance and never
     * replaces it.
     */
    public List<BaseShareMode> dataList = new ArrayList<>(1);

    public Context context;

    /**
     * The same listener instance is attached to every row in onCreateViewHolder, so it tells rows
     * apart only by the BaseShareMode stored in the view tag.
     */
    public SafeClickListener safeClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (ShareState.isSharing()) {
                Logger.w(TAG, "already has share process.");
                return;
            }

            if (!NetworkChangeMonitor.isNetworkConn()) {
                ToastUtils.toastShortMsg(R.string.no_network_toast);
                return;
            }

            // The flag is raised before the mode is looked up, so a second tap that arrives while
            // this one runs is turned away by the isSharing check above.
            ShareState.setSharing(true);
            BaseShareMode shareMode = CastUtils.cast(v.getTag(), BaseShareMode.class);
            if (shareMode != null) {
                startShare(shareMode);
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick();
            }
        }
    };

    public void startShare(BaseShareMode shareMode) {
        Logger.i(TAG, "startShareAction");
        if (shareMode == null) {
            Logger.e(TAG, "startShareAction shareMode is null");
            return;
        }
        // Clears the sharing flag raised by the click listener before handing off, so the next tap
        // is accepted again.
        ShareState.setSharing(false);
        if (shareMessage != null) {
            shareMessage.setStartTime(TimeUtils5.getLocalSystemCurrentTimeStr());
        }
        // shareMessage is passed as it stands; it is null when setShareMessage was never called.
        shareMode.share(shareMessage);
    }

    @Override
    public int getItemCount() {
        // Counts through CollectionUtils rather than dataList.size() directly.
        return CollectionUtils.getListSize(dataList);
    }

    /**
     * Copies the given modes into the existing list and calls no notify method, so a list that is
     * already on screen is not refreshed by this call alone; a null or empty argument leaves the
     * adapter empty.
     */
    public void setDataList(List<BaseShareMode> shareModes) {
        dataList.clear();
        if (CollectionUtils.isNotEmpty(shareModes)) {
            dataList.addAll(shareModes);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setShareMessage(ShareInfo message) {
        shareMessage = message;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The lookup goes through CollectionUtils, and an unusable position yields null, which is
        // logged and leaves the row unbound.
        BaseShareMode shareMode = CollectionUtils.getListElement(dataList, position);
        if (shareMode == null) {
            Logger.w(TAG, "onBindViewHolder share mode is null return");
            return;
        }
        holder.iconView.setImageDrawable(shareMode.getIcon());
        // The click listener reads this tag to find which mode to share with.
        holder.itemView.setTag(shareMode);
        ShareUtils.setSwipeBackDisable(context, holder.itemView);

        String title = shareMode.getShareIconTitle();
        // A blank or missing title hides the label with GONE, so the row collapses to just the
        // icon.
        if (StringUtils.isNotBlank(title)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(title);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Keeps the parent's context so onBindViewHolder can pass it to ShareUtils; RecyclerView
        // creates a holder before binding it, so the field is set by then.
        context = parent.getContext();
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.reader_common_share_buttom_item, parent, false);
        ViewUtils.setSafeClickListener(rootView, safeClickListener);
        return new ViewHolder(rootView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;

        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            iconView = ViewUtils.findViewById(itemView, R.id.reader_common_share_image);
            titleView = ViewUtils.findViewById(itemView, R.id.reader_common_share_icon);
        }
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
