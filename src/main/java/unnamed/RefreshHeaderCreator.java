package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import fm.qingting.customize.huaweireader.common.widget.header.QtRefreshHeader;

/**
 * Default refresh header of every SmartRefreshLayout of the QingTing pages (set by FmHelper): the
 * module's QtRefreshHeader.
 */
public class RefreshHeaderCreator implements DefaultRefreshHeaderCreator {
    @NonNull
    @Override
    public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
        return new QtRefreshHeader(context);
    }
}
