/*
 * Shows the emoticon packs as a RecyclerView of fixed-width cells and tracks which pack is
 * selected. Each cell is built in code as a RelativeLayout holding the pack icon and a hidden
 * purchase tag. Binding stores the position in the cell's tag so the shared click handler can find
 * it, gives the selected cell a different background, and shows the tag when the pack must be
 * bought. Ownership changes from outside update the matching data items and redraw only those
 * cells.
 */
package com.torbedor.iReader.ui.view.widget.editor.emot;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hwireader.R;
import com.torbedor.iReader.cache.VolleyLoader;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.editor.ZyEditorHelper;
import com.torbedor.iReader.ui.view.widget.editor.bean.EmotPackInfo;

import java.util.List;

public class ZyEditorEmotPackAdapter extends RecyclerView.Adapter<ZyEditorEmotPackAdapter.ViewHolder> implements View.OnClickListener {
    public List<EmotPackInfo> dataSource;
    public OnItemClickListener itemClickListener;
    public Context context;
    /**
     * Defaults to 0, so the first pack is drawn as selected until setSelectedItem is called.
     */
    public int selectedPosition;
    public int itemWidth;
    public int iconSize;
    public Bitmap buyTagBitmap;
    public int tagMarginTop;
    public int tagMarginLeft;

    /**
     * Finds its views by child index, so it depends on onCreateViewHolder adding the icon first
     * and the purchase tag second.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup layout;
        public ImageView icon;
        public ImageView buyTag;

        public ViewHolder(View itemView) {
            super(itemView);
            layout = (ViewGroup) itemView;
            icon = (ImageView) layout.getChildAt(0);
            buyTag = (ImageView) layout.getChildAt(1);
        }
    }

    public ZyEditorEmotPackAdapter(Context ctx, List<EmotPackInfo> list) {
        context = ctx;
        dataSource = list;
        itemWidth = Util.dipToPixel2(context, 60);
        iconSize = Util.dipToPixel2(context, 23);
        buyTagBitmap = VolleyLoader.getInstance().get(context, R.drawable.zyeditor_pack_buytag);
        tagMarginTop = Util.dipToPixel2(context, 1);
        // Negative, so the tag, placed to the right of the icon, is pulled back 8dp to overlap the
        // icon's right edge.
        tagMarginLeft = -Util.dipToPixel2(context, 8);
    }

    public List<EmotPackInfo> getDataSource() {
        return dataSource;
    }

    @Override
    public int getItemCount() {
        return dataSource == null ? 0 : dataSource.size();
    }

    @Override
    public void onClick(View view) {
        // The position comes from the tag set in onBindViewHolder; selection updates before the
        // listener runs, so the listener already sees the new selectedPosition.
        if (view.getId() == R.id.zyeditor_emot_pack_item_layout && view.getTag() != null && view.getTag() instanceof Integer) {
            int position = (Integer) view.getTag();
            setSelectedItem(position);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(view, position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Redraws both the old and the new cell so the highlight moves; returns false and redraws
     * nothing when the index is already selected.
     */
    public boolean setSelectedItem(int index) {
        if (selectedPosition != index) {
            notifyItemChanged(selectedPosition);
            selectedPosition = index;
            notifyItemChanged(index);
            return true;
        }
        return false;
    }

    /**
     * Marks only the first pack with the given id as owned and redraws that one cell; an unknown
     * id changes nothing.
     */
    public void updateItemAfterFee(int packId) {
        if (dataSource != null && dataSource.size() > 0) {
            int count = dataSource.size();
            for (int i = 0; i < count; i++) {
                if (dataSource.get(i).id == packId) {
                    dataSource.get(i).own = 1;
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * For each incoming pack, copies its own value onto the first data item with the same id;
     * incoming packs with no match are ignored, and no items are added or removed.
     */
    public void updateItemAsset(List<EmotPackInfo> list) {
        if (dataSource != null && dataSource.size() > 0 && list != null && list.size() > 0) {
            for (EmotPackInfo temp : list) {
                int count = dataSource.size();
                for (int j = 0; j < count; j++) {
                    if (dataSource.get(j).id == temp.id) {
                        dataSource.get(j).own = temp.own;
                        notifyItemChanged(j);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {

        ZyEditorHelper.setBitmap(holder.icon, false, dataSource.get(i).id, dataSource.get(i).icon);
        if (ZyEditorHelper.isNeedBuy(dataSource.get(i))) {
            holder.buyTag.setVisibility(View.VISIBLE);
        } else {
            holder.buyTag.setVisibility(View.GONE);
        }
        // Read back by onClick to know which position was tapped.
        holder.layout.setTag(i);
        if (selectedPosition == i) {
            holder.layout.setBackgroundColor(Util.getColor(R.color.colorPrimary));
        } else {
            holder.layout.setBackgroundColor(Util.getColor(R.color.color_fff5f5f5));
        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ViewGroup layout = new RelativeLayout(context);
        layout.setId(R.id.zyeditor_emot_pack_item_layout);
        // Each cell is itemWidth wide and as tall as the parent.
        layout.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnClickListener(this);
        ImageView icon = new ImageView(context);
        icon.setId(R.id.zyeditor_emot_pack_item_img);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.CENTER_IN_PARENT);
        icon.setLayoutParams(params);
        layout.addView(icon);
        ImageView buyTag = new ImageView(context);
        buyTag.setId(R.id.zyeditor_emot_pack_item_tag);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = tagMarginTop;
        // Anchors on the icon's id set above, so that id must be assigned before this rule is
        // added.
        params.addRule(RelativeLayout.RIGHT_OF, icon.getId());
        params.leftMargin = tagMarginLeft;
        buyTag.setLayoutParams(params);
        buyTag.setImageBitmap(buyTagBitmap);
        // Starts hidden; onBindViewHolder decides visibility per pack.
        buyTag.setVisibility(View.GONE);
        layout.addView(buyTag);
        return new ViewHolder(layout);
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }

}
