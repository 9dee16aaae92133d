/*
 * Builds a horizontal top bar with two parts: an inflated search-and-back layout that takes the
 * spare width, and a "more" button at the end. It turns clicks on these into callbacks. Every
 * constructor runs init, which inflates both layouts, registers this view as their click listener
 * and adds them as children 0 and 1. onClick then dispatches by view id: "more" and search go to
 * the TopClickListener, and back goes to the ResultCallback11. The addChildView overloads insert
 * extra views, by default between the search layout and the "more" button.
 */
package com.huawei.reader.hrwidget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.reader.hrwidget.R;

import unnamed.ResultCallback11;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import unnamed.ResourceUtils;
import com.huawei.hvi.ability.component.log.Logger;

/**
 * 顶部额外工具view
 *
 */
public class TopUtilView extends LinearLayout implements View.OnClickListener {
    /**
     * This and PADDING_HORIZONTAL hold dimension resource IDs, not pixels; init converts them with
     * ResourceUtils.getDimensionPixelSize.
     */
    public static final int PADDING_VERTICAL = R.dimen.reader_padding_m;

    public static final int PADDING_HORIZONTAL = R.dimen.page_common_margin_start;

    public View topView;

    public Context context;

    public LayoutInflater inflater;

    public MainTabSearchView searchView;

    public View moreView;

    public ImageView backView;

    public TopClickListener topClickListener;

    public ResultCallback11<Void> clickBackCallback;

    public TopUtilView(Context context) {
        super(context);
        init(context);
    }

    public TopUtilView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopUtilView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewUtils.setLayoutParams(this, params);

        setPadding(ResourceUtils.getDimensionPixelSize(PADDING_HORIZONTAL),
            ResourceUtils.getDimensionPixelSize(PADDING_VERTICAL),
            ResourceUtils.getDimensionPixelSize(PADDING_HORIZONTAL),
            ResourceUtils.getDimensionPixelSize(PADDING_VERTICAL));

        LinearLayout.LayoutParams lllp;
        // 添加toplayout
        topView = inflater.inflate(R.layout.hrwidget_hr_view_top_main, null);
        searchView = topView.findViewById(R.id.view_top_main_search);
        searchView.setOnClickListener(this);
        backView = topView.findViewById(R.id.view_top_main_back);
        backView.setOnClickListener(this);
        // A width of 0 with weight 1 lets the search layout take all the width left over after the
        // "more" button has measured to its own content width.
        lllp = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        lllp.weight = 1f;
        addView(topView, lllp);

        // 添加更多
        moreView = inflater.inflate(R.layout.hrwidget_hr_view_top_more, null);
        // onClick matches this view by the id view_top_main_more, so the root of the "more" layout
        // must carry that id for the "more" callback to fire.
        moreView.setOnClickListener(this);
        lllp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lllp.gravity = Gravity.CENTER_VERTICAL;
        addView(moreView, lllp);

        // 安全处理
        CurvedScreenUtils.offsetViewEdge(false, this);
    }

    private String getCurHotWord() {
        return searchView.getSearchKey();
    }

    /**
     * 添加子布局
     *
     * @param view view
     */
    public void addChildView(View view) {
        // Index 1 places the view right after the search layout. With children [top, more], adding
        // A gives [top, A, more], and then adding B gives [top, B, A, more].
        addChildView(view, 1);
    }

    /**
     * 获取更多按钮view
     *
     * @return view
     */
    public View getMoreView() {
        return moreView;
    }

    @Override
    public void onClick(View v) {
        // Every listener registered in init ends up here, so the branch is chosen by the clicked
        // view's id.
        int id = v.getId();
        if (id == R.id.view_top_main_more) {
            // 点击了more
            if (topClickListener != null) {
                topClickListener.onMore();
            }
        } else if (id == R.id.view_top_main_search) {
            // The search click forwards the current recommended word, which is null until the
            // search view has received one.
            if (topClickListener != null) {
                // 点击了搜索框
                topClickListener.onHotWord(getCurHotWord());
            }
        } else if (id == R.id.view_top_main_back) {
            // 返回按钮事件
            if (clickBackCallback != null) {
                // The callback is typed with Void, so null is the only value to pass.
                clickBackCallback.callback(null);
            }
        } else {
            Logger.i("HRWidget_TopUtilView", "OnClick other view");
        }
    }

    /**
     * 是否显示返回按钮
     *
     * @param visiable 是否显示
     */
    public void setBackViewVisibility(boolean visiable) {
        ViewUtils.setVisibility(backView, visiable);
    }

    /**
     * 设置返回点击事件
     *
     * @param callback 函数
     */
    public void setClickBackCallback(ResultCallback11<Void> callback) {
        this.clickBackCallback = callback;
    }

    /**
     * 顶部点击监听器
     *
     * @param listener 监听函数
     */
    public void setOnTopClickListener(TopClickListener listener) {
        topClickListener = listener;
    }

    /**
     * More view
     *
     * @param visibility visibility
     */
    public void setUtilMoreVisibility(int visibility) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE and applies it to the
        // "more" button directly.
        moreView.setVisibility(visibility);
    }

    /**
     * 添加子布局
     *
     * @param view  view
     * @param index index
     */
    public void addChildView(View view, int index) {
        // Extra views get wrap-content width, full height and vertical centering, which matches
        // the "more" button's params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        addChildView(view, index, params);
    }

    /**
     * 添加子布局
     *
     * @param view   view
     * @param index  index
     * @param params params
     */
    public void addChildView(View view, int index, ViewGroup.LayoutParams params) {
        // index goes straight to addView: 0 puts the view before the search layout, -1 appends it
        // after the "more" button, and a value above the child count is rejected by ViewGroup.
        addView(view, index, params);
    }

    /**
     * 顶部点击监听器
     *
     */
    public interface TopClickListener {
        /**
         * 点击了更多
         */
        void onMore();

        /**
         * 推荐词点击
         *
         * @param word 词
         */
        void onHotWord(String word);
    }
}
