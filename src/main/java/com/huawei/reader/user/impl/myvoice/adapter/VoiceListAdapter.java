/*
 * Feeds Speaker items into a swipeable RecyclerView list. Each row holds a VoiceItemView as
 * content and a swipe panel inflated from a layout with edit and delete buttons. The content view
 * is tagged when created, so onBindSwipeHolder can find it again inside the SwipeItemLayout and
 * bind the Speaker at that position. Clicks come back through the adapter, which acts as each
 * holder's click listener, and are forwarded by view id to the VoicePackageView callbacks with the
 * row position.
 */
package com.huawei.reader.user.impl.myvoice.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerAdapter;
import com.huawei.reader.hrwidget.adapter.BaseSwipeRecyclerHolder;
import com.huawei.reader.hrwidget.view.SwipeItemLayout;
import com.huawei.reader.listen.R;
import com.huawei.reader.user.impl.myvoice.view.VoiceItemView;

import unnamed.CastUtils;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.Speaker;
import unnamed.VoicePackageContract;

/**
 * “我的音色”页面 - 语料包列表适配器
 */
public class VoiceListAdapter extends BaseSwipeRecyclerAdapter<Speaker>
    implements BaseSwipeRecyclerAdapter.OnItemClickListener{

    private static final String TAG = "User_VoiceListAdapter";

    /**
     * Set on every content view in getContentView and looked up in onBindSwipeHolder; both must
     * use this same value or binding finds nothing.
     */
    private static final String TAG_VOICE_ITEM_VIEW = "VoiceItemView";

    public Context context;

    /**
     * Receives edit and delete requests; when it is null, clicks are only logged.
     */
    public VoicePackageContract.VoicePackageView listener;

    public VoiceListAdapter(Context context, VoicePackageContract.VoicePackageView listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public View getSwipeView(int position) {
        return null;
    }

    @Override
    public int getContentLayoutId(int position) {
        return 0;
    }

    @Override
    public View getContentView(int position) {
        RelativeLayout itemView = new VoiceItemView(context);
        itemView.setTag(TAG_VOICE_ITEM_VIEW);
        return itemView;
    }

    @Override
    public int getSwipeLayoutId(int position) {
        return R.layout.user_item_voice_package_item_swipe;
    }

    @Override
    public void onBindSwipeHolder(@NonNull BaseSwipeRecyclerHolder holder, int position) {
        // Rows whose item view is not a SwipeItemLayout are left unbound.
        if (holder.itemView instanceof SwipeItemLayout) {
            SwipeItemLayout swipeItemLayout = CastUtils
                .cast(holder.itemView, SwipeItemLayout.class);
            VoiceItemView voiceItemView = (VoiceItemView) swipeItemLayout
                .findViewWithTag(TAG_VOICE_ITEM_VIEW);
            if (voiceItemView != null) {
                voiceItemView.setData(getDataList().get(position));
            }
        }
    }

    @Override
    public BaseSwipeRecyclerHolder createSwipeHolder(View view, int viewType, OnItemClickListener onItemClickListener) {
        // Passes this adapter instead of the supplied listener, so holder clicks are delivered to
        // onItemClick below.
        return new BaseSwipeRecyclerHolder(view, this);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (listener == null) {
            Logger.w(TAG, "onItemClick, voiceListUI is null!");
            return;
        }
        // Only the edit and delete button ids trigger callbacks; any other id is logged and
        // ignored.
        if (view.getId() == R.id.iv_voice_edit) {
            listener.onPackageEdit(position);
        }
        else if (view.getId() == R.id.iv_voice_delete) {
            listener.onPackageDelete(position);
        }
        else {
            Logger.i(TAG, "onItemClick, unknown view");
        }
    }
}
