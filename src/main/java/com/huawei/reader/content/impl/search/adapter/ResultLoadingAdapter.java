/*
 * Shows one status panel in one of four states: data error, network error, loading or empty. The
 * setters switch the state and refresh. bindLayout picks the state by a fixed priority in which
 * the error callbacks are checked before the loading flag. The panel height comes from
 * contentHeight, which setContentH changes without refreshing.
 */
package com.huawei.reader.content.impl.search.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.reader.content.impl.common.adapter.BaseSubAdapter;
import com.huawei.reader.content.impl.common.view.DataStatusLayout;
import com.huawei.reader.listen.R;

import java.util.Locale;

import unnamed.AppContext2;
import unnamed.ResUtils;
import unnamed.ResultCallback11;
import unnamed.StringUtils4;
import unnamed.VipResources;

public class ResultLoadingAdapter extends BaseSubAdapter.SimpleSubAdapter {
    public String emptyHint;
    public int contentHeight;

    public boolean loading;
    public ResultCallback11<Void> netErrorCallback;
    public ResultCallback11<Void> dataErrorCallback;

    @NonNull
    @Override
    public View createView(@NonNull Context context) {
        return createLayout(context);
    }

    @Override
    public void bindView(View view, int position) {
        bindLayout((DataStatusLayout) view, position);
    }

    @NonNull
    public DataStatusLayout createLayout(@NonNull Context context) {
        DataStatusLayout layout = new DataStatusLayout(context);
        layout.changeBackgroundColor(R.color.content_page_foreground);
        layout.setLayoutParams(new RecyclerView.LayoutParams(MATCH_PARENT, contentHeight));
        return layout;
    }

    public void bindLayout(DataStatusLayout statusLayout, int position) {
        // Height is reapplied on every bind, because a recycled view may carry an older height.
        statusLayout.getLayoutParams().height = contentHeight;
        // Priority is data error, then network error, then loading, then empty; for example,
        // setLoading followed by setNetError shows the network error even though loading stays
        // true.
        if (dataErrorCallback != null) {
            statusLayout.onDataError(dataErrorCallback);
        } else if (netErrorCallback != null) {
            statusLayout.onNetError(netErrorCallback);
        } else if (loading) {
            statusLayout.onLoading();
        } else {
            // An empty hint gives null text; otherwise the hint is formatted into the tip string
            // with Locale.ROOT.
            String emptyText = StringUtils4.isEmpty(emptyHint) ? null : String.format(Locale.ROOT,
                ResUtils.getString(AppContext2.getContext(),
                    R.string.bookshelf_import_search_empty_tips), emptyHint);
            statusLayout.onDataEmpty(null, VipResources.getVipDrawableRes(R.drawable.hrwidget_ic_search_hint), emptyText);
        }
    }

    public void setContentH(int h) {
        contentHeight = h;
    }

    public void setDataEmpty(String emptyHint) {
        dataErrorCallback = null;
        netErrorCallback = null;
        // Clears both callbacks and loading, so the empty branch is the one reached.
        loading = false;
        this.emptyHint = emptyHint;
        notifyDataSetChanged();
    }

    public void setDataError(ResultCallback11<Void> callback) {
        dataErrorCallback = callback;
        // loading is left as it is; it is read only once both callbacks are null.
        netErrorCallback = null;
        notifyDataSetChanged();
    }

    public void setLoading() {
        dataErrorCallback = null;
        netErrorCallback = null;
        loading = true;
        notifyDataSetChanged();
    }

    public void setNetError(ResultCallback11<Void> callback) {
        netErrorCallback = callback;
        dataErrorCallback = null;
        notifyDataSetChanged();
    }
}
