package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import fm.qingting.customize.huaweireader.common.widget.header.QtLoadmoreFooter;

/**
 * Default load-more footer of every SmartRefreshLayout of the QingTing pages (set by FmHelper): the
 * module's QtLoadmoreFooter.
 */
public class RefreshFooterCreator implements DefaultRefreshFooterCreator {
    @NonNull
    @Override
    public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
        return new QtLoadmoreFooter(context);
    }
}
