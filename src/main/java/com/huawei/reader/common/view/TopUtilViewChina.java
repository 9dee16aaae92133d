/*
 * A top bar made of an inflated row (search box and back icon) that takes the remaining width,
 * followed by a more icon and an optional person button. Every child click goes through one
 * SafeClickListener, and handleClick dispatches it by view id. Search clicks pass the search
 * view's current WordHint to the listener, and back clicks go to a separate callback. The person
 * button is shown only when the app info's title-bar flag is non-zero.
 */
package com.huawei.reader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.reader.hrcommon.R;

import unnamed.WordHint;
import unnamed.CastUtils;
import unnamed.ResultCallback11;
import unnamed.SafeClickListener;
import unnamed.AppContext3;
import com.huawei.hvi.ability.component.log.Logger;
import unnamed.ResourceUtils;
import com.huawei.reader.hrwidget.utils.CurvedScreenUtils;
import com.huawei.reader.hrwidget.utils.ViewUtils;
import com.huawei.reader.common.listen.bean.HwAppInfo;

public class TopUtilViewChina extends LinearLayout {
    private static final String TAG = "ReaderCommon_TopUtilViewChina";

    public static final int VERTICALPADDING = R.dimen.reader_padding_m;

    public Context context;

    public LayoutInflater inflater;

    public View topView;

    public MainTabSearchView searchView;

    public View moreView;

    public ImageView backView;

    public ImageButton personButton;

    public ResultCallback11<Void> backCallback;

    public TopUtilViewChinaClickListener listener;

    /**
     * Shared by the search, back, more and person views, so all of them go through
     * SafeClickListener before handleClick.
     */
    public SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            handleClick(v);
        }
    };

    public interface TopUtilViewChinaClickListener {

        /**
         * 点击热词
         */
        void onHotWord(WordHint wordHint);

        /**
         * 点击更多
         */
        void onMore();

        /**
         * 点击个人按钮
         */
        void onPersonButtonClick();
    }

    public TopUtilViewChina(Context context) {
        super(context);
        init(context);
    }

    public TopUtilViewChina(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopUtilViewChina(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        ViewUtils.setLayoutParams(this, new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Uses plain left and right padding, not relative padding, with reader_margin_l on both
        // sides so the result is the same in either direction.
        setPadding(ResourceUtils.getDimensionPixelSize(this.context, R.dimen.reader_margin_l),
            ResourceUtils.getDimensionPixelSize(VERTICALPADDING),
            ResourceUtils.getDimensionPixelSize(this.context, R.dimen.reader_margin_l),
            ResourceUtils.getDimensionPixelSize(VERTICALPADDING));

        // Inflated with a null root; searchParams below supplies its layout params, with weight 1
        // and zero width so it fills what the more icon leaves.
        topView = inflater.inflate(R.layout.reader_common_view_top_main, null);
        searchView = topView.findViewById(R.id.view_top_main_search);
        searchView.setOnClickListener(clickListener);
        backView = topView.findViewById(R.id.view_top_main_back);
        backView.setOnClickListener(clickListener);
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        searchParams.weight = 1;
        addView(topView, searchParams);

        moreView = inflater.inflate(R.layout.hrwidget_hr_view_top_more, null);
        moreView.setOnClickListener(clickListener);
        LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        moreParams.gravity = Gravity.CENTER_VERTICAL;
        addView(moreView, moreParams);

        // Looked up from this view only after both inflated views are added, because findViewById
        // searches this view's current children.
        personButton = findViewById(R.id.ib_person);
        personButton.setOnClickListener(clickListener);
        initPersonButton(personButton);

        CurvedScreenUtils.offsetViewEdge(false, this);
    }

    private void initPersonButton(ImageButton personButton) {
        HwAppInfo hwAppInfo = AppContext3.getInstance().getHwAppInfo();
        // When the app info is null or the flag is 0, the button keeps the visibility its layout
        // gives it.
        if (hwAppInfo == null || hwAppInfo.getShowPersonalButtonOnTitleBar() == 0) {
            return;
        }

        personButton.setVisibility(VISIBLE);

        MarginLayoutParams personButtonLayoutParams =
            CastUtils.cast(personButton.getLayoutParams(), MarginLayoutParams.class);
        if (personButtonLayoutParams != null) {
            // A negative end margin of reader_margin_ms pulls the button outward toward the bar's
            // end edge.
            personButtonLayoutParams.setMarginEnd(
                -ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.reader_margin_ms));
        }
    }

    private void handleClick(View v) {
        int i = v.getId();
        if (i == R.id.view_top_main_more) {
            if (listener != null) {
                listener.onMore();
            }
        } else if (i == R.id.view_top_main_search) {
            if (listener != null) {
                // The hint is null until the search view has accepted its first recommendation
                // event, and it is passed on as-is.
                listener.onHotWord(getCurHotWord());
            }
        } else if (i == R.id.view_top_main_back) {
            if (backCallback != null) {
                // The callback is typed Void, so null is the only value it can receive.
                backCallback.callback(null);
            }
        } else if (i == R.id.ib_person) {
            if (listener != null) {
                listener.onPersonButtonClick();
            }
        } else {
            Logger.i(TAG, "OnClick other view");
        }
    }

    private WordHint getCurHotWord() {
        return searchView.getSearchKey();
    }

    /**
     * 设置更多view的可见性
     */
    public void setUtilMoreVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    public View getMoreView() {
        return moreView;
    }

    public void setOnTopClickListener(TopUtilViewChinaClickListener listener) {
        this.listener = listener;
    }

    public void setBackViewVisibility(boolean isVisible) {
        ViewUtils.setVisibility(backView, isVisible);
    }

    public void setClickBackCallback(ResultCallback11<Void> callback) {
        backCallback = callback;
    }
}
