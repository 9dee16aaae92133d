package com.huawei.reader.hrwidget.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.hrwidget.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a list whose rows can be swiped sideways to uncover a menu, by default a delete
 * button. Subclasses give each view type its content (a layout or a view), may give another menu
 * (a layout or a view; layout 0 and a null view mean none), bind the rows and make the holders.
 * A click on a menu reaches the OnItemClickListener with the row's position.
 *
 * @param <T> item type
 */
public abstract class BaseSwipeRecyclerAdapter<T> extends RecyclerView.Adapter<BaseSwipeRecyclerHolder> {
    /**
     * getSwipeLayoutId value asking for the built-in delete button.
     */
    public static final int DEFAULT_SWIPE_MENU = -1;

    /**
     * Told which row's menu was clicked, and which view of the menu.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public final Context context;

    /**
     * The hosting activity, or null when the adapter was made with another context.
     */
    public final Activity activity;

    private List<T> dataList = new ArrayList<>();

    private boolean swipeEnable = true;

    private OnItemClickListener onItemClickListener;

    private final OnItemClickListener clickForwarder = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, position);
            }
        }
    };

    public BaseSwipeRecyclerAdapter(Context context) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    /**
     * Layout of the content of a row of the view type; 0 to use getContentView.
     */
    public abstract int getContentLayoutId(int viewType);

    public abstract View getContentView(int viewType);

    /**
     * Menu view of a row of the view type; null to use getSwipeLayoutId.
     */
    public abstract View getSwipeView(int viewType);

    /**
     * Menu layout of a row of the view type: a layout id, 0 for none, or DEFAULT_SWIPE_MENU (the
     * default) for the built-in delete button.
     */
    public int getSwipeLayoutId(int viewType) {
        return DEFAULT_SWIPE_MENU;
    }

    public abstract void onBindSwipeHolder(@NonNull BaseSwipeRecyclerHolder holder, int position);

    public abstract BaseSwipeRecyclerHolder createSwipeHolder(View view, int viewType,
        OnItemClickListener onItemClickListener);

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list itself, so that callers may remove rows from it and notify.
     */
    public void setDataList(List<T> dataList) {
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return position >= 0 && position < dataList.size() ? dataList.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * false keeps every row closed, e.g. while the list is in selection mode.
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @NonNull
    @Override
    public BaseSwipeRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        int contentLayoutId = getContentLayoutId(viewType);
        View content = contentLayoutId != 0 ? inflater.inflate(contentLayoutId, parent, false)
            : getContentView(viewType);
        View menu = getSwipeView(viewType);
        if (menu == null) {
            int swipeLayoutId = getSwipeLayoutId(viewType);
            if (swipeLayoutId == DEFAULT_SWIPE_MENU) {
                menu = createDeleteButton(parent.getContext());
            } else if (swipeLayoutId != 0) {
                menu = inflater.inflate(swipeLayoutId, parent, false);
            }
        }
        SwipeItemLayout itemLayout = new SwipeItemLayout(parent.getContext());
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT));
        itemLayout.setViews(content, menu);
        return createSwipeHolder(itemLayout, viewType, clickForwarder);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseSwipeRecyclerHolder holder, int position) {
        if (holder.itemView instanceof SwipeItemLayout) {
            SwipeItemLayout itemLayout = (SwipeItemLayout) holder.itemView;
            itemLayout.closeNow();
            itemLayout.setSwipeEnable(swipeEnable);
        }
        onBindSwipeHolder(holder, position);
    }

    private static View createDeleteButton(Context context) {
        ImageView deleteButton = new ImageView(context);
        deleteButton.setImageResource(android.R.drawable.ic_menu_delete);
        deleteButton.setScaleType(ImageView.ScaleType.CENTER);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        deleteButton.setPadding(padding, 0, padding, 0);
        deleteButton.setBackgroundColor(0xFFE64545);
        deleteButton.setContentDescription("delete");
        return deleteButton;
    }
}
